/*
 * Renews the session JWT by sending the cached refresh token, storing the new token and
 * acknowledging it. When the first attempt fails with 401 or 403, it retries once with the
 * previous refresh token, which is saved only after a successful acknowledge. Other client errors,
 * a locked account, or an auth rejection during the retry force a logout, which also clears
 * notification state. Before each step, a breadcrumb goes to Crashlytics and Sentry, so a later
 * crash report shows how far the refresh got.
 */
package com.garmelix.fresh.domain.usecases.auth

import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.repository.ClearNotificationTokenCached
import com.garmelix.fresh.domain.repository.ClearNotificationTokenRemote
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken
import com.garmelix.fresh.domain.repository.token.GetPreviousRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.GetRefreshTokenFromCached
import com.garmelix.fresh.domain.repository.token.PutPreviousRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.PutRefreshTokenToCache
import com.garmelix.fresh.domain.repository.token.RefreshJWT
import com.garmelix.katemobile.notifications.KateNotifID
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import retrofit2.HttpException

class RefreshJWTUseCase(
    private val putRefreshToken: PutRefreshTokenToCache,
    private val getRefreshToken: GetRefreshTokenFromCached,
    private val refreshJWT: RefreshJWT,
    private val putPreviousRefreshToken: PutPreviousRefreshTokenToCache,
    private val getPreviousRefreshToken: GetPreviousRefreshTokenFromCached,
    private val acknowledgeRefreshToken: AcknowledgeRefreshToken,
    private val forceLogout: ForceLogout,
    private val clearNotificationTokenCached: ClearNotificationTokenCached,
    private val clearNotificationTokenRemote: ClearNotificationTokenRemote
) : UseCase<None, None>() {

    /**
     * Assigned at the start of standardFlow before any use, so it is never read uninitialised.
     */
    private lateinit var refreshToken: String
    /**
     * Starts empty and is overwritten by recoverFromPreviousRefreshToken before that attempt sends
     * it.
     */
    private var previousRefreshToken: String = ""

    /**
     * Always returns None. Exceptions matching neither branch, such as non-HTTP errors or 5xx
     * responses, stop here without a logout.
     */
    override suspend fun run(params: None): None {
        try {
            standardFlow()
        } catch (exception: Exception) {
            // Auth rejections retry with the previous refresh token; other client errors and locked accounts log out
            when {
                // This check must come before the 4xx one, because 401 and 403 also fall in
                // 400..499. For example, a 403 leads to recovery while a 404 logs out.
                is401or403Error(exception) -> tryToRecoverFromPreviousRefreshToken(exception)
                is4xxError(exception) || exception is AccountLockedException -> forceLogout(exception)
            }
        }

        return None
    }

    private suspend fun standardFlow() {
        refreshToken = getRefreshToken.get()
        logJWTRefreshingStarted()

        // The result is unpacked as the new token, a locked flag and an optional reason.
        val (newToken, locked, reason) = refreshJWT.refresh(refreshToken)

        if(locked){
            // The throw reaches run's catch, where AccountLockedException forces a logout. A null
            // reason becomes an empty string.
            throw AccountLockedException(reason = reason ?: "")
        }

        logJWTRefreshingFinished()
        logJWTAcknowledgingStarted()

        // The new token is cached before acknowledgment. The previous-token slot is updated only
        // after acknowledge succeeds, so a failed acknowledge leaves the older token there for
        // recovery.
        putRefreshToken.put(newToken)

        acknowledgeRefreshToken.acknowledge(newToken)

        logJWTAcknowledgingFinished()
        putPreviousRefreshToken.put(newToken)
    }

    private fun logJWTRefreshingStarted() {
        addDetailsForPossibleException("Refresh JWT was started")
    }

    private fun logJWTRefreshingFinished() {
        addDetailsForPossibleException("Refreshing of JWT was successful. \n a new refresh_token was received")
    }

    private fun logJWTAcknowledgingStarted() {
        addDetailsForPossibleException("Refreshing of JWT was successful. \n Acknowledging of a new refresh_token was started")
    }

    private fun logJWTAcknowledgingFinished() {
        addDetailsForPossibleException("Refreshing of JWT was successful. \n Acknowledging was successful with a new refresh_token")
    }

    /**
     * Only 401, 403 or a locked account during recovery log out. Any other failure, including a
     * 400 or 500, is dropped, unlike in run where any 4xx logs out.
     */
    private suspend fun tryToRecoverFromPreviousRefreshToken(standardFlowException: Exception) {
        try {
            recoverFromPreviousRefreshToken(standardFlowException)
        } catch (exception: Exception) {
            when {
                is401or403Error(exception) -> forceLogout(exception)
                exception is AccountLockedException -> forceLogout(exception)
            }
        }
    }

    /**
     * Logs out first with the exception and its message, then clears notification IDs, then the
     * cached and the remote notification token, in that order.
     */
    private suspend fun forceLogout(e: Exception) {
        forceLogout.logout(
            e,
            "Force logout. Refresh token exception: ${e.message}"
        )
        KateNotifID.clear()
        clearNotificationTokenCached.clear()
        clearNotificationTokenRemote.clear()
    }

    private suspend fun recoverFromPreviousRefreshToken(standardFlowException: Exception) {
        val exception = standardFlowException
        // This is the token that the last fully acknowledged refresh stored.
        previousRefreshToken = getPreviousRefreshToken.get()

        logTryToRecoverJWTRefreshingStarted(exception)

        // Mirrors standardFlow step for step, but sends the previous token and adds the original
        // failure's message to each breadcrumb.
        val (newToken, locked, reason) = refreshJWT.refresh(previousRefreshToken)

        if(locked){
            throw AccountLockedException(reason = reason ?: "")
        }
        logTryToRecoverJWTRefreshingFinished(exception)
        logTryToRecoverJWTAcknowledgingStarted(exception)

        putRefreshToken.put(newToken)

        acknowledgeRefreshToken.acknowledge(newToken)

        logTryToRecoverJWTAcknowledgingFinished(exception)

        putPreviousRefreshToken.put(newToken)
    }

    private fun logTryToRecoverJWTRefreshingStarted(e: Exception) {
        addDetailsForPossibleException("Attempt to recover Refresh JWT was started with the previous refresh_token. \n error message: ${e.message}")
    }

    private fun logTryToRecoverJWTRefreshingFinished(e: Exception) {
        addDetailsForPossibleException("Attempt to recover Refresh JWT was successful with the previous refresh_token. \n error message: ${e.message} \n a new refresh_token was received")
    }

    private fun logTryToRecoverJWTAcknowledgingStarted(e: Exception) {
        addDetailsForPossibleException("Attempt to recover Refresh JWT was successful with the previous refresh_token. \n" +
                "Acknowledging of a new refresh_token was started \n. " +
                "error message: ${e.message} \n ")
    }

    private fun logTryToRecoverJWTAcknowledgingFinished(e: Exception) {
        addDetailsForPossibleException("Attempt to recover Refresh JWT was successful with the previous refresh_token. \n" +
                "Acknowledging was successful with a new refresh_token \n. " +
                "error message: ${e.message} \n ")
    }

    /**
     * Any non-HTTP exception yields false, so it never triggers recovery.
     */
    private fun is401or403Error(exception: Exception) =
        if (exception is HttpException) {
            exception.code() == 401 || exception.code() == 403
        } else false

    private fun is4xxError(exception: Exception) =
        if (exception is HttpException)
            /**
             * The range is inclusive, so both 400 and 499 count.
             */
            exception.code() in 400..499
        else false
}

/**
 * Sends the same text to Crashlytics and Sentry so either crash report carries this context.
 */
fun addDetailsForPossibleException(string: String) {
    FirebaseCrashlytics.getInstance().log(string)
    Sentry.addBreadcrumb(string)
}
