/*
 * Signs a user in and returns their account info. A blank PIN selects the plain login call, and
 * any other PIN is sent along with identity and password. On success the returned refresh token is
 * written to both the current and previous token caches before the account is loaded through
 * getAccount. Every exception is converted: HTTP 409 becomes PinRequiredError, and anything else
 * passes through the legacy mapper and is rethrown as LegacyRestError.
 */
package com.garmelix.fresh.data.repository.session

import com.garmelix.fresh.data.api.entities.ApiCredentials
import com.garmelix.fresh.data.api.entities.ApiCredentialsWithPin
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.errors.PinRequiredError
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache
import com.garmelix.katemobile.AccountInfo
import retrofit2.HttpException

class SignIn(
    private val api: LoginRefreshTokenApiService,
    private val getAccount: GetAccount,
    private val putRefreshToken: PutRefreshTokenToCache,
    private val legacyHttpErrorMapper: LegacyHttpErrorMapper,
    private val putPreviousRefreshToken: PutPreviousRefreshTokenToCache
) {
    suspend fun get(credential: Credentials): AccountInfo {
        try {
            // isBlank treats empty and whitespace-only PINs alike, so a PIN of "  " takes the
            // plain login path.
            val response = when (credential.pin.isBlank()) {
                true ->
                    api.login(
                        ApiCredentials(credential.identity, credential.password)
                    )
                false ->
                    api.loginWithPin(
                        ApiCredentialsWithPin(
                            credential.identity,
                            credential.password,
                            credential.pin
                        )
                    )
            }
            // Destructuring goes by position, so the response's first three components are read as
            // token, lock flag and message.
            val (refreshToken, isLocked, failureMessage) = response
            // This exception is caught by the handler below, so callers only see it as a
            // LegacyRestError built by the mapper.
            if (isLocked) throw AccountLockedException(failureMessage ?: "")
            putRefreshToken.put(refreshToken)
            putPreviousRefreshToken.put(refreshToken)
            return getAccount.get()
        } catch (e: Exception) {
            // The server answers 409 when the account needs a PIN
            if (e is HttpException && e.code() == 409)
                throw PinRequiredError()
            // Non-HTTP exceptions and all other HTTP statuses reach the mapper, tagged as a login
            // task with the user's identity.
            val bgData =
                legacyHttpErrorMapper.processException(e, HttpTasks.Login, credential.identity)
            throw LegacyRestError(bgData)
        }
    }
}
