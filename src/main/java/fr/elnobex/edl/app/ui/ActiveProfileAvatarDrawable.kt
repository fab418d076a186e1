/*
 * Builds the toolbar navigation icon for the active profile: the avatar bitmap scaled to a 24dp
 * square, otherwise a text drawable made from the profile.
 */
package fr.elnobex.edl.app.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import fr.elnobex.edl.app.extension.dp
import fr.elnobex.edl.app.widget.drawable.TextDrawable
import fr.elnobex.edl.data.model.avatar.Avatar.ProfileAvatar
import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote

class ActiveProfileAvatarDrawable(private val activity: MainActivity) : (ProfileRemote?, ProfileAvatar?) -> Drawable? {

    /**
     * The avatar image wins whenever it exists; with no image and a null profile the result is
     * null, leaving no icon to show.
     */
    override fun invoke(profile: ProfileRemote?, avatar: ProfileAvatar?): Drawable? = when (val image = avatar?.image?.binaryData) {
        null -> profile?.let { with(TextDrawable) { activity.buildDrawableAsNavigationIcon(it) } }
        else -> image.let { BitmapDrawable(activity.resources, Bitmap.createScaledBitmap(it, activity.dp(24), activity.dp(24), false)) }
    }
}
