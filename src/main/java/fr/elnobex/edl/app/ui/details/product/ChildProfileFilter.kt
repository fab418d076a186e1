/*
 * Keeps only profiles that are non-null and whose type is not adult, so a null input yields false.
 */
package fr.elnobex.edl.app.ui.details.product

import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.profile.type.ProfileType

object ChildProfileFilter : (ProfileSharedType.ProfileRemote?) -> Boolean {

    override fun invoke(it: ProfileSharedType.ProfileRemote?): Boolean {
        return it != null && it.type != ProfileType.Adult
    }
}
