/*
 * Builds the profile photo path: a fixed file name inside the app's external Pictures directory,
 * without creating the file.
 */
@file:JvmName("GetProfilePhotoRestKt")

package com.garmelix.fresh.data.repository.photo.profile.get

import android.os.Environment
import com.garmelix.katemobile.KateMobile
import java.io.File

fun getProfilePhoto(): File {
	val externalKateFiles =
		KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
	return File(externalKateFiles, "PROFILE_PHOTO_FILE_NAME")
}
