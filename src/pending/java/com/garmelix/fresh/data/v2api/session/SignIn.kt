/*
 * Signs a user in with identity and password, adding the PIN only when one is given, then stores
 * the returned refresh token in both the current and the previous token caches before loading the
 * account. Any exception along the way is turned into a domain error: HTTP 409 becomes
 * PinRequiredError, and everything else goes through LegacyHttpErrorMapper and is rethrown as
 * LegacyRestError.
 */
package com.garmelix.fresh.data.v2api.session

import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.entities.ApiCredentials
import com.garmelix.fresh.data.api.entities.ApiCredentialsWithPin
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.PinRequiredError
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache
import com.garmelix.katemobile.AccountInfo
import retrofit2.HttpException
import java.net.HttpURLConnection

class SignIn(private val api: KateApiService,
             private val getAccount: GetAccount,
             private val putRefreshToken: PutRefreshTokenToCache,
             private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
             private val putPreviousRefreshToken: PutPreviousRefreshTokenToCache) {

  /**
   * The try block also covers the cache writes and the account fetch, so their failures go through
   * the same error mapping as login failures.
   */
  suspend fun get(credential: Credentials): AccountInfo {
    try {
      val response =
        if (credential.pin.isBlank()) {
          api.login(ApiCredentials(credential.identity, credential.password))
        } else {
          api.loginWithPin(
              ApiCredentialsWithPin(credential.identity, credential.password, credential.pin))
        }
      // Only the third component of the response is used, so the response type must declare at
      // least three componentN functions.
      val (_, _, refreshToken) = response

      putRefreshToken.put(refreshToken)
      // Both caches receive the same token, so right after sign-in the current and previous tokens
      // are equal.
      putPreviousRefreshToken.put(refreshToken)

      // The account is fetched only after both token caches hold the new token.
      return getAccount.get()

    } catch (e: Exception) {
      // 409 means the account needs a PIN to sign in
      if (e is retrofit2.HttpException && e.code() == HttpURLConnection.HTTP_CONFLICT) {
        throw PinRequiredError()
      }

      val mappedError =
        legacyHttpErrorMapper.processException(
            e, HttpTasks.Login, credential.identity)
      throw LegacyRestError(mappedError)
    }
  }
}
