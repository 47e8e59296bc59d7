/*
 * Fetches a caller-chosen page of voicemail metadata for a folder by its string name. Unlike the
 * next-page fetcher, it neither reads nor updates the app's lastPage counter, and it does not seed
 * the display flags from the server flags. Errors are mapped to LegacyRestError.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesSinglePageRepository
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesSingePageRest(

	private val api: KateApiService,

	private val legacyHttpErrorMapper: LegacyHttpErrorMapper

) : GetMessagesSinglePageRepository {

	override suspend fun get(selectFolder: VoiceMailFolder, page: Int): List<MessageMetadata> {

		try {

			// The page number is passed through as given, with no bounds check here.
			return api.getVoiceMessagesInformation(selectFolder.stringName, page)

		} catch (error: Exception) {

			val message = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
			throw LegacyRestError(message)

		}

	}
}
