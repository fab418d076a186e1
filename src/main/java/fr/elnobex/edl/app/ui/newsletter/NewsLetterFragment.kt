/*
 * Shows a newsletter prompt that the user leaves by subscribing or declining, since back presses
 * are swallowed while its view exists. The item comes from the "newsletter" argument. Subscribing
 * navigates to registration with that item. Declining asks the shared profile view model to hide
 * the popup, sets showPopup to 0, returns the item through the "news_letter_result" fragment
 * result and navigates up. On attach the fragment also registers with MainActivity as an event
 * listener.
 */
package fr.elnobex.edl.app.ui.newsletter

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.R
import fr.elnobex.edl.app.ui.MainActivity
import fr.elnobex.edl.app.viewmodel.ProfileViewModel
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.newsletter.NewsLetterItem
import fr.elnobex.edl.databinding.FragmentNewsLetterBinding
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NewsLetterFragment : Fragment(), EventManager.EventListener {

    /**
     * Lazy, so this fragment instance keeps the same binding if onCreateView runs again.
     */
    private val binding by lazy { FragmentNewsLetterBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so the profile state is shared with other screens of that activity.
     */
    private val profileViewModel: ProfileViewModel by sharedViewModel(owner = { ViewModelOwner.from(requireActivity(), requireActivity()) })
    /**
     * Enabled from construction and empty, so back navigation is blocked while it is registered.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            //DO NOTHING
        }
    }

    var newsletter: NewsLetterItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? MainActivity)?.registerEventCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null if the argument is missing, and both buttons then pass null on.
        newsletter = arguments?.getParcelable("newsletter")
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )

        binding.newsLetterSubscribeButton.setOnClickListener {
            findNavController().navigate(
                R.id.action_fragment_news_letter_to_fragment_news_letter_registration,
                bundleOf("newsletter" to newsletter)
            )
        }

        binding.newsLetterNoThanksLabel.apply {
            val text = getText(R.string.news_letter_no_thanks_button_text)
            val ss = SpannableString(text)
            // An empty URLSpan over the whole text gives the label link styling; the click itself
            // is handled by the listener set below.
            ss.setSpan(URLSpan(""), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(ss)

            setOnClickListener {
                profileViewModel.newsletterHidePopUp { isUserAuthentified ->
                    newsletter?.showPopup = 0
                    setFragmentResult("news_letter_result", bundleOf("newsletter" to newsletter, "subscribe" to false))
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }
}
