/*
 * Shows one titled, horizontal row of product metadata items, used for several section kinds told
 * apart by the TYPE_ constants. The title, decoration and adapter are set only on the first bind,
 * so the title and the sectionType and listener held by the adapter stay fixed for the holder's
 * life. Every call updates the see-all button's visibility and handler, hides the whole row when
 * the list is empty, and resubmits the items. The sectionType goes to each item and to the see-all
 * callback so the listener can tell sections apart.
 */
package fr.elnobex.edl.app.widget.viewholder.discover.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder.OnProductMetadataClickListener
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType.LightProductMetaData
import fr.elnobex.edl.databinding.ViewHolderSectionProductMetadataBinding

class ProductMetadataSectionViewHolder private constructor(
    val binding: ViewHolderSectionProductMetadataBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; afterwards the same adapter is reused.
     */
    private var adapter: Adapter? = null

    fun bind(
        sectionTitleString: String?,
        @StringRes sectionTitle: Int,
        productMetadataList: List<LightProductMetaData>,
        onProductMetadataClickListener: OnProductMetadataSectionClickListener,
        showSeeAllButton: Boolean,
        sectionType: Int
    ) {
        // Everything in this block runs only on the first bind, so a rebind with another title or
        // sectionType does not change the shown title or the sectionType given to items.
        val adapter = this.adapter ?: Adapter(onProductMetadataClickListener, sectionType).also {
            this.adapter = it
            binding.productMetadataSectionTitle.apply {
                // A non-null string title wins over the resource id; for example, a null string
                // with a valid id shows that resource's text.
                if (sectionTitleString == null) {
                    setText(sectionTitle)
                } else {
                    text = sectionTitleString
                }
            }
            binding.productMetadataSectionContent.apply {
                if (itemDecorationCount == 0) {
                    addItemDecoration(Decoration())
                }
                this.adapter = it
            }
        }
        // Unlike the title, button visibility and handler are refreshed on every bind.
        binding.productMetadataSeeAllButton.isVisible = showSeeAllButton
        binding.productMetadataSeeAllButton.setOnClickListener {
            // Falls back to the resource string when no string title was given, so the listener
            // gets a title in either case; this uses the current bind's sectionType, which can
            // differ from the adapter's.
            onProductMetadataClickListener.onSeeAllProductMetadataClick(itemView, sectionType, sectionTitleString ?: it.context.getString(sectionTitle))
        }
        // isGone sets GONE for an empty list, collapsing the whole row, and VISIBLE otherwise.
        itemView.isGone = productMetadataList.isEmpty()
        adapter.submit(productMetadataList)
    }

    /**
     * Passes the listener and the fixed section type to every item holder it binds.
     */
    private inner class Adapter(
        private val onProductMetadataClickListener: OnProductMetadataClickListener,
        private val sectionType: Int
    ) : RecyclerView.Adapter<ProductMetadataItemViewHolder>() {
        private var _data: List<LightProductMetaData> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductMetadataItemViewHolder = ProductMetadataItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
            holder.bind(_data[position], onProductMetadataClickListener, sectionType)
        }

        fun submit(data: List<LightProductMetaData>) {
            _data = data
            // Redraws all items on every submit.
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Section kinds sent as sectionType to item holders and to the see-all callback.
         */
        const val TYPE_ADULT_NEW_PRODUCTS: Int = 1
        const val TYPE_KID_NEW_PRODUCTS: Int = 2
        const val TYPE_KID_STORIES: Int = 3
        const val TYPE_KID_GAMES: Int = 4

        fun newInstance(parent: ViewGroup): ProductMetadataSectionViewHolder {
            val binding = ViewHolderSectionProductMetadataBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ProductMetadataSectionViewHolder(binding)
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 16 dp on the outer side of the first and last items and 8 dp per side between items,
            // giving 16 dp gaps; top and bottom are 0.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 8),
                view.dp(0),
                view.dp(if (parent.isLastItem(view)) 16 else 8),
                view.dp(0)
            )
        }
    }

    /**
     * Extends the item click listener, so one object handles item taps and the see-all action with
     * the section type and title.
     */
    interface OnProductMetadataSectionClickListener : OnProductMetadataClickListener {
        fun onSeeAllProductMetadataClick(view: View, type: Int, sectionTitle: String)
    }
}
