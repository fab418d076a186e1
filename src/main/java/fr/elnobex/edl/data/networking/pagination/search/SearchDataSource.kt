/*
 * Supplies search results to Paging 3 by posting a JSON search body to SearchApi one page at a
 * time. Callers set the mutable filter fields, either directly or through the matching search*
 * properties, and load() calls body() on every page, so each request uses whatever values are set
 * at that moment. load() runs the request on the IO dispatcher and turns the pagination meta into
 * previous and next keys. It reports the total through afterInitialLoadBlock and posts a
 * SuccessEvent or ErrorEvent to eventManager on the main thread.
 */
package fr.elnobex.edl.data.networking.pagination.search

import androidx.annotation.StringRes
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import fr.elnobex.edl.R
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.filter.FilterSharedType.LightFilterEntity
import fr.elnobex.edl.data.model.filter.FilterSharedType.LightFilterRemote
import fr.elnobex.edl.data.model.profile.type.ProfileType.Kid.AgeRange
import fr.elnobex.edl.data.model.search.ResultSharedType.LightResultItemRemote
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote
import fr.elnobex.edl.data.networking.api.SearchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchDataSource(
	private val api: SearchApi,
	internal val eventManager: EventManager
): PagingSource<Int, ResultItemRemote>()
{
	companion object
	{
		const val JSON_KEY_FILTERS = "filters"

		private const val JSON_KEY_QUERY = "query"

		const val JSON_KEY_FILTER_MODEL = "model"
		const val JSON_KEY_FILTER_AGES = "ages"
		const val JSON_KEY_FILTER_THEMES = "themes"
		private const val JSON_KEY_FILTER_SUB_THEMES = "sub_theme"
		const val JSON_KEY_FILTER_TYPES = "type"
		private const val JSON_KEY_FILTER_FORMATS = "formats"
		private const val JSON_KEY_FILTER_COLLECTION = "category"
		private const val JSON_KEY_HAS_DIGITAL_CONTENT = "has_digital_product"
	}

	/**
	 * Pairs each wire value sent to the API with a string resource id, so a filter chip's title
	 * resource can be turned back into a type.
	 */
	enum class Type(val value: String)
	{
		Audio("audio") {
			@get:StringRes
			override val label: Int get() { return R.string.section_search_read_kids }
		},
		Video("video") {
			@get:StringRes
			override val label: Int get() { return R.string.section_search_look_kids }
		},
		Book("book") {
			@get:StringRes
			override val label: Int get() { return R.string.search_filter_type_book }
		},
		Game("game") {
			@get:StringRes
			override val label: Int get() { return R.string.search_filter_type_game }
		},
		DigitalBook("digital_book") {
			@get:StringRes
			override val label: Int get() { return R.string.search_filter_type_digital_book }
		};

		@get:StringRes
		abstract val label: Int

		companion object
		{
			// Compares resource ids, not text, and returns the first constant whose label matches,
			// or null when none does.
			fun getByLabel(@StringRes label: Int): Type?
			{
				return values().firstOrNull { type ->
					type.label == label
				}
			}
		}
	}

	enum class Model(val value: String)
	{
		All ("all"),
		BookStore ("bookstores"),
		ProductMetas ("product_metas"),
		Heroes ("heroes"),
		Series ("series"),
		HeroesSeries ("heroes_series"),
		Collections ("collections"),
		Authors ("authors"),
		SubThemes ("sub_themes"),
		Themes ("themes");

		companion object
		{
			// Matches on the wire value rather than the constant name, so "heroes_series" gives
			// HeroesSeries and any unknown string gives null.
			fun getByLabel(label: String) = values().find { it.value == label }
		}
	}

	class GeoLocation(val latitude: Double, val longitude: Double)

	var query: String? = null
	var model: Model? = null
	var geoLocation: GeoLocation? = null
	var ageRanges: List<AgeRange>? = null
	var types: List<LightFilterEntity>? = null
	var themes: List<LightFilterRemote>? = null
	var formats: List<LightFilterRemote>? = null
	var subTheme: LightResultItemRemote? = null
	var category: Int? = null
	var hasDigitalContent: Boolean? = null

	/**
	 * load() calls this with pagination.total after every successful page, not only after the
	 * first one.
	 */
	var afterInitialLoadBlock: ((Int) -> Unit)? = null

	/**
	 * Resets every filter field, but keeps afterInitialLoadBlock so the result-count callback
	 * survives a new search.
	 */
	fun clearAll()
	{
		this.query = null
		this.model = null
		this.geoLocation = null
		this.ageRanges = null
		this.types = null
		this.themes = null
		this.formats = null
		this.category = null
		this.subTheme = null
		this.hasDigitalContent = null
	}

	/**
	 * These search* properties only forward to the fields above, so both names read and write the
	 * same state.
	 */
	var searchQuery: String? get() = this.query
		set(query)
	{
		this.query = query
	}

	var searchModel: Model? get() = this.model
		set(filter)
	{
		this.model = filter
	}

	var searchGeoLocation: GeoLocation? get() = this.geoLocation
		set(location)
	{
		this.geoLocation = location
	}

	var searchAgeRanges: List<AgeRange>? get() = this.ageRanges
		set(ageRanges)
	{
		this.ageRanges = ageRanges
	}

	var searchTypes: List<LightFilterEntity>? get() = this.types
		set(types)
	{
		this.types = types
	}

	var searchThemes: List<LightFilterRemote>? get() = this.themes
		set(themes)
	{
		this.themes = themes
	}

	var searchFormats: List<LightFilterRemote>? get() = this.formats
		set(formats)
	{
		this.formats = formats
	}

	var searchCategory: Int? get() = this.category
		set(_categoryId)
	{
		this.category = _categoryId
	}

	var searchSubTheme: LightResultItemRemote? get() = this.subTheme
		set(subTheme)
	{
		this.subTheme = subTheme
	}

	var searchAfterInitialLoad: ((Int) -> Unit)? get() = this.afterInitialLoadBlock
		set(block)
	{
		this.afterInitialLoadBlock = block
	}

	var searchHasDigitalContent: Boolean? get() = this.hasDigitalContent
		set(_hasDigitalContent)
	{
		this.hasDigitalContent = _hasDigitalContent
	}

	/**
	 * Restarts a refresh one page before the page nearest the anchor. For example, an anchor on
	 * page 3 gives key 2. A null result, from no anchor or from page 1 having no prevKey, makes
	 * load() start at page 1.
	 */
	override fun getRefreshKey(state: PagingState<Int, ResultItemRemote>): Int?
	{
		return state.anchorPosition?.let { anchorPosition ->
			val anchorPage = state.closestPageToPosition(anchorPosition)
			anchorPage?.prevKey
		}
	}

	/**
	 * Empty lists are left out in the same way as null ones, so the server cannot tell an empty
	 * selection from no selection.
	 */
	private fun body(): JsonObject
	{
		return JsonObject().apply {
			this@SearchDataSource.query?.let { query ->
				addProperty(JSON_KEY_QUERY, query)
			}

			val filters = JsonObject().apply {
				// This key is always written. When model is null, Gson stores a JSON null for it.
				addProperty(JSON_KEY_FILTER_MODEL, this@SearchDataSource.model?.value)

				this@SearchDataSource.ageRanges?.let { ageRanges ->
					if (ageRanges.isNotEmpty())
					{
						val ageRangeJsonArray = JsonArray()
						for (range in ageRanges)
						{
							ageRangeJsonArray.add(range.asJsonTuple())
						}
						add(JSON_KEY_FILTER_AGES, ageRangeJsonArray)
					}
				}

				this@SearchDataSource.themes?.let { themes ->
					if (themes.isNotEmpty())
					{
						val themesJsonArray = JsonArray()
						for (theme in themes)
						{
							themesJsonArray.add(theme.id)
						}
						add(JSON_KEY_FILTER_THEMES, themesJsonArray)
					}
				}

				this@SearchDataSource.subTheme?.let { subTheme ->
					addProperty(JSON_KEY_FILTER_SUB_THEMES, subTheme.id)
				}

				this@SearchDataSource.category?.let { category ->
					addProperty(JSON_KEY_FILTER_COLLECTION, category)
				}

				// Only the first selected type is sent
				this@SearchDataSource.types?.let { types ->
					if (types.isNotEmpty())
					{
						// The title is a string resource id. When no Type uses that id, getByLabel
						// returns null and the key holds a JSON null.
						addProperty(JSON_KEY_FILTER_TYPES, Type.getByLabel(types[0].title)?.value)
					}
				}

				this@SearchDataSource.formats?.let { formats ->
					if (formats.isNotEmpty())
					{
						val formatsJsonArray = JsonArray()
						for (format in formats)
						{
							formatsJsonArray.add(format.id)
						}
						add(JSON_KEY_FILTER_FORMATS, formatsJsonArray)
					}
				}

				hasDigitalContent?.let { hasDigitContent ->
					addProperty(JSON_KEY_HAS_DIGITAL_CONTENT, hasDigitContent)
				}

				// Adds the nested latitude and longitude object only when a location has been set.
				geoLocation?.let { geoLocation ->
					val geolocationObject = JsonObject().apply {
						addProperty("latitude", geoLocation.latitude)
						addProperty("longitude", geoLocation.longitude)
					}
					add("geolocation", geolocationObject)
				}
			}

			// Uses the same text as JSON_KEY_FILTERS, written out as a literal.
			add("filters", filters)
		}
	}

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ResultItemRemote>
	{
		return withContext(Dispatchers.IO)
		{
			try
			{
				// Pages are 1-based. The first load has no key, so it starts at 1.
				val page = params.key ?: 1
				val response = api.searchAllInitial(body(), page)
				when {
					// A 204 response also passes isSuccessful, and it carries no body. Testing for
					// it first turns an empty search into NoContentException, which the catch
					// block turns into an error result.
					response.code() == 204 -> throw NoContentException()
					response.isSuccessful  -> {
						val body = response.body() ?: error("Body is null")
						// A missing body or meta raises IllegalStateException through error(). The
						// catch below handles it like any other failure.
						val pair = (body.data to (body.meta ?: error("`meta` in body is null")))

						val items = pair.first as List<ResultItemRemote>
						val pagination = pair.second.pagination

						afterInitialLoadBlock?.invoke(pagination.total)

						// Keys come from the server's pagination meta, not from params.key. On
						// page 1 of 3, prev is null and next is 2. On page 3 of 3, prev is 2 and
						// next is null, which ends the append.
						val newPage = LoadResult.Page(
							items,
							if (pagination.currentPage == 1) null else pagination.currentPage - 1,
							if (pagination.currentPage == pagination.totalPages) null else pagination.currentPage + 1
						)

						// load() waits for the event to be posted before it returns the page.
						withContext(Dispatchers.Main) {
							eventManager.postEvent(SuccessEvent())
						}

						newPage
					}
					else -> {
						throw IllegalStateException("Response is not a success")
					}
				}
			}
			catch (exception: Exception)
			{
				// Every failure, including the 204 case and non-2xx responses, posts an ErrorEvent
				// and comes back as LoadResult.Error, so Paging shows an error state instead of
				// letting the exception escape.
				withContext(Dispatchers.Main) {
					eventManager.postEvent(ErrorEvent(exception = exception))
				}

				LoadResult.Error(exception)
			}
		}
	}

}
