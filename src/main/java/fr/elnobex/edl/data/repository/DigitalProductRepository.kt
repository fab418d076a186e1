/*
 * Declares the digital-product contract, which mixes calls returning shared model types with
 * operations on stored DigitalProduct entities. The calls returning shared types cover categories,
 * contents narrowed by optional age ranges, and purchased variations. The entity operations cover
 * add, update, remove and download checks. The companion factory builds
 * DigitalProductRepositoryImpl from a DAO, an API client and an EventManager.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData

import fr.elnobex.edl.data.database.dao.DigitalProductDao
import fr.elnobex.edl.data.database.entity.DigitalProduct
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.category.CategorySharedType
import fr.elnobex.edl.data.model.digital.DigitalSharedType
import fr.elnobex.edl.data.model.product.variation.ProductVariationSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.networking.api.DigitalProductApi

interface DigitalProductRepository {
	companion object {
		/**
		 * Callers get the implementation through this factory, which passes its three dependencies
		 * straight through in the same order.
		 */
		fun newInstance(
			dao: DigitalProductDao,
			api: DigitalProductApi,
			eventManager: EventManager
		): DigitalProductRepository {
			return DigitalProductRepositoryImpl(dao, api, eventManager)
		}
	}

	suspend fun getCategories(): List<CategorySharedType>?

	suspend fun getDigitalProductById(productID: Int): DigitalProduct?

	suspend fun getAllDigitalProducts(ageRanges: List<ProfileType.Kid.AgeRange>?): List<DigitalSharedType.DigitalContent>?

	suspend fun getAllCollections(ageRanges: List<ProfileType.Kid.AgeRange>?): List<DigitalSharedType.DigitalContent>?

	suspend fun getPurchasedDigitalProducts(): List<ProductVariationSharedType.LightRepresentation>?

	suspend fun addDigitalProduct(digitalProduct: DigitalProduct)

	suspend fun getDownloadedProduct(): List<DigitalProduct>

	suspend fun deleteAllDigitalProduct()

	suspend fun removeDigitalProduct(productID: Int)

	suspend fun updateDigitalProduct(digitalProduct: DigitalProduct)

	suspend fun isDigitalProductDownloaded(id: Int): Boolean

	/**
	 * Returns observable LiveData of the entities, whereas getDownloadedProduct returns a plain
	 * list.
	 */
	suspend fun getAllDigitalProduct(): LiveData<List<DigitalProduct>>
}
