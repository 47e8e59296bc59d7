/*
 * Registers the device for notifications using the given request. A successful status returns
 * nothing. Otherwise the response message, or any exception raised by the call, is mapped with the
 * RegisterForNotification task and rethrown as a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.session

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.errors.LegacyRestError

class RegisterForNotificationRest(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
  suspend fun post(request: SubscribeForNotificationRequest) {
    try {
      val response = api.registerForNotification(request)

      if (!response.isSuccessful) {
        throw Exception(response.message())
      }
    } catch (e: Exception) {
      throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.RegisterForNotification))
    }
  }
}
