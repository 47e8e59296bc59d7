/*
 * Fetches the voicemail metadata list for one folder, identified by its string name. It takes no
 * page argument and touches no shared state. Any exception is turned into a message by the legacy
 * mapper and rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesRepository
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesRest(

	private val api: KateApiService,

	private val legacyHttpErrorMapper: LegacyHttpErrorMapper

) : GetMessagesRepository {

	override suspend fun get(selectFolder: VoiceMailFolder): List<MessageMetadata> {

		try {

			return api.getVoiceMessagesInformation(selectFolder.stringName)

		} catch (error: Exception) {

			// Uses the same ListVM task as the paged fetchers, so all three list requests report
			// errors the same way.
			val message = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
			throw LegacyRestError(message)

		}

	}
}
