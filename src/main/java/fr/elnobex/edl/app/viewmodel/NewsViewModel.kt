/*
 * Exposes news to the UI as LiveData in two ways: a paged list fed by the injected data source,
 * and a single-item lookup through the repository. The two share no state. The paged stream is
 * built once per view model, while each lookup call starts its own load.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import fr.elnobex.edl.data.model.news.item.NewsItem
import fr.elnobex.edl.data.networking.pagination.news.NewsListDataSource
import fr.elnobex.edl.data.repository.NewsRepository

class NewsViewModel(
        private val newsListDataSource: NewsListDataSource,
        private val repository: NewsRepository
) : ViewModel() {

        /**
         * Loads 15 items up front and 15 per page, and asks for the next page when the list is
         * within one item of its loaded edge. cachedIn keeps the loaded pages in viewModelScope,
         * so new observers get them without paging again.
         */
        val newsList: LiveData<PagingData<NewsItem>> = liveData {
                emitSource(
                        Pager(
                                config = PagingConfig(
                                        pageSize = 15,
                                        prefetchDistance = 1,
                                        enablePlaceholders = true,
                                        initialLoadSize = 15
                                ),
                                pagingSourceFactory = { newsListDataSource }
                        ).liveData.cachedIn(viewModelScope)
                )
        }

        /**
         * Each call returns a new LiveData that emits the repository's result once, and that
         * result may be null.
         */
        fun getNewsByID(newsID: Int): LiveData<NewsItem?> = liveData {
                emit(repository.getNewsByID(newsID))
        }
}
