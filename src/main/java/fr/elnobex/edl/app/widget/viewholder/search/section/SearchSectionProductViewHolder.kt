/*
 * Shows one titled section of search product results, with an optional start icon, an optional
 * subtitle and a see-all button. Each bind builds a new Adapter that holds that call's listener
 * and section title, swaps it into the nested list and then submits the products. Item clicks and
 * see-all clicks therefore both report the latest section. The Decoration is added only once,
 * because the nested list outlives the adapters swapped into it. The listener type joins product
 * clicks and see-all clicks, so one object serves both.
 */
package fr.elnobex.edl.app.widget.viewholder.search.section

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderSectionSearchProductBinding

class SearchSectionProductViewHolder private constructor(
    val binding: ViewHolderSectionSearchProductBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var adapter: Adapter

    fun bind(
        productsList: List<ResultSharedType.ResultItemRemote>,
        @StringRes sectionTitle: Int,
        onBookClickListener: OnSearchProductSectionListener,
        @DrawableRes textDrawableRes: Int? = null,
        @StringRes subtitleRes: Int? = null,
    ) {
        // The title, drawable, subtitle, adapter and the sectionTitle passed to items are set at
        // every bind. The see-all click below uses the sectionTitle from the latest bind.
        adapter = Adapter(onBookClickListener, sectionTitle)
        with(binding) {
            productsSectionTitle.apply {
                setText(sectionTitle)
                // With an icon, it goes at the start with 8 dp padding. Without one, all compound
                // drawables are cleared, so a recycled holder drops the icon of its previous
                // section.
                textDrawableRes?.let {
                    setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                    compoundDrawablePadding = dp(8)
                } ?: setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            productsSectionDescription.apply {
                // GONE rather than INVISIBLE, so a section without a subtitle takes no space for
                // it.
                subtitleRes?.let {
                    visibility = View.VISIBLE
                    setText(it)
                } ?: run {
                    visibility = View.GONE
                }
            }

            productsSectionContent.apply {
                // Setting the new adapter replaces the one from the previous bind, whose listener
                // and sectionTitle may belong to another section.
                adapter = this@SearchSectionProductViewHolder.adapter
                if (itemDecorationCount == 0) addItemDecoration(Decoration())
            }
        }

        adapter.submit(productsList)

        binding.productsSectionSeeAll.setOnClickListener {
            onBookClickListener.onSeeAllBooksClick(sectionTitle)
        }
    }

    /**
     * sectionTitle is handed to every item at bind time, so each product is bound along with the
     * title of its section.
     */
    private inner class Adapter(private val listener: ProductMetadataItemViewHolder.OnProductClickListener, private val sectionTitle: Int) :
        RecyclerView.Adapter<ProductMetadataItemViewHolder>() {
        private var _data: List<ResultSharedType.ResultItemRemote> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductMetadataItemViewHolder =
            ProductMetadataItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(holder: ProductMetadataItemViewHolder, position: Int) {
            holder.bindSearchProduct(_data[position], listener, sectionTitle)
        }

        fun submit(data: List<ResultSharedType.ResultItemRemote>) {
            _data = data
            notifyDataSetChanged()
        }
    }

    private inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Uses the same spacing as the authors row: 16 at the outer edges and 8 on each side
            // elsewhere, so two products sit 16 apart. With two products the start/end offsets are
            // 16/8 and 8/16.
            val bigOffset = view.dp(16)
            val smallOffset = view.dp(8)
            outRect.set(
                // Start
                when {
                    parent.isFirstItem(view) -> bigOffset
                    else -> smallOffset
                },
                // Top
                0,
                // End
                when {
                    parent.isLastItem(view) -> bigOffset
                    else -> smallOffset
                },
                // Bottom
                0
            )
        }
    }

    /**
     * One object implementing this serves both the Adapter, as a product click listener, and the
     * see-all button.
     */
    interface OnSearchProductSectionListener : ProductMetadataItemViewHolder.OnProductClickListener, OnSeeAllClickListener

    interface OnSeeAllClickListener {
        /**
         * title is the string resource id of the section, not its text.
         */
        fun onSeeAllBooksClick(@StringRes title: Int)
    }

    companion object {
        fun newInstance(parent: ViewGroup): SearchSectionProductViewHolder =
            SearchSectionProductViewHolder(
                ViewHolderSectionSearchProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false,
                )
            )
    }
}
