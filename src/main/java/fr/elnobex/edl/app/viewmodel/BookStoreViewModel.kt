/*
 * Backs the book store picker: the user's current store, a paged search for stores and a list of
 * stores near a location. Each distinct search query reconfigures the shared SearchDataSource with
 * that query, the BookStore model and the current geoLocation, then wraps it in a new Pager.
 * updateBookStore writes through the repository and then posts to _updatedBookStore so
 * userBookStore loads again. geoLocation is read only when a search starts or
 * getBookstoresByLocation runs, so it must be set before them.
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
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.search.ResultSharedType.ResultItemRemote
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource.GeoLocation
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource.Model
import fr.elnobex.edl.data.repository.BookStoreRepository
import kotlinx.coroutines.launch

class BookStoreViewModel(private val repository: BookStoreRepository, private val searchDataSourceFactory: SearchDataSource) : ViewModel() {


    var geoLocation: GeoLocation? = null
    var modifiedAddress: AddressRemote? = null

    /**
     * postQuery turns null into "", so null and "" count as the same query and
     * distinctUntilChanged skips the repeat search.
     */
    private val _searchQuery = MutableLiveData("")
    /**
     * The initial Unit makes userBookStore load once as soon as it is observed.
     */
    private val _updatedBookStore = MutableLiveData(Unit)

    // Reloads the user's book store each time _updatedBookStore is posted
    val userBookStore = _updatedBookStore.switchMap {
        liveData {
            emit(repository.getUserBookStore())
        }
    }

    fun getUserBookStore(block: (bookStore: AddressRemote?) -> Unit) {
        viewModelScope.launch {
            block(repository.getUserBookStore())
        }
    }

    fun postQuery(query: String?) = _searchQuery.postValue(query ?: "")

    /**
     * isResultEmpty receives true when the source reports a count of 0 after its initial load.
     */
    fun getResult(isResultEmpty: (isEmpty: Boolean) -> Unit): LiveData<PagingData<ResultItemRemote>> =
            _searchQuery.distinctUntilChanged().switchMap {
                searchDataSourceFactory.clearAll()
                searchDataSourceFactory.searchQuery = it
                searchDataSourceFactory.searchModel = Model.BookStore
                searchDataSourceFactory.searchGeoLocation = geoLocation
                searchDataSourceFactory.searchAfterInitialLoad = { count ->
                    isResultEmpty(count == 0)
                }

                // Page size and initial load size are both 15, and a prefetchDistance of 1 asks
                // for the next page only when the last item is reached.
                Pager(PagingConfig(pageSize = 15, prefetchDistance = 1, enablePlaceholders = true, initialLoadSize = 15)) {
                    searchDataSourceFactory
                }.liveData
                        .cachedIn(viewModelScope)
            }

    fun updateBookStore(bookStoreID: Int) {
        viewModelScope.launch {
            repository.updateUserBookStore(bookStoreID)
            // The post comes after the repository call returns, so the reload reads the updated
            // store.
            _updatedBookStore.postValue(Unit)
        }
    }

    fun getBookstoresByLocation(
            block: (address: List<ResultItemRemote>?) -> Unit
    ) {
        viewModelScope.launch {
            block(repository.getBookstoresByLocation(geoLocation))
        }
    }

    fun clearAll() {
        viewModelScope.launch {
            geoLocation = null
            modifiedAddress = null
            // Posting here makes userBookStore query the repository again after the reset.
            _updatedBookStore.postValue(Unit)
            repository.userBookStore.value = null
        }
    }
}
