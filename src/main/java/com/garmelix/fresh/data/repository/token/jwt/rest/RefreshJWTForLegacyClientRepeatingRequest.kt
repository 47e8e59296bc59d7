package com.garmelix.fresh.data.repository.token.jwt.rest

import com.google.api.client.http.HttpRequest
import com.garmelix.fresh.data.api.logJWTError
import com.garmelix.fresh.data.api.interceptors.RefreshLock
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

class RefreshJWTForLegacyClientRepeatingRequest(
    private val refreshJWTUseCase: RefreshJWTUseCase,
    private val getJWT: GetJWT,
) {

  /**
   * Blocks the calling thread until done. Returns true once the header is updated, false if
   * refreshing or reading the token throws, or if no token is left (a refused refresh logged out).
   */
  fun refreshJWTAndRepeat(request: HttpRequest, statusCode: Int) = runBlocking {
    RefreshJWTForLegacyClient.RefreshLock.lock.withLock {
      try {
        tryRefreshJWT()
        repeatRequest(request)
      } catch (e: Exception) {
        logJWTError("JWT recover failed: $statusCode for request exchangetoken")
        false
      }
    }
  }

  /** Runs under the lock that refreshJWTAndRepeat holds. */
  private suspend fun tryRefreshJWT() {
    // Another caller may have set the flag while it waits for the lock; refresh anyway
    // and leave that caller's flag for it to clear.
    val alreadySet = RefreshLock.isRefreshing.getAndSet(true)
    try {
      refreshJWTUseCase.run(UseCase.None)
    } finally {
      // Cleared in finally so a failed refresh does not block later attempts.
      if (!alreadySet) RefreshLock.isRefreshing.set(false)
    }
  }

  private suspend fun repeatRequest(request: HttpRequest): Boolean {
    val newToken = getJWT.get()
    val headers = request.headers
    // Only rewrites the Authorization header; the request is not sent here.
    headers.authorization = "Bearer $newToken"
    request.headers = headers
    return newToken.isNotEmpty()
  }
}
