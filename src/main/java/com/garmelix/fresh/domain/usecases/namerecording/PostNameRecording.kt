/*
 * Passes the file to postNameRecording first, then returns postNameRecordingLocal's result. If the
 * first call throws, the local step never runs.
 */
package com.garmelix.fresh.domain.usecases.namerecording

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.SessionRepository
import java.io.File

class PostNameRecording(
    private val repository: SessionRepository
) : UseCase<File, File>() {

    override suspend fun run(params: File): File {
        repository.postNameRecording(params)
        return repository.postNameRecordingLocal(params)
    }
}
