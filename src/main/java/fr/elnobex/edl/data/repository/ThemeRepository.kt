/*
 * Declares how a theme and its sub-themes are loaded, optionally restricted by kid age ranges.
 * Results come back either once as a suspended value or as LiveData, and a factory supplies the
 * implementation.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.profile.type.ProfileType
import fr.elnobex.edl.data.model.search.ResultSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.networking.api.ThemeApi
import okhttp3.HttpUrl

interface ThemeRepository {

    suspend fun getFullThemeData(themeID: Int): ThemeSharedType.FullThemeAndSubThemes?

    suspend fun getFullThemeDataWithAgeFilter(
        themeID: Int,
        ageRanges: List<ProfileType.Kid.AgeRange>?
    ): ThemeSharedType.FullThemeAndSubThemes?

    suspend fun getFullThemeDataWithAgeFilter(
        themeID: Int,
        ageRanges: List<ProfileType.Kid.AgeRange>?,
        url: HttpUrl?
    ): LiveData<ThemeSharedType.FullThemeAndSubThemes>

    /**
     * Unlike the overloads above, this yields paging metadata paired with raw remote result items
     * instead of an assembled theme.
     */
    suspend fun getFullThemeDataWithAgeFilterSubThemes(
        themeID: Int,
        ageRanges: List<ProfileType.Kid.AgeRange>?,
        url: HttpUrl?
    ): LiveData<Pair<ResponseStructure.Meta, List<ResultSharedType.FullResultItemRemote>>>

    companion object {
        // Both dependencies go straight into ThemeRepositoryImpl's constructor, so callers never
        // name the implementation class.
        fun newInstance(
            api: ThemeApi,
            eventManager: EventManager
        ): ThemeRepository = ThemeRepositoryImpl(api, eventManager)
    }
}
