/*
 * Declares the delivery-address operations as suspend functions: listing, fetching one by id,
 * creating, deleting and updating. Create, delete and update return a list of AddressRemote rather
 * than a single address. Company and additional information are the only optional inputs. The
 * companion factory wires the API and the event manager into the implementation, so callers depend
 * on the interface only.
 */
package fr.elnobex.edl.data.repository

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.address.AddressSharedType.Country
import fr.elnobex.edl.data.networking.api.DeliveryAddressApi

interface DeliveryAddressRepository {

    suspend fun getDeliveryAddresses(): List<AddressRemote>?

    suspend fun getDeliveryAddressByID(addressID: Int): AddressRemote?

    suspend fun createNewDeliveryAddress(
        addressName: String,
        fullName: String,
        company: String?,
        address: String,
        zip: String,
        city: String,
        country: Country,
        phoneNumber: String,
        additionInformation: String?
    ): List<AddressRemote>?

    suspend fun deleteUserDeliveryAddressByID(addressID: Int): List<AddressRemote>?

    suspend fun updateDeliveryAddress(
        addressID: Int,
        addressName: String,
        fullName: String,
        company: String?,
        address: String,
        zip: String,
        city: String,
        country: Country,
        phoneNumber: String,
        additionInformation: String?,
    ): List<AddressRemote>?

    companion object {
        // Builds a new implementation on each call; no instance is cached here.
        fun newInstance(
            deliveryApi: DeliveryAddressApi,
            eventManager: EventManager
        ): DeliveryAddressRepository = DeliveryAddressRepositoryImpl(deliveryApi, eventManager)
    }
}
