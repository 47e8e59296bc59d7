/*
 * Contract for storing a profile photo taken from a local file path.
 */
package com.garmelix.fresh.data.repository.photo.profile.save

interface SaveProfilePhoto {
    suspend fun save(photoPath: String)
}
