/*
 * Builds paged LiveData of light product metadata for one profile by configuring the shared data
 * source before the pager reads from it. The source reports a result count, and the wrapped
 * callback turns it into an emptiness flag.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import fr.elnobex.edl.data.model.product.metadata.ProductMetadataSharedType
import fr.elnobex.edl.data.networking.pagination.forme.ForMeDataSource

class ForMeViewModel(private val forMeDataSource: ForMeDataSource): ViewModel() {
    fun getStoriesForMe(
        profileId: Int,
        isResultEmpty: (Boolean) -> Unit
    ): LiveData<PagingData<ProductMetadataSharedType.LightProductMetaData>> {
        forMeDataSource.profileId = profileId

        forMeDataSource.isResultEmpty = { isResultEmpty(it == 0) }

        val config = PagingConfig(
            pageSize = 15,
            prefetchDistance = 1,
            enablePlaceholders = true,
            initialLoadSize = 15)

        // The factory returns the same data source instance on every call, so each load reuses the
        // profileId and callback set above.
        val fetcher = Pager(config, null) {
            forMeDataSource
        }

        return fetcher.liveData.cachedIn(viewModelScope)
    }
}
