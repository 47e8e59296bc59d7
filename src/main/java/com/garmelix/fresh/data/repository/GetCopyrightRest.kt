package com.garmelix.fresh.data.repository

import com.garmelix.fresh.data.api.V1ApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.errors.LegacyRestError

class GetCopyrightRest(private val api: V1ApiService,
                       private val legacyHttpErrorMapper: LegacyHttpErrorMapper) {

    /**
     * Any failure is mapped under the GetCopyright task and rethrown as LegacyRestError, so
     * callers handle a single error type.
     */
    suspend fun get(): GetCopyrightResponse {
        try {
            return api.getCopyright()
        } catch (throwable: Exception) {
            val mappedError = legacyHttpErrorMapper.processException(throwable, HttpTasks.GetCopyright)

            throw LegacyRestError(mappedError)
        }
    }
}
