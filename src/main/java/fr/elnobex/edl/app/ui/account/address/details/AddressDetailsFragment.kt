/*
 * Shows an address form that either creates a new address or edits a stored one, depending on the
 * mode argument. onAttach reads the source and mode arguments. In edit mode, onViewCreated loads
 * the stored address into the fields. The validate menu item reads the fields back and passes them
 * to the activity-scoped DeliveryAddressViewModel. Validation failures come back through a
 * callback as string IDs, which onFormError maps onto fields. Success arrives through the
 * activity's event callback, and the fragment then navigates back.
 */
package fr.elnobex.edl.app.ui.account.address.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.clearFocusOnDoneClick
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.DeliveryAddressViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.address.AddressSharedType
import fr.elnobex.edl.databinding.FragmentAddressDetailsBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AddressDetailsFragment : Fragment(R.layout.fragment_address_details), EventManager.EventListener {

    /**
     * Scoped to the activity, so this fragment works on the same DeliveryAddressViewModel instance
     * as other fragments of that activity.
     */
    private val deliveryAddressViewModel by sharedViewModel<DeliveryAddressViewModel>(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    private val toastManager: ToastManager by inject()
    /**
     * Stays empty if onAttach finds no mode argument, and then neither the validate action nor the
     * address loading does anything.
     */
    private var mode: String = ""
    /**
     * Assigned in onAttach before mode and falls back to the others value, so it is set even when
     * mode is missing. It is sent only with a new address, never with an update.
     */
    private lateinit var source: String
    /**
     * Position of the chosen country in getCountryList, or -1 while none is chosen. Typing in the
     * country field without picking from the list does not change it.
     */
    private var selectedCountry = -1

    /**
     * Inflated once, on first access, from the fragment's own layoutInflater, so every call to
     * onCreateView returns the same root view.
     */
    private val binding: FragmentAddressDetailsBinding by lazy {
        FragmentAddressDetailsBinding.inflate(layoutInflater)
    }

    /**
     * Overriding this replaces the default inflation of the layout passed to the Fragment
     * constructor, and the inflater and container given here are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        // After the base attach, registers with MainActivity for success events when the host is
        // one.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)

        // A missing mode makes error throw IllegalStateException. It is caught so the screen is
        // left with a generic toast.
        try {
            source = arguments?.getString(ARG_KEY_SOURCE) ?: ARG_KEY_SOURCE_VALUE_OTHERS
            mode = arguments?.getString(ARG_KEY_MODE) ?: error("No mode provided")
        } catch (e: IllegalStateException) {
            findNavController().navigateUp()
            toastManager.showToast(context, R.string.error_generic_message)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_address_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both branches clear earlier errors and read each field as text, or null when a layout
        // has no edit text. Both pass onFormError as the callback for each validation failure the
        // view model reports.
        if (item.itemId == R.id.address_details_validate) {
            if (mode == ARG_VALUE_EDIT) {
                clearError()

                view?.let { view ->
                    val id: Int? = arguments?.getInt(ARG_KEY_ADDRESS_ID)
                    val title = binding.addressDetailsTitle.editText?.text?.toString()
                    val personFullName = binding.addressDetailsPersonFullName.editText?.text?.toString()
                    val company = binding.addressDetailsCompany.editText?.text?.toString()
                    val address = binding.addressDetailsAddress.editText?.text?.toString()
                    val zip = binding.addressDetailsZip.editText?.text?.toString()
                    val city = binding.addressDetailsCity.editText?.text?.toString()
                    // Null unless a country was picked from the list or set from the loaded
                    // address.
                    val country = getCountry()
                    val phone = binding.addressDetailsPhone.editText?.text?.toString()
                    val notes = binding.addressDetailsFurtherInformation.editText?.text?.toString()

                    deliveryAddressViewModel.updateAddress(
                        id,
                        title,
                        personFullName,
                        company,
                        address,
                        zip,
                        city,
                        country,
                        phone,
                        notes
                    ) {
                        onFormError(it)
                    }
                }
            } else if (mode == ARG_VALUE_NEW) {
                clearError()

                view?.let { view ->
                    val title = binding.addressDetailsTitle.editText?.text?.toString()
                    val personFullName = binding.addressDetailsPersonFullName.editText?.text?.toString()
                    val company = binding.addressDetailsCompany.editText?.text?.toString()
                    val address = binding.addressDetailsAddress.editText?.text?.toString()
                    val zip = binding.addressDetailsZip.editText?.text?.toString()
                    val city = binding.addressDetailsCity.editText?.text?.toString()
                    val country = getCountry()
                    val phone = binding.addressDetailsPhone.editText?.text?.toString()
                    val notes = binding.addressDetailsFurtherInformation.editText?.text?.toString()

                    // Unlike updateAddress, this call also carries source.
                    deliveryAddressViewModel.createNewAddress(
                        title,
                        personFullName,
                        company,
                        address,
                        zip,
                        city,
                        country,
                        phone,
                        notes,
                        source
                    ) {
                        onFormError(it)
                    }
                }
            }

            // The validate item counts as handled even when mode matched neither value.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addressDetailsPhone.editText?.clearFocusOnDoneClick()

        (binding.addressDetailsCountry.editText as AutoCompleteTextView).let { editText ->
            editText.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.view_holder_item_dialog_list_country,
                    AddressSharedType.Country.getCountryList()
                )
            )

            // Stores the clicked position, which getCountry later uses as an index into
            // getCountryList.
            editText.setOnItemClickListener { parent, view, position, id ->
                selectedCountry = position
            }
        }

        if (mode == ARG_VALUE_EDIT) {
            // An ID of 0 means no ID was passed, missing arguments are reported separately
            val id = arguments?.getInt(ARG_KEY_ADDRESS_ID)
                ?.also { if (it == 0) error("No ID for EDIT mode provided") }
                ?: error("No Args")

            // Observed for the view's lifetime. A null value leaves the screen. Every non-null
            // value overwrites the form fields, including edits made since the previous value.
            deliveryAddressViewModel.getUserAddressByID(id).observe(viewLifecycleOwner, {
                if (it == null)
                    findNavController().navigateUp()
                else {
                    binding.addressDetailsTitle.editText?.setText(it.title)
                    binding.addressDetailsPersonFullName.editText?.setText(it.personName)
                    binding.addressDetailsCompany.editText?.setText(it.company)
                    binding.addressDetailsAddress.editText?.setText(it.address)
                    binding.addressDetailsZip.editText?.setText(it.zip)
                    binding.addressDetailsCity.editText?.setText(it.city)
                    (binding.addressDetailsCountry.editText as AutoCompleteTextView)
                        .setText(it.country?.title, false)
                    // The shown country counts as picked, as a click in the list would make it.
                    selectedCountry = AddressSharedType.Country.getCountryList().indexOf(it.country?.title)
                    binding.addressDetailsPhone.editText?.setText(it.phoneNumber)
                    binding.addressDetailsFurtherInformation.editText?.setText(it.additionalInformation)

                    // The delete button becomes visible only once an address has loaded in edit
                    // mode. Its click deletes by the same id that was loaded.
                    binding.addressDetailsDeleteButton.let { deleteButton ->
                        deleteButton.visibility = View.VISIBLE
                        deleteButton.setOnClickListener {
                            deliveryAddressViewModel.deleteAddress(id)
                        }
                    }
                }
            })
        }
    }

    /**
     * Only the created and updated messages act here: the keyboard is hidden if a view exists,
     * then navigation goes back. Every message, handled or not, is then passed on to the
     * interface's default.
     */
    override fun onSuccessEvent(message: Int): Boolean {
        when (message) {
            R.string.address_details_success_updated,
            R.string.address_details_success_created -> {
                view?.apply {
                    hideKeyboard()
                }

                findNavController().navigateUp()
            }
        }

        return super.onSuccessEvent(message)
    }

    /**
     * Maps a validation string ID to the field it concerns, and both phone messages go to the
     * phone field. An ID not listed is resolved but shown nowhere, and nothing is shown once the
     * view is gone.
     */
    private fun onFormError(stringID: Int) {
        val errorString = getString(stringID)

        view?.apply {
            when (stringID) {
                R.string.address_details_address_error_empty -> {
                    binding.addressDetailsAddress.error = errorString
                }
                R.string.address_details_city_error_empty -> {
                    binding.addressDetailsCity.error = errorString
                }
                R.string.address_details_country_error_empty -> {
                    binding.addressDetailsCountry.error = errorString
                }
                R.string.address_details_person_full_name_error_empty -> {
                    binding.addressDetailsPersonFullName.error = errorString
                }
                R.string.address_details_phone_error_empty,
                R.string.address_details_phone_error_not_valid -> {
                    binding.addressDetailsPhone.error = errorString
                }
                R.string.address_details_title_error_empty -> {
                    binding.addressDetailsTitle.error = errorString
                }
                R.string.address_details_zip_error_empty -> {
                    binding.addressDetailsZip.error = errorString
                }
            }
        }
    }

    /**
     * Resets the same seven fields that onFormError can flag. Company and further information
     * never receive an error.
     */
    private fun clearError() {
        view?.let {
            binding.addressDetailsTitle.error = null
            binding.addressDetailsPersonFullName.error = null
            binding.addressDetailsAddress.error = null
            binding.addressDetailsZip.error = null
            binding.addressDetailsCity.error = null
            binding.addressDetailsCountry.error = null
            binding.addressDetailsPhone.error = null
        }
    }

    /**
     * Example: with selectedCountry 2, the third entry of getCountryList is cast to String and
     * looked up with Country.valueOf, so each entry must be a String naming a Country. A value of
     * -1 gives null.
     */
    private fun getCountry(): AddressSharedType.Country? {
        return if (selectedCountry == -1) null
        else AddressSharedType.Country.valueOf(AddressSharedType.Country.getCountryList()[selectedCountry] as String)
    }

    /**
     * Argument keys for this fragment. The address ID is read only in edit mode, and source is
     * used only for new addresses.
     */
    companion object {
        const val ARG_KEY_ADDRESS_ID = "arg_key_address_id"
        const val ARG_KEY_MODE = "arg_key_mode"
        const val ARG_KEY_SOURCE = "arg_key_source"

        /**
         * Values expected under ARG_KEY_SOURCE; the others value is used when none is given.
         */
        const val ARG_KEY_SOURCE_VALUE_SHIPPING = "arg_source_value_shipping"
        const val ARG_KEY_SOURCE_VALUE_BILLING = "arg_source_value_billing"
        const val ARG_KEY_SOURCE_VALUE_OTHERS = "arg_source_value_others"

        /**
         * Values expected under ARG_KEY_MODE; any other value leaves both loading and saving
         * inactive.
         */
        const val ARG_VALUE_NEW = "arg_value_new"
        const val ARG_VALUE_EDIT = "arg_value_edit"
    }
}
