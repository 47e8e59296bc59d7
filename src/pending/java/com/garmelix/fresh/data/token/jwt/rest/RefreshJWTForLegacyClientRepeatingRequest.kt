package com.garmelix.fresh.data.token.jwt.rest

import com.google.api.client.http.HttpRequest
import com.garmelix.fresh.data.api.logJWTError
import com.garmelix.fresh.data.api.interceptors.RefreshLock
import com.garmelix.fresh.data.token.jwt.GetJWT
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class RefreshJWTForLegacyClientRepeatingRequest(
    private val refreshJWTUseCase: RefreshJWTUseCase,
    private val getJWT: GetJWT
) {
    /**
     * Blocks the calling thread; true once the request carries the new token, false if refreshing
     * or reading it throws.
     */
    fun refreshJWTAndRepeat(request: HttpRequest, statusCode: Int): Boolean =
        runBlocking {
            RefreshJWTForLegacyClient.RefreshLock.lock.withLock {
                try {
                    tryRefreshJWT()
                    repeatRequest(request)
                } catch (exception: Exception) {
                    logJWTError("JWT recover failed: $statusCode for request exchangetoken")
                    false
                }
            }
        }

    /** Runs under the lock that refreshJWTAndRepeat holds, so it must not take that lock again. */
    private suspend fun tryRefreshJWT() {
        // Another caller may have set the flag while it waits for the lock; refresh anyway
        // and leave that caller's flag for it to clear.
        val alreadySet = RefreshLock.isRefreshing.getAndSet(true)
        try {
            refreshJWTUseCase.run(UseCase.None)
        } finally {
            // Cleared even if the refresh throws, so later calls can refresh again.
            if (!alreadySet) RefreshLock.isRefreshing.set(false)
        }
    }

    private suspend fun repeatRequest(request: HttpRequest): Boolean {
        val newToken: String = getJWT.get()

        Timber.i("Repeat Request: %s", request.url)
        Timber.i("New Token for repeatRequest received")

        val headers = request.headers
        headers.setAuthorization("Bearer $newToken")
        request.headers = headers

        return true
    }
}
