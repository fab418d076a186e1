package fr.elnobex.edl.app.ui.account.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import fr.elnobex.edl.app.ui.account.avatar.adapter.AvatarAdapter
import fr.elnobex.edl.app.viewmodel.AvatarViewModel
import fr.elnobex.edl.app.widget.viewholder.account.avatar.AvatarItemViewHolder
import fr.elnobex.edl.data.model.image.ImageLocal
import fr.elnobex.edl.databinding.FragmentAvatarBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Lists the avatars of the asset pack and saves the tapped one for the profile passed under
 * [ARG_KEY_PROFILE_ID], then goes back.
 */
class AvatarFragment : Fragment(), AvatarItemViewHolder.OnAvatarClickListener {

    private val avatarViewModel: AvatarViewModel by sharedViewModel()

    private val binding by lazy { FragmentAvatarBinding.inflate(layoutInflater) }

    private val adapter = AvatarAdapter(this)
    private val decoration = adapter.Decoration()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.changeAvatarContent.apply {
            adapter = this@AvatarFragment.adapter
            // The binding outlives the view, so the decoration is only added the first time.
            if (itemDecorationCount == 0) {
                addItemDecoration(decoration)
            }
        }

        // The avatar is saved for the active profile of the view model, which is this profile.
        avatarViewModel.searchActiveProfileID(arguments?.get(ARG_KEY_PROFILE_ID) as? Int)

        avatarViewModel.allAvatar.observe(viewLifecycleOwner) {
            adapter.submit(it)
        }

        // The badge marks the profile's current avatar.
        avatarViewModel.activeAvatar.observe(viewLifecycleOwner) { profileAvatar ->
            decoration.selectedAvatarPath = profileAvatar?.image?.assetPath ?: ImageLocal.NO_PATH
            binding.changeAvatarContent.invalidateItemDecorations()
        }
    }

    override fun onAvatarClick(view: View, imageLocal: ImageLocal) {
        avatarViewModel.saveImageLocalForProfile(imageLocal)
        findNavController().navigateUp()
    }

    companion object {
        const val ARG_KEY_PROFILE_ID = "arg_key_profile_id"
    }
}
