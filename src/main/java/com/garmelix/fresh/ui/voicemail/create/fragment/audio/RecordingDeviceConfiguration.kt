/*
 * Reacts to audio output devices being plugged in or unplugged by reporting the current bluetooth
 * output to a callback and switching between earpiece and speaker routing. Each add or remove
 * event first rescans the outputs through tryOnBluetooth, then probes device types with the shared
 * audioOutputAvailable helper. Adding a wired or USB headset selects communication mode with the
 * speaker off. Removing a device turns the speaker back on only when no A2DP, wired or USB headset
 * output is left.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager

import com.garmelix.katemobile.KateMobile

class RecordingDeviceConfiguration(private val onBluetooth: (AudioDeviceInfo?) -> Unit) :
    AudioDeviceCallback() {

    /**
     * Taken from the application instance and used only for the device scan in tryOnBluetooth.
     */
    private val audioManager = KateMobile.getInstance()
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        super.onAudioDevicesAdded(addedDevices)
        // Runs on every add event, whatever type was added, so the receiver is told null when no
        // bluetooth output is connected.
        tryOnBluetooth()

        // Adding only a bluetooth output does not change the routing here.
        if (audioOutputAvailable(AudioDeviceInfo.TYPE_WIRED_HEADSET) || audioOutputAvailable(
                AudioDeviceInfo.TYPE_USB_HEADSET
            )
        ) {
            enableEarPieceForCommunication()
        }

    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        super.onAudioDevicesRemoved(removedDevices)
        tryOnBluetooth()
        // Fall back to the speaker once no headset or bluetooth output is left
        if (audioOutputAvailable(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) || audioOutputAvailable(
                AudioDeviceInfo.TYPE_WIRED_HEADSET
            )
            || audioOutputAvailable(AudioDeviceInfo.TYPE_USB_HEADSET)
        ) {
            return
        }
        enableSpeakerForCommunication()
    }

    // Reports the first bluetooth output device, or null when there is none
    private fun tryOnBluetooth() {
        val bluetoothDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        var bluetoothDevice: AudioDeviceInfo? = null
        for (device in bluetoothDevices) {
            // A2DP and SCO count alike, and the first match in getDevices order wins.
            if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP||device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                bluetoothDevice = device
                break
            }
        }
        // Called even with null so the receiver can clear a device it reported before.
        onBluetooth(bluetoothDevice)
    }
}
