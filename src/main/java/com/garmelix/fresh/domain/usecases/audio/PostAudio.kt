/*
 * Sends an audio message through the repository and returns true once postMessage completes; any
 * exception from it propagates rather than producing false.
 */
package com.garmelix.fresh.domain.usecases.audio

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.repository.MessagesRepository

class PostAudio(private val repository: MessagesRepository) : UseCase<Boolean, SendAudioRequest>() {
    override suspend fun run(params: SendAudioRequest): Boolean {
        repository.postMessage(params)
        return true
    }
}
