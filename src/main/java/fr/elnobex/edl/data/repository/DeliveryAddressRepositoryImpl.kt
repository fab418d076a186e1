/*
 * Wraps the delivery-address endpoints of DeliveryAddressApi for listing, fetching, creating,
 * updating and deleting addresses, reporting progress through EventManager. Each method posts a
 * LoadingEvent on the caller's context, then switches to Dispatchers.IO. There it calls the API,
 * throws on a non-successful response or a null body, casts body.data to the expected type, posts
 * a SuccessEvent and returns the value. Any exception in that block is posted as an ErrorEvent and
 * becomes a null return, so null always means failure.
 */
package fr.elnobex.edl.data.repository

import com.google.gson.JsonObject

import fr.elnobex.edl.R
import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.LoadingEvent
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.data.networking.api.DeliveryAddressApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no state of its own: every call uses only the injected API client and event manager, which
 * gets a LoadingEvent followed by a SuccessEvent or an ErrorEvent.
 */
internal class DeliveryAddressRepositoryImpl(
	private val api: DeliveryAddressApi, private val eventManager: EventManager
) : DeliveryAddressRepository {
	/**
	 * A 204 answer yields an empty list rather than null, so callers can tell "no addresses" apart
	 * from a failed request.
	 */
	override suspend fun getDeliveryAddresses(): List<AddressSharedType.AddressRemote>? {
		eventManager.postEvent(LoadingEvent())
		return withContext(Dispatchers.IO) {
			try {
				val response = api.getUserAddresses()
				// 204 (No Content) means the user has no saved address
				val addressList: List<AddressSharedType.AddressRemote> = if (response.code() == 204) {
					emptyList()
				} else {
					// Any other non-2xx code, for example 404, is turned into an exception so the
					// catch below reports it.
					if (!response.isSuccessful) {
						throw IllegalStateException("Response is not a success, code was ${response.code()}")
					}
					val body = response.body() ?: throw IllegalStateException("Body is null")
					// If data is not a List at all, this cast throws ClassCastException, which is
					// handled like the other failures.
					body.data as List<AddressSharedType.AddressRemote>
				}
				eventManager.postEvent(SuccessEvent())
				addressList
			} catch (e: Exception) {
				eventManager.postEvent(ErrorEvent(exception = e))
				return@withContext null
			}
		}
	}

	/**
	 * There is no 204 case here, so a successful response must carry a body or the call fails with
	 * "Body is null".
	 */
	override suspend fun getDeliveryAddressByID(addressID: Int): AddressSharedType.AddressRemote? {
		eventManager.postEvent(LoadingEvent())
		return withContext(Dispatchers.IO) {
			try {
				val response = api.getUserAddress(addressID)
				if (!response.isSuccessful) {
					throw IllegalStateException("Response is not a success, code was ${response.code()}")
				}
				val body = response.body() ?: throw IllegalStateException("Body is null")
				val address = body.data as AddressSharedType.AddressRemote
				eventManager.postEvent(SuccessEvent())
				address
			} catch (e: Exception) {
				eventManager.postEvent(ErrorEvent(exception = e))
				null
			}
		}
	}

	/**
	 * Builds the request body by hand from the form fields and returns whatever address list the
	 * response data holds.
	 */
	override suspend fun createNewDeliveryAddress(
		addressName: String,
		fullName: String,
		company: String?,
		address: String,
		zip: String,
		city: String,
		country: AddressSharedType.Country,
		phoneNumber: String,
		additionInformation: String?
	): List<AddressSharedType.AddressRemote>? {
		eventManager.postEvent(LoadingEvent())
		return withContext(Dispatchers.IO) {
			try {
				val json = JsonObject()
				json.addProperty("title", addressName)
				json.addProperty("person_name", fullName)
				json.addProperty("address", address)
				json.addProperty("city", city)
				json.addProperty("country", country.isoCode)
				// Gson's addProperty stores a null company or additional information as JSON null,
				// so these keys are still present in the object.
				json.addProperty("company", company)
				json.addProperty("phone_number", phoneNumber)
				json.addProperty("zipcode", zip)
				json.addProperty("additional_information", additionInformation)
				val response = api.postNewAddress(json)
				if (!response.isSuccessful) {
					throw IllegalStateException("Response is not a success, code was ${response.code()}")
				}
				val body = response.body() ?: throw IllegalStateException("Body is null")
				val addressID = body.data as List<AddressSharedType.AddressRemote>
				eventManager.postEvent(SuccessEvent(R.string.address_details_success_created))
				addressID
			} catch (e: Exception) {
				eventManager.postEvent(ErrorEvent(exception = e))
				null
			}
		}
	}

	/**
	 * Sends the same JSON keys as createNewDeliveryAddress, so a change to the field mapping must
	 * be made in both methods.
	 */
	override suspend fun updateDeliveryAddress(
		addressID: Int,
		addressName: String,
		fullName: String,
		company: String?,
		address: String,
		zip: String,
		city: String,
		country: AddressSharedType.Country,
		phoneNumber: String,
		additionInformation: String?
	): List<AddressSharedType.AddressRemote>? {
		eventManager.postEvent(LoadingEvent())
		return withContext(Dispatchers.IO) {

			try {
				val json = JsonObject()
				json.addProperty("title", addressName)
				json.addProperty("person_name", fullName)
				json.addProperty("address", address)
				json.addProperty("city", city)
				json.addProperty("country", country.isoCode)
				json.addProperty("company", company)
				json.addProperty("phone_number", phoneNumber)
				json.addProperty("zipcode", zip)
				json.addProperty("additional_information", additionInformation)


				// The ID is passed to patchAddress on its own; the JSON carries no ID key.
				val response = api.patchAddress(addressID, json)
				if (!response.isSuccessful) {
					throw IllegalStateException("Response is not a success, code was ${response.code()}")
				}
				val body = response.body() ?: throw IllegalStateException("Body is null")
				val addressID = body.data as List<AddressSharedType.AddressRemote>
				eventManager.postEvent(SuccessEvent(R.string.address_details_success_updated))
				addressID
			} catch (e: Exception) {
				eventManager.postEvent(ErrorEvent(exception = e))
				null
			}
		}
	}

	/**
	 * Expects the response data to be an address list, so a successful delete with a null body is
	 * reported as an error and returns null.
	 */
	override suspend fun deleteUserDeliveryAddressByID(addressID: Int): List<AddressSharedType.AddressRemote>? {
		eventManager.postEvent(LoadingEvent())
		return withContext(Dispatchers.IO) {

			try {
				val response = api.deleteAddress(addressID)
				if (!response.isSuccessful) {
					throw IllegalStateException("Response is not a success, code was ${response.code()}")
				}
				val body = response.body() ?: throw IllegalStateException("Body is null")

				val address = body.data as List<AddressSharedType.AddressRemote>
				eventManager.postEvent(SuccessEvent(R.string.address_details_success_updated))
				address
			} catch (e: Exception) {
				eventManager.postEvent(ErrorEvent(exception = e))
				null
			}
		}
	}
}
