/*
 * Recalls the message with the given id by handing it straight to the messages repository and
 * returning the RecallStatus it reports.
 */
package com.garmelix.fresh.domain.usecases.message.recall

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.repository.MessagesRepository

class RecallMessage(
    private val repository: MessagesRepository
) : UseCase<RecallStatus, String>() {

    override suspend fun run(params: String) = repository.recall(params)

}
