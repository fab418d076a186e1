/*
 * Renders a paged list of product-metadata wishes inside a single row of an outer list. The outer
 * holder creates a PagingDataAdapter once and feeds it each PagingData from a coroutine. The
 * adapter creates one inner holder per item and passes it the wish's link. Each inner holder
 * either fills in title, type, authors and cover, or shows placeholder shapes for an item that has
 * not loaded yet and is null. Clicks on loaded items go to the listener given to the first bind,
 * which every inner holder shares, and covers load through an ImageLoader taken from Koin.
 */
package fr.elnobex.edl.app.widget.viewholder.library.item

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.getCompatDrawable
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import fr.elnobex.edl.databinding.ViewHolderItemLibraryWishListBinding
import fr.elnobex.edl.databinding.ViewHolderItemSearchProductMetaBinding
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import fr.elnobex.edl.data.model.author.AuthorSharedType.Companion.fullName

class LibraryWishListViewHolder(val binding: ViewHolderItemLibraryWishListBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Created on the first bind and kept afterwards, so the inner RecyclerView keeps one adapter
     * for as long as this holder is reused.
     */
    private lateinit var adapter: WishAdapter

    fun bind(
        wishList: PagingData<WishSharedType.Wish.ProductMetadataWish>?,
        listener: WishItemViewHolder.OnProductMetadataClickListener,
        lifecycleScope: LifecycleCoroutineScope
    ) {
        // Only the first call builds the adapter. A different listener passed on a later bind is
        // never used, because the adapter keeps the first one.
        if (!::adapter.isInitialized) {
            adapter = WishAdapter(listener)
            binding.libraryWishRecyclerView.adapter = adapter
            // Stops a second decoration from being added if the RecyclerView already has one,
            // which would double the spacing.
            if (binding.libraryWishRecyclerView.itemDecorationCount == 0) {
                binding.libraryWishRecyclerView.addItemDecoration(WishAdapter.Decoration())
            }
        }

        // submitData suspends until newer data replaces it or the scope is cancelled, so it runs
        // in the caller's lifecycle scope. A null list leaves the data already shown in place.
        lifecycleScope.launch {
            wishList?.let {
                adapter.submitData(it)
            }
        }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because the RecyclerView attaches the view
         * itself.
         */
        fun newInstance(parent: ViewGroup): LibraryWishListViewHolder {
            val binding = ViewHolderItemLibraryWishListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LibraryWishListViewHolder(binding)
        }
    }

    /**
     * Diffs items with its own companion callback and hands each inner holder the shared click
     * listener.
     */
    class WishAdapter(
        private val listener: WishItemViewHolder.OnProductMetadataClickListener
    ) : PagingDataAdapter<WishSharedType.Wish.ProductMetadataWish, WishItemViewHolder>(Companion) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishItemViewHolder {
            return WishItemViewHolder.newInstance(parent)
        }

        /**
         * getItem returns null for positions whose page has not loaded yet, and the holder then
         * draws placeholders. Calling it also tells the paging library which position is being
         * accessed.
         */
        override fun onBindViewHolder(holder: WishItemViewHolder, position: Int) {
            val product = getItem(position)

            holder.bind(product?.link, listener)
        }

        /**
         * Both checks use full equality. An item whose fields change therefore counts as a
         * different item, and is removed and inserted rather than updated in place.
         */
        companion object : DiffUtil.ItemCallback<WishSharedType.Wish.ProductMetadataWish>() {
            override fun areItemsTheSame(
                oldItem: WishSharedType.Wish.ProductMetadataWish,
                newItem: WishSharedType.Wish.ProductMetadataWish
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: WishSharedType.Wish.ProductMetadataWish,
                newItem: WishSharedType.Wish.ProductMetadataWish
            ): Boolean {
                return oldItem == newItem
            }
        }

        class Decoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets 8 dp on each side and 12 dp above and below. Two neighbours
                // therefore end up 16 dp apart sideways or 24 dp apart vertically. Because start
                // and end are equal, layout direction makes no difference.
                val start = view.dp(8)
                val top = view.dp(12)
                val end = view.dp(8)
                val bottom = view.dp(12)
                outRect.set(start, top, end, bottom)
            }
        }
    }

    class WishItemViewHolder private constructor(
        val binding: ViewHolderItemSearchProductMetaBinding
    ) : RecyclerView.ViewHolder(binding.root), KoinComponent {

        /**
         * Resolved lazily from Koin the first time a cover is loaded.
         */
        private val imageLoader: ImageLoader by inject()

        /**
         * A null item means its page has not loaded yet.
         */
        fun bind(
            item: ProductMetadataSharedType.LightProductMetaData?,
            listener: OnProductMetadataClickListener
        ) {
            if (item != null) {
                bindData(item, listener)
            } else {
                bindPlaceHolder()
            }
        }

        private fun bindData(
            item: ProductMetadataSharedType.LightProductMetaData,
            listener: OnProductMetadataClickListener
        ) {
            // The lambda captures this item, and rebinding replaces the listener, so a recycled
            // row always reports its current product. The section type is always null here.
            itemView.setOnClickListener {
                listener.onProductMetadataClick(it, item, null)
            }
            // Clears the placeholder foregrounds that bindPlaceHolder may have left on a recycled
            // holder.
            binding.searchResultProductMetadataAuthor.foreground = null
            binding.searchResultProductMetadataTitle.foreground = null
            binding.searchResultProductMetadataImage.foreground = null
            binding.searchResultProductMetadataTitle.text = item.title
            binding.searchResultProductMetadataType.text = item.typeLabel
            // A missing or empty type label hides the view entirely, so it leaves no blank gap.
            if (item.typeLabel.isNullOrEmpty()) {
                binding.searchResultProductMetadataType.visibility = View.GONE
            } else {
                binding.searchResultProductMetadataType.visibility = View.VISIBLE
            }
            // Joins the authors' full names with ", ", for example "A, B". A null author list
            // gives empty text.
            binding.searchResultProductMetadataAuthor.text = item.authors?.joinToString { author ->
                author.fullName()
            } ?: ""
            // Keep the cover's aspect ratio for the card height
            binding.searchResultProductMetadataImageCardView.doOnLayout { card ->
                card.updateLayoutParams {
                    // Integer math, multiplying before dividing to keep precision. For example, a 300
                    // px wide card with a 600x900 cover gets a height of 300 * 900 / 600 = 450 px.
                    // This waits until the card has been laid out, so its width is known.
                    height =
                        card.width * item.cover.height / item.cover.width
                }
            }
            // apply makes the context the receiver, for both the request builder and
            // getCompatDrawable.
            itemView.context.apply {
                // The same rounded placeholder is shown while loading and, through fallback, when
                // the cover URL is null.
                val loadingRequest = ImageRequest.Builder(this)
                    .placeholder(getCompatDrawable(R.drawable.ph_item_round_rect))
                    .fallback(getCompatDrawable(R.drawable.ph_item_round_rect))
                    .target(binding.searchResultProductMetadataImage)
                    .data(item.cover.url)
                    .build()
                // Loads asynchronously straight into the image view.
                imageLoader.enqueue(loadingRequest)
            }
        }

        /**
         * Clears text, image and click handling so that a recycled row shows no stale data and
         * cannot be tapped while it is still loading.
         */
        private fun bindPlaceHolder() {
            with(itemView) {
                binding.searchResultProductMetadataAuthor.foreground =
                    context.getCompatDrawable(R.drawable.ph_item_round_rect)
                binding.searchResultProductMetadataTitle.foreground =
                    context.getCompatDrawable(R.drawable.ph_item_round_rect)
                binding.searchResultProductMetadataImage.foreground =
                    context.getCompatDrawable(R.drawable.ph_item_round_rect)
                binding.searchResultProductMetadataAuthor.text = null
                binding.searchResultProductMetadataType.text = null
                binding.searchResultProductMetadataTitle.text = null
                setOnClickListener(null)
                binding.searchResultProductMetadataImage.setImageDrawable(null)
            }
        }

        /**
         * Implemented by the screen that owns the list. Calls from this file always pass a null
         * section type.
         */
        interface OnProductMetadataClickListener {
            fun onProductMetadataClick(
                view: View,
                productMetaData: ProductMetadataSharedType.LightProductMetaData,
                sectionType: Int?
            )
        }

        companion object {
            /**
             * Inflates without attaching, leaving that to the RecyclerView.
             */
            fun newInstance(parent: ViewGroup): WishItemViewHolder {
                val binding = ViewHolderItemSearchProductMetaBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return WishItemViewHolder(binding)
            }
        }
    }
}
