/*
 * Collects a newsletter sign-up form with first name, last name, postal code, city, country and a
 * profession picked from an autocomplete list. It checks every field locally and submits the form
 * through the shared ProfileViewModel. onViewCreated fills the profession dropdown from the job
 * list, prefills the name fields from the current user and links the sign-up button to register.
 * register clears old errors, validates, and on success posts the "news_letter_result" fragment
 * result and leaves the screen. newsletter and selectedProfession are set in onViewCreated and its
 * callbacks, and read later by register.
 */
package fr.elnobex.edl.app.ui.newsletter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.ui.newsletter.adapter.AutoCompleteAdapter
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.databinding.FragmentNewsLetterRegistrationBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewsLetterRegistrationFragment : Fragment(), EventManager.EventListener {

    /**
     * Inflated lazily from the fragment's own layoutInflater rather than the inflater passed to
     * onCreateView, so one binding lasts as long as the fragment instance.
     */
    private val binding by lazy { FragmentNewsLetterRegistrationBinding.inflate(layoutInflater) }

    private val userViewModel: UserViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()

    private var newsletter: NewsLetterItem? = null

    /**
     * Set only when an item is picked from the dropdown. Typing a name without picking leaves it
     * null, so validation reports the profession error. Later edits to the text do not clear it.
     */
    private var selectedProfession: ProfessionJob? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = binding.root

    override fun onAttach(context: Context) {
        // Registers this fragment as an event listener only when the host is a MainActivity. Any
        // other host gets no registration.
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the arguments lack the "newsletter" entry. It is still passed unchanged
        // in the success result.
        newsletter = arguments?.getParcelable<NewsLetterItem>("newsletter")

        // Tapping anywhere on the background dismisses the soft keyboard.
        view.setOnClickListener {
            it.hideKeyboard()
        }

        binding.apply {
            newsLetterRegisterSignUp.setOnClickListener { register(view) }

            profileViewModel.getJobs { jobs ->
                newsLetterRegisterProfessionEditInput.apply {
                    // The identity mapping { it } hands each ProfessionJob to the adapter
                    // unchanged.
                    setAdapter(AutoCompleteAdapter<ProfessionJob>(jobs, { it }))
                    setOnItemClickListener { parent, _, position, _ ->
                        selectedProfession = (parent.adapter as AutoCompleteAdapter<ProfessionJob>).getData(position)
                        setText(selectedProfession?.name)
                    }
                }
            }

            // Tied to the view lifecycle. Each emission overwrites the name fields, including
            // anything the user typed. A null user sets both fields to empty text.
            userViewModel.currentUser.observe(viewLifecycleOwner) { remote ->
                newsLetterRegisterFirstNameEditText.setText(remote?.firstName)
                newsLetterRegisterLastNameEditText.setText(remote?.lastName)
            }
        }
    }

    private fun register(view: View) {
        resetError(view)
        view.hideKeyboard()

        val firstName = binding.newsLetterRegisterFirstNameEditText.text?.toString()
        val lastName = binding.newsLetterRegisterLastNameEditText.text?.toString()
        val postalCode = binding.newsLetterRegisterCodePostalEditText.text?.toString()
        val city = binding.newsLetterRegisterCityEditText.text?.toString()
        val country = binding.newsLetterRegisterCountryEditText.text?.toString()

        registerNewLetter(
            firstName,
            lastName,
            postalCode,
            city,
            country,
            selectedProfession,
            { error -> onError(view, error) },
            {
                // Tells the screen below that the subscription succeeded and hands back the
                // newsletter it was opened for.
                setFragmentResult("news_letter_result", bundleOf("subscribe" to true, "newsletter" to newsletter))

                // Only the presence of either key matters, not its value. Those entry points go
                // back one step; any other entry pops back through fragment_news_letter inclusive.
                if (arguments?.containsKey("isFromDiscover") == true || arguments?.containsKey("isFromInformation") == true) {
                    findNavController().navigateUp()
                } else {
                    findNavController().popBackStack(R.id.fragment_news_letter, true)
                }
            }
        )
    }

    private fun registerNewLetter(
        firstName: String?,
        lastName: String?,
        postalCode: String?,
        city: String?,
        country: String?,
        profession: ProfessionJob?,
        onError: (Int) -> Unit,
        onSuccess: (Boolean) -> Unit
    ) {
        // Every check runs even after one fails, so all problems show at once. For example, a
        // blank city and no picked profession give two onError calls and no submission.
        var success = true
        if (firstName.isNullOrBlank()) {
            success = false
            onError(R.string.register_error_empty_first_name)
        }
        if (lastName.isNullOrBlank()) {
            success = false
            onError(R.string.register_error_empty_last_name)
        }
        if (postalCode.isNullOrBlank()) {
            success = false
            onError(R.string.register_error_empty_postal_code)
        }
        if (city.isNullOrBlank()) {
            success = false
            onError(R.string.register_error_empty_city)
        }
        if (country.isNullOrBlank()) {
            success = false
            onError(R.string.register_error_empty_country)
        }
        if (profession == null) {
            success = false
            onError(R.string.register_error_empty_profession)
        }

        if (success) {
            // Reached only after all six checks pass, so profession is non-null here and the !!
            // cannot throw. The success lambda in register ignores the Boolean it receives.
            profileViewModel.newsletterSubscribeWithData(
                firstName,
                lastName,
                postalCode,
                city,
                country,
                profession!!.id,
                onSuccess
            )
        }
    }


    /**
     * Clears the message on all six inputs, so a field corrected since the last attempt no longer
     * shows its old error.
     */
    private fun resetError(view: View) {
        binding.apply {
            newsLetterRegisterFirstNameTextInput.error = null
            newsLetterRegisterLastNameTextInput.error = null
            newsLetterRegisterCodePostalTextInput.error = null
            newsLetterRegisterCityTextInput.error = null
            newsLetterRegisterCountryTextInput.error = null
            newsLetterRegisterProfessionTextInput.error = null
        }
    }

    private fun onError(view: View, error: Int) {
        val errorMessage = getString(error)
        binding.apply {
            // Routes each error string id to its matching input. Any id not listed here leaves the
            // form unchanged.
            when (error) {
                R.string.register_error_empty_first_name -> newsLetterRegisterFirstNameTextInput.error = errorMessage
                R.string.register_error_empty_last_name -> newsLetterRegisterLastNameTextInput.error = errorMessage
                R.string.register_error_empty_postal_code -> newsLetterRegisterCodePostalTextInput.error = errorMessage
                R.string.register_error_empty_city -> newsLetterRegisterCityTextInput.error = errorMessage
                R.string.register_error_empty_country -> newsLetterRegisterCountryTextInput.error = errorMessage
                R.string.register_error_empty_profession -> newsLetterRegisterProfessionTextInput.error = errorMessage
            }
        }
    }
}
