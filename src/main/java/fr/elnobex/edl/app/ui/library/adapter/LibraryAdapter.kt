/*
 * Supplies the library screen's RecyclerView with a small, fixed set of section rows whose layouts
 * depend on the kind of user (kid, adult or anonymous) and on network state. Each subclass maps a
 * position to a layout resource id in getItemViewType, and that id doubles as the view type that
 * onCreateViewHolder switches on and onBindViewHolder dispatches by. The host pushes data through
 * the submit methods, which store it and then notify the affected rows so RecyclerView asks for
 * view types again and rebinds. One OnClickListener combines every click interface the section
 * holders need, and each bind call casts it down to the single interface that holder expects.
 */
package fr.elnobex.edl.app.ui.library.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryEmptyWishListViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryMoreIdeaViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryWishListAdultNoNetworkViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.item.LibraryWishListViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.DigitalProductItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryAnonymousSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryDigitalAdultNoNetworkSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryDigitalEmptySectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryDigitalSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryKidNoNetworkSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.library.section.LibraryProfileSectionViewHolder
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType

/**
 * Sealed so the three nested adapters are the only variants; the listener lives here so every
 * subclass can cast it to the callback its holders need.
 */
sealed class LibraryAdapter(protected val onClickListener: OnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Because this one interface extends every holder callback, the host passes a single object
     * and each cast in onBindViewHolder succeeds for it.
     */
    interface OnClickListener : LibraryAnonymousSectionViewHolder.OnConnexionButtonClick,
        LibraryDigitalEmptySectionViewHolder.OnDigitalLibraryEmptyClickListener,
        LibraryMoreIdeaViewHolder.OnMoreIdeaButtonClick,
        LibraryEmptyWishListViewHolder.OnSearchBookButtonClick,
        LibraryWishListViewHolder.WishItemViewHolder.OnProductMetadataClickListener,
        DigitalProductItemViewHolder.OnProductMetadataClickListener,
        LibraryDigitalSectionViewHolder.OnSeeAllDigitalBookOfflineListener,
        LibraryProfileSectionViewHolder.OnProfileTabSelected

    /**
     * Shows exactly one row: the wish list, an empty-wish-list prompt or a no-network message,
     * picked from isNetworkAvailable and currentTotal; the coroutine scope is handed to the
     * wish-list holder at bind time.
     */
    class KidAdapter(
        onClickListener: OnClickListener,
        private val lifecycleScope: LifecycleCoroutineScope
    ) : LibraryAdapter(onClickListener) {

        /**
         * Null until submitWishList is called, and the wish-list holder is bound with whatever
         * value is here at that moment, null included.
         */
        internal var wishList: PagingData<WishSharedType.Wish.ProductMetadataWish>? = null
        /**
         * Zero selects the empty-wish-list row while online; any other value, negative included,
         * selects the wish-list row.
         */
        internal var currentTotal: Int = 0
        /**
         * Starts false, so the single row shows the no-network layout until the host reports
         * connectivity.
         */
        internal var isNetworkAvailable = false

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // viewType is the layout id returned by getItemViewType, so every id that method can
            // return needs a branch here or creation throws.
            return when (viewType) {
                R.layout.view_holder_item_library_kid_no_network -> LibraryKidNoNetworkSectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_empty_wish_list -> LibraryEmptyWishListViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_wish_list -> LibraryWishListViewHolder.newInstance(
                    parent
                )
                else -> throw IllegalStateException("Invalid viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The no-network holder has no branch here, so it is created but never bound with
            // data.
            when (holder.itemViewType) {
                R.layout.view_holder_item_library_wish_list -> (holder as LibraryWishListViewHolder).bind(
                    wishList,
                    onClickListener as LibraryWishListViewHolder.WishItemViewHolder.OnProductMetadataClickListener,
                    lifecycleScope
                )
                R.layout.view_holder_item_library_empty_wish_list -> (holder as LibraryEmptyWishListViewHolder).bind(
                    onClickListener as LibraryEmptyWishListViewHolder.OnSearchBookButtonClick
                )
            }
        }

        /**
         * Only position 0 is valid because getItemCount is 1. Example: online with currentTotal 3
         * gives the wish-list layout, online with 0 gives the empty layout, and offline gives the
         * no-network layout whatever the total.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> {
                    when {
                        isNetworkAvailable -> {
                            if (currentTotal == 0) {
                                R.layout.view_holder_item_library_empty_wish_list
                            } else {
                                R.layout.view_holder_item_library_wish_list
                            }
                        }
                        else -> R.layout.view_holder_item_library_kid_no_network
                    }
                }
                else -> throw IllegalStateException("Error at position :$position")
            }
        }

        /**
         * Always one row; only its layout changes with state.
         */
        override fun getItemCount(): Int = ITEM_COUNT

        /**
         * Stores the paging data without notifying, so it only reaches the screen when row 0 is
         * next rebound, for instance after submitCurrentTotal or submitIsNetworkAvailable.
         */
        fun submitWishList(wishList: PagingData<WishSharedType.Wish.ProductMetadataWish>) {
            this.wishList = wishList
        }

        fun submitCurrentTotal(currentTotal: Int) {
            this.currentTotal = currentTotal
            // Rebinding row 0 makes RecyclerView ask getItemViewType again, so the row can switch
            // between the empty and filled wish-list layouts.
            notifyItemChanged(
                /* position = */ 0
            )
        }

        fun submitIsNetworkAvailable(isNetworkAvailable: Boolean) {
            this.isNetworkAvailable = isNetworkAvailable
            // The flag decides between the no-network row and the wish rows, so row 0 must be
            // refreshed.
            notifyItemChanged(0)
        }

        companion object {
            private const val ITEM_COUNT = 1
        }
    }

    /**
     * Shows two rows: row 0 is the digital library (book list, empty prompt or offline message)
     * and row 1 the per-profile wish section, which also needs the fragment when its holder is
     * created.
     */
    class AdultAdapter(
        onClickListener: OnClickListener,
        private val fragment: Fragment
    ) : LibraryAdapter(onClickListener) {

        private var wishList: PagingData<WishSharedType.Wish.ProductMetadataWish>? = null
        /**
         * An empty list turns row 0 into a placeholder, the empty prompt online or the no-network
         * message offline, instead of the digital section.
         */
        private var digitalBookList: List<DigitalProduct> = listOf()
        /**
         * Each pair is a profile with its avatar; the whole list goes to the profile section
         * holder together with the network flag.
         */
        private var profileAndAvatar: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>> =
            listOf()
        private var currentTotal: Int = 0
        private var isAdultWishList = true
        private var isNetworkAvailable = false

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Each branch builds the holder for a layout id chosen by getItemViewType; an id
            // without a branch throws.
            return when (viewType) {
                R.layout.view_holder_section_digital_library -> LibraryDigitalSectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_library_section_profile_wish_section -> LibraryProfileSectionViewHolder.newInstance(
                    parent, fragment
                )
                R.layout.view_holder_item_digital_library_empty -> LibraryDigitalEmptySectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_digital_library_adult_no_network -> LibraryDigitalAdultNoNetworkSectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_adult_wish_list_no_network -> LibraryWishListAdultNoNetworkViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_more_idea -> LibraryMoreIdeaViewHolder.newInstance(
                    parent
                )
                else -> throw IllegalStateException("Invalid viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The offline digital placeholder has no branch, so it gets no bind call; the digital
            // section receives the same listener twice, cast to two different interfaces.
            when (holder.itemViewType) {
                R.layout.view_holder_item_digital_library_empty -> (holder as LibraryDigitalEmptySectionViewHolder).bind(
                    onClickListener as LibraryDigitalEmptySectionViewHolder.OnDigitalLibraryEmptyClickListener
                )
                R.layout.view_holder_library_section_profile_wish_section -> (holder as LibraryProfileSectionViewHolder).bind(
                    profileAndAvatar,
                    isNetworkAvailable,
                    onClickListener as LibraryProfileSectionViewHolder.OnProfileTabSelected
                )
                R.layout.view_holder_item_library_more_idea -> (holder as LibraryMoreIdeaViewHolder).bind(
                    onClickListener as LibraryMoreIdeaViewHolder.OnMoreIdeaButtonClick
                )
                R.layout.view_holder_section_digital_library -> (holder as LibraryDigitalSectionViewHolder).bind(
                    isNetworkAvailable,
                    onClickListener as DigitalProductItemViewHolder.OnProductMetadataClickListener,
                    onClickListener as LibraryDigitalSectionViewHolder.OnSeeAllDigitalBookOfflineListener,
                    digitalBookList
                )
            }
        }

        /**
         * Position 1 is always the profile wish section. At position 0 a non-empty digitalBookList
         * gives the digital section in both states, while an empty one gives the empty prompt
         * online and the adult no-network message offline. Example: offline with 0 books gives the
         * no-network layout, online with 2 books gives the digital section.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                isNetworkAvailable -> {
                    when (position) {
                        0 -> {
                            if (digitalBookList.isEmpty()) {
                                R.layout.view_holder_item_digital_library_empty
                            } else {
                                R.layout.view_holder_section_digital_library
                            }
                        }
                        1 -> R.layout.view_holder_library_section_profile_wish_section
                        else -> throw IllegalStateException("Error at position :$position")
                    }
                }
                else -> {
                    when (position) {
                        0 -> {
                            if (digitalBookList.isEmpty()) {
                                R.layout.view_holder_item_digital_library_adult_no_network
                            } else {
                                R.layout.view_holder_section_digital_library
                            }
                        }
                        1 -> R.layout.view_holder_library_section_profile_wish_section
                        else -> throw IllegalStateException("Error at position :$position")
                    }
                }
            }
        }

        /**
         * Fixed at 2 whether or not the network is available, so getItemViewType must handle
         * positions 0 and 1 in both states.
         */
        override fun getItemCount(): Int = ITEM_COUNT

        /**
         * Only row 0 reads the book list, so only it is rebound.
         */
        fun submitDigitalBook(digitalBookList: List<DigitalProduct>) {
            this.digitalBookList = digitalBookList
            notifyItemChanged(0)
        }

        fun submitWishList(wishList: PagingData<WishSharedType.Wish.ProductMetadataWish>) {
            this.wishList = wishList
        }

        fun submitCurrentTotal(currentTotal: Int) {
            this.currentTotal = currentTotal
            notifyItemChanged(1)
        }

        fun submitIsAdultWishList(isAdultWishList: Boolean) {
            this.isAdultWishList = isAdultWishList
        }

        fun submitIsNetworkAvailable(isNetworkAvailable: Boolean) {
            this.isNetworkAvailable = isNetworkAvailable
            // The flag changes the row 0 layout and what row 1 binds, so the whole list is
            // refreshed rather than one row.
            notifyDataSetChanged()
        }

        /**
         * Only row 1 shows profiles, so only it is rebound.
         */
        fun submitProfileAndAvatar(data: List<Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar>>) {
            profileAndAvatar = data
            notifyItemChanged(1)
        }

        companion object {
            private const val ITEM_COUNT = 2
            private const val OFFLINE_ITEM_COUNT = 2
        }
    }

    /**
     * Online shows one anonymous row with the connection button; offline shows two placeholder
     * rows, one for the digital library and one for the wish list.
     */
    class AnonymousAdapter(onClickListener: OnClickListener) : LibraryAdapter(onClickListener) {

        private var isNetworkAvailable = false

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                R.layout.view_holder_item_digital_library_adult_no_network -> LibraryDigitalAdultNoNetworkSectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_adult_wish_list_no_network -> LibraryWishListAdultNoNetworkViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_item_library_anonymous -> LibraryAnonymousSectionViewHolder.newInstance(
                    parent
                )
                R.layout.view_holder_section_digital_library -> LibraryDigitalSectionViewHolder.newInstance(
                    parent
                )
                else -> throw IllegalStateException("Invalid viewType $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only the anonymous row is bound; the two offline placeholders are shown without
            // data.
            when (holder.itemViewType) {
                R.layout.view_holder_item_library_anonymous -> (holder as LibraryAnonymousSectionViewHolder).bind(
                    onClickListener as LibraryAnonymousSectionViewHolder.OnConnexionButtonClick
                )
            }
        }

        /**
         * Valid positions depend on the current state: only 0 online, 0 and 1 offline; anything
         * else throws.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                isNetworkAvailable -> {
                    when (position) {
                        0 -> R.layout.view_holder_item_library_anonymous
                        else -> throw IllegalStateException("Error at position :$position")
                    }
                }
                else -> {
                    when (position) {
                        0 -> R.layout.view_holder_item_digital_library_adult_no_network
                        1 -> R.layout.view_holder_item_library_adult_wish_list_no_network
                        else -> throw IllegalStateException("Error at position :$position")
                    }
                }
            }
        }

        /**
         * Count and view types both follow isNetworkAvailable, so they have to change together;
         * online gives 1 row, offline 2.
         */
        override fun getItemCount(): Int = if (isNetworkAvailable) ITEM_COUNT else OFFLINE_ITEM_COUNT

        fun submitIsNetworkAvailable(isNetworkAvailable: Boolean) {
            this.isNetworkAvailable = isNetworkAvailable
            // The row count moves between 1 and 2, so a full refresh is used rather than notifying
            // a single row.
            notifyDataSetChanged()
        }

        companion object {
            private const val ITEM_COUNT = 1
            private const val OFFLINE_ITEM_COUNT = 2
        }
    }
}
