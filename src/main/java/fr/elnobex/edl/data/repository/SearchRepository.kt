/*
 * Declares the search operations as suspend functions. One loads the available filters and
 * formats. Two search products: either by age ranges and a required theme ID, or by a
 * SearchDataSource model with an optional type. Age ranges may be null in both searches, and the
 * results are nullable. newInstance builds a SearchRepositoryImpl on the given SearchApi and
 * EventManager.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.filter.FilterSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.networking.api.SearchApi
import fr.elnobex.edl.data.networking.pagination.search.SearchDataSource

interface SearchRepository {

    companion object {
        fun newInstance(api: SearchApi, eventManager: EventManager): SearchRepository {
            return SearchRepositoryImpl(api, eventManager)
        }
    }

    suspend fun getAllFormatAndTheme(): FilterSharedType.FiltersAndFormats?

    suspend fun searchProductWithAgeAndTheme(
        ageRanges: List<ProfileType.Kid.AgeRange>?,
        themeID: Int,
        model: SearchDataSource.Model
    ): List<ResultSharedType.ResultItemRemote>?

    suspend fun searchProductWithModelAndTypeAndAge(
        model: SearchDataSource.Model,
        type: SearchDataSource.Type?,
        ageRanges: List<ProfileType.Kid.AgeRange>?
    ): List<ResultSharedType.ResultItemRemote>?

}
