/*
 * Passes each profile photo File straight to the activity's onProfilePhoto.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import java.io.File

class ProfilePhotoHandler(private val activity: VoiceMailsActivity) : (File) -> Unit {
    override fun invoke(file: File) {
        activity.onProfilePhoto(file)
    }

}
