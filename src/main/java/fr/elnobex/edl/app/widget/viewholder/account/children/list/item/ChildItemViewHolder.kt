/*
 * Fills one child row from a profile paired with an optional avatar and forwards taps on the whole
 * row to a caller-supplied listener. Images go through an ImageLoader injected by Koin, and the
 * age range is worked out from the birth date at bind time.
 */
package fr.elnobex.edl.app.widget.viewholder.account.children.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import fr.elnobex.edl.R
import fr.elnobex.edl.app.extension.spF
import fr.elnobex.edl.app.extension.dpF
import fr.elnobex.edl.app.widget.drawable.TextDrawable.Companion.buildDefaultAvatar
import fr.elnobex.edl.data.model.avatar.Avatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.databinding.ViewHolderItemChildBinding
import java.util.Calendar
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChildItemViewHolder private constructor(
    private val binding: ViewHolderItemChildBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    fun bind(
        profileAndAvatar: Pair<ProfileSharedType.ProfileRemote, Avatar.ProfileAvatar?>,
        onChildClickListener: OnChildClickListener
    ): Unit = with(itemView) {

        val (profile, profileAvatar) = profileAndAvatar

        // 1- Avatar
        profileAvatar?.let {
            // A custom image is loaded from its binary data; an avatar holding the default image
            // marker falls back to the generated avatar instead.
            if (it.image != Avatar.ProfileAvatar.DEFAULT_AVATAR_IMAGE) {
                imageLoader.enqueue(
                    ImageRequest.Builder(context)
                        .data(it.image.binaryData)
                        .target(binding.childItemAvatar)
                        .build()
                )
            } else {
                binding.childItemAvatar.buildDefaultAvatar(imageLoader, profile, dpF(20), context.spF(20))
            }
        } ?: run {
            // A missing avatar takes the same generated path, with size values of 20dp and 20sp.
            binding.childItemAvatar.buildDefaultAvatar(imageLoader, profile, dpF(20), context.spF(20))
        }

        // 2- First name
        binding.childItemFirstName.text = profile.name

        // 3- Age range
        binding.childItemInterval.setText(
            profile.birthDate?.let {
                // The chosen range's label is passed to setText as a string resource id, like the
                // unknown label used when birthDate is null.
                ProfileType.Kid.AgeRange.getRangeByAge(
                    Calendar.getInstance().run {
                        // Elapsed milliseconds since birth are read as a date counted from the
                        // epoch, so the year minus 1970 gives whole years. For example, a birth
                        // about 7.5 years ago reads as 1977, which gives an age of 7.
                        timeInMillis = Date().time - it.time
                        get(Calendar.YEAR) - 1970
                    }
                ).label
            } ?: R.string.age_range_label_unknown
        )

        // 4- Listener
        setOnClickListener { onChildClickListener.onChildClick(it, profile) }
    }

    /**
     * Koin resolves this lazily on first access, which happens during bind rather than at
     * construction.
     */
    private val imageLoader: ImageLoader by inject()

    /**
     * Implemented by the owner of the list, which gets the tapped row view and the profile bound
     * to it.
     */
    interface OnChildClickListener {
        fun onChildClick(view: View, profile: ProfileSharedType.ProfileRemote)
    }

    companion object {

        fun newInstance(parent: ViewGroup): ChildItemViewHolder =
            ChildItemViewHolder(
                ViewHolderItemChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
    }
}
