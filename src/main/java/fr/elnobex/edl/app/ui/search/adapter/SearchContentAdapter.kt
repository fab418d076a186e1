/*
 * Builds the search screen as a RecyclerView of whole sections, with one adapter for the adult
 * screen and one for the kid screen. Callers push each data list through a submit method. A
 * changed list replaces the stored one and triggers notifyDataSetChanged. After that, getItemCount
 * counts only the non-empty sections and getItemViewType maps each position to the section that
 * belongs there. View types are layout or id resources, so onCreateViewHolder picks the holder
 * class from them and onBindViewHolder picks which stored list, title and icon to pass.
 */
package fr.elnobex.edl.app.ui.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import fr.elnobex.edl.R
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.section.ThemesSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.content.SearchContentAgeRangeViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.content.SearchContentCategoriesViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.section.SearchSectionAuthorsViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.section.SearchSectionCategoryViewHolder
import fr.elnobex.edl.app.widget.viewholder.search.section.SearchSectionProductViewHolder
import fr.elnobex.edl.data.model.author.AuthorSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.databinding.ViewHolderItemSearchBarBinding

/**
 * Sealed, so the two nested subclasses are the only adapters; the listener is stored once here and
 * handed unchanged to every holder's bind, which is why it must implement every holder callback
 * interface.
 */
sealed class SearchContentAdapter(
    protected val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Merges the callback interfaces the holders expect into one type, so a single implementation
     * can be passed to the author, age range, product, theme and search bar holders alike.
     */
    interface OnItemClickListener : AuthorItemViewHolder.OnAuthorClickListener,
        SearchSectionAuthorsViewHolder.OnSeeAllAuthorsClickListener,
        SearchContentCategoriesViewHolder.OnContentCategoriesClickListener,
        SearchContentAgeRangeViewHolder.OnAgeRangeChipClickListener,
        SearchSectionProductViewHolder.OnSearchProductSectionListener,
        ThemesSectionViewHolder.OnThemeClickListener,
        SearchBarViewHolder.OnSearchBarClickListener


    /**
     * Adult layout: two fixed rows (age range, then categories), followed by an optional authors
     * section and an optional products section, each shown only while its list is non-empty.
     */
    class SearchAdultAdapter(
        onItemClickListener: OnItemClickListener
    ) : SearchContentAdapter(onItemClickListener) {

        companion object {
            /**
             * Rows that are present even before any data is submitted: the age range row and the
             * category row.
             */
            private const val ITEM_COUNT = 2
        }

        /**
         * Both lists start empty, so a fresh adapter reports just the two fixed rows until
         * submitAuthors or submitProducts supplies data.
         */
        private var _authors: List<AuthorSharedType.LightAuthor> = emptyList()
        private var _products: List<ResultSharedType.ResultItemRemote> = emptyList()

        /**
         * Returns a decoration that overrides nothing, so it adds no item offsets and draws
         * nothing.
         */
        override fun getItemDecoration(): RecyclerView.ItemDecoration {
            return object : RecyclerView.ItemDecoration() {}
        }

        /**
         * Must agree with getItemCount: position 2 holds the authors section only when authors
         * exist; otherwise the products section moves up to fill it. Example: no authors and three
         * products give a count of 3, and position 2 resolves to the product layout; with both
         * lists filled, the count is 4 and products sit at position 3.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> R.layout.view_holder_item_search_content_age_range
            1 -> R.layout.view_holder_section_search_category
            2 -> if (_authors.isNullOrEmpty()) {
                R.layout.view_holder_section_search_product
            } else {
                R.layout.view_holder_section_search_author
            }

            3 -> R.layout.view_holder_section_search_product
            else -> throw IllegalStateException("Position not valid $position")
        }

        /**
         * The view type is the layout id returned by getItemViewType, so every id that method can
         * return needs a branch here, or creation throws.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            R.layout.view_holder_section_search_category -> SearchSectionCategoryViewHolder.newInstance(parent)
            R.layout.view_holder_item_search_content_age_range -> SearchContentAgeRangeViewHolder.newInstance(parent)
            R.layout.view_holder_section_search_product -> SearchSectionProductViewHolder.newInstance(parent)
            R.layout.view_holder_section_search_author -> SearchSectionAuthorsViewHolder.newInstance(parent)
            else -> throw IllegalStateException("ViewType not valid")
        }

        /**
         * Fixed rows plus one per non-empty list; an empty list removes its section entirely
         * rather than showing an empty header, and both lists empty give 2.
         */
        override fun getItemCount(): Int = ITEM_COUNT +
                (if (_authors.isNotEmpty()) 1 else 0) +
                (if (_products.isNotEmpty()) 1 else 0)


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // Dispatches on the holder's view type rather than its position, so each cast matches
            // the holder class onCreateViewHolder built for that type; a view type with no branch
            // is left unbound.
            when (holder.itemViewType) {
                R.layout.view_holder_section_search_author -> (holder as SearchSectionAuthorsViewHolder).bind(
                    authors = _authors,
                    onAuthorClickListener = onItemClickListener
                )

                R.layout.view_holder_section_search_category -> (holder as SearchSectionCategoryViewHolder).bind(
                    listener = onItemClickListener
                )

                R.layout.view_holder_item_search_content_age_range -> (holder as SearchContentAgeRangeViewHolder).bind(
                    listener = onItemClickListener
                )

                R.layout.view_holder_section_search_product -> (holder as SearchSectionProductViewHolder).bind(
                    productsList = _products,
                    sectionTitle = R.string.search_section_products_title,
                    onBookClickListener = onItemClickListener,
                    textDrawableRes = null,
                    subtitleRes = R.string.search_section_products_description
                )
            }
        }

        /**
         * Compares with list equality, which is element-wise, so resubmitting an equal list causes
         * no refresh; any change rebinds every row, because the authors row may appear or vanish
         * and shift the products row.
         */
        fun submitAuthors(list: List<AuthorSharedType.LightAuthor>) {
            if (_authors != list) {
                _authors = list
                notifyDataSetChanged()
            }
        }

        /**
         * An equal list is ignored; a different one refreshes the whole list, which also adds or
         * removes the products row.
         */
        fun submitProducts(list: List<ResultSharedType.ResultItemRemote>) {
            if (_products != list) {
                _products = list
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Row holding a tappable search bar; it is nested here so the kid adapter and
     * OnItemClickListener can refer to it and its callback.
     */
    class SearchBarViewHolder(
        val binding: ViewHolderItemSearchBarBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun newInstance(parent: ViewGroup): SearchBarViewHolder {
                // Inflated with attachToRoot false because RecyclerView attaches the row itself
                // when laying it out.
                val binding = ViewHolderItemSearchBarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SearchBarViewHolder(binding)
            }
        }

        /**
         * Replaces any earlier click listener on the bar's root, so rebinding a recycled holder
         * leaves exactly one active callback.
         */
        fun bind(onClickListener: OnSearchBarClickListener) {
            binding.searchBarRoot.setOnClickListener { onClickListener.onSearchBarClick() }
        }

        /**
         * Declared as a fun interface, so a lambda can serve as the listener.
         */
        fun interface OnSearchBarClickListener {
            fun onSearchBarClick()
        }

    }


    /**
     * Kid layout: a search bar at position 0, followed by sections in the fixed order read,
     * discover, look, listen, play, each present only when its list is non-empty.
     */
    class SearchKidAdapter(
        onItemClickListener: OnItemClickListener
    ) : SearchContentAdapter(onItemClickListener) {

        /**
         * All lists start empty, so a new adapter shows only the search bar until a submit method
         * supplies data.
         */
        private var bookProducts: List<ResultSharedType.ResultItemRemote> = emptyList()
        private var themes: List<ResultSharedType.ResultItemRemote> = emptyList()
        private var videoProducts: List<ResultSharedType.ResultItemRemote> = emptyList()
        private var audioProducts: List<ResultSharedType.ResultItemRemote> = emptyList()
        private var gameProducts: List<ResultSharedType.ResultItemRemote> = emptyList()

        override fun getItemDecoration(): RecyclerView.ItemDecoration {
            return object : RecyclerView.ItemDecoration() {}
        }

        /**
         * Each position picks the first section in order that is not already placed above it, with
         * play as the fallback in every branch; getItemCount keeps positions within the sections
         * that exist. Example: books and games only give a count of 3; position 1 is read, and
         * position 2 falls through to play.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            0 -> R.layout.view_holder_item_search_bar
            1 -> when {
                !bookProducts.isNullOrEmpty() -> R.id.read_section_search_view_holder
                !themes.isNullOrEmpty() -> R.id.discover_section_search_view_holder
                !videoProducts.isNullOrEmpty() -> R.id.look_section_search_view_holder
                !audioProducts.isNullOrEmpty() -> R.id.listen_section_search_view_holder
                else -> R.id.play_section_search_view_holder
            }

            // Discover is second only when both books and themes exist; if books are missing,
            // themes already took position 1, so the next candidates are look, listen and play.
            2 -> when {
                !bookProducts.isNullOrEmpty() && !themes.isNullOrEmpty() -> R.id.discover_section_search_view_holder
                !videoProducts.isNullOrEmpty() -> R.id.look_section_search_view_holder
                !audioProducts.isNullOrEmpty() -> R.id.listen_section_search_view_holder
                else -> R.id.play_section_search_view_holder
            }

            // Listen is third when exactly two of read, discover and look exist and audio exists.
            // Example: books, themes and audio with no video give read, discover, listen.
            3 -> when {
                !bookProducts.isNullOrEmpty() && !themes.isNullOrEmpty() && !videoProducts.isNullOrEmpty() -> R.id.look_section_search_view_holder
                listOf(bookProducts, themes, videoProducts).count { !it.isNullOrEmpty() } == 2 && !audioProducts.isNullOrEmpty() -> R.id.listen_section_search_view_holder
                else -> R.id.play_section_search_view_holder
            }

            // Listen reaches position 4 only when all four sections before play exist; otherwise
            // play is placed here.
            4 -> if (bookProducts.isNullOrEmpty() || themes.isNullOrEmpty() || videoProducts.isNullOrEmpty() || audioProducts.isNullOrEmpty()) {
                R.id.play_section_search_view_holder
            } else R.id.listen_section_search_view_holder

            // Reached only when all five lists are non-empty, so play is the last row.
            5 -> R.id.play_section_search_view_holder
            else -> throw IllegalStateException("Position not valid $position")
        }

        /**
         * Four section types share SearchSectionProductViewHolder; distinct view type ids keep
         * them apart, so onBindViewHolder can give each its own list, title and icon, and
         * RecyclerView only reuses a holder for the same view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            R.id.discover_section_search_view_holder -> ThemesSectionViewHolder.newInstance(parent)
            R.id.listen_section_search_view_holder -> SearchSectionProductViewHolder.newInstance(parent)
            R.id.look_section_search_view_holder -> SearchSectionProductViewHolder.newInstance(parent)
            R.id.play_section_search_view_holder -> SearchSectionProductViewHolder.newInstance(parent)
            R.id.read_section_search_view_holder -> SearchSectionProductViewHolder.newInstance(parent)
            R.layout.view_holder_item_search_bar -> SearchBarViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Not a valid viewType")
        }


        /**
         * As in the adult adapter, the bind is chosen by view type, and each section id reads its
         * own stored list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                R.id.discover_section_search_view_holder -> (holder as ThemesSectionViewHolder).bind(
                    themes = themes,
                    onThemeClickListener = onItemClickListener
                )

                R.id.listen_section_search_view_holder -> (holder as SearchSectionProductViewHolder).bind(
                    productsList = audioProducts,
                    sectionTitle = R.string.section_search_listen_kids,
                    onBookClickListener = onItemClickListener,
                    textDrawableRes = R.drawable.ic_listen_kids
                )

                R.id.look_section_search_view_holder -> (holder as SearchSectionProductViewHolder).bind(
                    productsList = videoProducts,
                    sectionTitle = R.string.section_search_look_kids,
                    onBookClickListener = onItemClickListener,
                    textDrawableRes = R.drawable.ic_look_kids
                )

                // The play section is fed by gameProducts.
                R.id.play_section_search_view_holder -> (holder as SearchSectionProductViewHolder).bind(
                    productsList = gameProducts,
                    sectionTitle = R.string.section_search_play_kids,
                    onBookClickListener = onItemClickListener,
                    textDrawableRes = R.drawable.ic_play_kids
                )

                R.id.read_section_search_view_holder -> (holder as SearchSectionProductViewHolder).bind(
                    productsList = bookProducts,
                    sectionTitle = R.string.section_search_read_kids,
                    onBookClickListener = onItemClickListener,
                    textDrawableRes = R.drawable.ic_read_kids
                )

                R.layout.view_holder_item_search_bar -> (holder as SearchBarViewHolder).bind(
                    onClickListener = onItemClickListener
                )
            }
        }

        /**
         * The search bar plus one row per non-empty list; this bounds the positions
         * getItemViewType is asked for, so the two methods must change together.
         */
        override fun getItemCount(): Int = 1 +
                (if (!bookProducts.isNullOrEmpty()) 1 else 0) +
                (if (!themes.isNullOrEmpty()) 1 else 0) +
                (if (!videoProducts.isNullOrEmpty()) 1 else 0) +
                (if (!audioProducts.isNullOrEmpty()) 1 else 0) +
                (if (!gameProducts.isNullOrEmpty()) 1 else 0)


        /**
         * Stores the list only when it differs element-wise from the current one, then refreshes
         * everything, because a section appearing or vanishing shifts the positions of the
         * sections after it.
         */
        fun submitBookProducts(readProduct: List<ResultSharedType.ResultItemRemote>) {
            if (bookProducts != readProduct) {
                bookProducts = readProduct
                notifyDataSetChanged()
            }
        }

        /**
         * Themes feed the discover section, bound through ThemesSectionViewHolder rather than the
         * product holder.
         */
        fun submitThemes(discoverProduct: List<ResultSharedType.ResultItemRemote>) {
            if (themes != discoverProduct) {
                themes = discoverProduct
                notifyDataSetChanged()
            }
        }

        /**
         * Audio feeds the listen section; same equality check and full refresh as the other submit
         * methods.
         */
        fun submitAudioProducts(listenProduct: List<ResultSharedType.ResultItemRemote>) {
            if (audioProducts != listenProduct) {
                audioProducts = listenProduct
                notifyDataSetChanged()
            }
        }

        fun submitVideoProducts(lookProduct: List<ResultSharedType.ResultItemRemote>) {
            // Video products are currently ignored.
        }

        /**
         * Games feed the play section; a non-empty list adds one row to the count.
         */
        fun submitGameProducts(playProduct: List<ResultSharedType.ResultItemRemote>) {
            if (gameProducts != playProduct) {
                gameProducts = playProduct
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each subclass supplies its own decoration for the list.
     */
    abstract fun getItemDecoration(): RecyclerView.ItemDecoration

    /**
     * Search categories, each pairing a packed color int, a string key and a title string
     * resource.
     */
    enum class Category(
        @ColorInt val backgroundColor: Int,
        val slug: String,
        @StringRes val title: Int,
    ) {

        /**
         * The colors are written as negative hex literals because a hex literal with the top bit
         * set would be typed as Long and would not fit the Int parameter.
         */
        News(
            slug = "news",
            title = R.string.search_category_new,
            backgroundColor = -0x18D2B0
        ),
        HeroesAndSeries(
            slug = "heroes",
            backgroundColor = -0xEF5F85,
            title = R.string.search_category_heroes_and_series
        ),
        GamesAndActivity(
            slug = "games",
            backgroundColor = -0x651E1,
            title = R.string.search_category_games_and_activity
        ),
        Themes(
            slug = "themes",
            backgroundColor = -0xEC5935,
            title = R.string.search_category_themes
        ),
        Digital(
            slug = "digital",
            backgroundColor = -0x7FFE80,
            title = R.string.search_category_digital
        ),

        Collections(
            slug = "collections",
            backgroundColor = -0xB200,
            title = R.string.search_category_collections
        )
    }

}
