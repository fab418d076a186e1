/*
 * Drives a home feed list: the adapter holds one Configuration, which turns a home model into two
 * parallel lists, one of view-type ids and one of row values, and every adapter callback reads
 * from those lists by position. submit stores a new configuration, reapplies a dismissed profile
 * row, resets the game position when the game list changes, then redraws everything.
 * removeConfiguration and removeNewsletterConfiguration flip a flag or clear a field on the
 * current configuration, then notify a single removal. Three nested configurations (anonymous,
 * adult, kid) decide which rows appear and in what order, and each brings its own ItemDecoration
 * for spacing and divider lines. Every row's clicks go to the one OnItemClickListener passed to
 * the constructor.
 */
package fr.elnobex.edl.app.ui.discover.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.viewholder.discover.item.AuthorItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ConfigurationItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ConfigurationItemViewHolder.Type
import fr.elnobex.edl.app.widget.viewholder.discover.item.DigitalProductItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.GameItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.HeroItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.NewsItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.NewsKidsItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.NewsLetterItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ProductMetadataItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ReadingItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.SubscriptionItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.item.ThemeHomeItemViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.section.AuthorsSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.section.HeroesSectionViewHolder
import fr.elnobex.edl.app.widget.viewholder.discover.section.ProductMetadataSectionViewHolder
import fr.elnobex.edl.data.model.hero.HeroSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.home.HomeSharedType.AdultHome
import fr.elnobex.edl.data.model.home.HomeSharedType.AnonymousHome
import fr.elnobex.edl.data.model.home.HomeSharedType.KidHome
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.subscription.Game

/**
 * Rows come only from _configuration. Until submit is called, getItemCount returns 0, so
 * RecyclerView asks for no view types or bindings.
 */
class DiscoverAdapter(
    private val onDiscoverClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // HOME
    private var _configuration: Configuration<out HomeSharedType>? = null

    /**
     * Keeps a profile-row dismissal across submit calls. Null means nothing was dismissed, and
     * each incoming configuration keeps its own needProfileConfiguration. Once removeConfiguration
     * handles Type.Profile, this holds false, and submit copies that onto every later
     * configuration so the row stays hidden.
     */
    private var overrideNeedProfileConfiguration: Boolean? = null

    /**
     * Copy of the last submitted configuration's game list, kept so submit can tell whether it
     * changed. The comparison uses list equality, so a null list and an empty one count as
     * different and reset gameUrlPosition.
     */
    internal var subscriptionGames: List<Game>? = emptyList()

    /**
     * Position into the game list. submit resets it to 0 whenever subscriptionGames changes, so it
     * never carries over an index from an older list; this class only resets it.
     */
    internal var gameUrlPosition = 0

    /**
     * Section titles from the last submitted configuration, searched by name in onBindViewHolder.
     * submit replaces null with an empty list, so a missing section gives a null title text rather
     * than an exception.
     */
    internal var homeSections: List<HomeSharedType.HomeSection>? = emptyList()

    /**
     * Returns the id at the same index of the configuration's itemViewTypes, so this id and the
     * value getItemAt returns at that position describe the same row.
     */
    override fun getItemViewType(position: Int): Int {
        // The elvis branch runs only when _configuration is null, and checkNotNull then throws
        // IllegalStateException with this message. In that state getItemCount reports 0, so
        // RecyclerView has no position to ask about.
        val configuration = _configuration ?: checkNotNull(_configuration) {
            "_configuration can not be null"
        }
        return configuration.getItemViewTypeAt(position)
    }

    /**
     * viewType is one of the R.id values produced by a configuration's itemViewTypes. Several ids
     * share one holder class and differ only in how they are bound or spaced.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // News and economic news share NewsItemViewHolder. The four product sections share
        // ProductMetadataSectionViewHolder, and the library and profile rows share
        // ConfigurationItemViewHolder. Any other id, including one added to itemViewTypes without
        // a branch here, throws IllegalStateException.
        return when (viewType) {
            // HOME
            R.id.news_item_view_holder,
            R.id.economic_news_item_view_holder -> NewsItemViewHolder.newInstance(parent)
            R.id.news_letter_section_view_holder -> NewsLetterItemViewHolder.newInstance(parent)
            R.id.heroes_section_view_holder -> HeroesSectionViewHolder.newInstance(parent)
            R.id.new_products_section_view_holder,
            R.id.games_kids_section_view_holder,
            R.id.news_kids_section_view_holder,
            R.id.stories_kids_section_view_holder -> ProductMetadataSectionViewHolder.newInstance(parent)
            R.id.reading_item_view_holder -> ReadingItemViewHolder.newInstance(parent)
            R.id.configuration_item_library_view_holder,
            R.id.configuration_item_profile_view_holder -> ConfigurationItemViewHolder.newInstance(parent)
            R.id.digital_product_section_view_holder -> DigitalProductItemViewHolder.newInstance(parent)
            R.id.theme_section_view_holder -> ThemeHomeItemViewHolder.newInstance(parent)
            R.id.subscription_section_view_holder -> SubscriptionItemViewHolder.newInstance(parent)
            R.id.games_section_view_holder -> GameItemViewHolder.newInstance(parent)
            R.id.news_kids_item_view_holder -> NewsKidsItemViewHolder.newInstance(parent)
            else -> throw IllegalStateException("Invalid viewType $viewType")
        }
    }

    /**
     * Reads data.size, which is rebuilt on every access. That is why flag changes made by
     * removeConfiguration already show in the count when notifyItemRemoved runs.
     */
    override fun getItemCount(): Int = _configuration?.itemCount ?: 0

    /**
     * Each branch casts the holder to the class onCreateViewHolder built for the same id, then
     * fetches the row value with getItemAt. checkNotNull fails with the position and configuration
     * when no configuration is set. The requested type must match what the configuration's data
     * list puts at that index; a mismatch in the outer type surfaces as a ClassCastException, not
     * a null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.id.news_item_view_holder,
            R.id.economic_news_item_view_holder -> {
                val newsViewHolder = holder as NewsItemViewHolder

                // Economic news rows reuse this branch, so home.economicNewsItem is read as a
                // NewsItem as well.
                val item = _configuration?.getItemAt<NewsItem?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                newsViewHolder.bind(
                    newsItem = item,
                    onNewsClickListener = onDiscoverClickListener
                )
            }
            R.id.new_products_section_view_holder -> {
                val viewHolder = holder as ProductMetadataSectionViewHolder

                val item =
                    _configuration?.getItemAt<List<ProductMetadataSharedType.LightProductMetaData>?>(position)
                // The remote title is the text of the first section named "new_products". With no
                // match, or no sections, title is null.
                val title = homeSections?.firstOrNull { it.name == "new_products" }?.text

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                // Passes both the remote title, which may be null, and a fixed string resource, so
                // the holder always has a fallback text.
                viewHolder.bind(
                    sectionTitleString = title,
                    sectionTitle = R.string.section_new_products_title,
                    productMetadataList = item,
                    onProductMetadataClickListener = onDiscoverClickListener,
                    showSeeAllButton = true,
                    sectionType = 1
                )
            }
            R.id.heroes_section_view_holder -> {
                val viewHolder = holder as HeroesSectionViewHolder

                // The heroes row holds the whole hero list, so one holder shows every hero of the
                // section.
                val item = _configuration?.getItemAt<List<HeroSharedType.FullHeroExcludeProductMetas>?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    heroes = item,
                    onHeroClickListener = onDiscoverClickListener
                )
            }
            R.id.news_letter_section_view_holder -> {
                val viewHolder = holder as NewsLetterItemViewHolder

                // Only AdultConfiguration produces this row, and only while home.newsletter is
                // set; removeNewsletterConfiguration clears that field.
                val item = _configuration?.getItemAt<NewsLetterItem?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    newsLetter = item,
                    onDiscoverClickListener = onDiscoverClickListener
                )
            }
            R.id.reading_item_view_holder -> {
                val viewHolder = holder as ReadingItemViewHolder

                val item = _configuration?.getItemAt<ReadingListSharedTypes.HomeReadingList?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    readingList = item,
                    onDiscoverClickListener = onDiscoverClickListener
                )
            }
            R.id.news_kids_item_view_holder -> {
                val viewHolder = holder as NewsKidsItemViewHolder

                // In KidConfiguration this row's value is home.series, read here as a single hero
                // value. It is always the first kid row.
                val item = _configuration?.getItemAt<HeroSharedType.FullHeroExcludeProductMetas?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    newsItem = item,
                    onNewsClickListener = onDiscoverClickListener
                )
            }
            // The three kid sections share one holder. The nested whens below each derive one
            // setting from the same view type: a remote title, a sectionType number and a fallback
            // string resource.
            R.id.games_kids_section_view_holder,
            R.id.news_kids_section_view_holder,
            R.id.stories_kids_section_view_holder -> {
                val viewHolder = holder as ProductMetadataSectionViewHolder

                val item =
                    _configuration?.getItemAt<List<ProductMetadataSharedType.LightProductMetaData>?>(position)
                // The kid news section looks up the name "new_products", the same name the adult
                // new-products section uses, so one remote text titles both.
                val title = when (holder.itemViewType) {
                    R.id.games_kids_section_view_holder -> {
                        homeSections?.firstOrNull { it.name == "games_for_me" }?.text
                    }
                    R.id.news_kids_section_view_holder -> {
                        homeSections?.firstOrNull { it.name == "new_products" }?.text
                    }
                    R.id.stories_kids_section_view_holder -> {
                        homeSections?.firstOrNull { it.name == "stories_for_me" }?.text
                    }
                    else -> null
                }
                // This value is passed as sectionType. The non-kid new products section always passes 1.
                val sectionPosition = when (holder.itemViewType) {
                    R.id.games_kids_section_view_holder -> 4
                    R.id.news_kids_section_view_holder -> 2
                    R.id.stories_kids_section_view_holder -> 3
                    else -> 1
                }
                // The else branch covers stories only, because this outer branch is reached for
                // the three kid ids alone.
                val defaultTitle = when (holder.itemViewType) {
                    R.id.games_kids_section_view_holder -> R.string.section_games_kids_title
                    R.id.news_kids_section_view_holder -> R.string.section_news_kids_title
                    else -> R.string.section_stories_kids_title
                }

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    sectionTitleString = title,
                    sectionTitle = defaultTitle,
                    productMetadataList = item,
                    onProductMetadataClickListener = onDiscoverClickListener,
                    showSeeAllButton = true,
                    sectionType = sectionPosition
                )
            }
            R.id.configuration_item_library_view_holder,
            R.id.configuration_item_profile_view_holder -> {
                // Both ids bind a ConfigurationItemViewHolder.Type. The library row gets
                // Type.BookStore. The profile row gets Type.Profile in the adult list and
                // Type.Login in the anonymous list.
                val configurationViewHolder = holder as ConfigurationItemViewHolder

                val item = _configuration?.getItemAt<ConfigurationItemViewHolder.Type?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                // removeConfiguration takes the position and Type of such a row to hide it later.
                configurationViewHolder.bind(
                    type = item,
                    onActionClickListener = onDiscoverClickListener
                )
            }
            R.id.digital_product_section_view_holder -> {
                val viewHolder = holder as DigitalProductItemViewHolder

                val item = _configuration?.getItemAt<ResultSharedType.DigitalResultItemRemote?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    digitalResultItemRemote = item,
                    onItemResultClickListener = onDiscoverClickListener
                )
            }
            R.id.theme_section_view_holder -> {
                val viewHolder = holder as ThemeHomeItemViewHolder

                // Theme rows carry the same DigitalResultItemRemote type as digital product rows
                // but use their own holder and spacing.
                val item = _configuration?.getItemAt<ResultSharedType.DigitalResultItemRemote?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    digitalResultItemRemote = item,
                    onItemResultClickListener = onDiscoverClickListener
                )
            }
            R.id.subscription_section_view_holder -> {
                val viewHolder = holder as SubscriptionItemViewHolder

                // The value is a SubscriptionItemViewHolder.Type: AnonymousSubscription in the
                // anonymous list, SubscriptionMax in the adult list.
                val item = _configuration?.getItemAt<SubscriptionItemViewHolder.Type?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                // subscriptionUrl comes from the configuration: a fixed default for anonymous
                // users and home.subscriptionURL for adults. Kids have null, and their list has no
                // subscription row.
                viewHolder.bind(
                    type = item,
                    subscriptionUrl = _configuration?.subscriptionUrl,
                    onActionClickListener = onDiscoverClickListener
                )
            }
            R.id.games_section_view_holder -> {
                val viewHolder = holder as GameItemViewHolder

                // The games row also binds a ConfigurationItemViewHolder.Type. Both non-kid
                // configurations place Type.Game at this index.
                val item = _configuration?.getItemAt<ConfigurationItemViewHolder.Type?>(position)

                checkNotNull(item) {
                    "Item can not be null at $position for $_configuration"
                }

                viewHolder.bind(
                    type = item,
                    onActionClickListener = onDiscoverClickListener
                )
            }
        }
    }

    /**
     * Must run before any rows appear, since every other member reads _configuration. Section
     * titles and the game list are taken from the incoming configuration, and the saved profile
     * override is written into it. Only then is it stored and the whole list redrawn, so the first
     * bind already sees the final flags. notifyDataSetChanged rebinds every visible row; no diff
     * is computed.
     */
    fun submit(configuration: Configuration<out HomeSharedType>) {
        homeSections = configuration.homeSections ?: emptyList()

        // Example: previous games [A, B] and new [A, B] are equal lists, so gameUrlPosition keeps
        // its value. New [A] differs, so it resets to 0.
        if (subscriptionGames != configuration.subscriptionGames) {
            gameUrlPosition = 0
            subscriptionGames = configuration.subscriptionGames
        }

        // For a KidConfiguration this write changes no rows, since its lists never read
        // needProfileConfiguration.
        overrideNeedProfileConfiguration?.run {
            configuration.needProfileConfiguration = this
        }

        _configuration = configuration

        notifyDataSetChanged()
    }

    /**
     * Only Type.Profile and Type.BookStore change the data, and only their rows are removed from
     * the view.
     */
    fun removeConfiguration(position: Int, type: Type) {
        // Flags change before notifyItemRemoved because data and itemViewTypes are recomputed from
        // them, so RecyclerView already sees one row fewer. A Profile dismissal is also saved in
        // overrideNeedProfileConfiguration to survive the next submit. BookStore is not saved, so
        // a later configuration with libraryConfiguration true shows the library row again.
        // position must be the row's current index; it is not checked here.
        when (type) {
            Type.Profile -> {
                overrideNeedProfileConfiguration = false
                _configuration?.needProfileConfiguration = false
            }
            Type.BookStore -> _configuration?.libraryConfiguration = false
            else -> return
        }
        notifyItemRemoved(position)
    }

    /**
     * The index is looked up while the newsletter is still in data, because after newsletter
     * becomes null, indexOf no longer finds it. Only an AdultHome is changed, and the outer run
     * does nothing when no configuration is set.
     */
    fun removeNewsletterConfiguration(item: NewsLetterItem) {
        _configuration?.run {
            val position = getPosition(item)
            (_configuration?.home as? AdultHome)?.run {
                newsletter = null
            }
            notifyItemRemoved(position)
        }
    }

    /**
     * Base of the three configurations; the private constructor means only classes nested here can
     * extend it. itemViewTypes and data must stay aligned, with the same conditions in the same
     * order, so index i names both a view type and its value. Subclasses rebuild both on every
     * read from home and the flags, so toggling a flag or clearing a home field takes effect
     * without a new submit. out T lets any subclass be held as Configuration<out HomeSharedType>.
     */
    abstract class Configuration<out T : HomeSharedType> private constructor() {

        /**
         * Throws IndexOutOfBoundsException for an index outside the rebuilt list.
         */
        fun getItemViewTypeAt(index: Int): Int = itemViewTypes[index]

        val itemCount: Int
            get() = data.size

        /**
         * Public read-only access to data, needed because getItemAt is a public inline function
         * and cannot touch the protected data directly.
         */
        val list: List<Any>
            get() = data

        /**
         * Gives the concrete home type, which removeNewsletterConfiguration tests with as?
         * AdultHome.
         */
        abstract val home: T

        abstract var needProfileConfiguration: Boolean

        abstract var needSubscriptionConfiguration: Boolean

        abstract var libraryConfiguration: Boolean

        /**
         * Each configuration creates its own decoration once, when it is constructed.
         */
        abstract val decoration: RecyclerView.ItemDecoration

        abstract var subscriptionGames: List<Game>?

        abstract var subscriptionUrl: String?

        abstract var homeSections: List<HomeSharedType.HomeSection>?

        inline fun <reified T> getItemAt(index: Int): T {
            // With T reified, the cast is checked at run time against T's class, but for a generic
            // type such as List<...> only the List part is checked. Each call rebuilds data
            // through list.
            return list[index] as T
        }

        /**
         * Compares with equals on the items of data and returns -1 when the newsletter is absent,
         * for example after it was cleared.
         */
        fun getPosition(item: NewsLetterItem): Int = data.indexOf(item)

        protected abstract val itemViewTypes: List<Int>

        protected abstract val data: List<Any>

        /**
         * Game and section defaults come from the anonymous home, and the subscription URL
         * defaults to a fixed address. The three flags are stored, but this class's lists never
         * read them, so the profile, subscription and games rows are always present.
         */
        class AnonymousConfiguration(
            override val home: AnonymousHome,
            override var needProfileConfiguration: Boolean,
            override var needSubscriptionConfiguration: Boolean,
            override var libraryConfiguration: Boolean,
            override var subscriptionGames: List<Game>? = home.subscriptionGames,
            override var subscriptionUrl: String? = "https://www.reading-club.example/",
            override var homeSections: List<HomeSharedType.HomeSection>? = home.homeSections
        ) : Configuration<AnonymousHome>() {

            override val decoration: RecyclerView.ItemDecoration = AnonymousItemDecoration()

            // Order: news, new products, heroes, reading list, digital product, theme, then the
            // three fixed rows, then economic news. Example: a home with only newsItem and theme
            // set gives [news, theme, profile, subscription, games], five rows.
            override val itemViewTypes: List<Int>
                get() = mutableListOf<Int>().apply {
                    if (home.newsItem != null) add(R.id.news_item_view_holder)
                    if (home.newProductMetaData != null) add(R.id.new_products_section_view_holder)
                    if (home.heroes != null) add(R.id.heroes_section_view_holder)
                    if (home.readingList != null) add(R.id.reading_item_view_holder)
                    if (home.digitalProduct != null) add(R.id.digital_product_section_view_holder)
                    if (home.theme != null) add(R.id.theme_section_view_holder)
                    add(R.id.configuration_item_profile_view_holder)
                    add(R.id.subscription_section_view_holder)
                    add(R.id.games_section_view_holder)
                    if (home.economicNewsItem != null) add(R.id.economic_news_item_view_holder)
                }

            // Mirrors itemViewTypes step by step, so the fixed rows carry Type.Login,
            // AnonymousSubscription and Type.Game. The !! operators follow a null check on the
            // same property.
            override val data: MutableList<Any>
                get() = mutableListOf<Any>().apply {
                    if (home.newsItem != null) add(home.newsItem!!)
                    if (home.newProductMetaData != null) add(home.newProductMetaData!!)
                    if (home.heroes != null) add(home.heroes!!)
                    if (home.readingList != null) add(home.readingList!!)
                    if (home.digitalProduct != null) add(home.digitalProduct!!)
                    if (home.theme != null) add(home.theme!!)
                    add(Type.Login)
                    add(SubscriptionItemViewHolder.Type.AnonymousSubscription)
                    add(Type.Game)
                    if (home.economicNewsItem != null) add(home.economicNewsItem!!)
                }

            // Draws dividers over rows and sets per-type spacing for the anonymous layout.
            private class AnonymousItemDecoration : RecyclerView.ItemDecoration() {

                /**
                 * One Paint is shared by all lines, and its stroke width is set again on each draw
                 * call.
                 */
                private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = 0xFFE8E8E8.toInt()
                    alpha = 255
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                }

                /**
                 * Walks only the children currently laid out, so only visible rows get lines. For
                 * news and new-products rows, a line runs from dpF(16) to the row width minus
                 * dpF(16), at dp(16) below the row's bottom edge (y + height). Economic news uses
                 * 24 for both the inset and the gap. y includes translation, so lines follow rows
                 * during item animations.
                 */
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDrawOver(c, parent, state)

                    (parent as ViewGroup).run {
                        for (pos in 0 until childCount) {
                            getChildAt(pos).run {
                                // Inside run, width, height, y and dp refer to the child view, not
                                // the RecyclerView.
                                when (parent.getChildViewHolder(this).itemViewType) {
                                    R.id.new_products_section_view_holder,
                                    R.id.news_item_view_holder -> {
                                        c.drawLine(
                                            dpF(16),
                                            y + height + dp(16),
                                            width - dpF(16),
                                            y + height + dp(16),
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                    R.id.economic_news_item_view_holder -> {
                                        c.drawLine(
                                            dpF(24),
                                            y + height + dp(24),
                                            width - dpF(24),
                                            y + height + dp(24),
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                /**
                 * outRect.set takes left, top, right and bottom. Types not named here keep the
                 * zero rect set by the base method. Example: a reading row gets dp(16) on the left
                 * and right and dp(12) above and below.
                 */
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val viewHolder = parent.getChildViewHolder(view)

                    when (viewHolder.itemViewType) {
                        // News keeps dp(17) below, while its divider is drawn dp(16) past its
                        // bottom edge.
                        R.id.news_item_view_holder -> {
                            outRect.set(
                                0,
                                0,
                                0,
                                view.dp(17)
                            )
                        }
                        R.id.heroes_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(24),
                                0,
                                0
                            )
                        }
                        R.id.new_products_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(24),
                                0,
                                view.dp(17)
                            )
                        }
                        R.id.reading_item_view_holder,
                        R.id.games_section_view_holder,
                        R.id.configuration_item_profile_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(12),
                                view.dp(16),
                                view.dp(12)
                            )
                        }
                        // Subscription rows run full width and get only vertical spacing.
                        R.id.subscription_section_view_holder -> {
                            outRect.set(
                                view.dp(0),
                                view.dp(12),
                                view.dp(0),
                                view.dp(12)
                            )
                        }
                        R.id.theme_section_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(24),
                                view.dp(16),
                                view.dp(12)
                            )
                        }
                        R.id.economic_news_item_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(12),
                                0,
                                view.dp(16)
                            )
                        }
                        R.id.digital_product_section_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(24),
                                view.dp(16),
                                0
                            )
                        }
                    }
                }
            }
        }

        /**
         * Unlike the anonymous list, the library row, profile row, subscription pair and
         * newsletter all depend on flags or home fields. isSubscriber is compared with == true, so
         * null counts as not subscribed.
         */
        class AdultConfiguration(
            override val home: AdultHome,
            override var needProfileConfiguration: Boolean,
            override var needSubscriptionConfiguration: Boolean,
            override var libraryConfiguration: Boolean,
            override var subscriptionGames: List<Game>? = home.subscriptionGames,
            override var subscriptionUrl: String? = home.subscriptionURL,
            override var homeSections: List<HomeSharedType.HomeSection>? = home.homeSections
        ) : Configuration<AdultHome>() {

            override val decoration: RecyclerView.ItemDecoration = AdultItemDecoration()

            /**
             * Example: a home with newsItem and heroes, libraryConfiguration true,
             * needProfileConfiguration false and isSubscriber null gives [news, heroes, library],
             * three rows. After removeConfiguration with Type.BookStore, the next read gives two.
             */
            override val itemViewTypes: List<Int>
                get() = mutableListOf<Int>().apply {
                    if (home.newsItem != null) add(R.id.news_item_view_holder)
                    if (home.newProductMetaData != null) add(R.id.new_products_section_view_holder)
                    if (home.heroes != null) add(R.id.heroes_section_view_holder)
                    if (libraryConfiguration) add(R.id.configuration_item_library_view_holder)
                    if (home.readingList != null) add(R.id.reading_item_view_holder)
                    if (home.digitalProduct != null) add(R.id.digital_product_section_view_holder)
                    if (home.theme != null) add(R.id.theme_section_view_holder)
                    if (needProfileConfiguration) add(R.id.configuration_item_profile_view_holder)
                    if (home.isSubscriber == true) add(R.id.subscription_section_view_holder)
                    if (home.isSubscriber == true) add(R.id.games_section_view_holder)
                    if (home.economicNewsItem != null) add(R.id.economic_news_item_view_holder)
                    if (home.newsletter != null) add(R.id.news_letter_section_view_holder)
                }

            /**
             * Matches itemViewTypes line by line: BookStore for the library row and Profile for
             * the profile row. SubscriptionMax and Game fill the subscriber pair, and the
             * newsletter comes last, where getPosition finds it.
             */
            override val data: MutableList<Any>
                get() = mutableListOf<Any>().apply {
                    if (home.newsItem != null) add(home.newsItem!!)
                    if (home.newProductMetaData != null) add(home.newProductMetaData!!)
                    if (home.heroes != null) add(home.heroes!!)
                    if (libraryConfiguration) add(Type.BookStore)
                    if (home.readingList != null) add(home.readingList!!)
                    if (home.digitalProduct != null) add(home.digitalProduct!!)
                    if (home.theme != null) add(home.theme!!)
                    if (needProfileConfiguration) add(Type.Profile)
                    if (home.isSubscriber == true) add(SubscriptionItemViewHolder.Type.SubscriptionMax)
                    if (home.isSubscriber == true) add(Type.Game)
                    if (home.economicNewsItem != null) add(home.economicNewsItem!!)
                    if (home.newsletter != null) add(home.newsletter!!)
                }

            /**
             * Draws the same dividers as the anonymous decoration; only the spacing values differ.
             */
            private class AdultItemDecoration : RecyclerView.ItemDecoration() {

                private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = 0xFFE8E8E8.toInt()
                    alpha = 255
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                }

                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDrawOver(c, parent, state)

                    (parent as ViewGroup).run {
                        for (pos in 0 until childCount) {
                            getChildAt(pos).run {
                                when (parent.getChildViewHolder(this).itemViewType) {
                                    R.id.new_products_section_view_holder,
                                    R.id.news_item_view_holder -> {
                                        c.drawLine(
                                            dpF(16),
                                            y + height + dp(16),
                                            width - dpF(16),
                                            y + height + dp(16),
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                    R.id.economic_news_item_view_holder -> {
                                        c.drawLine(
                                            dpF(24),
                                            y + height + dp(24),
                                            width - dpF(24),
                                            y + height + dp(24),
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                /**
                 * Differences from the anonymous spacing: news has dp(16) below instead of dp(17),
                 * new products and digital product have dp(12) on top, and theme has dp(16) on
                 * top. The library row shares the reading row's spacing.
                 */
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val viewHolder = parent.getChildViewHolder(view)

                    when (viewHolder.itemViewType) {
                        R.id.news_item_view_holder -> {
                            outRect.set(
                                0,
                                0,
                                0,
                                view.dp(16)
                            )
                        }
                        R.id.heroes_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(24),
                                0,
                                0
                            )
                        }
                        R.id.new_products_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(12),
                                0,
                                view.dp(17)
                            )
                        }
                        R.id.reading_item_view_holder,
                        R.id.games_section_view_holder,
                        R.id.configuration_item_library_view_holder,
                        R.id.configuration_item_profile_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(12),
                                view.dp(16),
                                view.dp(12)
                            )
                        }
                        R.id.subscription_section_view_holder -> {
                            outRect.set(
                                view.dp(0),
                                view.dp(12),
                                view.dp(0),
                                view.dp(12)
                            )
                        }
                        R.id.theme_section_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(16),
                                view.dp(16),
                                view.dp(12)
                            )
                        }
                        R.id.economic_news_item_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(12),
                                0,
                                view.dp(16)
                            )
                        }
                        R.id.digital_product_section_view_holder -> {
                            outRect.set(
                                view.dp(16),
                                view.dp(12),
                                view.dp(16),
                                0
                            )
                        }
                    }
                }
            }
        }

        /**
         * Builds rows from home alone. Its flags are fixed at false and its games and URL at null,
         * and since its lists never read the flags, changing them adds or removes no rows.
         */
        class KidConfiguration(override val home: HomeSharedType.KidHome) :
            Configuration<KidHome>() {

            override var subscriptionGames: List<Game>? = null

            override var subscriptionUrl: String? = null

            override var homeSections: List<HomeSharedType.HomeSection>? = home.homeSections

            override var needProfileConfiguration: Boolean = false

            override var needSubscriptionConfiguration: Boolean = false

            override var libraryConfiguration: Boolean = false

            override val decoration: RecyclerView.ItemDecoration = KidItemDecoration()

            /**
             * The first row is always present. Each section needs a non-null, non-empty list,
             * because ?.isEmpty() == false is false for both null and empty. Example: stories
             * empty and games [g1] gives [news item, news section, games section].
             */
            override val itemViewTypes: List<Int>
                get() = mutableListOf<Int>().apply {
                    add(R.id.news_kids_item_view_holder)
                    if (home.productMetaData?.isEmpty() == false) add(R.id.news_kids_section_view_holder)
                    if (home.stories?.isEmpty() == false) add(R.id.stories_kids_section_view_holder)
                    if (home.games?.isEmpty() == false) add(R.id.games_kids_section_view_holder)
                }

            /**
             * series goes first without a condition, matching the unconditional first view type.
             */
            override val data: MutableList<Any>
                get() = mutableListOf<Any>().apply {
                    add(home.series)
                    if (home.productMetaData?.isEmpty() == false) add(home.productMetaData!!)
                    if (home.stories?.isEmpty() == false) add(home.stories!!)
                    if (home.games?.isEmpty() == false) add(home.games!!)
                }

            private class KidItemDecoration : RecyclerView.ItemDecoration() {

                private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = 0xFFE8E8E8.toInt()
                    alpha = 255
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                }

                /**
                 * Each of the three sections gets a line dp(16) below its bottom edge. The leading
                 * news item gets one exactly on its bottom edge.
                 */
                override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    super.onDrawOver(c, parent, state)

                    (parent as ViewGroup).run {
                        for (pos in 0 until childCount) {
                            getChildAt(pos).run {
                                when (parent.getChildViewHolder(this).itemViewType) {
                                    R.id.news_kids_section_view_holder,
                                    R.id.stories_kids_section_view_holder,
                                    R.id.games_kids_section_view_holder -> {
                                        c.drawLine(
                                            dpF(16),
                                            y + height + dp(16),
                                            width - dpF(16),
                                            y + height + dp(16),
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                    R.id.news_kids_item_view_holder -> {
                                        c.drawLine(
                                            dpF(16),
                                            y + height,
                                            width - dpF(16),
                                            y + height,
                                            paint.apply {
                                                strokeWidth = dpF(1)
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                /**
                 * Only the three sections get spacing, dp(16) above and below. The news item row
                 * keeps the zero rect from the base method.
                 */
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val viewHolder = parent.getChildViewHolder(view)

                    when (viewHolder.itemViewType) {
                        R.id.news_kids_section_view_holder,
                        R.id.stories_kids_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(16),
                                0,
                                view.dp(16)
                            )
                        }
                        R.id.games_kids_section_view_holder -> {
                            outRect.set(
                                0,
                                view.dp(16),
                                0,
                                view.dp(16)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges all the row holders' callback interfaces, so the constructor's single instance can go
     * to every bind call. It also includes interfaces of holder classes not created in
     * onCreateViewHolder, such as the author and product-metadata item holders.
     */
    interface OnItemClickListener :
        AuthorItemViewHolder.OnAuthorClickListener,
        AuthorsSectionViewHolder.OnSeeAllAuthorsClickListener,
        ConfigurationItemViewHolder.OnActionClickListener,
        NewsItemViewHolder.OnNewsClickListener,
        HeroesSectionViewHolder.HeroesSeriesListener,
        HeroItemViewHolder.OnItemResultClickListener,
        ProductMetadataSectionViewHolder.OnProductMetadataSectionClickListener,
        NewsKidsItemViewHolder.OnNewsClickListener,
        ProductMetadataItemViewHolder.OnProductMetadataClickListener,
        SubscriptionItemViewHolder.OnSubscribeActionClickListener,
        NewsLetterItemViewHolder.OnNewsletterSubscribeClickListener,
        ReadingItemViewHolder.OnReadingClickListener
}
