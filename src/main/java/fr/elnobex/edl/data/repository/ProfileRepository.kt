/*
 * Declares the profile-side data operations as suspend functions that must run inside a coroutine.
 * They cover the home screen, wish-list favorites, product rates, newsletter subscription, jobs,
 * family profiles with their centers of interest, and interest themes. Most calls return a
 * nullable result, so callers must handle null. getAllInterest returns a LiveData that carries
 * pagination meta together with the themes.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveData

import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.home.HomeSharedType
import fr.elnobex.edl.data.model.job.ProfessionJob
import fr.elnobex.edl.data.model.profile.ProfileSharedType
import fr.elnobex.edl.data.model.rates.RatesSharedType
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.model.wish.WishSharedType
import fr.elnobex.edl.data.networking.api.ProfileApi

import java.util.Date

import okhttp3.HttpUrl

/**
 * Callers use this interface; the concrete class is reached only through newInstance.
 */
interface ProfileRepository {

    companion object {
        /**
         * Builds a ProfileRepositoryImpl that shares the given ProfileApi and EventManager.
         */
        fun newInstance(api: ProfileApi, eventManager: EventManager): ProfileRepository {
            return ProfileRepositoryImpl(api, eventManager)
        }
    }

    /**
     * Unlike the other profile calls, this one accepts a null profileID.
     */
    suspend fun getHome(profileID: Int?): HomeSharedType?

    suspend fun addFavorite(profileID: Int, type: String, id: Int): List<WishSharedType.Wish.ProductMetadataWish>?

    suspend fun deleteFavorite(profileID: Int, wishID: Int): List<WishSharedType.Wish.ProductMetadataWish>?

    suspend fun fetchUserWishList(profileID: Int): List<WishSharedType.Wish.ProductMetadataWish>?

    suspend fun fetchUserRateProduct(profileID: Int, productMetaID: Int): RatesSharedType.RatesRemote?

    suspend fun fetchFavoriteStatus(profileID: Int, productMetaID: Int): WishSharedType.Wish.ProductMetadataWish?

    suspend fun addRate(
        profileID: Int,
        type: String,
        id: Int,
        note: Float
    ): List<RatesSharedType.RatesRemote>?

    suspend fun updateRate(profileID: Int, rateID: Int, note: Float): List<RatesSharedType.RatesRemote>?

    suspend fun newsletterSubscribe(
        firstName: String,
        lastName: String,
        postalCode: String,
        city: String,
        country: String,
        profession: Int
    ): Boolean

    /**
     * Unlike most calls here, the result type is a non-null list.
     */
    suspend fun getJobs(): List<ProfessionJob>

    /**
     * Returns nothing, while subscribe and hidePopUp report a Boolean.
     */
    suspend fun newsletterUnSubscribe()

    suspend fun newsletterHidePopUp(): Boolean

    /**
     * Child profile create, update and delete calls also answer with a profile list.
     */
    suspend fun getAllProfiles(): List<ProfileSharedType.ProfileRemote>?

    suspend fun getProfileWithCenterOfInterest(profileID: Int): ProfileSharedType.ProfileRemoteAndCenterOfInterest?

    suspend fun addNewChildProfile(
        firstName: String,
        birthDate: Date,
        centerOfInterest: List<Int>
    ): List<ProfileSharedType.ProfileRemote>?

    suspend fun deleteProfile(profileID: Int): List<ProfileSharedType.ProfileRemote>?

    suspend fun updateChildProfile(
        profileID: Int,
        firstName: String,
        birthDate: Date,
        centerOfInterest: List<Int>?
    ): List<ProfileSharedType.ProfileRemote>?

    suspend fun getAllInterest(
        url: HttpUrl?
    ): LiveData<Pair<ResponseStructure.Meta, List<ThemeSharedType.InterestTheme>>>?

    suspend fun getThemeDetailByProfile(profileID: Int, themeID: Int): ThemeSharedType.FullThemeAndSubThemes?
}
