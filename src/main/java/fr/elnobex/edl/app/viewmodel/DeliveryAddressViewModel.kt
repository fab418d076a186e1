/*
 * Holds the user's saved delivery addresses, the chosen delivery and billing addresses and the
 * click-and-collect flag as LiveData for screens to observe. The address list combines a server
 * fetch with any list returned after a create, update or delete, so whichever value arrives last
 * is the one shown. Create and update first check every field, report each problem through a
 * callback, and only call the repository in viewModelScope when all fields pass. clearAddresses
 * resets the list and both chosen addresses.
 */
package fr.elnobex.edl.app.viewmodel

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import fr.elnobex.edl.R
import fr.elnobex.edl.data.model.address.AddressSharedType.AddressRemote
import fr.elnobex.edl.data.model.address.AddressSharedType.Country
import fr.elnobex.edl.data.repository.DeliveryAddressRepository
import kotlinx.coroutines.launch

class DeliveryAddressViewModel(
    private val repository: DeliveryAddressRepository,
) : ViewModel() {

    private val _updatedUserAddresses = MutableLiveData<List<AddressRemote>>()
    /**
     * The liveData builder runs its block only once it has an active observer, so the server fetch
     * starts when userAddresses is first observed, not when the view model is built.
     */
    private val _userAddresses = MediatorLiveData<List<AddressRemote>>().apply{
        val getAddressesFromServer = liveData {
            emit(repository.getDeliveryAddresses())
        }
        addSource(getAddressesFromServer){ addressesFromServer ->
            this.value = addressesFromServer
        }
        // postValue delivers on the main thread later, so a list from create, update, delete or
        // clear replaces the shown list only after the current main-thread work finishes.
        addSource(_updatedUserAddresses){newAddresses ->
            this.postValue(newAddresses)
        }
    }
    val userAddresses: LiveData<List<AddressRemote>> = _userAddresses

    private val _userDeliveryAddress = MutableLiveData<AddressRemote?>()
    val userDeliveryAddress: LiveData<AddressRemote?> = _userDeliveryAddress

    private val _billingAddress = MutableLiveData<AddressRemote?>()
    val billingAddress: LiveData<AddressRemote?> = _billingAddress

    private val _isCollectingAtBookStore = MutableLiveData<Boolean>()
    private val isCollectingAtBookStore: LiveData<Boolean> = _isCollectingAtBookStore

    fun isCollectingAtBookStore(): LiveData<Boolean> = isCollectingAtBookStore

    // Fetch a user's address by their ID
    fun getUserAddressByID(addressID: Int): LiveData<AddressRemote?> {
        return liveData {
            emit(repository.getDeliveryAddressByID(addressID))
        }
    }

    /**
     * Each call makes a new LiveData with its own fetch; its result never reaches userAddresses.
     */
    fun fetchUserAddresses(): LiveData<List<AddressRemote>?> = liveData{
        emit(repository.getDeliveryAddresses())
    }

    // Create a new address for the user
    fun createNewAddress(
        addressName: String?,
        fullName: String?,
        company: String?,
        address: String?,
        zip: String?,
        city: String?,
        country: Country?,
        phoneNumber: String?,
        additionInformation: String?,
        source: String,
        onError: (Int) -> Unit
    ) {

        // If a check fails, nothing is sent, and onError may already have been called several
        // times.
        if(isAddressValid(addressName, fullName, address, zip, city, country, phoneNumber, onError)){
            viewModelScope.launch {
                val updatedAddresses = repository.createNewDeliveryAddress(
                    addressName!!,
                    fullName!!,
                    company,
                    address!!,
                    zip!!,
                    city!!,
                    country!!,
                    phoneNumber!!,
                    additionInformation)
                _updatedUserAddresses.value = updatedAddresses
                // The first element of the returned list becomes the chosen billing or shipping
                // address; any other source value changes neither choice.
                if(source == "arg_source_value_billing"){
                    _billingAddress.value = _updatedUserAddresses.value?.get(0)
                } else if(source == "arg_source_value_shipping"){
                    _userDeliveryAddress.value = _updatedUserAddresses.value?.get(0)
                }
            }
        }
    }

    // Update an existing address for the user
    fun updateAddress(
        addressID: Int?,
        addressName: String?,
        fullName: String?,
        company: String?,
        address: String?,
        zip: String?,
        city: String?,
        country: Country?,
        phoneNumber: String?,
        additionInformation : String?,
        onError: (Int) -> Unit) {
            // Validation runs first, so field errors are still reported, while a null or zero ID
            // skips the call without any onError.
            if(isAddressValid(addressName, fullName, address, zip, city, country, phoneNumber, onError) && addressID != 0 && addressID != null){
                viewModelScope.launch {
                    val updatedAddress = repository.updateDeliveryAddress(
                        addressID,
                        addressName!!,
                        fullName!!,
                        company,
                        address!!,
                        zip!!,
                        city!!,
                        country!!,
                        phoneNumber!!,
                        additionInformation)
                    // Only the list changes here; a chosen delivery or billing address keeps the
                    // object it held before the edit.
                    _updatedUserAddresses.value = updatedAddress
                }
            }
    }

    // Reports every invalid field through onError, not only the first one
    private fun isAddressValid(
        addressName: String?,
        fullName: String?,
        address: String?,
        zip: String?,
        city: String?,
        country: Country?,
        phoneNumber: String?,
        onError: (Int) -> Unit
    ): Boolean{
        // Every check runs even after one fails, so blank name and city give two onError calls and
        // a false result.
        var isEverythingValid = true

        if(addressName.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_title_error_empty)
        }

        if(fullName.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_person_full_name_error_empty)
        }

        if(address.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_address_error_empty)
        }

        if(zip.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_zip_error_empty)
        }

        if(city.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_city_error_empty)
        }

        if(country == null){
            isEverythingValid = false
            onError(R.string.address_details_country_error_empty)
        }

        if(phoneNumber.isNullOrBlank()){
            isEverythingValid = false
            onError(R.string.address_details_phone_error_empty)
        }else if (!Patterns.PHONE.matcher(phoneNumber).matches()){
            isEverythingValid = false
            onError(R.string.address_details_phone_error_not_valid)
        }
        return isEverythingValid
    }

    // Delete an address for the user by its ID
    fun deleteAddress(addressID: Int) {
        viewModelScope.launch {
            // The list from the repository goes into the mediator and replaces the shown
            // addresses.
            _updatedUserAddresses.value = repository.deleteUserDeliveryAddressByID(addressID)
        }
    }

    fun updateDeliveryAddress(address: AddressRemote) {
        viewModelScope.launch {
            _userDeliveryAddress.value = address
        }
    }

    fun updateBillingAddress(address: AddressRemote) {
        viewModelScope.launch {
            _billingAddress.value = address
        }
    }

    /**
     * The parameter shares the field's name, so the line below needs this@DeliveryAddressViewModel
     * to reach the field and not the parameter.
     */
    fun updateClickAndCollectAtBookStore(_isCollectingAtBookStore: Boolean) {
        viewModelScope.launch {
            this@DeliveryAddressViewModel._isCollectingAtBookStore.value = _isCollectingAtBookStore
        }
    }

    /**
     * postValue lets this run on any thread, but the values change later on the main thread, so
     * reading them straight after the call can still give the old values.
     */
    fun clearAddresses(){
        _updatedUserAddresses.postValue(listOf())
        _userDeliveryAddress.postValue(null)
        _billingAddress.postValue(null)
    }

}
