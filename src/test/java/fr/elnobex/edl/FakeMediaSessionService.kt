/*
 * Replaces the media session plumbing with two dynamic proxies built in createSession. One is an
 * ISession handed to the app's MediaSession; the other is an ISessionController that
 * MediaController reaches through a local Binder. They share local variables for callbacks,
 * metadata, state and queue. Session setters store a value and push it to every registered
 * controller callback, and controller getters read it back. Other controller calls are forwarded
 * by name to the session's callback stub.
 */
package fr.elnobex.edl

import android.media.MediaMetadata
import android.content.pm.ParceledListSlice
import android.media.session.ISession
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The device's media session service, which Robolectric lacks (use with @Config(shadows = [FakeMediaSessionService::class,
 * FakeMediaSessionService.Controller::class])): a controller's transport call play/pause/seekTo/playFromMediaId(package, …)
 * reaches its session as onPlay/onPause/…(package, pid, uid, …); the session's metadata, playback state and queue reach
 * its controllers.
 */
@Implements(MediaSessionManager::class)
class FakeMediaSessionService : ShadowMediaSessionManager() {

    /** The framework's own MediaController, talking to the session through the binder below. */
    @Implements(MediaController::class)
    class Controller

    @Implementation
    protected fun createSession(session: MediaSession.CallbackStub, tag: String?, info: Bundle?): ISession {
        // State captured by both proxies; each createSession call gets its own fresh copies.
        val callbacks = mutableListOf<ISessionControllerCallback>()
        var metadata: MediaMetadata? = null
        var state: PlaybackState? = null
        var queue: List<MediaSession.QueueItem>? = null
        // attachInterface makes queryLocalInterface return the controller proxy, so asInterface on
        // this binder yields the proxy itself instead of a remote stub.
        val binder = Binder()
        // A transport call such as play(packageName) is matched to the stub's on-prefixed method,
        // onPlay here. It is called with the package first, then this process's pid and uid, then
        // the remaining arguments. A name with no match answers null.
        val controller = proxy<ISessionController> { method, args ->
            when (method.name) {
                "asBinder" -> binder
                "registerCallback" -> callbacks.add(args[1] as ISessionControllerCallback)
                "getMetadata" -> metadata
                "getPlaybackState" -> state
                "getQueue" -> queue?.let { ParceledListSlice(it) }
                else -> session.javaClass.methods.firstOrNull { it.name == "on" + method.name.replaceFirstChar(Char::uppercase) }
                    ?.invoke(session, args[0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
            }
        }
        binder.attachInterface(controller, ISessionController::class.java.name)
        // getBinderForSetQueue gives a binder that collects the queue into the shared variable.
        // Session calls not listed answer null.
        return proxy { method, args ->
            when (method.name) {
                "getController" -> controller
                "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { queue = it }
                "setMetadata" -> (args[0] as MediaMetadata?).also { metadata = it }.let { m -> callbacks.forEach { it.onMetadataChanged(m) } }
                "setPlaybackState" -> (args[0] as PlaybackState?).also { state = it }.let { s -> callbacks.forEach { it.onPlaybackStateChanged(s) } }
                else -> null
            }
        }
    }

    /** An implementation of T answering each call with answer (a primitive's default when it gives none). */
    private inline fun <reified T> proxy(crossinline answer: (Method, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            val result = answer(method, args ?: emptyArray())
            // Void methods return null. A null answer for a primitive return type becomes that
            // type's default, such as false or 0, read from a fresh one-element array, because
            // returning null there would fail on unboxing.
            when {
                method.returnType == Void.TYPE -> null
                result != null || !method.returnType.isPrimitive -> result
                else -> java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
            }
        } as T
}
