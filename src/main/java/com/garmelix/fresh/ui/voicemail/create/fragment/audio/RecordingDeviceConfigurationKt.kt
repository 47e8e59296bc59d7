/*
 * Shared helpers that query and switch the platform audio routing. They hold no state: each
 * fetches AudioManager from the application instance on every call. audioOutputAvailable tells
 * whether an output of one AudioDeviceInfo type is connected. The two enable functions each set an
 * audio mode together with the speakerphone flag, and resetSco returns to normal mode and shuts
 * bluetooth SCO down.
 */
@file:JvmName("RecordingDeviceConfigurationKt")

package com.garmelix.fresh.ui.voicemail.create.fragment.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager

import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.katemobile.KateMobile

fun audioOutputAvailable(id: Int): Boolean {
    val audioManager =
        KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val pm = KateMobile.getInstance().packageManager
    // Without the audio output feature this returns false before the device list is queried or
    // logged.
    if (!pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)) {
        return false
    }
    val devices: Array<AudioDeviceInfo> =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    val result = devices.any { it.type == id }
    // Records every probe, so one removal event in RecordingDeviceConfiguration can log up to
    // three lines.
    addDetailsForPossibleException("AUDIO_DEVICE TYPE: $id result - $result")
    return result
}
@SuppressLint("WrongConstant")
 fun enableSpeakerForCommunication() {

    val audioManager =
        KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Normal mode with the speaker on is the routing used when no headset is left.
    audioManager.mode = AudioManager.MODE_NORMAL
    audioManager.isSpeakerphoneOn = true
}
@SuppressLint("WrongConstant")
 fun enableEarPieceForCommunication() {

    val audioManager =
        KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Communication mode with the speaker off sends sound to the earpiece or the connected
    // headset.
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.isSpeakerphoneOn = false
}

@SuppressLint("WrongConstant")
fun resetSco() {
    val audioManager =
        KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    audioManager.mode = AudioManager.MODE_NORMAL
    // SCO is stopped first, then the flag is cleared and the mode is already back to normal.
    audioManager.stopBluetoothSco()
    audioManager.isBluetoothScoOn = false
}
