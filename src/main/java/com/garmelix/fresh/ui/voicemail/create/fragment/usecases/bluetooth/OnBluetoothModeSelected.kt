/*
 * Lets the user pick between the default microphone and a Bluetooth SCO microphone, and reflects
 * SCO state in the UI. onCreate caches views and observes OnBluetoothViewModel results. Each
 * result stores the device and makes the Bluetooth label open a mode dialog. A choice starts or
 * stops SCO. The SCO state broadcasts that follow, received only between onStart and onStop, drive
 * the progress indicator, the connected marker and snackbars. The lateinit views are set only in
 * onCreate, so every later path relies on it having run.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.AUDIO_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.snackbar.Snackbar
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class OnBluetoothModeSelected(
    private val fragment: Fragment,
    private val onBluetooth: OnBluetoothViewModel, private val fragmentViewModel: CreateVoiceMailViewModel,
) :
    DefaultLifecycleObserver {
    private lateinit var bluetoothView: AppCompatTextView
    private lateinit var bluetoothConnectedView: View
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var rootView: ConstraintLayout
    /**
     * Stays null until a result arrives. Until then, clicks show the not-available message and
     * names fall back to the unknown string.
     */
    private var device: AudioDeviceInfo? = null
    private val audioManager = KateMobile.getInstance().getSystemService(AUDIO_SERVICE) as AudioManager

    private val scoReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives null, so nothing happens. A missing extra gives the default -1,
            // which falls into the error branch below.
            val data = intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            // Value 1 is handled as connected, 2 as connecting and 0 as disconnected.
            if (data != null && data == 1) {
                showScoConnected()
            }
            if (data != null && data == 2) {
                showScoConnecting()
            }
            if (data != null && data == 0) {
                showScoDisconnected()
                // Clearing the flag makes getCurrentMode report 0, and lets bluetoothMic start SCO
                // again.
                audioManager.isBluetoothScoOn = false
            }
            if (data != null && data == -1) {
                audioManager.isBluetoothScoOn = false
                showScoError()
            }
        }
    }

    private fun showScoConnected() {
        // A connected broadcast is ignored while the SCO flag is off, so no marker or snackbar
        // appears.
        if (audioManager.isBluetoothScoOn) {
            if (fragmentViewModel.selectedPhoto.value == null) {
                bluetoothConnectedView.visibility = View.VISIBLE
            }
            progressIndicator.visibility = View.GONE
            val bluetoothName = getString(R.string.device_microphone_connected, getDeviceProductName())

            Snackbar.make(rootView, bluetoothName, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun showScoConnecting() {
        progressIndicator.setMessage(getString(R.string.mic_connecting, getDeviceProductName()))
        progressIndicator.visibility = View.VISIBLE
    }

    private fun showScoDisconnected() {
        progressIndicator.visibility = View.GONE
        bluetoothConnectedView.visibility = View.GONE
    }

    private fun showScoError() {
        progressIndicator.visibility = View.GONE
        val bluetoothName = getString(R.string.mic_error, getDeviceProductName())
        Snackbar.make(rootView, bluetoothName, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * requireView throws unless the fragment's view already exists when this observer gets its
     * create event.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Get the views at creation
        with(fragment.requireView()) {
            bluetoothView = findViewById(R.id.createVoiceMailBluetooth)
            bluetoothConnectedView = findViewById(R.id.createVoiceMailBluetoothConnected)
            progressIndicator = findViewById(R.id.progressIndicator)
            this@OnBluetoothModeSelected.rootView = findViewById(R.id.root)
        }

        // Observing with the view's lifecycle owner stops delivery once the view is destroyed.
        onBluetooth.liveResultData.observe(fragment.viewLifecycleOwner, this::onBluetooth)
    }

    /**
     * Each new result replaces the stored device and sets the click listener again, replacing the
     * previous one.
     */
    private fun onBluetooth(device: AudioDeviceInfo) {
        this.device = device
        fragment.requireView().findViewById<AppCompatTextView>(R.id.createVoiceMailBluetooth)
                .setOnClickListener(this::onBluetoothMode)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Setup receiver at start time
        val intentFilter = IntentFilter()
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        // Broadcasts sent while the fragment is stopped are never received, so the UI can miss
        // state changes made meanwhile.
        fragment.requireActivity().registerReceiver(scoReceiver, intentFilter)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stop Bluetooth SCO and reset audio routing on stop time
        audioManager.stopBluetoothSco()
        // Resetting the mode undoes the in-call mode set when a device was reported, and the SCO
        // stopped just before.
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = false
        fragment.requireActivity().unregisterReceiver(scoReceiver)
    }

    private fun onBluetoothMode(view: View) {
        // When no device is stored yet, or its type differs from 7, the user gets the
        // not-available snackbar instead of the dialog.
        if (device == null || device!!.type != 7) {
            val bluetoothName = getString(R.string.mic_not_available, getDeviceProductName())
            Snackbar.make(rootView, bluetoothName, Snackbar.LENGTH_SHORT).show()
        } else {
            createDialog().show()
        }
    }

    private fun getDeviceProductName(): String {
        // productName may be null, in which case the unknown string is used.
        if (device != null && device!!.productName != null) {
            return device!!.productName.toString()
        }
        return getString(R.string.unknown)
    }

    private fun createDialog(): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(fragment.requireActivity())
        // The pre-checked item comes from getCurrentMode. For example, with the SCO flag on, item
        // 1 is checked. Tapping 0 calls defaultMic, 1 calls bluetoothMic, and any other index only
        // dismisses.
        builder.setTitle(R.string.microphone_mode).setSingleChoiceItems(R.array.bluetooth_modes, getCurrentMode(), { dialogInterface, i ->
            when (i) {
                0 -> defaultMic()
                1 -> bluetoothMic()
            }
            dialogInterface.dismiss()
        })
        return builder.create()
    }

    private fun defaultMic() {
        // Stopping SCO leads to a disconnected broadcast, which hides the connected marker and
        // clears the flag.
        if (this.audioManager.isBluetoothScoOn) {
            audioManager.stopBluetoothSco()
        }
    }

    private fun bluetoothMic() {
        if (!audioManager.isBluetoothScoOn) {
            // In-call mode is set before SCO starts. The connecting and connected broadcasts then
            // update the UI.
            audioManager.mode = AudioManager.MODE_IN_CALL
            audioManager.startBluetoothSco()
        }
    }

    private fun getCurrentMode(): Int = if (audioManager.isBluetoothScoOn) 1 else 0
}
