/*
 * Suspending extension that decodes a profile image file off the main thread and, only when
 * decoding yields a bitmap, shows it and clears the placeholder text.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsFragment.updateProfilePhoto(file: File) {
    withContext(Dispatchers.Default) {
        decodeRoundedProfileBitmap(file)
    }.let {
        if (it != null) {
            settings_profile_pic.setImageBitmap(it)
            profile_pic_text.text = ""
        }
    }

}
