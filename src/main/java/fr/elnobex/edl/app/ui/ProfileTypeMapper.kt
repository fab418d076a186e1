/*
 * Gives a profile's type, defaulting to Adult whenever profile?.type is null, for example when no
 * profile is given.
 */
package fr.elnobex.edl.app.ui

import fr.elnobex.edl.data.model.profile.ProfileSharedType.ProfileRemote
import fr.elnobex.edl.data.model.profile.type.ProfileType

object ProfileTypeMapper : (ProfileRemote?) -> ProfileType {

    override fun invoke(profile: ProfileRemote?): ProfileType = profile?.type ?: ProfileType.Adult
}
