/*
 * Shows or hides the Bluetooth label as audio devices change while the fragment is started.
 * onStart registers the callback object with AudioManager, and onStop unregisters that same
 * object. Each report from the callback is stored in the view model. A null report hides the
 * label. A device switches audio to in-call mode, names the device on the label and is forwarded
 * through OnBluetoothViewModel, whose result OnBluetoothModeSelected observes.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth

import android.content.Context.AUDIO_SERVICE
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.garmelix.fresh.ui.voicemail.create.fragment.CreateVoiceMailFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.RecordingDeviceConfiguration
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class OnBluetoothConnected(
    private val fragment: CreateVoiceMailFragment,
    private val onBluetooth: OnBluetoothViewModel,
    private val fragmentViewModel: CreateVoiceMailViewModel,
) : DefaultLifecycleObserver {
    /**
     * This lambda is the only way device reports reach this class. One instance is kept so that
     * onStop unregisters exactly what onStart registered.
     */
    private val recordingDeviceConfiguration = RecordingDeviceConfiguration {
        onBluetooth(it)
    }

    override fun onStart(owner: LifecycleOwner) {
        val audioManager = fragment.requireActivity().getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.registerAudioDeviceCallback(recordingDeviceConfiguration as AudioDeviceCallback, null)
    }

    override fun onStop(owner: LifecycleOwner) {
        val audioManager = fragment.requireActivity().getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.unregisterAudioDeviceCallback(recordingDeviceConfiguration as AudioDeviceCallback)
    }

    /**
     * The view model is updated before the label is changed, so it holds the same device, or null,
     * that the label reflects.
     */
    private fun onBluetooth(audioDeviceInfo: AudioDeviceInfo?) {
        fragmentViewModel.setAudioDeviceInfo(audioDeviceInfo)
        if (audioDeviceInfo == null) {
            hideBluetoothControl()
        } else {
            showBluetoothControl(audioDeviceInfo)
        }
    }

    private fun hideBluetoothControl() {
        fragment.requireView().findViewById<TextView>(R.id.createVoiceMailBluetooth).visibility = View.GONE
    }

    private fun showBluetoothControl(audioDeviceInfo: AudioDeviceInfo) {
        val audioManager = KateMobile.getInstance().getSystemService(AUDIO_SERVICE) as AudioManager
        // In-call mode is set as soon as any device is reported, before the user has picked a
        // microphone mode.
        audioManager.mode = AudioManager.MODE_IN_CALL
        val bluetoothView = fragment.requireView().findViewById<AppCompatTextView>(R.id.createVoiceMailBluetooth)
        // With a photo selected, the label's visibility is left as it is, but its text and the
        // forwarding below still happen.
        if (fragmentViewModel.selectedPhoto.value == null) {
            bluetoothView.visibility = View.VISIBLE
        }
        // This publishes to the live data. The observer in OnBluetoothModeSelected then stores the
        // device and makes this same label clickable.
        onBluetooth.execute(audioDeviceInfo)

        bluetoothView.text = audioDeviceInfo.productName.toString()
    }
}
