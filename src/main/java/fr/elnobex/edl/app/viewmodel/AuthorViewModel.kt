/*
 * Exposes author data as LiveData: a single author and the six-author list come from the
 * repository in one-shot liveData blocks, while an author's products and the author search are
 * paged streams cached in viewModelScope.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData

import fr.elnobex.edl.data.networking.pagination.product.author.AuthorProductMetaDataSource
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.repository.AuthorRepository

class AuthorViewModel(
    private val repository: AuthorRepository,
    private val authorProductMetaDataSource: AuthorProductMetaDataSource,
    private val searchDataSourceFactory: SearchDataSource
) : ViewModel() {
    fun getSixthAuthors()= liveData {
        emit(repository.getSixthAuthors())
    }
    fun getAuthorByID(authorID: Int) = liveData {
        emit(repository.getAuthorByID(authorID))
    }
    fun getProductMetaAssociatedToAnAuthors(authorID: Int) = run {
        // The source is shared, so the ID is set before paging starts; a later call with another
        // ID changes it for every pager using this source.
        authorProductMetaDataSource.authorID = authorID
        Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 15
            )
        ) {
            authorProductMetaDataSource
        }.liveData.cachedIn(viewModelScope)
    }
    private val _searchQuery = MutableLiveData<String?>(null)
    /**
     * The initial null means a null-query pager is built once this is observed; each new query
     * resets the shared search source before rebuilding, and switchMap drops the previous stream.
     */
    val allAuthors = _searchQuery.switchMap { query ->
        searchDataSourceFactory.clearAll()
        searchDataSourceFactory.searchModel = SearchDataSource.Model.Authors
        searchDataSourceFactory.searchQuery = query
        Pager(
            PagingConfig(
                pageSize = 15,
                prefetchDistance = 1,
                enablePlaceholders = true,
                initialLoadSize = 15
            )
        ) {
            searchDataSourceFactory
        }.liveData.cachedIn(viewModelScope)
    }
    fun postQuery(query: String?) {
        // postValue works from any thread; when several queries are posted before the main thread
        // runs, only the last one is delivered.
        _searchQuery.postValue(query)
    }
}
