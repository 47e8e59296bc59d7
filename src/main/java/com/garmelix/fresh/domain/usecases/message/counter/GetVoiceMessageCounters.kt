/*
 * Returns voice message counters by delegating run directly to the messages repository, using
 * UseCase.None as the params type since no input is needed.
 */
package com.garmelix.fresh.domain.usecases.message.counter

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.repository.MessagesRepository

class GetVoiceMessageCounters(private val repository: MessagesRepository) :
    UseCase<VoiceMessageCounters, UseCase.None>() {
    override suspend fun run(params: None): VoiceMessageCounters = repository.getVoiceMessageCounters()
}
