/*
 * Exposes theme data to the UI as LiveData: a paged list of themes and subthemes, a paged theme
 * search driven by selected age ranges, and theme detail lookups through the repository. Age
 * filters arrive as maps from range to a selected flag, and only ranges flagged true are passed
 * on. Posting filters to ageRanges makes result rebuild its pager with the new ranges.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.networking.pagination.theme.ThemeAndSubThemeDataSource
import fr.elnobex.edl.data.repository.ThemeRepository
import okhttp3.HttpUrl

class ThemeViewModel(
    private val themeRepository: ThemeRepository,
    private val dataSourceFactory: ThemeAndSubThemeDataSource,
    private val searchDataSourceFactory: SearchDataSource
) : ViewModel() {

    /**
     * Starts as null, so the first observer of result triggers a search with no age ranges before
     * any filter is posted.
     */
    private val ageRanges: MutableLiveData<List<ProfileType.Kid.AgeRange>?> = MutableLiveData(null)

    /**
     * Built once per view model; cachedIn keeps loaded pages in viewModelScope, so observers share
     * them across configuration changes.
     */
    val themeAndSubThemes: LiveData<PagingData<ThemeSharedType.LightThemeAndSubTheme>> =
        Pager(PagingConfig(
            pageSize = 15,
            prefetchDistance = 1,
            enablePlaceholders = true,
            initialLoadSize = 15)) { dataSourceFactory }
            .liveData
            .cachedIn(viewModelScope)

    // Reconfigures the search source and rebuilds its pager each time the selected age ranges change
    val result: LiveData<PagingData<ResultSharedType.ResultItemRemote>> = ageRanges.switchMap { ageRanges ->
        searchDataSourceFactory.clearAll()
        // The search source is shared and mutable, so it is cleared first and then its mode and
        // ranges are set before the new Pager reads it.
        searchDataSourceFactory.searchModel = SearchDataSource.Model.Themes
        searchDataSourceFactory.searchAgeRanges = ageRanges

        return@switchMap Pager(PagingConfig(
            pageSize = 15,
            prefetchDistance = 1,
            enablePlaceholders = true,
            initialLoadSize = 15)) { searchDataSourceFactory }
            .liveData
            .cachedIn(viewModelScope)
    }

    fun postAgeFilters(selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>) {
        // For {A to true, B to false} this posts [A]; if every flag is false it posts an empty
        // list, not null.
        ageRanges.postValue(selectedAgeFilter.filterValues { it }.keys.toList())
    }

    /**
     * emit suspends until the repository returns and delivers that single value, while the
     * overloads below use emitSource to forward every update of the repository's LiveData.
     */
    fun postAgeFiltersToGetThemeDetail(themeID: Int, selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>?) = liveData {
        emit(themeRepository.getFullThemeDataWithAgeFilter(
            themeID = themeID, ageRanges = selectedAgeFilter?.filterValues { it }?.keys?.toList()))
    }

    fun postAgeFiltersToGetThemeDetail(themeID: Int, selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>?, url: HttpUrl?) = liveData {
        emitSource(themeRepository.getFullThemeDataWithAgeFilter(
            themeID = themeID, ageRanges = selectedAgeFilter?.filterValues { it }?.keys?.toList(), url = url))
    }

    fun getAgeFiltersToGetThemeDetailSubThemes(themeID: Int, selectedAgeFilter: MutableMap<ProfileType.Kid.AgeRange, Boolean>?, url: HttpUrl?) = liveData {
        emitSource(themeRepository.getFullThemeDataWithAgeFilterSubThemes(
            themeID = themeID, ageRanges = selectedAgeFilter?.filterValues { it }?.keys?.toList(), url = url))
    }

    /**
     * Loads the theme without any age filter.
     */
    fun getThemeAndSubThemesByID(id: Int) = liveData {
        emit(themeRepository.getFullThemeData(id))
    }
}
