/*
 * Fetches the rating stored for one profile and product meta ID and passes it to the callback,
 * null included.
 */
package fr.elnobex.edl.app.viewmodel

import fr.elnobex.edl.data.model.rates.RatesSharedType

internal suspend fun ProfileViewModel.getUserRateProduct(
    callback: (RatesSharedType.RatesRemote?) -> Unit,
    profileID: Int,
    productMetaID: Int
) {
    repository.fetchUserRateProduct(profileID, productMetaID)
        .let { callback.invoke(it) }
}
