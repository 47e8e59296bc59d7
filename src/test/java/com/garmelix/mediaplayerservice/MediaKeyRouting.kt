/*
 * Delivers media keys to sessions in tests. The session shadow records each MediaSession as it is
 * constructed. The controller shadow and pressKey both end in dispatch, which invokes the
 * session's private dispatchMediaButton by reflection with a media-button intent. The recorded
 * list sits in the companion object, so every session and controller in the process shares it.
 */
package com.garmelix.mediaplayerservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.view.KeyEvent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Host part for the media-key tests (a device's media session service, which Robolectric leaves out): a media key
 * sent through a session's controller, or pressed on a headset or Bluetooth device, reaches the session's callback.
 */
@Implements(MediaSession::class)
class RoutingMediaSession : ShadowMediaSession() {

    @RealObject
    private lateinit var session: MediaSession

    @ForType(MediaSession::class)
    private interface MediaSessionConstructor {
        @Direct
        fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?)
    }

    @Implementation
    protected fun __constructor__(context: Context, tag: String, sessionInfo: Bundle?) {
        // Runs the real constructor through the @Direct reflector, so the framework's own set-up
        // still happens before the session is recorded.
        reflector(MediaSessionConstructor::class.java, session).__constructor__(context, tag, sessionInfo)
        sessions += session
    }

    companion object {
        /**
         * Sessions are appended in creation order and never removed here, so last means most
         * recently constructed.
         */
        private val sessions = mutableListOf<MediaSession>()

        fun dispatch(session: MediaSession, key: KeyEvent) {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key)
            // The caller is given as the Bluetooth package with pid and uid 0.
            MediaSession::class.java.getDeclaredMethod("dispatchMediaButton", RemoteUserInfo::class.java, Intent::class.java)
                .apply { isAccessible = true }.invoke(session, RemoteUserInfo("com.android.bluetooth", 0, 0), intent)
        }

        /**
         * Null when no recorded session has this token; if several do, the newest one wins.
         */
        fun sessionOf(token: MediaSession.Token) = sessions.lastOrNull { it.sessionToken == token }

        /** A headset or Bluetooth key: the system hands it to the session that played last. */
        fun pressKey(keyCode: Int) {
            // Throws NoSuchElementException if no session has been constructed yet.
            val active = sessions.last()
            dispatch(active, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            dispatch(active, KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }
}

@Implements(MediaController::class)
class RoutingMediaController : ShadowMediaController() {

    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    protected fun dispatchMediaButtonEvent(key: KeyEvent): Boolean {
        // Returns false when the controller's token matches no recorded session, and nothing is
        // sent.
        val session = RoutingMediaSession.sessionOf(controller.sessionToken) ?: return false
        RoutingMediaSession.dispatch(session, key)
        return true
    }
}
