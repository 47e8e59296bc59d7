/*
 * Turns a media key code into playback actions for the current message. It finds the current
 * message's index in the service playlist and stops when there is no current message or it is not
 * listed, then asks the service for a target index. On the main dispatcher it changes track only
 * for a track-change key whose target lies inside the playlist. It then maps play, pause, call,
 * break, rewind and fast-forward keys to play/pause events, the play-pause handler or seeks.
 */
package com.garmelix.mediaplayerservice

import android.view.KeyEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun handleMediaButtonSuspend(keyCode: Int) {
    if (MediaPlayerService.currentMessage == null) {
        return
    }
    val playList = MediaPlayerService.sInstance!!.getPlayList()
    val currentPosition = playList.indexOfFirst {
        it.uniqueId == MediaPlayerService.currentMessage!!.uniqueId
    }
    if (currentPosition < 0) {
        return
    }
    // Computed before switching dispatchers; with five entries and current index 2, a target of 3
    // changes track, while 5 or -1 fails the range check below and is ignored.
    val nextPosition = MediaPlayerService.getNextPosition(keyCode, currentPosition)
    withContext(Dispatchers.Main) {
        if (MediaPlayerService.isMediaChangeTrackButton(keyCode)) {
            if (nextPosition >= 0 && nextPosition < playList.size) {
                MediaPlayerService.onMediaChangeTrackButton(nextPosition, playList[nextPosition])
            }
        }
        when (keyCode) {
            // The call and break keys pause playback
            KeyEvent.KEYCODE_CALL -> {
                MediaPlayerService.onMediaPlayPauseButton.value =
                    MediaPlayPauseEvent.Pause(currentPosition, MediaPlayerService.currentMessage!!)
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                MediaPlayerService.onMediaButtonPlayPause(currentPosition)
            }
            KeyEvent.KEYCODE_BREAK -> {
                MediaPlayerService.onMediaPlayPauseButton.value =
                    MediaPlayPauseEvent.Pause(currentPosition, MediaPlayerService.currentMessage!!)
            }
            // MediaPlayerService.currentPosition is the service's playback position, not the local
            // playlist index, and is moved back or forward by 5000.
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                MediaPlayerService.seekTo(MediaPlayerService.currentPosition - 5000)
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                MediaPlayerService.seekTo(MediaPlayerService.currentPosition + 5000)
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                MediaPlayerService.onMediaPlayPauseButton.value =
                    MediaPlayPauseEvent.Play(currentPosition, MediaPlayerService.currentMessage!!)
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                MediaPlayerService.onMediaPlayPauseButton.value =
                    MediaPlayPauseEvent.Pause(currentPosition, MediaPlayerService.currentMessage!!)
            }
        }
    }
}
