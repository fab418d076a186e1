/*
 * Exposes a store of digital products to the UI as LiveData, backed by a repository for local and
 * purchased data, a paging source for the online library and WorkManager for downloads. Three
 * lists are rebuilt through switchMap whenever _needUpdate receives a value, so calls that change
 * stored products post to it after the repository call finishes. Other getters build a fresh
 * LiveData on each call that emits one repository result. Downloads are enqueued as one-time work
 * requests whose progress is returned paired with the product id.
 */
package fr.elnobex.edl.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.model.category.CategorySharedType
import fr.elnobex.edl.data.model.digital.DigitalSharedType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.pagination.digital.DigitalLibraryMetaDataSource
import fr.elnobex.edl.data.repository.DigitalProductRepository
import fr.elnobex.edl.service.worker.DownloadWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DigitalProductViewModel(
    private val repository: DigitalProductRepository,
    private val workManager: WorkManager,
    private val digitalLibraryMetaDataSource: DigitalLibraryMetaDataSource
) : ViewModel() {

    // Posting a value here reloads every list derived from it through switchMap
    private val _needUpdate = MutableLiveData(Unit)

    /**
     * emitSource forwards every later emission of the repository's LiveData, unlike the lists
     * below that emit a single snapshot per reload.
     */
    val digitalProductList: LiveData<List<DigitalProduct>> = _needUpdate.switchMap {
        liveData {
            emitSource(repository.getAllDigitalProduct())
        }
    }

    /**
     * Declared as MutableLiveData so clearOnlinePurchases can post an empty list into it directly
     * without going through a reload.
     */
    var onlineDigitalProductList: MutableLiveData<List<ProductVariationSharedType.LightRepresentation>> =
        _needUpdate.switchMap {
            liveData {
                emit(repository.getPurchasedDigitalProducts())
            }
        } as MutableLiveData<List<ProductVariationSharedType.LightRepresentation>>

    val downloadedProduct: LiveData<List<DigitalProduct>> = _needUpdate.switchMap {
        liveData {
            emit(repository.getDownloadedProduct())
        }
    }

    val productCategories: LiveData<List<CategorySharedType>?> = liveData {
        emit(repository.getCategories())
    }

    /**
     * PagingConfig arguments are page size 15, prefetch distance 1, placeholders enabled and
     * initial load size 15. cachedIn keeps the loaded pages for as long as viewModelScope lives.
     */
    val onlinePurchasedProducts: LiveData<PagingData<ProductVariationSharedType.LightRepresentation>> = Pager(
        PagingConfig(15, 1, true, 15),
        null,
        { digitalLibraryMetaDataSource }
    ).liveData.cachedIn(viewModelScope)

    /**
     * Each call returns a new LiveData that runs the repository query once it is observed.
     */
    fun getPurchasedProducts(): LiveData<List<ProductVariationSharedType.LightRepresentation>?> {
        return liveData {
            emit(repository.getPurchasedDigitalProducts())
        }
    }

    fun addDigitalProduct(digitalProduct: DigitalProduct) {
        // Runs on Dispatchers.Default, and the insert does not post to _needUpdate.
        viewModelScope.launch(Dispatchers.Default) {
            repository.addDigitalProduct(digitalProduct)
        }
    }

    fun removeDigitalProduct(productID: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            repository.removeDigitalProduct(productID)
            // Posted only after the removal completes, so the switchMap reload reads the store
            // without the removed product.
            _needUpdate.postValue(Unit)
        }
    }

    fun getDigitalProductById(productID: Int): LiveData<DigitalProduct?>  = liveData {
        emit(repository.getDigitalProductById(productID))
    }

    /**
     * Returns immediately. block is called later from viewModelScope, on the main dispatcher, with
     * the lookup result or null.
     */
    fun getDigitalProductByIdBlocking(productID: Int, block: (DigitalProduct?) -> Unit) {
        viewModelScope.launch {
            val productById = repository.getDigitalProductById(productID)
            block(productById)
        }
    }

    fun isDigitalProductDownloaded(productID: Int): LiveData<Boolean> = liveData {
        emit(repository.isDigitalProductDownloaded(productID))
    }

    fun updateDigitalProduct(digitalProduct: DigitalProduct) {
        viewModelScope.launch {
            repository.updateDigitalProduct(digitalProduct)
            _needUpdate.postValue(Unit)
        }
    }

    /**
     * Only triggers a reload of the three switchMap lists, including a new fetch of purchased
     * products.
     */
    fun updateDigitalProductPurchased() {
        viewModelScope.launch {
            _needUpdate.postValue(Unit)
        }
    }

    fun clearOnlinePurchases() {
        viewModelScope.launch { onlineDigitalProductList.postValue(emptyList()) }
    }

    /**
     * Input keys "download_id" and "digital_download_url" are read by DownloadWorker. The work
     * waits until neither storage nor battery is low, and is tagged "work_" plus the id.
     */
    fun downloadCoverAndDigitalProduct(productID: Int, digitalDownloadUrl: String): LiveData<Pair<Int, WorkInfo>> {
        val inputData = Data.Builder()
            .putInt("download_id", productID)
            .putString("digital_download_url", digitalDownloadUrl)
            .build()
        val oneTimeWorkRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(inputData)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresStorageNotLow(true)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .addTag("work_$productID")
            .build()

        workManager.enqueue(oneTimeWorkRequest)

        // Each WorkInfo is paired with productID, so an observer of several downloads can tell
        // which product an update belongs to.
        val workInfo =
            workManager.getWorkInfoByIdLiveData(oneTimeWorkRequest.id).map {
                productID to it
            }

        return workInfo
    }

    fun getAllDigitalBooks(selectedAgeFilter: Map<ProfileType.Kid.AgeRange, Boolean>?): LiveData<List<DigitalSharedType.DigitalContent>?> {
        return liveData {
            // Only the ranges mapped to true are kept: {A to true, B to false} gives [A]. A null
            // map passes null to the repository.
            val ageFilter =
                selectedAgeFilter?.filterValues { enabled -> enabled }?.keys?.toList()
            emit(repository.getAllDigitalProducts(ageFilter))
        }
    }

    fun getAllCollections(selectedAgeFilter: Map<ProfileType.Kid.AgeRange, Boolean>?): LiveData<List<DigitalSharedType.DigitalContent>?> {
        return liveData {
            // Uses the same age-filter reduction as getAllDigitalBooks.
            val ageFilter =
                selectedAgeFilter?.filterValues { enabled -> enabled }?.keys?.toList()
            emit(repository.getAllCollections(ageFilter))
        }
    }

    fun getCategories(): LiveData<List<CategorySharedType>?> {
        return liveData {
            emit(repository.getCategories())
        }
    }

    fun updateDigitalProductList() {
        // Posting a value triggers a reload of every switchMap-derived list.
        _needUpdate.postValue(Unit)
    }

    fun clearAllDigitalProducts() {
        // Deletes all stored products without posting to _needUpdate.
        viewModelScope.launch {
            repository.deleteAllDigitalProduct()
        }
    }
}
