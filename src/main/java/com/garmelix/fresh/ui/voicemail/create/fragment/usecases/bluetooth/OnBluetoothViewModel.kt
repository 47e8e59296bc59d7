/*
 * Passes each device through unchanged as the live-data result that the Bluetooth observers
 * receive.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth

import android.media.AudioDeviceInfo

import com.garmelix.fresh.ui.core.BasicUseCaseViewModel

class OnBluetoothViewModel : BasicUseCaseViewModel<AudioDeviceInfo, AudioDeviceInfo>() {
    override fun execute(input: AudioDeviceInfo) {
        // LiveData's value setter must run on the main thread.
        getResultLiveData().value = input
    }
}
