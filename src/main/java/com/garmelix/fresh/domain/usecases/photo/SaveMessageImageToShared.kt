/*
 * Fetches a message's photo from the messages repository, then saves that same photo to shared
 * storage, and reports success as a Boolean.
 */
package com.garmelix.fresh.domain.usecases.photo

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class SaveMessageImageToShared(
    private val repository: MessagesRepository,
) : UseCase<Boolean, MessageMetadata>() {
    override suspend fun run(params: MessageMetadata) =
        repository.getMessagePhoto(params).also {
            repository.saveMessageImageToShared(it)
        }.let {
            // The result is true whenever both repository calls return normally; it carries no
            // other outcome.
            true
        }
}
