/*
 * Drives the autoplay countdown that MediaPlayerService.startAutoPlay starts. Both callbacks write
 * Intents to the companion's shared mAutoPlayStatusLiveData. When the countdown finishes, it hands
 * the message back to the same service instance to be fetched and played.
 */
package com.garmelix.mediaplayerservice

import android.content.Intent
import android.os.CountDownTimer
import android.util.Log

import com.garmelix.katemobile.MessageObjects.MessageMetadata

// Counts down before the next message starts playing, reporting the remaining seconds on each tick
internal class AutoPlayTimer(
    private val currentPosition: Int,
    private val service: MediaPlayerService,
    private val message: MessageMetadata
) : CountDownTimer(3300L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        Log.d("tags", "millis =$millisUntilFinished")
        val intentUpdate = Intent("ON_AUTO_PLAY_UPDATED")
        // Integer division drops the remainder, so 3300 ms left posts "3" and 2300 ms left posts
        // "2".
        intentUpdate.putExtra("ON_AUTO_PLAY_UPDATED", (millisUntilFinished / 1000).toString())
        MediaPlayerService.mAutoPlayStatusLiveData.value = intentUpdate
    }

    override fun onFinish() {
        val intent = Intent("ON_AUTO_PLAY_FINISHED").apply {
            putExtra("ON_AUTO_PLAY_FINISHED", currentPosition)
        }
        MediaPlayerService.mAutoPlayStatusLiveData.value = intent
        // Set before the call because getAudioFileAndPlay reads this flag once the audio arrives,
        // and it only plays when the flag is true.
        MediaPlayerService.isLatestPlayerStateStartedBeforeChangeTrackButton = true
        service.getAudioFileAndPlay(message)
    }
}
