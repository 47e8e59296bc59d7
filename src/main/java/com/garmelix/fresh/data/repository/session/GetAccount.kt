/*
 * Loads the account info and returns it unchanged. No status is checked here; any exception from
 * the call is mapped with the GetAccount task and rethrown as a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.session

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.AccountInfo

class GetAccount(
  private val api: KateApiService,
  private val legacyHttpErrorMapper: LegacyHttpErrorMapper
) {
  suspend fun get(): AccountInfo {
    try {
      return api.getAccount()
    } catch (e: Exception) {
      throw LegacyRestError(legacyHttpErrorMapper.processException(e, HttpTasks.GetAccount))
    }
  }
}
