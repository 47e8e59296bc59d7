/*
 * Returns the name recording file, preferring the session repository's local file and falling back
 * to getNameRecording only when that file does not exist.
 */
package com.garmelix.fresh.domain.usecases.namerecording

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.SessionRepository
import java.io.File

class GetNameRecording(
    private val sessionRepository: SessionRepository
) : UseCase<File, UseCase.None>() {

    override suspend fun run(params: None): File {
        val local = sessionRepository.getNameRecordingLocal()
        if (local.exists()) {
            return local
        }

        return sessionRepository.getNameRecording()
    }
}
