/*
 * Fetches the next page of voicemail metadata for a folder, using the stored "location" snapshot
 * and the app's lastPage counter. It advances that counter only after a successful fetch. Each
 * returned item has its display flags seeded from its server flags. Any exception, including a
 * missing snapshot, is mapped to a message and rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.rest

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesNextPageRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata

class GetMessagesNextPageRest(

	private val api: KateApiService,

	private val legacyHttpErrorMapper: LegacyHttpErrorMapper,

	private val app: KateMobile

) : GetMessagesNextPageRepository {

	@Throws(LegacyRestError::class, NetworkNotAvailableError::class)
	override suspend fun get(selectFolder: VoiceMailFolder): List<MessageMetadata> {

		try {

			// A missing "location" snapshot throws here and is reported as
			// LegacyRestError below.
			val location = app.snapshots.get("location")!!

			// Example: with lastPage at 2, page 3 is requested.
			val nextPageIndex = app.lastPage + 1

			val data = api.getVoiceMessagesInformation(location, selectFolder, nextPageIndex)

			data.forEach {

				// Seeds the display flags that UpdateMessageFlagsDatabase later persists.
				it.showIsNew = it.isnew
				it.showUrgent = it.urgent

			}

			// This runs only after the request and the flag copy succeed, so a failed call leaves
			// lastPage unchanged and the next call asks for the same page again.
			KateMobile.getInstance().lastPage = nextPageIndex

			return data

		} catch (error: Exception) {

			val message = legacyHttpErrorMapper.processException(error, HttpTasks.ListVM)
			throw LegacyRestError(message)

		}

	}

}
