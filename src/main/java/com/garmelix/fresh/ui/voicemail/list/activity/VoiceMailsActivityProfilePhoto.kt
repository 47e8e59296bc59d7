/*
 * Decodes the profile photo file on the default dispatcher, crops it to a circle, then shows it
 * and clears the placeholder text back on the caller's context; a file that cannot be decoded
 * leaves the view as it was.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.graphics.BitmapFactory
import java.io.File
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VoiceMailsActivity.showProfilePhoto(profilePhotoFile: File) {
    // Decode and round the photo off the main thread
    val roundedBitmap = withContext(Dispatchers.Default) {
        BitmapFactory.decodeFile(profilePhotoFile.absolutePath)?.let {
            CropCircleTransformation().transform(it)
        }
    }
    if (roundedBitmap != null) {
        profile_pic.setImageBitmap(roundedBitmap)
        profile_pic_text.text = ""
    }


}
