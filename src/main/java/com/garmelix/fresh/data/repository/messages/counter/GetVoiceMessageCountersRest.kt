/*
 * Fetches voice message counters with one suspend API call and turns any Exception from that call
 * into a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.messages.counter

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.BackgroundData

class GetVoiceMessageCountersRest(private val api: KateApiService, private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {
    suspend fun get(): VoiceMessageCounters {
        try {
            // response
            return api.getVoiceMessageCounters()
        } catch (e: Exception) {
            // process exception and throw rest error
            val mappedError: BackgroundData = legacyHttpErrorMapper.processException(e, HttpTasks.GetVMCounters)
            // The HttpTasks.GetVMCounters tag lets the mapper build BackgroundData for this task,
            // and callers receive that mapped data inside LegacyRestError.
            throw LegacyRestError(mappedError)
        }
    }
}
