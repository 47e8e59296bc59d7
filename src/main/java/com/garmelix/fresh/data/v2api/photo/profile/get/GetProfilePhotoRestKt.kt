/*
 * Builds the fixed profile photo path: a file named by the literal PROFILE_PHOTO_FILE_NAME in the
 * app's external Pictures folder.
 */
@file:JvmName("GetProfilePhotoRestKt")

package com.garmelix.fresh.data.v2api.photo.profile.get

import android.os.Environment
import com.garmelix.katemobile.KateMobile
import java.io.File

fun getProfilePhoto(): File {
    return File(KateMobile.getInstance().getExternalFilesDir(
        Environment.DIRECTORY_PICTURES
    ), "PROFILE_PHOTO_FILE_NAME")
}
