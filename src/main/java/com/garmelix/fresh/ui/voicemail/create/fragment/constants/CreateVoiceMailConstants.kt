/*
 * Bundle keys, permission request codes and timeouts shared by the voicemail creation screen.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment.constants

import com.garmelix.katemobile.R

object CreateVoiceMailConstants {

        val LCAT = "CreateVoiceMailFragment"
        const val ON_RETRY_DIALOG = "ON_RETRY_DIALOG"
        /**
         * 2 * 60 * 1000 = 120000 milliseconds, that is two minutes.
         */
        const val RETRY_TIMEOUT = 2 * 60 * 1000L
        const val ON_FINISH = "ON_FINISH"
        const val AUDIO_RAW_FILE_PATH = "AUDIO_RAW_FILE_PATH"
        const val AUDIO_PERMISSIONS_REQUEST_CODE = 99

        const val SELECTED_PHOTO_PATH = "SELECTED_PHOTO_PATH"
        const val CAMERA_PERMISSION_REQUEST_CODE = 999
        /**
         * Comes from a resource id, so it cannot be const; JvmField exposes it to Java as a plain
         * static field.
         */
        @JvmField
        val BLUETOOTH_PERMISSION_REQUEST_CODE = R.id.createVoiceMailBluetoothPermission

        const val RESPONSE_TIME_FOR_TRACK_CLICK = "RESPONSE_TIME_FOR_TRACK_CLICK"
}
