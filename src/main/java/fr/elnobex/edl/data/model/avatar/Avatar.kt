package fr.elnobex.edl.data.model.avatar

import fr.elnobex.edl.data.model.image.ImageLocal

sealed class Avatar {
    data class ProfileAvatar(
        val profileID: Int,
        val image: ImageLocal,
    ) : Avatar() {
        companion object {
            /**
             * One shared default whose path is the literal "no_path", not a real file.
             */
            val DEFAULT_AVATAR_IMAGE: ImageLocal = ImageLocal("no_path", null)
        }
    }
}
