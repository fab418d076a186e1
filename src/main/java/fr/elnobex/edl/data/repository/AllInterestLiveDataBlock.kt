/*
 * Fetches one page of interest themes from the profile API and emits its pagination meta paired
 * with the theme list into a LiveData scope. A null URL asks for the first page; otherwise that
 * page URL is fetched. Any exception, including the one thrown for an empty 204 answer, is caught
 * and posted as an ErrorEvent, so nothing is emitted. On success a SuccessEvent is posted before
 * the emit.
 */
package fr.elnobex.edl.data.repository

import androidx.lifecycle.LiveDataScope

import fr.elnobex.edl.data.manager.ErrorEvent
import fr.elnobex.edl.data.manager.EventManager
import fr.elnobex.edl.data.manager.SuccessEvent
import fr.elnobex.edl.data.model.NoContentException
import fr.elnobex.edl.data.model.ResponseStructure
import fr.elnobex.edl.data.model.theme.ThemeSharedType
import fr.elnobex.edl.data.networking.api.ProfileApi

import okhttp3.HttpUrl

suspend inline fun LiveDataScope<Pair<ResponseStructure.Meta, List<ThemeSharedType.InterestTheme>>>.emitAllInterest(
    url: HttpUrl?,
    api: ProfileApi,
    eventManager: EventManager
) {
    try {
        val response = if (url != null) api.getAllInterest(url) else api.getAllInterestInitial()
        // 204 means there is nothing to show
        if (response.code() == 204) throw NoContentException()
        if (!response.isSuccessful) throw IllegalStateException("Response is not a success")
        val body = response.body() ?: throw IllegalStateException("Body is null")
        // Meta is required: a successful body without it is reported as an error.
        val meta = body.meta ?: throw IllegalStateException("`meta` in body is null")
        if (!response.isSuccessful) {
            throw IllegalStateException("Response is not a success, code was ${response.code()}")
        }
        val value = (response.body() ?: throw IllegalStateException("Body is null")).data
        eventManager.postEvent(SuccessEvent())
        emit(meta to value)
    } catch (exception: Exception) {
        eventManager.postEvent(ErrorEvent(exception = exception))
    }
}
