/*
 * Shows one suggested reading list as a RecyclerView row: the owner's avatar and name, the theme,
 * title and description, a horizontal product strip and a "see all" button. bind sends a null list
 * to bindPlaceHolder, which adds grey overlays, disables the button and fills the strip with three
 * empty slots. A non-null list goes to bindData, which first calls unbindPlaceholder to undo that
 * styling and then fills the views. The same listener handles the header clicks and is handed to
 * the nested product adapter.
 */
package fr.elnobex.edl.app.widget.viewholder.suggestion

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.transform.CircleCropTransformation
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.extension.load
import fr.elnobex.edl.app.ui.suggestion.adapter.SuggestedReadingListAdapter
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.Companion.fullFirstName
import fr.elnobex.edl.databinding.ViewHolderSectionSuggestionBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The constructor is private, so instances come only from newInstance.
 */
class SuggestionSectionViewHolder private constructor(val binding: ViewHolderSectionSuggestionBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Koin's inject is lazy, so the loader is resolved on the first avatar load.
     */
    private val imageLoader by inject<ImageLoader>()

    /**
     * One adapter lives as long as this holder, so its data and listener carry over when the
     * holder is recycled and rebound.
     */
    private val productListAdapter = ProductMetadataAdapter()

    companion object {
        // The view is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself.
        fun newInstance(parent: ViewGroup): SuggestionSectionViewHolder {
            val binding = ViewHolderSectionSuggestionBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return SuggestionSectionViewHolder(binding)
        }
    }

    fun bind(
        readingList: ReadingListSharedTypes.FullReadingList?,
        listener: SuggestedReadingListAdapter.OnItemClickListener
    ) {
        // A null list means the row's data has not arrived yet.
        if (readingList == null) {
            bindPlaceHolder()
        } else {
            bindData(readingList, listener)
        }
    }

    /**
     * Because holders are recycled, every change made here has to be reversed in
     * unbindPlaceholder, or a reused row would keep grey overlays or a disabled button.
     */
    private fun bindPlaceHolder() = with(itemView) {
        binding.suggestionsSectionAuthorAvatar.load(R.drawable.ph_item_circle, imageLoader)
        // Listeners from an earlier bound list are cleared so a placeholder row cannot open that
        // list's bookstore.
        binding.suggestionsSectionAuthorAvatar.setOnClickListener(null)
        binding.suggestionsSectionAuthorFullName.setOnClickListener(null)
        productListAdapter.showPlaceholders()

        binding.suggestionsSectionSeeAllButton.isEnabled = false
        binding.suggestionsSectionSeeAllButton.isClickable = false
        binding.suggestionsSectionSeeAllButton.isFocusable = false

        binding.suggestionsSectionAuthorFullName.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)
        binding.suggestionsSectionTheme.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)
        binding.suggestionsSectionTitle.foreground =
            context.getCompatDrawable(R.drawable.ph_item_round_rect)
        binding.suggestionsSectionDescription.apply {
            // A fixed height gives the empty description a visible block; unbindPlaceholder sets
            // it back to WRAP_CONTENT.
            updateLayoutParams {
                height = dp(80)
            }

            foreground =
                context.getCompatDrawable(R.drawable.ph_item_round_rect)
        }
    }

    private fun bindData(
        readingList: ReadingListSharedTypes.FullReadingList,
        listener: SuggestedReadingListAdapter.OnItemClickListener
    ) = with(itemView) {
        // This has to run before the texts are set, or the new content would stay under the
        // placeholder overlays.
        unbindPlaceholder()

        // In Coil, fallback applies when the URL is null, error when loading fails, and
        // placeholder while the image loads.
        binding.suggestionsSectionAuthorAvatar.load(readingList.owner.avatar?.url, imageLoader) {
            transformations(CircleCropTransformation())
            fallback(R.drawable.ic_pl_avatar)
            error(R.drawable.ic_pl_avatar)
            placeholder(R.drawable.ic_pl_avatar)
        }
        binding.suggestionsSectionAuthorFullName.text =
            readingList.owner.fullFirstName()
        binding.suggestionsSectionTheme.text = readingList.type
        binding.suggestionsSectionTitle.text = readingList.name
        binding.suggestionsSectionDescription.text = readingList.description

        binding.suggestionsSectionProductList.apply {
            adapter = productListAdapter
            // The adapter is reassigned on every bind, but the decoration is added only once,
            // because each extra decoration would add its offsets again.
            if (itemDecorationCount == 0)
                addItemDecoration(Decoration())
        }

        binding.suggestionsSectionSeeAllButton.setOnClickListener {
            listener.onClick(it, readingList.id)
        }

        binding.suggestionsSectionAuthorAvatar.setOnClickListener {
            // Only owners whose type is exactly "bookstore" react to the click; for any other type
            // the tap does nothing.
            if (readingList.owner.type == "bookstore")
                listener.onBookstoreClick(it, readingList.owner.id)
        }
        binding.suggestionsSectionAuthorFullName.setOnClickListener {
            if (readingList.owner.type == "bookstore")
                listener.onBookstoreClick(it, readingList.owner.id)
        }
        // The same listener object is also passed as the product item click listener.
        productListAdapter.submit(
            readingList.productMetaData,
            listener
        )
    }

    private fun unbindPlaceholder() = with(itemView) {
        binding.suggestionsSectionSeeAllButton.isEnabled = true
        binding.suggestionsSectionSeeAllButton.isClickable = true
        binding.suggestionsSectionSeeAllButton.isFocusable = true

        binding.suggestionsSectionAuthorFullName.foreground = null
        binding.suggestionsSectionTheme.foreground = null
        binding.suggestionsSectionTitle.foreground = null
        binding.suggestionsSectionDescription.apply {
            updateLayoutParams {
                height = WRAP_CONTENT
            }
            foreground = null
        }
    }

    interface OnViewAllButtonClickListener {
        fun onClick(view: View, readingListID: Int)
        fun onBookstoreClick(view: View, bookstoreId: Int)
    }

    private inner class ProductMetadataAdapter : RecyclerView.Adapter<ProductMetadataItemViewHolder>() {

        /**
         * This stays null until the first submit, and onBindViewHolder skips binding while it is
         * null.
         */
        private var listener: ProductMetadataItemViewHolder.OnProductMetadataClickListener? = null

        // Three empty entries stand in for items until real data is submitted
        private var _data: List<ProductMetadataSharedType.LightProductMetaData?> = listOf(null, null, null)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ProductMetadataItemViewHolder {
            return ProductMetadataItemViewHolder.newInstance(parent)
        }

        /**
         * In placeholder state this returns 3.
         */
        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
            // Before the first submit, the three placeholder items are created but not bound.
            // After a submit, showPlaceholders keeps the old listener, so the null items are bound
            // with it.
            listener?.let { listener ->
                val data = this._data[position]
                holder.bind(data, listener)
            }
        }

        fun submit(
            productMetaData: List<ProductMetadataSharedType.LightProductMetaData>,
            listener: ProductMetadataItemViewHolder.OnProductMetadataClickListener
        ) {
            _data = productMetaData
            this.listener = listener
            // The whole strip is redrawn without diffing.
            notifyDataSetChanged()
        }

        fun showPlaceholders() {
            _data = listOf(null, null, null)
            notifyDataSetChanged()
        }
    }

    /**
     * Each item gets 16dp at the outer edges of the strip and 10dp elsewhere, plus 8dp above and
     * below. In a three-item row, the insets are 16/10, 10/10 and 10/16, so neighbouring items are
     * 20dp apart. A single item gets 16dp on both sides.
     */
    private class Decoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left =
                view.dp(if (parent.isFirstItem(view)) 16 else 10)
            outRect.right =
                view.dp(if (parent.isLastItem(view)) 16 else 10)
            outRect.top =
                view.dp(8)
            outRect.bottom =
                view.dp(8)
        }
    }
}
