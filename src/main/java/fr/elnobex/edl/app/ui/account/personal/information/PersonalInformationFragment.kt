/*
 * Shows the account's personal information screen, where the user edits first name, last name and
 * mail, changes the avatar or password, toggles the newsletter and can delete the account. The
 * currentUser observer fills the fields and sets the click and switch listeners, while
 * observeUserContentChange compares the typed text with the stored user to show or hide the
 * validate menu item. Validate sends the fields to updateUserInfo, and success messages come back
 * through onSuccessEvent, which either refreshes profiles or resets every account view model after
 * a deletion. The fragmentMenu field, assigned in onCreateOptionsMenu, is shared by the observers
 * and the event handler, and newsletter carries the home's item to the registration screen.
 */
package fr.elnobex.edl.app.ui.account.personal.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import androidx.navigation.fragment.findNavController

import coil.ImageLoader
import coil.request.ImageRequest

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.hideKeyboard
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.livedata.widget.asInputLiveData
import fr.elnobex.edl.app.manager.ToastManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AuthenticationViewModel
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.BasketViewModel
import fr.elnobex.edl.app.viewmodel.BookStoreViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.viewmodel.UserViewModel
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatar
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.databinding.FragmentPersonalInfoBinding

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PersonalInformationFragment : Fragment(R.layout.fragment_personal_info),
    EventManager.EventListener {

    /**
     * Koin scopes these to the hosting activity, so they hold the same state as other fragments of
     * that activity and are reset together after deletion.
     */
    private val authenticationViewModel: AuthenticationViewModel by sharedViewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val avatarViewModel: AvatarViewModel by sharedViewModel()
    private val bookStoreViewModel: BookStoreViewModel by sharedViewModel()

    /**
     * Unlike the ones above, this is scoped to this fragment and only used to clear the basket
     * after deletion.
     */
    private val basketViewModel: BasketViewModel by viewModel()
    private val toastManager: ToastManager by inject()
    private val imageLoader: ImageLoader by inject()
    /**
     * Null until the adult home is observed; forwarded as the "newsletter" argument when the
     * switch is turned on.
     */
    private var newsletter: NewsLetterItem? = null
    /**
     * Only onCreateOptionsMenu assigns this, so the validate-visibility observer and
     * onSuccessEvent must not touch it before the menu exists.
     */
    private lateinit var fragmentMenu: Menu
    private val binding: FragmentPersonalInfoBinding by lazy {
        FragmentPersonalInfoBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.registerEventCallback(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        fragmentMenu = menu
        inflater.inflate(R.menu.menu_personal_information, menu)
        // Validate starts hidden and observeUserContentChange shows it only once a field differs
        // from the stored user.
        menu.findItem(R.id.personal_information_item_validate).isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.personal_information_item_validate -> {
                // The lambda gets a string resource id for a validation failure and passes it to
                // onError, which marks the matching input; the user_updated success message is
                // handled in onSuccessEvent.
                userViewModel.updateUserInfo(
                    firstName = binding.personalInformationFirstNameEditText.text?.toString(),
                    lastName = binding.personalInformationLastNameEditText.text?.toString(),
                    mail = binding.personalInformationMailEditText.text?.toString()
                ) {
                    onError(view, it)
                }
                view?.hideKeyboard()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Deletion runs only from the positive button; "no" or a cancel dismisses without effect,
        // and the account_deleted message is handled in onSuccessEvent.
        binding.personalInformationDeleteAccount.setOnClickListener {
            MaterialAlertDialogBuilder(
                it.context,
                R.style.ThemeOverlay_EcoleDesLoisirs_MaterialAlertDialog
            )
                .setTitle(R.string.personal_information_delete_account_dialog_title)
                .setMessage(R.string.personal_information_delete_account_dialog_message)
                .setCancelable(true)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(R.string.personal_information_delete_account_dialog_positive) { _, _ ->
                    userViewModel.deleteAccount()
                }.show()
        }

        // Each adult profile change looks up that profile's active avatar, which feeds the
        // activeAvatar observer below.
        profileViewModel.adultProfile.observe(viewLifecycleOwner) { profile ->
            avatarViewModel.searchActiveProfileID(profile?.profileID)
        }

        avatarViewModel.activeAvatar.observe(viewLifecycleOwner) { avatar ->
            when (avatar) {
                null -> {
                    // With no avatar and no adult profile yet, the avatar view is left unchanged.
                    val adultProfile = profileViewModel.adultProfile.value ?: return@observe
                    // Draws a generated avatar from the adult profile, sized 45dp with 40sp text.
                    binding.personalInformationAvatar.buildDefaultAvatar(
                        imageLoader,
                        adultProfile,
                        view.dpF(45),
                        view.context.spF(40)
                    )
                }
                else -> {
                    // Coil loads the avatar's binary image data into the view with a 200 ms
                    // crossfade.
                    imageLoader.enqueue(
                        ImageRequest.Builder(view.context).data(avatar.image.binaryData)
                            .crossfade(200)
                            .target(binding.personalInformationAvatar)
                            .build()
                    )
                }
            }
        }

        userViewModel.currentUser.observe(viewLifecycleOwner) { user ->
            when (user) {
                // Without a user the screen goes back and shows a generic error toast, skipping
                // all setup below.
                null -> {
                    try {
                        throw IllegalStateException()
                    } catch (e: IllegalStateException) {
                        findNavController().navigateUp()
                        toastManager.showToast(view.context, R.string.error_generic_message)
                    }
                    return@observe
                }
                else -> {}
            }
            // Set while the switch is changed programmatically, so the listener ignores it
            var checkListener = false
            // These listeners and field texts are applied again each time currentUser emits,
            // replacing the previous ones.
            view.setOnClickListener { it.hideKeyboard() }
            binding.personalInformationChangePassword.setOnClickListener {
                findNavController().navigate(R.id.action_fragment_personal_information_to_fragment_update_password)
            }

            binding.personalInformationAvatarEdit.setOnClickListener {
                findNavController().navigate(
                    R.id.action_fragment_personal_information_to_fragment_avatar,
                    bundleOf("arg_key_profile_id" to profileViewModel.adultProfile.value?.profileID)
                )
            }

            binding.personalInformationFirstNameEditText.setText(user.firstName)
            binding.personalInformationLastNameEditText.setText(user.lastName)
            binding.personalInformationMailEditText.setText(user.mail)
            binding.personalInformationNewsLetterSwitch
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    when {
                        checkListener -> {}
                        // Turning the switch on never subscribes here: it is flipped back off and
                        // the registration screen opens with the current newsletter item, while a
                        // user turning it off unsubscribes directly.
                        isChecked -> {
                            checkListener = true
                            compoundButton.isChecked = false
                            checkListener = false
                            findNavController().navigate(
                                R.id.action_fragment_personal_information_to_fragment_news_letter_registration,
                                bundleOf("newsletter" to newsletter, "isFromInformation" to true)
                            )
                        }
                        else -> profileViewModel.newsletterUnSubscribe()
                    }
                }
            // Because this call sits inside the currentUser observer, each user emission adds
            // another observer on home.
            profileViewModel.home.observe(viewLifecycleOwner) { home ->
                if (home is HomeSharedType.AdultHome) {
                    newsletter = home.newsletter
                    checkListener = true
                    binding.personalInformationNewsLetterSwitch.isChecked = home.newsletter == null
                    checkListener = false
                }
            }
        }
        observeUserContentChange(view)
    }


    override fun onSuccessEvent(message: Int): Boolean {
        // Detached fragments skip handling, since the steps below need the view, the menu and the
        // nav controller.
        if (!isAdded) return super.onSuccessEvent(message)
        when (message) {
            // After a successful update the profiles are reloaded, focus leaves the fields and
            // validate hides again.
            R.string.personal_information_user_updated -> {
                profileViewModel.updateAllProfile()
                view?.clearFocus()
                fragmentMenu.findItem(R.id.personal_information_item_validate).isVisible = false
            }
            // A deleted account signs out as after a delete from the account menu
            // (AccountFragment.onSuccessEvent), then the account screen shows again.
            R.string.personal_information_account_deleted -> {
                // The installation id is cleared and a new one created, then the basket and every
                // shared view model holding account data are reset before leaving the screen.
                userViewModel.clearInstallationId()
                userViewModel.createNewInstallationId()
                basketViewModel.clearBasket()
                authenticationViewModel.logout()
                profileViewModel.logout()
                avatarViewModel.clearAll()
                bookStoreViewModel.clearAll()
                findNavController().navigateUp()
            }
        }
        return super.onSuccessEvent(message)
    }

    /**
     * Both mail errors land on the mail layout; an id that matches no branch changes nothing.
     */
    private fun onError(view: View?, error: Int) {
        when (error) {
            R.string.personal_information_error_mail_empty, R.string.personal_information_error_bad_mail ->
                binding.personalInformationMail.error = getString(error)
            R.string.personal_information_error_first_name_empty ->
                binding.personalInformationFirstName.error = getString(error)
            R.string.personal_information_error_last_name_empty ->
                binding.personalInformationLastName.error = getString(error)
        }
    }

    /**
     * For each currentUser value switchMap builds a new mediator comparing the three inputs with
     * that user, and the observer maps "same content" to a hidden validate item.
     */
    private fun observeUserContentChange(view: View) {
        userViewModel.currentUser.switchMap { user ->
            fun isSameContent(firstName: String?, lastName: String?, mail: String?) =
                firstName == user?.firstName
                        && lastName == user?.lastName
                        && mail == user?.mail

            // For example, with a stored first name "Ana", typing "Anna" sets false and shows
            // validate, and erasing back to "Ana" sets true and hides it; a null user only matches
            // null inputs.
            fun MediatorLiveData<Boolean>.checkFor(firstName: String?, lastName: String?, mail: String?) {
                value = isSameContent(firstName, lastName, mail)
            }
            val mediator = MediatorLiveData<Boolean>()
            // Starting from the stored values lets an edit in one field be compared with the
            // latest values of the other two, even before those fields emit.
            var userFirstName: String? = user?.firstName
            var userLastName: String? = user?.lastName
            var userMail: String? = user?.mail

            mediator.addSource(binding.personalInformationFirstNameEditText.asInputLiveData()) { firstName ->
                userFirstName = firstName
                mediator.checkFor(userFirstName, userLastName, userMail)
            }

            mediator.addSource(binding.personalInformationLastNameEditText.asInputLiveData()) { lastName ->
                userLastName = lastName
                mediator.checkFor(userFirstName, userLastName, userMail)
            }

            mediator.addSource(binding.personalInformationMailEditText.asInputLiveData()) { mail ->
                userMail = mail
                mediator.checkFor(userFirstName, userLastName, userMail)
            }
            // Returning the mediator makes switchMap drop the previous user's mediator and its
            // sources.
            mediator
        }.observe(viewLifecycleOwner) {
            // Visible exactly when at least one field differs from the stored user.
            fragmentMenu.findItem(R.id.personal_information_item_validate).isVisible = !it
        }
    }
}
