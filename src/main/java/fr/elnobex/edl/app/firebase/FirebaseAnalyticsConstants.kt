/*
 * Defines the string values used as analytics event names, grouped by screen: shared navigation,
 * home and search (each split into adult and kid), basket, product detail, suggestions, profile,
 * adult library and connection. All are top-level compile-time constants, so callers refer to them
 * by name and each value is inlined where it is used. Changing a value changes the event name that
 * is recorded, while renaming a constant does not.
 */
package fr.elnobex.edl.app.firebase

// SHARED
const val FBA_TAB_CHANGED_VIEW = "navigation_tab_bar_2"

// HOME - ADULT
const val FBA_HOME_ADULT_NON_SUBSCRIBED_BLOCK_EVENT = "Subscribe_max_offer"
/**
 * Paired with the non-subscribed value above. The two differ in wording and in leading capital,
 * and string values are case-sensitive, so they stay distinct.
 */
const val FBA_HOME_ADULT_SUBSCRIBED_BLOCK_EVENT = "access_max_offer"
/**
 * The news pair is named list/detail rather than following the _1/_2 suffix scheme that the
 * carousels use.
 */
const val FBA_HOME_ADULT_HIGHLIGHTED_NEWS_SEE_ALL_EVENT = "Liste_editorial_news"
const val FBA_HOME_ADULT_HIGHLIGHTED_NEWS_DETAIL_EVENT = "Detail_editorial_news"
const val FBA_HOME_ADULT_HIGHLIGHTED_ECONOMIC_NEWS_DETAIL_EVENT = "highlighted_commercial_news"
const val FBA_HOME_ADULT_HIGHLIGHTED_THEME_EVENT = "highlighted_theme"
//            - Heroes series
const val FBA_HOME_ADULT_HEROES_SERIES_CAROUSEL_SEE_ALL_EVENT = "highlighted_heroes_series_1"
/**
 * Shares its stem with the see-all constant above. The _1 suffix marks the see-all event and _2
 * the product view, a scheme repeated for each carousel pair below.
 */
const val FBA_HOME_ADULT_HEROES_SERIES_CAROUSEL_PRODUCT_VIEW = "highlighted_heroes_series_2"
//            - Highlighted product
const val FBA_HOME_ADULT_HIGHLIGHTED_PRODUCT_EVENT = "highlighted_product"
//            - New products carousel
const val FBA_HOME_ADULT_NEW_PRODUCTS_CAROUSEL_SEE_ALL_EVENT = "Carousel_new_products_adults_guests_1"
/**
 * Adult carousel values end in adults_guests, while the kid ones below end in child.
 */
const val FBA_HOME_ADULT_NEW_PRODUCTS_CAROUSEL_PRODUCT_VIEW = "Carousel_new_products_adults_guests_2"

// HOME - KID
const val FBA_HOME_KID_STORIES_CAROUSEL_SEE_ALL_EVENT = "Carousel_story_custom_child_1"
const val FBA_HOME_KID_STORIES_CAROUSEL_PRODUCT_VIEW = "Carousel_story_custom_child_2"
const val FBA_HOME_KID_NEW_PRODUCTS_CAROUSEL_SEE_ALL_EVENT = "Carousel_new_products_child_1"
const val FBA_HOME_KID_NEW_PRODUCTS_CAROUSEL_PRODUCT_VIEW = "Carousel_new_products_child_2"
const val FBA_HOME_KID_GAMES_CAROUSEL_SEE_ALL_EVENT = "Carousel_games_custom_child_1"
const val FBA_HOME_KID_GAMES_CAROUSEL_PRODUCT_VIEW = "Carousel_games_custom_child_2"
const val FBA_HOME_KID_HIGHLIGHTED_SERIES_EVENT = "hightlighted_detail_heroes_series"

// SEARCH - KID
const val FBA_SEARCH_KID_SEARCH_BAR_EVENT = "search_bar"
const val FBA_SEARCH_KID_DISCOVER_CAROUSEL_SEE_ALL_EVENT = "Carousel_discover_child_1"
const val FBA_SEARCH_KID_DISCOVER_CAROUSEL_PRODUCT_VIEW = "Carousel_discover_child_2"
const val FBA_SEARCH_KID_LISTEN_CAROUSEL_SEE_ALL_EVENT = "Carousel_listen_child_1"
const val FBA_SEARCH_KID_LISTEN_CAROUSEL_PRODUCT_VIEW = "Carousel_listen_child_2"
const val FBA_SEARCH_KID_READ_CAROUSEL_SEE_ALL_EVENT = "Carousel_read_child_1"
const val FBA_SEARCH_KID_READ_CAROUSEL_PRODUCT_VIEW = "Carousel_read_child_2"
const val FBA_SEARCH_KID_PLAY_CAROUSEL_SEE_ALL_EVENT = "Carousel_play_child_1"
const val FBA_SEARCH_KID_PLAY_CAROUSEL_PRODUCT_VIEW = "Carousel_play_child_2"
const val FBA_SEARCH_KID_SEE_CAROUSEL_SEE_ALL_EVENT = "Carousel_see_child_1"
const val FBA_SEARCH_KID_SEE_CAROUSEL_PRODUCT_VIEW = "Carousel_see_child_2"


// SEARCH - ADULT
const val FBA_SEARCH_ADULT_CATEGORY_COLLECTION_EVENT = "collections_section_1"
const val FBA_SEARCH_ADULT_CATEGORY_HEROES_SERIES_EVENT = "highlighted_heroes_series_section"
const val FBA_SEARCH_ADULT_CATEGORY_NEWS_EVENT = "highlighted_news_section"
const val FBA_SEARCH_ADULT_CATEGORY_THEMES_EVENT = "highlighted_themes_section"
const val FBA_SEARCH_ADULT_CATEGORY_GAMES_EVENT = "highlighted_games_section"
const val FBA_SEARCH_ADULT_CATEGORY_DIGITAL_EVENT = "highlighted_digital_section"
// Bottom lists
const val FBA_SEARCH_ADULT_ALL_BOOKS_CAROUSEL_EVENT = "books_section_1"
const val FBA_SEARCH_ADULT_ALL_BOOKS_CAROUSEL_PRODUCT_VIEW = "books_section_2"
const val FBA_SEARCH_ADULT_DIGITAL_BOOK_CAROUSEL_SEE_ALL_EVENT = "digital_books_section_1"
const val FBA_SEARCH_ADULT_DIGITAL_BOOK_CAROUSEL_PRODUCT_VIEW = "digital_books_section_2"
const val FBA_SEARCH_ADULT_DIGITAL_AUDIO_CAROUSEL_SEE_ALL_EVENT = "edl_audio_section_1"
const val FBA_SEARCH_ADULT_DIGITAL_AUDIO_CAROUSEL_PRODUCT_VIEW = "edl_audio_section_2"
const val FBA_SEARCH_ADULT_DIGITAL_FILM_ALBUM_CAROUSEL_SEE_ALL_EVENT = "edl_animée_section_1"
const val FBA_SEARCH_ADULT_DIGITAL_FILM_ALBUM_CAROUSEL_PRODUCT_VIEW = "edl_animée_section_2"
const val FBA_SEARCH_ADULT_AUTHORS_CAROUSEL_EVENT = "auteurs_section_1"
const val FBA_SEARCH_ADULT_AUTHORS_CAROUSEL_PRODUCT_VIEW = "auteurs_section_2"
const val FBA_SEARCH_ADULT_COLLECTION_ALBUM_CAROUSEL_SEE_ALL_EVENT = "collections_albums_section_1"
const val FBA_SEARCH_ADULT_COLLECTION_ALBUM_CAROUSEL_PRODUCT_VIEW = "collections_albums_section_2"
/**
 * These values keep mixed-case segments (BD, Romans), unlike the lowercase stems around them.
 */
const val FBA_SEARCH_ADULT_COLLECTION_BD_CAROUSEL_SEE_ALL_EVENT = "collections_BD_section_1"
const val FBA_SEARCH_ADULT_COLLECTION_BD_CAROUSEL_PRODUCT_VIEW = "collections_BD_section_2"
const val FBA_SEARCH_ADULT_COLLECTION_ROMANS_CAROUSEL_SEE_ALL_EVENT = "collections_Romans_section_1"
const val FBA_SEARCH_ADULT_COLLECTION_ROMANS_CAROUSEL_PRODUCT_VIEW = "collections_Romans_section_2"
const val FBA_SEARCH_ADULT_AGE_FILTER_EVENT = "age_filters"
/**
 * The product views for the heroes-series and themes categories use a list_ prefix instead of a _2
 * suffix. They pair with the category events defined higher in this group.
 */
const val FBA_SEARCH_ADULT_CATEGORY_HEROES_SERIES_PRODUCT_VIEW = "list_heroes_series_section"
const val FBA_SEARCH_ADULT_CATEGORY_THEMES_PRODUCT_VIEW = "list_themes_section"


// BASKET
const val FBA_BASKET_NAV_BAR_ICON_EVENT = "basket_access_navbar"
/**
 * Plain single-word values, so they must not be reused elsewhere for a different meaning.
 */
const val FBA_BASKET_ORDER_EVENT = "order"
const val FBA_BASKET_SUMMARY_BUY_EVENT = "buy"
const val FBA_BASKET_ACCESS_PRODUCT_EVENT = "access_bookmarked_books"
const val FBA_BASKET_APPLY_PROMO_CODE_EVENT = "add_promo_code"

// PRODUCT META DETAIL
const val FBA_PRODUCT_META_DETAIL_ADD_TO_FAVORITES_EVENT = "add_to_favorites"
const val FBA_PRODUCT_META_DETAIL_REMOVE_FROM_FAVORITES_EVENT = "remove_from_favorites"
/**
 * The buy event is for digital products and the basket FAB event for physical ones, as their
 * values state.
 */
const val FBA_PRODUCT_META_DETAIL_BUY_EVENT = "buy_access_digital_products"
const val FBA_PRODUCT_META_DETAIL_BASKET_FAB_ICON_EVENT = "basket_access_physical_products"

// BOOK SUGGESTION
const val FBA_SUGGESTION_ADULT_CAROUSEL_SEE_ALL_EVENT = "reading_list_1"
const val FBA_SUGGESTION_ADULT_CAROUSEL_PRODUCT_VIEW = "reading_list_2"


// PROFILE
const val FBA_PROFILE_LOGOUT_EVENT = "Logout"
const val FBA_PROFILE_SWITCH_CHILD_EVENT = "Switch_child"
const val FBA_PROFILE_ADD_CHILD_EVENT = "Add_child"
const val FBA_PROFILE_ADD_LIBRARY_EVENT = "Add_library"
const val FBA_PROFILE_CGU_EVENT = "CGU"
const val FBA_PROFILE_RATE_APPLICATION_EVENT = "Rate_application"
const val FBA_PROFILE_ACCESS_INVOICES_EVENT = "access_invoice_statements"
const val FBA_PROFILE_MES_COMMANDES_EVENT = "access_order_tracking"
const val FBA_PROFILE_SAV_EVENT = "contact_after_sales_service"
const val FBA_PROFILE_LIBRARY_SELECTION_EVENT = "library_selection"
const val FBA_PROFILE_LIBRARY_MODIFY_EVENT = "library_change"
const val FBA_PROFILE_DELIVERY_ADDRESS_SELECTION_EVENT = "delivery_home_address"

// ADULT LIBRARY
const val FBA_ADULT_LIBRARY_EMPTY_EVENT = "user_library_1"
const val FBA_ADULT_LIBRARY_CHILD_VIEW = "user_library_2"

// CONNECTION
const val FBA_INSCRIPTION_EVENT = "Registration"
const val FBA_LOGIN_EVENT = "Login"
const val FBA_CONNECTION_EVENT = "Registration_from_library"
