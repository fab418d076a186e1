/*
 * Drives the screen for creating or editing a child profile, switching its layout and behaviour on
 * the edit-type argument read in onCreate. In NEW mode only the name and birth date are shown, and
 * Next validates them through ProfileViewModel before moving to interest selection.
 * CREATE_AND_EDIT asks the view model to add the profile, takes the highest returned ID and
 * switches to the edit layout. EDIT reads the ID from the arguments and goes straight to that
 * layout, which loads the profile, fills the fields and shows interest chips and the avatar.
 * Results come back as EventManager events, and editType and profileID carry state across view
 * recreation after navigating away.
 */
package fr.elnobex.edl.app.ui.account.child.edit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.clearFocusOnDoneClick
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.extension.setEnable
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.manager.DatePickerManager
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatar
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.databinding.FragmentEditChildBinding
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EditChildFragment : Fragment(), EventManager.EventListener {

    /**
     * Both view models come from Koin's sharedViewModel, so they are activity-scoped and share
     * state with the interest-selection and avatar screens.
     */
    private val profileViewModel: ProfileViewModel by sharedViewModel()
    private val avatarViewModel: AvatarViewModel by sharedViewModel()
    /**
     * The length check and slash insertion below assume a day/month/year string with separators at
     * index 2 and 5.
     */
    private val dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE)
    private val imageLoader: ImageLoader by inject()

    /**
     * Set by the profile observer in handleUiForEditProfile; its isInitialized state decides
     * whether the profile still has to be loaded.
     */
    private lateinit var childProfile: ProfileSharedType.ProfileRemoteAndCenterOfInterest

    /**
     * onCreate overwrites this from the arguments, so it becomes null when no edit type was
     * passed.
     */
    private var editType: String? = ARG_VALUE_EDIT_TYPE_NEW
    /**
     * 0 means no profile is known yet; both the menu and onViewCreated test against it.
     */
    private var profileID = 0
    /**
     * May still be uninitialized when handleUiForEditProfile runs from an async callback, hence
     * the isInitialized check there.
     */
    private lateinit var fragmentMenu: Menu

    /**
     * Inflated once per fragment instance, so the same view tree is returned each time
     * onCreateView runs.
     */
    private val binding by lazy {
        FragmentEditChildBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.registerEventCallback(this)
        editType = arguments?.getString(ARG_KEY_EDIT_TYPE)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_new_child, menu)
        fragmentMenu = menu
        // Validate is shown for EDIT, or for CREATE_AND_EDIT once the profile exists (see
        // handleUiForEditProfile).
        if (editType == ARG_VALUE_EDIT_TYPE_EDIT || profileID != 0) {
            fragmentMenu.findItem(R.id.new_child_validate).isVisible = true
        } else {
            fragmentMenu.findItem(R.id.new_child_validate).isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.new_child_validate -> {
                // Cleared first so only errors reported by this validation run stay visible.
                clearFormError()
                // NEW has no branch here because the validate item is hidden in that mode.
                when (editType) {
                    ARG_VALUE_EDIT_TYPE_EDIT, ARG_VALUE_EDIT_TYPE_CREATE_AND_EDIT -> {
                        // Validation errors come back to onFormError as string resource IDs; an
                        // edit_child_profile_updated success event navigates back through
                        // onSuccessEvent.
                        profileViewModel.updateChildProfile(
                            profileID,
                            binding.newChildFirstNameEditText.text?.toString(),
                            binding.newChildBirthDateEditText.text?.toString(),
                            ::onFormError,
                        )
                    }
                }
                // The click counts as handled even when editType matches neither branch.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (editType) {
            ARG_VALUE_EDIT_TYPE_NEW -> {
                binding.newChildContent.visibility = View.VISIBLE
                binding.newChildAvatar.visibility = View.GONE
                binding.newChildAvatarEdit.visibility = View.GONE
                binding.centerOfInterestRoot.visibility = View.GONE
                binding.editChildDeleteProfile.visibility = View.GONE
                binding.newChildNextButton.visibility = View.VISIBLE

                // Step 1 only validates name and birth date; no profile is created here, and on
                // success the flow continues in onAddProfileStep1Success.
                binding.newChildNextButton.setOnClickListener {
                    profileViewModel.validateAddNewChildProfileStep1(
                        binding.newChildFirstNameEditText.text?.toString(),
                        binding.newChildBirthDateEditText.text?.toString(),
                        ::onAddProfileStep1Success,
                        ::onFormError,
                    )
                }
            }
            ARG_VALUE_EDIT_TYPE_CREATE_AND_EDIT -> {
                (view as? ViewGroup)?.setEnable(false)
                profileViewModel.addNewChildProfile { profiles ->
                    if (!profiles.isNullOrEmpty()) {
                        // The new profile is taken to be the one with the highest ID, e.g. IDs [3,
                        // 7, 5] give 7.
                        profileID = profiles.sortedByDescending { it.profileID }[0].profileID
                        handleUiForEditProfile()
                    }
                }
            }
            ARG_VALUE_EDIT_TYPE_EDIT -> {
                // Keeps an ID already set by CREATE_AND_EDIT when the view is recreated after
                // editType was switched to EDIT.
                if (profileID == 0) {
                    // Bundle.getInt returns 0 for a missing key, so the throw is reached only when
                    // there are no arguments at all.
                    profileID = arguments?.getInt(ARG_KEY_PROFILE_ID)
                        ?: throw IllegalStateException("No id provided")
                }
                handleUiForEditProfile()
            }
            // No edit type: no mode-specific layout or listeners are set up.
            null -> {
            }
            else -> throw IllegalStateException()
        }

        binding.newChildBirthDateInputLayout.setEndIconOnClickListener {
            // The picked date is written in the same format the text watcher parses.
            DatePickerManager.getInstance(childFragmentManager).showDatePicker { date ->
                binding.newChildBirthDateEditText.setText(dateFormatter.format(date))
                binding.newChildBirthDateEditText.clearFocus()
            }
        }

        binding.newChildBirthDateEditText.apply {
            val maxDigits = 10
            // 10 characters is the full length of a date with both separators.
            filters = arrayOf(InputFilter.LengthFilter(maxDigits))
            clearFocusOnDoneClick()
            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // The error is only evaluated on a full-length entry; any shorter text clears
                    // it.
                    binding.newChildBirthDateInputLayout.error = when {
                        s?.length == 10 -> {
                            try {
                                val date = dateFormatter.parse(s.toString())
                                when {
                                    // Compared with the current instant, so today's date never
                                    // counts as in the future.
                                    date?.after(Date()) == true -> getString(R.string.new_child_birth_date_in_future)
                                    else -> null
                                }
                            } catch (exception: ParseException) {
                                getString(R.string.new_child_birth_date_format_error)
                            }
                        }
                        else -> null
                    }

                    // Insert the day and month separators while typing
                    if (s != null) {
                        // Each insert re-fires afterTextChanged, and the '/' checks stop it
                        // repeating; typing "123" gives "12/3", and "12/345" becomes "12/34/5".
                        if (s.length > 2 && s[2] != '/') {
                            s.insert(2, "/")
                        }
                        if (s.length > 5 && s[5] != '/') {
                            s.insert(5, "/")
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
        binding.editChildDeleteProfile.setOnClickListener {
            // A success event carrying edit_child_profile_deleted then navigates back.
            profileViewModel.deleteProfile(profileID)
        }
    }

    /**
     * Switches to the full edit layout; it can run from an async view model callback, so it stops
     * when the view is gone.
     */
    private fun handleUiForEditProfile() {
        view ?: return
        if (::fragmentMenu.isInitialized) {
            fragmentMenu.findItem(R.id.new_child_validate)?.isVisible = true
        }

        binding.newChildContent.visibility = View.VISIBLE
        binding.newChildAvatar.visibility = View.VISIBLE
        binding.newChildAvatarEdit.visibility = View.VISIBLE
        binding.centerOfInterestRoot.visibility = View.VISIBLE
        binding.editChildDeleteProfile.visibility = View.VISIBLE
        binding.newChildNextButton.visibility = View.GONE

        binding.updateCenterOfInterestButton.setOnClickListener {
            // Set before leaving so that, when the view is recreated on return, onViewCreated
            // takes the EDIT branch instead of creating the profile again.
            editType = ARG_VALUE_EDIT_TYPE_EDIT
            findNavController().navigate(
                R.id.action_fragment_edit_child_to_fragment_interest_selection,
                bundleOf(
                    ARG_KEY_EDIT_TYPE to ARG_VALUE_EDIT_TYPE_EDIT,
                ),
            )
        }

        when {
            // The profile is loaded only on the first call; later calls just rebuild the chips and
            // avatar.
            !::childProfile.isInitialized -> {
                // Observed with viewLifecycleOwner, so each new emission refills the fields until
                // the view is destroyed.
                profileViewModel.getProfileAndCenterOfInterestByID(profileID).observe(viewLifecycleOwner) { profileWithCOI ->
                    checkNotNull(profileWithCOI)
                    childProfile = profileWithCOI
                    binding.newChildFirstNameEditText.setText(profileWithCOI.name)
                    profileWithCOI.birthDate?.let {
                        binding.newChildBirthDateEditText.setText(dateFormatter.format(it))
                    }

                    showCenterOfInterestChips()
                    showAvatar()

                    binding.newChildAvatarEdit.setOnClickListener {
                        // Same reason as above: the return trip must land in EDIT mode with this
                        // profileID.
                        editType = ARG_VALUE_EDIT_TYPE_EDIT
                        findNavController().navigate(
                            R.id.action_fragment_edit_child_to_fragment_avatar,
                            bundleOf(
                                ARG_KEY_PROFILE_ID to profileID,
                            ),
                        )
                    }
                }
            }
            else -> {
                showCenterOfInterestChips()
                showAvatar()
            }
        }
    }

    /**
     * Rebuilds the chips from scratch; removeAllViews runs first so repeated calls do not
     * duplicate chips.
     */
    private fun showCenterOfInterestChips() {
        view ?: return
        val chipGroup = binding.chipsCenterOfInterestContent
        chipGroup.removeAllViews()
        profileViewModel.getProfileCenterOfInterest {
            if (!it.isNullOrEmpty()) {
                it.forEach { theme ->
                    val newChip = Chip(chipGroup.context)
                    newChip.id = View.generateViewId()
                    newChip.text = theme.title
                    newChip.setCloseIconResource(R.drawable.ic_close_grey)
                    newChip.setChipDrawable(
                        ChipDrawable.createFromAttributes(
                            newChip.context,
                            null,
                            0,
                            R.style.Widget_EcoleDesLoisirs_Chip_Edit_Profile_Interest,
                        ),
                    )
                    // Closing a chip drops its theme from the list, saves the rest through
                    // updateInterests with empty callbacks, then rebuilds the chips; with [A, B],
                    // closing A leaves [B], and closing B then does nothing.
                    newChip.setOnCloseIconClickListener { _ ->
                        // The last remaining interest cannot be removed
                        if (it.contains(theme) && it.size > 1) {
                            val temp = it as MutableList<ThemeSharedType.InterestTheme>
                            temp.remove(theme)
                            profileViewModel.updateInterests(
                                true,
                                temp.toList(),
                                {},
                                {},
                            )
                            showCenterOfInterestChips()
                        }
                    }
                    chipGroup.addView(newChip)
                }
            }
        }
    }

    private fun showAvatar() {
        // Runs only while a view exists, since it uses the view's context and viewLifecycleOwner.
        view?.let { rootView ->
            avatarViewModel.getAvatarByID(profileID).observe(viewLifecycleOwner) { profileAvatar ->
                var avatarAdded = false
                if (profileAvatar != null) {
                    val imageRequest = ImageRequest.Builder(rootView.context)
                        .data(profileAvatar.image.binaryData)
                        .target(binding.newChildAvatar)
                        .build()
                    if (imageLoader.enqueue(imageRequest) != null) {
                        avatarAdded = true
                    }
                }
                if (!avatarAdded) {
                    binding.newChildAvatar.let {
                        // Uses childProfile, which is already set because showAvatar runs only
                        // after the profile has been loaded.
                        it.buildDefaultAvatar(
                            imageLoader,
                            childProfile,
                            rootView.dpF(45),
                            rootView.context.spF(40),
                        )
                    }
                }
            }
        }
    }

    override fun onSuccessEvent(message: Int): Boolean {
        (view as? ViewGroup)?.setEnable(true)
        if (message in arrayOf(R.string.edit_child_profile_updated, R.string.edit_child_profile_deleted)) {
            findNavController().navigateUp()
        }
        return super.onSuccessEvent(message)
    }

    override fun onErrorEvent(message: Int, exception: Exception?): Boolean {
        // A register_error_failure event leaves the screen.
        if (message == R.string.register_error_failure) {
            findNavController().navigateUp()
        }
        return super.onErrorEvent(message, exception)
    }

    private fun clearFormError() {
        view ?: return
        binding.newChildFirstNameInputLayout.error = null
        binding.newChildBirthDateInputLayout.error = null
    }

    private fun onAddProfileStep1Success() {
        findNavController().navigate(
            R.id.action_fragment_edit_child_to_fragment_interest_selection,
            bundleOf(
                ARG_KEY_EDIT_TYPE to ARG_VALUE_EDIT_TYPE_NEW,
            ),
        )
    }

    /**
     * Puts each known error string on its matching input; unknown codes are ignored.
     */
    private fun onFormError(error: Int) {
        view ?: return
        when (error) {
            R.string.new_child_first_name_empty,
            R.string.new_child_first_name_too_short,
            -> binding.newChildFirstNameInputLayout.error = getString(error)
            R.string.new_child_birth_date_empty,
            R.string.new_child_birth_date_format_error,
            R.string.new_child_birth_date_in_future,
            -> binding.newChildBirthDateInputLayout.error = getString(error)
        }
    }

    override fun onDestroy() {
        // The view model is activity-scoped, so its data outlives this fragment unless cleared
        // here.
        profileViewModel.clearData()
        super.onDestroy()
    }

    /**
     * Bundle keys and edit-type values shared with the screens that navigate here and back.
     */
    companion object {
        const val ARG_KEY_EDIT_TYPE = "arg_key_edit_type"
        const val ARG_KEY_PROFILE_ID = "arg_key_profile_id"
        const val ARG_VALUE_EDIT_TYPE_NEW = "arg_value_edit_type_new"
        const val ARG_VALUE_EDIT_TYPE_EDIT = "arg_value_edit_type_edit"
        const val ARG_VALUE_EDIT_TYPE_CREATE_AND_EDIT = "arg_value_create_and_edit_type_edit"
    }
}
