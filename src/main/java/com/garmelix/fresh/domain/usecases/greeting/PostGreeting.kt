/*
 * Posts a greeting file through the repository, then returns the File that postGreetingLocal
 * yields for the same input.
 */
package com.garmelix.fresh.domain.usecases.greeting

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.SessionRepository
import java.io.File

class PostGreeting(private val repository: SessionRepository) : UseCase<File, File>() {
    override suspend fun run(params: File): File {
        // postGreeting runs first, so if it throws, postGreetingLocal is never reached.
        repository.postGreeting(params)
        return repository.postGreetingLocal(params)
    }
}
