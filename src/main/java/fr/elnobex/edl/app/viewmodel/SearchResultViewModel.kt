/*
 * Runs paged product searches for several screens and keeps the user's filter selections. Each
 * paged search method watches a LiveData source, either the query text or the selected-filter map.
 * On every change it rewrites the fields of the one shared SearchDataSource and builds a new Pager
 * over it, exposed as LiveData cached in viewModelScope. The total from each first load is posted
 * to currentTotal and passed to the isResultEmpty callback. Since every paged search mutates that
 * same object, two observed at once write over each other's settings.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import fr.elnobex.edl.R
import fr.elnobex.edl.app.livedata.operator.debounce
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.data.model.filter.FilterSharedType.LightFilterEntity
import fr.elnobex.edl.data.model.filter.FilterSharedType.LightFilterRemote
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.search.ResultSharedType.LightResultItemRemote
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.repository.SearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * searchDataSourceFactory is both the holder of search parameters and the PagingSource that every
 * Pager lambda below returns.
 */
class SearchResultViewModel(
        private val searchRepository: SearchRepository,
        internal val searchDataSourceFactory: SearchDataSource
) : ViewModel() {

    /**
     * postValue lets any thread call this; the text search reacts only when the new text differs
     * from the last one, because of distinctUntilChanged.
     */
    fun postQuery(query: String) {
        _searchQuery.postValue(query)
    }

    /**
     * Themes and sub-theme are fixed per call, while formats, types and, failing the explicit age
     * arguments, ages come from the live filter selection.
     */
    fun getSearchResultOfTheme(
        themes: List<LightFilterRemote>?,
        subTheme: LightResultItemRemote?,
        defaultAgeRange: ProfileType.Kid.AgeRange?,
        ageRanges: List<ProfileType.Kid.AgeRange>? = null,
        isResultEmpty: (isEmpty: Boolean) -> Unit
    ) =
        _selectedFilters.distinctUntilChanged().debounce(200).switchMap { selectedFilters ->
            searchDataSourceFactory.clearAll()
            searchDataSourceFactory.searchQuery = null
            searchDataSourceFactory.searchModel = SearchDataSource.Model.ProductMetas
            searchDataSourceFactory.searchThemes = themes
            searchDataSourceFactory.searchSubTheme = subTheme
            searchDataSourceFactory.searchCategory = null
            // The casts require that entries under each key have the type allFilters builds for
            // it; any other type throws ClassCastException.
            searchDataSourceFactory.searchFormats = selectedFilters[R.string.search_filter_format]?.map { it as LightFilterRemote }
            searchDataSourceFactory.searchTypes = selectedFilters[R.string.search_filter_type]?.map { it as LightFilterEntity }
            // A given age range wins over the list of ranges, which wins over the selected age filters
            defaultAgeRange?.let {
                searchDataSourceFactory.searchAgeRanges = listOf(it)
            } ?: ageRanges?.let {
                searchDataSourceFactory.searchAgeRanges = it
            } ?: kotlin.run {
                // A label for which getRangeByLabel gives null is dropped rather than failing the
                // search.
                searchDataSourceFactory.searchAgeRanges = selectedFilters[R.string.search_filter_age]?.mapNotNull {
                    ProfileType.Kid.AgeRange.getRangeByLabel((it as LightFilterEntity).title)
                }
            }
            // Called with the total after the first load; for example a total of 0 posts 0 and
            // reports isResultEmpty(true).
            searchDataSourceFactory.searchAfterInitialLoad = {
                _currentTotal.postValue(it)
                isResultEmpty.invoke(it == 0)
            }
            // Page size 15, prefetch distance 1, placeholders on, initial load 15, no initial key;
            // cachedIn keeps loaded pages for new observers until the ViewModel is cleared.
            Pager(PagingConfig(15, 1, true, 15), null) {
                searchDataSourceFactory
            }.liveData.cachedIn(viewModelScope)
        }

    /**
     * Searches by free text only and ignores the filter selection.
     */
    fun getSearchResult(
        searchType: String?,
        isResultEmpty: (isEmpty: Boolean) -> Unit
    ) =
        _searchQuery.distinctUntilChanged().switchMap { searchQuery ->
            searchDataSourceFactory.clearAll()
            searchDataSourceFactory.searchQuery = searchQuery
            // Only the exact value "digital" selects ProductMetas and, further down, sets the
            // digital-content flag to true; null or any other value searches All with no flag.
            searchDataSourceFactory.searchModel =
                if (searchType != null && searchType == "digital") SearchDataSource.Model.ProductMetas else SearchDataSource.Model.All
            // Nulling every filter field keeps settings left by a filter-driven search from
            // narrowing a text search.
            searchDataSourceFactory.searchTypes = null
            searchDataSourceFactory.searchAgeRanges = null
            searchDataSourceFactory.searchFormats = null
            searchDataSourceFactory.searchThemes = null
            searchDataSourceFactory.searchSubTheme = null
            searchDataSourceFactory.searchCategory = null
            searchDataSourceFactory.searchHasDigitalContent = if (searchType != null && searchType == "digital") true else null
            searchDataSourceFactory.searchAfterInitialLoad = {
                _currentTotal.postValue(it)
                isResultEmpty.invoke(it == 0)
            }
            Pager(PagingConfig(15, 1, true, 15), null) {
                searchDataSourceFactory
            }.liveData.cachedIn(viewModelScope)
        }

    /**
     * Every filter kind, themes included, comes from the selection, and results are limited to the
     * given category.
     */
    fun getSearchResultForCollection(
        categoryID: Int,
        hasDigitalContent: Boolean? = null,
        isResultEmpty: (isEmpty: Boolean) -> Unit) =
        _selectedFilters.distinctUntilChanged().debounce(200).switchMap { selectedFilters ->
            searchDataSourceFactory.clearAll()
            searchDataSourceFactory.searchModel = SearchDataSource.Model.ProductMetas
            searchDataSourceFactory.searchQuery = null
            searchDataSourceFactory.searchAgeRanges = selectedFilters[R.string.search_filter_age]?.mapNotNull {
                ProfileType.Kid.AgeRange.getRangeByLabel((it as LightFilterEntity).title)
            }
            searchDataSourceFactory.searchFormats = selectedFilters[R.string.search_filter_format]?.map { it as LightFilterRemote }
            searchDataSourceFactory.searchTypes = selectedFilters[R.string.search_filter_type]?.map { it as LightFilterEntity }
            searchDataSourceFactory.searchThemes = selectedFilters[R.string.search_filter_theme]?.map { it as LightFilterRemote }
            searchDataSourceFactory.searchSubTheme = null
            searchDataSourceFactory.searchCategory = categoryID
            searchDataSourceFactory.searchHasDigitalContent = hasDigitalContent
            searchDataSourceFactory.searchAfterInitialLoad = {
                _currentTotal.postValue(it)
                isResultEmpty.invoke(it == 0)
            }
            Pager(PagingConfig(15, 1, true, 15), null) {
                searchDataSourceFactory
            }.liveData.cachedIn(viewModelScope)
        }


    /**
     * Not paged and does not touch the shared data source: the liveData builder calls the
     * repository when first observed and emits that single result.
     */
    fun getSearchResult(
        model: SearchDataSource.Model,
        type: SearchDataSource.Type?,
        ageRange: List<ProfileType.Kid.AgeRange>? = null
    ) = liveData {
        emit(searchRepository.searchProductWithModelAndTypeAndAge(model, type, ageRange))
    }

    fun getFilteredProductMetasSearchResult(
        model: SearchDataSource.Model,
        defaultAgeRange: ProfileType.Kid.AgeRange?,
        ageRanges: List<ProfileType.Kid.AgeRange>? = null,
        defaultType: SearchDataSource.Type?,
        isResultEmpty: (isEmpty: Boolean) -> Unit
    ): LiveData<PagingData<ResultSharedType.ResultItemRemote>> {
        // Replaces the whole selection map with just the default age, so other selections are
        // dropped. The filter UI then shows that age, while the search below forces it through
        // defaultAgeRange anyway.
        defaultAgeRange?.let {
            updateFilters(
                mapOf(
                    R.string.search_filter_age to listOf(
                        LightFilterEntity(
                        defaultAgeRange.ordinal, defaultAgeRange.label))
                )
            )
        }
        return _selectedFilters.distinctUntilChanged().debounce(200).switchMap { selectedFilters ->
            searchDataSourceFactory.clearAll()
            // Unlike the other filter-driven searches, the model comes from the caller.
            searchDataSourceFactory.searchModel = model
            searchDataSourceFactory.searchFormats =
                selectedFilters[R.string.search_filter_format]?.map { it as LightFilterRemote }
            searchDataSourceFactory.searchThemes =
                selectedFilters[R.string.search_filter_theme]?.map { it as LightFilterRemote }
            searchDataSourceFactory.searchCategory = null
            defaultType?.let {
                // A given defaultType replaces any selected type filters, with id 0 and the type's
                // label.
                searchDataSourceFactory.searchTypes = arrayListOf(LightFilterEntity(0, defaultType.label))
            } ?: kotlin.run {
                searchDataSourceFactory.searchTypes =
                    selectedFilters[R.string.search_filter_type]?.map { it as LightFilterEntity }
            }

            defaultAgeRange?.let {
                searchDataSourceFactory.searchAgeRanges = listOf(it)
            } ?: ageRanges?.let {
                searchDataSourceFactory.searchAgeRanges = it
            } ?: kotlin.run {
                searchDataSourceFactory.searchAgeRanges = selectedFilters[R.string.search_filter_age]?.mapNotNull {
                    ProfileType.Kid.AgeRange.getRangeByLabel((it as LightFilterEntity).title)
                }
            }
            searchDataSourceFactory.searchAfterInitialLoad = {
                _currentTotal.postValue(it)
                isResultEmpty.invoke(it == 0)
            }
            Pager(PagingConfig(15, 1, true, 15), null) {
                searchDataSourceFactory
            }.liveData.cachedIn(viewModelScope)
        }
    }

    /**
     * Runs once when first observed: fetches formats and themes, then builds the filter lists on
     * Dispatchers.Default. The keys are the same string resource ids the searches read selections
     * with.
     */
    val allFilters: LiveData<Map<Int, List<FilterSharedType>>> = liveData {
        val formatAndTheme = searchRepository.getAllFormatAndTheme()
        val filtersList = withContext(Dispatchers.Default) {
            // Ages and types always come from their enums, using the ordinal as id, so they are
            // present even if the repository returns null.
            val ageRanges = ProfileType.Kid.AgeRange.values().map {
                LightFilterEntity(it.ordinal, it.label)
            }
            // A null result from the repository gives empty format and theme lists.
            val format = formatAndTheme?.formats.orEmpty().map {
                LightFilterRemote(it.id, it.name)
            }
            val themes = formatAndTheme?.themes.orEmpty().map {
                LightFilterRemote(it.id, it.title)
            }
            val searchTypes = SearchDataSource.Type.values().map {
                LightFilterEntity(it.ordinal, it.label)
            }
            mapOf(
                R.string.search_filter_age to ageRanges,
                R.string.search_filter_format to format,
                R.string.search_filter_theme to themes,
                R.string.search_filter_type to searchTypes
            )
        }
        emit(
            filtersList
        )

    }

    /**
     * Holds the ranges checked through postAgeFilters, and null after clearAgeFilters.
     */
    private val _ageRanges = MutableLiveData<List<ProfileType.Kid.AgeRange>?>(null)
    private val _currentTotal = MutableLiveData<Int>()
    val currentTotal: LiveData<Int> = _currentTotal
    /**
     * Starts as an empty map, so each filter-driven search runs once before any filter is chosen.
     */
    private val _selectedFilters = MutableLiveData(emptyMap<Int, List<FilterSharedType>>())
    /**
     * Stored and republished as given; clearFilters resets it to null.
     */
    private val _mapOfViewIDAndFilter = MutableLiveData<Map<Int, Map<Int, FilterSharedType>>?>()
    val mapOfViewIDAndFilter: LiveData<Map<Int, Map<Int, FilterSharedType>>?> =
        _mapOfViewIDAndFilter
    val selectedFilters: LiveData<Map<Int, List<FilterSharedType>>> = _selectedFilters
    /**
     * Starts as an empty string, so the text search runs once with an empty query.
     */
    private val _searchQuery = MutableLiveData("")

    /**
     * Replaces the whole selection rather than merging with it.
     */
    fun updateFilters(filters: Map<Int, List<FilterSharedType>>) {
        _selectedFilters.postValue(filters)
    }

    fun updateMapFilters(filters: Map<Int, Map<Int, FilterSharedType>>) {
        _mapOfViewIDAndFilter.postValue(filters)
    }

    /**
     * Clears the selections and the per-view filter map together, which triggers a new
     * filter-driven search with no filters.
     */
    fun clearFilters() {
        _selectedFilters.postValue(emptyMap())
        _mapOfViewIDAndFilter.postValue(null)
    }

    /**
     * Toggles one age in the current selection. For example, with ages [A], checking B gives [A,
     * B] and unchecking A gives [B]; a repeated check or uncheck changes nothing. Matching relies
     * on LightFilterEntity's equals.
     */
    fun updateAgeFilters(ageRange: ProfileType.Kid.AgeRange, checked: Boolean) {
        val hashMap = _selectedFilters.value?.toMutableMap() ?: mutableMapOf()
        val filter = LightFilterEntity(ageRange.ordinal, ageRange.label)
        val selectedAgeRange = hashMap[R.string.search_filter_age]?.toMutableList()
            ?.also {
                if (it.contains(filter) && !checked) {
                    it.remove(filter)
                } else if (!it.contains(filter) && checked) {
                    it.add(filter)
                }
            } ?: kotlin.run {
            // With no age entry yet, unchecking still stores an empty age list under the key.
            if (checked) mutableListOf<FilterSharedType>(filter)
            else mutableListOf<FilterSharedType>()
        }
        // Storing an immutable copy keeps the posted map from sharing the mutable list.
        hashMap[R.string.search_filter_age] = selectedAgeRange.toList()
        _selectedFilters.postValue(hashMap)
    }

    fun clearAgeFilters() {
        _ageRanges.postValue(null)
    }

    /**
     * Keeps only the ranges mapped to true; for example {A: true, B: false} posts [A].
     */
    fun postAgeFilters(selectedAgeFilter: Map<ProfileType.Kid.AgeRange, Boolean>) {
        _ageRanges.postValue(selectedAgeFilter.filter {
            it.value
        }.keys.toList())
    }

}
