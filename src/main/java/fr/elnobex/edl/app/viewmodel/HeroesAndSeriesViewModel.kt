/*
 * Produces paged heroes-and-series search results that are rebuilt whenever the age filter
 * changes. Posting filters updates a LiveData, and switchMap then resets the shared data source,
 * sets its mode and starts a fresh pager cached in the view model scope.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource

class HeroesAndSeriesViewModel(
    private val searchDataSourceFactory: SearchDataSource
) : ViewModel() {

    private val _ageRanges = MutableLiveData<List<ProfileType.Kid.AgeRange>?>(null)

    /**
     * The selected ranges themselves go unused here; any posted value, even an identical list,
     * only triggers a reset and a new pager.
     */
    val result: LiveData<PagingData<ResultSharedType.ResultItemRemote>> = Transformations.switchMap(_ageRanges) { _ ->
        searchDataSourceFactory.clearAll()
        searchDataSourceFactory.searchQuery = null
        searchDataSourceFactory.searchModel = SearchDataSource.Model.HeroesSeries

        val fetcher = Pager(PagingConfig(
            pageSize = 15,
            prefetchDistance = 1,
            enablePlaceholders = true,
            initialLoadSize = 15),
            null
        ) {
            searchDataSourceFactory
        }
        return@switchMap fetcher.liveData.cachedIn(viewModelScope)
    }

    fun postAgeFilters(selectedAgeFilter: Map<ProfileType.Kid.AgeRange, Boolean>) {
        // Keeps only the ranges mapped to true, so {A=true, B=false} posts [A].
        _ageRanges.postValue(selectedAgeFilter.filterValues { it }.keys.toList())
    }
}
