/*
 * Shows one sub-theme as a list row: its title, a see-all button and a nested list of product
 * metadata items. On the first bind, bind creates the inner Adapter, attaches it to the nested
 * list and adds a spacing Decoration. Every bind then resets the title and the see-all click and
 * pushes the sub-theme's product_metas into that adapter.
 */
package fr.elnobex.edl.app.widget.viewholder.details.theme

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.SubThemeProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderSectionSubThemeBinding

class SubThemeSectionViewHolder private constructor(val binding: ViewHolderSectionSubThemeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Created once per holder on the first bind and reused after that, so item clicks keep going
     * to the listener passed on that first bind.
     */
    private lateinit var adapter: Adapter

    interface SubThemeCallback : SubThemeProductMetadataItemViewHolder.OnProductMetadataClickListener {
        fun onSeeAllClick(view: View, subTheme: ResultSharedType.FullResultItemRemote)
    }

    fun bind(subTheme: ResultSharedType.FullResultItemRemote, listener: SubThemeCallback) {
        if (!this::adapter.isInitialized) {
            adapter = Adapter(listener)
            binding.subThemeSectionContent.adapter = adapter
            // Stops a second Decoration from being added when the nested list already has one,
            // which would stack the offsets.
            if (binding.subThemeSectionContent.itemDecorationCount == 0) {
                binding.subThemeSectionContent.addItemDecoration(Decoration())
            }
        }
        with(itemView) {
            // Set the theme title
            binding.subThemeSectionTitle.text = subTheme.title
            // Handle See all click
            binding.subThemeSectionSeeAll.setOnClickListener {
                // The click listener is replaced on every bind, so the callback reports the
                // sub-theme currently bound rather than the one from before recycling.
                listener.onSeeAllClick(it, subTheme)
            }
            // Update the list
            adapter.submit(subTheme.product_metas)
        }
    }

    private inner class Adapter(private val onProductMetadataClickListener: SubThemeProductMetadataItemViewHolder.OnProductMetadataClickListener) :
        RecyclerView.Adapter<SubThemeProductMetadataItemViewHolder>() {

        private var _data: List<ProductMetadataSharedType.ThemeProductMetaData> = emptyList()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): SubThemeProductMetadataItemViewHolder = SubThemeProductMetadataItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: SubThemeProductMetadataItemViewHolder, position: Int) {
            holder.bind(_data[position], onProductMetadataClickListener)
        }

        /**
         * Replaces the list reference and redraws every nested item, with no diffing.
         */
        fun submit(data: List<ProductMetadataSharedType.ThemeProductMetaData>) {
            _data = data
            notifyDataSetChanged()
        }
    }

    inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            // Offsets are left, top, right, bottom. For three items the first gets 16dp/8dp, the
            // middle 8dp/8dp and the last 8dp/16dp. A lone item is both first and last, so it gets
            // 16dp/16dp.
            outRect.set(
                view.dp(if (parent.isFirstItem(view)) 16 else 8),
                0,
                if (parent.isLastItem(view)) view.dp(16) else view.dp(8),
                0,
            )
        }
    }

    companion object {
        /**
         * Inflates without attaching to parent, because RecyclerView attaches the item view
         * itself.
         */
        fun newInstance(parent: ViewGroup): SubThemeSectionViewHolder {
            return SubThemeSectionViewHolder(
                ViewHolderSectionSubThemeBinding.inflate(
                    LayoutInflater.from(
                        parent.context,
                    ),
                    parent,
                    false,
                ),
            )
        }
    }
}
