/*
 * Tells the server that the EULA was accepted. A non-successful HTTP status and any exception from
 * the call both end up as a LegacyRestError built by the mapper for the AcceptEULA task.
 */
package com.garmelix.fresh.data.repository.session

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError

class AcceptEULARest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
  suspend fun get() {
    try {
      val response = api.acceptEULA()

      if (!response.isSuccessful) {
        throw Exception(response.message())
      }
    } catch (e: Exception) {
      throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.AcceptEULA))
    }
  }
}
