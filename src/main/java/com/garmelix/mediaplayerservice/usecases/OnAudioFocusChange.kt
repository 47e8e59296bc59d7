/*
 * Reacts to audio focus changes by driving the shared MediaPlayerService. A full loss stops
 * playback. A transient loss or duck pauses playback and records whether it was playing, and a
 * later gain resumes only in that case. Both loss paths set audioFocusLost to true so observers
 * are told.
 */
package com.garmelix.mediaplayerservice.usecases

import android.media.AudioManager
import android.util.Log

import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.mediaplayerservice.mediaPlayerIsPlaying

internal class OnAudioFocusChange : AudioManager.OnAudioFocusChangeListener {

    private var resumeOnFocusGain = false
    val audioFocusLost = SingleLiveEvent<Boolean>()

    override fun onAudioFocusChange(focusChange: Int) {
        Log.d("test221", "FOCUS_CHANGED: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                startPlayingIfExpected()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                MediaPlayerService.stopAudio()
                audioFocusLost.value = true
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                pauseAudioUntilResumed()
            }
        }
    }

    private fun startPlayingIfExpected() {
        if (resumeOnFocusGain) {
            MediaPlayerService.resumeAudio(MediaPlayerService.audioSpeed)
        }
    }

    private fun pauseAudioUntilResumed() {
        // This is read before pausing, because once pauseAudio runs the player no longer reports
        // that it is playing.
        resumeOnFocusGain = mediaPlayerIsPlaying()
        MediaPlayerService.pauseAudio()
        audioFocusLost.value = true
    }

}
