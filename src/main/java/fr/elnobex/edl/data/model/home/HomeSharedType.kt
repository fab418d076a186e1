package fr.elnobex.edl.data.model.home

import com.google.gson.annotations.SerializedName
import fr.elnobex.edl.data.model.hero.HeroSharedType.FullHeroExcludeProductMetas
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType.LightProductMetaData
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import fr.elnobex.edl.data.model.reading.list.ReadingListSharedTypes.HomeReadingList
import fr.elnobex.edl.data.model.search.ResultSharedType.DigitalResultItemRemote
import fr.elnobex.edl.data.model.subscription.Game
import fr.elnobex.edl.data.model.wish.WishSharedType.Wish.ProductMetadataWish

/**
 * Sealed class HomeSharedType
 *
 * @param profile the current selected profile.
 * @param heroes the list of heroes.
 * @param digitalProduct the DigitalProduct of the week.
 * @param newsItem the home expected-news.
 * @param series the current selected hero.
 * @param stories the list of stories for me.
 * @param listOfProductMetaData the list of product-metas.
 * @param gameLinks the list of games to subscriptions.
 * @param game the list of games.
 * @param subscriptionUrl the url to subscribe.
 * @param economicNewsItem the eco-news item.
 * @param homeSections the sections of the home screen.
 * @param data the data [HomeData].
 * @param newsletter the newsletter [NewsLetterItem].
 * @param readingList the reading list.
 * @param isSubscriber the indicator if the user is subscriber.
 */
sealed class HomeSharedType(
    profile: ProfileRemote?,
    heroes: List<FullHeroExcludeProductMetas>?,
    digitalProduct: DigitalResultItemRemote?,
    newsItem: NewsItem?,
    series: FullHeroExcludeProductMetas?,
    stories: List<LightProductMetaData>?,
    listOfProductMetaData: List<LightProductMetaData>?,
    gameLinks: List<Game>?,
    game: List<LightProductMetaData>?,
    subscriptionUrl: String?,
    economicNewsItem: NewsItem?,
    homeSections: List<HomeSection>?,
    data: HomeData?,
    newsletter: NewsLetterItem?,
    readingList: HomeReadingList?,
    isSubscriber: Boolean?
) {

    /**
     * Sealed abstract class HomeData.
     */
    sealed class HomeData {
        /**
         * Kid homes carry no theme or wish list, so this variant has no fields, unlike
         * AdultHomeData (theme and wish list) and AnonymousHomeData (theme only). KidHome always
         * passes this same single instance, so every kid home shares it, and equality checks on it
         * compare identity. Because HomeData is sealed, an exhaustive `when` over it must handle
         * this object alongside the two data classes, and adding a variant means updating those
         * branches.
         */
        object KidHomeData : HomeData()

        /**
         * Data class AdultHomeData
         *
         * @property theme the current selected theme.
         * @property wishList the whishlist elements.
         */
        data class AdultHomeData(
            @SerializedName("theme") val theme: DigitalResultItemRemote?,
            @SerializedName("wish_list") val wishList: List<ProductMetadataWish>?
        ) : HomeData()

        /**
         * Data class AnonymousHomeData
         *
         * @property theme the current selected theme.
         */
        data class AnonymousHomeData(
            @SerializedName("theme") val theme: DigitalResultItemRemote?
        ) : HomeData()
    }

    /**
     * HomeSection.
     *
     * @property id the identifier.
     * @property name the name.
     * @property text the text.
     */
    data class HomeSection(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("text") val text: String
    )

    /**
     * Data class AdultHome
     *
     * @property profile the current selected profile.
     * @property newsItem the home expected-news.
     * @property newProductMetaData the list of product-metas.
     * @property theme the current selected theme.
     * @property digitalProduct the DigitalProduct of the week.
     * @property subscriptionGames the list of games to subscription.
     * @property subscriptionURL the url to subscribe.
     * @property economicNewsItem the eco-news item..
     * @property heroes the list of heroes.
     * @property wishList the whishlist elements.
     * @property homeSections the sections of the home screen.
     */
    data class AdultHome(
        @SerializedName("profile") val profile: ProfileRemote,
        @SerializedName("news") val newsItem: NewsItem?,
        @SerializedName("new_products") val newProductMetaData: List<LightProductMetaData>?,
        @SerializedName("theme") val theme: DigitalResultItemRemote?,
        @SerializedName("product") val digitalProduct: DigitalResultItemRemote?,
        @SerializedName("subscription_games") val subscriptionGames: List<Game>?,
        @SerializedName("subscription_url") val subscriptionURL: String,
        @SerializedName("ecomic_news") val economicNewsItem: NewsItem?,
        @SerializedName("heroes_series") val heroes: List<FullHeroExcludeProductMetas>?,
        @SerializedName("wish_list") val wishList: List<ProductMetadataWish>,
        @SerializedName("home_sections") val homeSections: List<HomeSection>,
        @SerializedName("newsletter") var newsletter: NewsLetterItem?,
        @SerializedName("reading_list") var readingList: HomeReadingList?,
        @SerializedName("is_subscriber") var isSubscriber: Boolean? = null
    ) : HomeSharedType(
        profile = profile,
        heroes = heroes,
        digitalProduct = digitalProduct,
        newsItem = newsItem,
        newsletter = newsletter,
        series = null,
        stories = null,
        listOfProductMetaData = newProductMetaData,
        gameLinks = subscriptionGames,
        game = null,
        subscriptionUrl = subscriptionURL,
        economicNewsItem = economicNewsItem,
        homeSections = homeSections,
        data = HomeData.AdultHomeData(theme = theme, wishList = wishList),
        readingList = readingList,
        isSubscriber = isSubscriber
    )

    /**
     * Data class AnonymousHome
     *
     * @property newsItem the home expected-news.
     * @property newProductMetaData the list of product-metas.
     * @property theme the current selected theme.
     * @property digitalProduct the DigitalProduct of the week.
     * @property subscriptionGames the list of games to subscription.
     * @property subscriptionURL the url to subscribe.
     * @property economicNewsItem the eco-news item.
     * @property heroes the list of heroes.
     * @property homeSections the sections of the home screen.
     */
    data class AnonymousHome(
        @SerializedName("news") val newsItem: NewsItem?,
        @SerializedName("new_products") val newProductMetaData: List<LightProductMetaData>?,
        @SerializedName("theme") val theme: DigitalResultItemRemote?,
        @SerializedName("product") val digitalProduct: DigitalResultItemRemote?,
        @SerializedName("subscription_games") val subscriptionGames: List<Game>?,
        @SerializedName("subscription_url") val subscriptionURL: String,
        @SerializedName("ecomic_news") val economicNewsItem: NewsItem?,
        @SerializedName("heroes_series") val heroes: List<FullHeroExcludeProductMetas>?,
        @SerializedName("home_sections") val homeSections: List<HomeSection>,
        @SerializedName("reading_list") var readingList: HomeReadingList?,
        @SerializedName("is_subscriber") var isSubscriber: Boolean? = null
    ) : HomeSharedType(
        heroes = heroes,
        digitalProduct = digitalProduct,
        newsItem = newsItem,
        data = HomeData.AnonymousHomeData(theme = theme),
        series = null,
        stories = null,
        profile = null,
        listOfProductMetaData = newProductMetaData,
        gameLinks = subscriptionGames,
        game = null,
        subscriptionUrl = subscriptionURL,
        economicNewsItem = economicNewsItem,
        homeSections = homeSections,
        newsletter = null,
        readingList = readingList,
        isSubscriber = isSubscriber
    )

    /**
     * HomeKid DataClass.
     *
     * @property profile the current step profile.
     * @property series the hero series.
     * @property productMetaData the list of product-metas.
     * @property stories the list of stories for me.
     * @property games the list of games for me.
     * @property homeSections the sections of the home screen.
     */
    data class KidHome(
        @SerializedName("profile") val profile: ProfileRemote,
        @SerializedName("series") val series: FullHeroExcludeProductMetas,
        @SerializedName("new_products") val productMetaData: List<LightProductMetaData>?,
        @SerializedName("stories_for_me") val stories: List<LightProductMetaData>?,
        @SerializedName("games_for_me") val games: List<LightProductMetaData>?,
        @SerializedName("home_sections") val homeSections: List<HomeSection>,
        @SerializedName("reading_list") var readingList: HomeReadingList?,
        @SerializedName("is_subscriber") var isSubscriber: Boolean? = null
    ) : HomeSharedType(
        profile = profile,
        series = series,
        stories = stories,
        listOfProductMetaData = productMetaData,
        heroes = null,
        digitalProduct = null,
        newsItem = null,
        newsletter = null,
        gameLinks = null,
        game = null,
        subscriptionUrl = null,
        economicNewsItem = null,
        homeSections = homeSections,
        data = HomeData.KidHomeData,
        readingList = readingList,
        isSubscriber = isSubscriber
    )
}
