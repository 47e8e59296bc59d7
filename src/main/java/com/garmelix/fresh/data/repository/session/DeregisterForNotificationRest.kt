/*
 * Asks the server to stop notifications for the given Uuid. Any failure is mapped with the
 * DeregisterFromNotification task and rethrown as a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.session

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.errors.LegacyRestError

class DeregisterForNotificationRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
  suspend fun post(request: Uuid) {
    try {
      val response = api.deregisterFromNotification(request)

      if (!response.isSuccessful) {
        // Thrown inside the try, so the catch maps a bad status the same way as a transport error.
        throw Exception(response.message())
      }
    } catch (e: Exception) {
      throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.DeregisterFromNotification))
    }
  }
}
