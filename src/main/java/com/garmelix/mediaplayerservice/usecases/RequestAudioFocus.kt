/*
 * Requests and releases media audio focus, using AudioFocusRequest on Android 8.0 (API 26) and
 * newer and the stream-based call below that. Both paths register the same OnAudioFocusChange
 * listener, whose loss events are exposed through onAudioFocusLoss. On API 26+, release abandons
 * the stored focusRequest and does nothing if request was never called.
 */
package com.garmelix.mediaplayerservice.usecases

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData

import com.garmelix.katemobile.KateMobile

internal class RequestAudioFocus{

    private val audioManager: AudioManager = KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val onAudioFocusChange = OnAudioFocusChange()
    private var focusRequest: AudioFocusRequest? = null

    val onAudioFocusLoss: LiveData<Boolean> get() = onAudioFocusChange.audioFocusLost

    fun request(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return requestFor26AndAbove()
        } else {
            requestForBelow26()
        }
    }

    private fun requestFor26AndAbove(): Boolean {
        val br = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)

        with(AudioAttributes.Builder()) {
            setUsage(AudioAttributes.USAGE_MEDIA)
            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            br.setAudioAttributes(build())
        }

        // Delayed gain is refused, so the request is granted or denied at once. With
        // setWillPauseWhenDucked the system sends ducking to the listener instead of lowering the
        // volume itself, and OnAudioFocusChange treats ducking as a pause. Callbacks arrive on the
        // main thread.
        focusRequest = with(br) {
            setAcceptsDelayedFocusGain(false)
            setWillPauseWhenDucked(true)
            setOnAudioFocusChangeListener(onAudioFocusChange, Handler(Looper.getMainLooper()))
            build()
        }

        return audioManager.requestAudioFocus(focusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    }

    private fun requestForBelow26() =
        (audioManager.requestAudioFocus(onAudioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)

    fun release(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            audioManager.abandonAudioFocus(onAudioFocusChange)
        }
    }

}
