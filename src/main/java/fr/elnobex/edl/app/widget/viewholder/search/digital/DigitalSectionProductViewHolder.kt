/*
 * Renders one search section of digital products: a header with the content name, an optional
 * icon, an optional subtitle and a see-all button, above a list of product metadata rows. The
 * first bind creates the inner adapter and sets up the header and list once. Every later bind only
 * pushes a new product list into that adapter and replaces the see-all click handler. The adapter
 * delegates each row to SubThemeProductMetadataItemViewHolder, and Decoration spaces the rows and
 * pads the list's ends.
 */
package fr.elnobex.edl.app.widget.viewholder.search.digital

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.isFirstItem
import fr.elnobex.edl.app.extension.isLastItem
import fr.elnobex.edl.app.widget.viewholder.discover.item.SubThemeProductMetadataItemViewHolder
import fr.elnobex.edl.data.model.digital.DigitalSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.databinding.ViewHolderSectionSearchProductBinding

class DigitalSectionProductViewHolder private constructor(val binding: ViewHolderSectionSearchProductBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Receives see-all taps with the section's collection id (0 when there is no content), its
     * title resource and the analytics event name.
     */
    interface OnSeeAllClickListener {
        fun onSeeAllBooksClick(collectionId: Int, title: Int, analyticsEventName: String)
    }

    /**
     * Combines item clicks and see-all clicks so that one listener object serves both the rows and
     * the header button.
     */
    interface OnDigitalSectionListener :
        SubThemeProductMetadataItemViewHolder.OnProductMetadataClickListener,
        OnSeeAllClickListener

    /**
     * Created on the first bind, and its initialization state is what marks the header as already
     * configured.
     */
    private lateinit var adapter: Adapter

    fun bind(
        digitalContent: DigitalSharedType.DigitalContent?,
        @StringRes sectionTitle: Int,
        onDigitalSectionListener: OnDigitalSectionListener,
        @DrawableRes textDrawableRes: Int? = null,
        @StringRes subtitleRes: Int? = null,
        analyticsEventName: String,
        @StringRes buttonRes: Int? = R.string.suggestions_section_see_all_button,
    ) {
        // The section layout is configured only on the first bind
        if (!::adapter.isInitialized) {
            // The rows keep this first listener and title for the holder's lifetime, while the
            // see-all handler below is rebuilt from each bind's arguments.
            adapter = Adapter(onDigitalSectionListener, sectionTitle)
            itemView.apply {
                binding.productsSectionTitle.apply {
                    text = digitalContent?.name
                    textDrawableRes?.let {
                        setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                        compoundDrawablePadding = dp(
                            8
                        )
                    }
                }
                binding.productsSectionDescription.apply {
                    // The subtitle is shown only when a resource is given; otherwise the view is
                    // gone and takes no space.
                    if (subtitleRes != null) {
                        isVisible = true
                        setText(subtitleRes)
                    } else {
                        isGone = true
                    }
                }
                binding.productsSectionSeeAll.apply {
                    // When buttonRes is null, the button keeps the text it already has; the
                    // parameter's default is the see-all string.
                    if (buttonRes != null) {
                        setText(buttonRes)
                    }
                }
                binding.productsSectionContent.apply {
                    adapter = this@DigitalSectionProductViewHolder.adapter
                    // The count check stops a second Decoration from being added, which would
                    // stack the offsets and double the spacing.
                    if (itemDecorationCount == 0) addItemDecoration(Decoration())
                }
            }
        }
        // Runs on every bind; null content or a null product list gives an empty list, so the
        // section shows no rows.
        adapter.submit(digitalContent?.productMetas.orEmpty())

        // Reassigned on each bind so a tap reports the current content's id, or 0 when the content
        // is null.
        binding.productsSectionSeeAll.setOnClickListener {
            onDigitalSectionListener.onSeeAllBooksClick(
                collectionId = digitalContent?.id ?: 0,
                title = sectionTitle,
                analyticsEventName = analyticsEventName,
            )
        }
    }

    private inner class Adapter(
        private val onProductMetadataClickListener: SubThemeProductMetadataItemViewHolder.OnProductMetadataClickListener,
        private val sectionTitle: Int,
    ) :
        RecyclerView.Adapter<SubThemeProductMetadataItemViewHolder>() {
        /**
         * The current rows, replaced as a whole by submit.
         */
        private var _data: List<ProductMetadataSharedType.ThemeProductMetaData> = emptyList()
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): SubThemeProductMetadataItemViewHolder =
            SubThemeProductMetadataItemViewHolder.newInstance(parent)

        override fun getItemCount(): Int = _data.size

        override fun onBindViewHolder(
            holder: SubThemeProductMetadataItemViewHolder,
            position: Int,
        ) {
            // Each row also gets the section title, which it receives along with the click
            // listener.
            holder.bind(
                _data[position],
                onProductMetadataClickListener,
                sectionTitle,
            )
        }

        /**
         * Swaps in the whole list and redraws every row, with no per-item diffing.
         */
        fun submit(data: List<ProductMetadataSharedType.ThemeProductMetaData>) {
            _data = data
            notifyDataSetChanged()
        }
    }

    inner class Decoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Items where isFirstItem holds get 16 on the left, and those where isLastItem holds
            // get 16 on the right; all other sides get 8, each passed through dp. So two
            // neighbours sit 8 + 8 = 16 apart, and a single item that is both first and last gets
            // 16 on each side.
            outRect.set(
                /* left */
                view.dp(if (parent.isFirstItem(view)) 16 else 8),
                /* top */
                0,
                /* right */
                view.dp(if (parent.isLastItem(view)) 16 else 8),
                /* bottom */
                0,
            )
        }
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches holder views itself.
         */
        fun newInstance(parent: ViewGroup) =
            DigitalSectionProductViewHolder(
                ViewHolderSectionSearchProductBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
    }
}
