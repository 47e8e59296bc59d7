/*
 * Uploads the photo through the REST saver, then replaces the file returned by getProfilePhoto
 * with a copy of the same source file.
 */
package com.garmelix.fresh.data.repository.photo.profile.save

import com.garmelix.fresh.data.repository.photo.profile.get.getProfilePhoto
import com.garmelix.fresh.data.repository.photo.profile.save.rest.SaveProfilePhotoRest
import java.io.File

class SaveProfilePhotoMain(
    private val saveProfilePhotoRest: SaveProfilePhotoRest
) : SaveProfilePhoto {

    override suspend fun save(photoPath: String) {
        // The upload runs first, so if it throws, the local file is left untouched.
        saveProfilePhotoRest.save(photoPath = photoPath)

        val profilePhotoFile = getProfilePhoto()
        // An existing target is deleted first because copyTo without overwrite throws when the
        // destination exists.
        if (profilePhotoFile.exists()) {
            profilePhotoFile.delete()
        }

        File(photoPath).copyTo(profilePhotoFile)
    }
}
