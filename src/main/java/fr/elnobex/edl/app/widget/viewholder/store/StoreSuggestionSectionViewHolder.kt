/*
 * A RecyclerView row that shows a reading list's name, its description and a horizontal list of
 * products, or a placeholder while the list is null. bind takes one of two paths. bindPlaceHolder
 * disables the see-all button, lays placeholder drawables over the texts and detaches the inner
 * adapter. bindData first undoes all of that through unbindPlaceholder, then fills the texts and
 * hands the products to the inner adapter. Holders are recycled, so each path must reset
 * everything the other one sets. The inner adapter lives as long as the holder.
 */
package fr.elnobex.edl.app.widget.viewholder.store

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.ui.suggestion.adapter.SuggestedReadingListAdapter
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder.OnProductMetadataClickListener
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.databinding.ViewHolderStoreSectionSuggestionBinding
import org.koin.core.component.KoinComponent

class StoreSuggestionSectionViewHolder private constructor(
    val binding: ViewHolderStoreSectionSuggestionBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    // region Properties

    private val productListAdapter = ProductMetadataAdapter()

    // endregion

    fun bind(
        readingList: ReadingListSharedTypes.FullReadingList?,
        listener: SuggestedReadingListAdapter.OnItemClickListener
    ) {
        if (readingList == null) bindPlaceHolder() else bindData(readingList, listener)
    }

    private fun bindPlaceHolder() = with(binding) {

        suggestionsSectionSeeAllButton.isEnabled = false
        suggestionsSectionSeeAllButton.isClickable = false
        suggestionsSectionSeeAllButton.isFocusable = false

        suggestionsSectionTitle.foreground =
            itemView.context.getCompatDrawable(R.drawable.ph_item_round_rect)

        // Fixes the description at 80 dp so the placeholder drawable covers a visible block,
        // whatever text the view still holds.
        suggestionsSectionDescription.layoutParams = suggestionsSectionDescription.layoutParams.apply {
            height = suggestionsSectionDescription.dp(80)
        }
        suggestionsSectionDescription.foreground =
            suggestionsSectionDescription.context.getCompatDrawable(R.drawable.ph_item_round_rect)

        // The placeholder shows no products; bindData attaches the adapter again.
        suggestionsSectionProductList.adapter = null
    }

    private fun bindData(
        readingList: ReadingListSharedTypes.FullReadingList,
        listener: SuggestedReadingListAdapter.OnItemClickListener
    ) {
        // This must run before the texts are set. It clears the placeholder foregrounds and
        // restores the WRAP_CONTENT height that a holder last used as a placeholder would still
        // carry.
        unbindPlaceholder()

        binding.suggestionsSectionTitle.text = readingList.name
        binding.suggestionsSectionDescription.text = readingList.description

        binding.suggestionsSectionProductList.apply {
            adapter = productListAdapter
            // Holders are bound many times. Adding the decoration only when none exists keeps the
            // offsets from stacking up on every bind.
            if (itemDecorationCount == 0) addItemDecoration(Decoration())
        }

        // The listener is set again on each bind, so the id it captures matches the list that is
        // currently shown.
        binding.suggestionsSectionSeeAllButton.setOnClickListener { listener.onClick(it, readingList.id) }

        // The same listener also handles product clicks, because submit takes it as an
        // OnProductMetadataClickListener.
        productListAdapter.submit(readingList.productMetaData, listener)
    }

    private fun unbindPlaceholder() = with(binding) {

        suggestionsSectionSeeAllButton.isEnabled = true
        suggestionsSectionSeeAllButton.isClickable = true
        suggestionsSectionSeeAllButton.isFocusable = true

        suggestionsSectionTitle.foreground = null

        suggestionsSectionDescription.layoutParams = suggestionsSectionDescription.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        suggestionsSectionDescription.foreground = null
    }

    // region Decoration

    private class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.apply {
                // Items at the edges get 16 dp of outer padding and inner items get 10 dp on each
                // side, so neighbours sit 20 dp apart. With three items the offsets are 16|10,
                // 10|10 and 10|16.
                left = view.dp(if (parent.isFirstItem(view)) 16 else 10)
                right = view.dp(if (parent.isLastItem(view)) 16 else 10)
                top = view.dp(8)
                bottom = view.dp(8)
            }
        }
    }

    // endregion

    // region Adapter

    private inner class ProductMetadataAdapter : RecyclerView.Adapter<ProductMetadataItemViewHolder>() {

        // region Properties

        private var listener: OnProductMetadataClickListener? = null
        /**
         * The list starts with three null entries, so before any submit getItemCount returns 3,
         * but those rows stay unbound because the listener is still null.
         */
        private var _data: List<ProductMetadataSharedType.LightProductMetaData?> = listOf(null, null, null)

        // endregion

        // region Overrides

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProductMetadataItemViewHolder.newInstance(parent)

        override fun getItemCount() = _data.size

        override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
            // Until submit has supplied a listener, rows are created but left unbound.
            listener?.let {
                val data = _data[position]
                holder.bind(data, it)

                holder.itemView.apply {

                    holder.binding.apply {
                        // The shared product item is shown here in a compact form, with its
                        // author, title and type hidden and its height forced to 160 dp.
                        productMetadataAuthor.isVisible = false
                        productMetadataTitle.isVisible = false
                        productMetadataType.isVisible = false
                    }

                    layoutParams.height = dp(160)
                }
            }
        }

        // endregion

        // region Methods

        fun submit(
            productMetaData: List<ProductMetadataSharedType.LightProductMetaData>,
            listener: OnProductMetadataClickListener
        ) {
            _data = productMetaData
            this.listener = listener
            // The whole list is replaced and every row is rebound, with no diff between the old
            // and new items.
            notifyDataSetChanged()
        }

        // endregion
    }

    // endregion

    companion object {
        /**
         * The view is inflated without being attached, because the RecyclerView adds it to the
         * parent itself.
         */
        fun newInstance(parent: ViewGroup) = StoreSuggestionSectionViewHolder(
            ViewHolderStoreSectionSuggestionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
