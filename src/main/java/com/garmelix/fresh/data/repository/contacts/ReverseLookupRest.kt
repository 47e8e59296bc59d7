package com.garmelix.fresh.data.repository.contacts

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.FoundAccount

class ReverseLookupRest(private val api: KateApiService,
                        private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    /**
     * A null linkAccountType is passed to the API unchanged. A failure mapped without error text
     * (a 404: no account has the number) gives an empty list; other failures come back as a plain
     * Exception carrying only the mapped error text.
     */
    suspend fun get(phoneNumber: String, linkAccountType: Int?): List<FoundAccount> {
        try {
            return api.reverselookup(phoneNumber, linkAccountType)
        } catch (throwable: Exception) {
            val legacyHttpErrorMapper = legacyHttpErrorMapper.processException(throwable, HttpTasks.ReverseLookup)

            if (!legacyHttpErrorMapper.hasError()) return emptyList()
            throw Exception(legacyHttpErrorMapper.error)
        }
    }
}
