/*
 * Wraps the phone settings repository as a use case that takes no input and returns the stored
 * profile photo as a File.
 */
package com.garmelix.fresh.domain.usecases.photo

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import java.io.File

class GetProfilePhoto(
    private val repository: PhoneSettingsRepository
): UseCase<File, UseCase.None>() {
    override suspend fun run(params: None): File {
        return repository.getProfilePhoto()
    }
}
