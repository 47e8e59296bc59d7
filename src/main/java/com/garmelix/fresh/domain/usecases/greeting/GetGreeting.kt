/*
 * Returns the greeting file, preferring the locally stored copy and falling back to the
 * repository's getGreeting when that copy is missing or empty.
 */
package com.garmelix.fresh.domain.usecases.greeting

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.SessionRepository
import java.io.File

class GetGreeting(private val sessionRepository: SessionRepository) : UseCase<File, UseCase.None>() {
    override suspend fun run(params: None): File {
        val localFile: File = sessionRepository.getGreetingLocal()
        if (localFile.exists() && localFile.length() > 0) {
            return localFile
        } else {
            // An existing but zero-length file counts as absent, so it is deleted before the
            // repository's getGreeting is called.
            if (localFile.exists()) {
                localFile.delete()
            }
            return sessionRepository.getGreeting()
        }
    }
}
