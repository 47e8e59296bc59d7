/*
 * Hands a photo path to the phone settings repository to store as the profile photo, returning the
 * None marker since nothing else comes back.
 */
package com.garmelix.fresh.domain.usecases.photo

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository

class SaveProfilePhoto(
    private val repository: PhoneSettingsRepository
): UseCase<UseCase.None, String>() {
    override suspend fun run(photoPath: String): None {
        repository.saveProfilePhoto(photoPath)
        return None
    }
}
