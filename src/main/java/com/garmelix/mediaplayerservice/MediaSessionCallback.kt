/*
 * Routes media session commands and media button intents into MediaPlayerService.handleMediaButton
 * as key codes, so session transport controls and physical buttons share one handler. Seeks go
 * straight to MediaPlayerService.seekTo, and stop is only logged.
 */
package com.garmelix.mediaplayerservice

import android.content.Intent
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent

class MediaSessionCallback : MediaSessionCompat.Callback() {
    override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
        val ke: Parcelable? =
            mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
        if (ke != null && ke is KeyEvent) {
            val keyCode: Int = ke.keyCode
            Log.d("test221", "ON_MEDIA_BUTTON_EVENT: $keyCode")
            val keyAction: Int = ke.action
            // Only key-down is forwarded, so a press and its release trigger one action. The
            // method still returns true for the release, marking it handled; false is returned
            // only when the intent carries no KeyEvent.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                MediaPlayerService.handleMediaButton(keyCode)
            }
            return true
        }
        return false
    }

    override fun onPlay() {
        Log.d("test221", "ON_MEDIA_SESSION_PLAY")
        MediaPlayerService.handleMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY)
    }

    override fun onPause() {
        Log.d("test221", "ON_MEDIA_SESSION_PAUSE")
        MediaPlayerService.handleMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)
    }

    override fun onSkipToNext() {
        Log.d("test221", "ON_MEDIA_SESSION_SKIP_To_NEXT")
        MediaPlayerService.handleMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    override fun onSkipToPrevious() {
        Log.d("test221", "ON_MEDIA_SESSION_SKIP_TO_PREVIOUS")
        MediaPlayerService.handleMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    override fun onStop() {
        Log.d("test221", "ON_MEDIA_SESSION_STOP")
    }

    override fun onSeekTo(pos: Long) {
        Log.d("test221", "ON_MEDIA_SESSION_SEEK $pos")
        // Long.toInt keeps the low 32 bits, so positions beyond the Int range wrap.
        MediaPlayerService.seekTo(pos.toInt())
    }
}
