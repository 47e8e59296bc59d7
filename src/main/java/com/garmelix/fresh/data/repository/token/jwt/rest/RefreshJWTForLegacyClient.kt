package com.garmelix.fresh.data.repository.token.jwt.rest

import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.interceptors.RefreshLock as InterceptorRefreshLock
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.models.isAboveHalfLife
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase

import java.io.IOException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RefreshJWTForLegacyClient(
    private val refreshJWTUseCase: RefreshJWTUseCase,
    private val getJWT: GetJWT
) {

    object RefreshLock {
        val lock = Mutex()
    }

    fun getJWTBlocking(task: String): String {
        return runBlocking {
            // The refreshing flag is shared with the interceptors; only the first caller refreshes,
            // the others wait for the lock and read the stored token.
            if (!InterceptorRefreshLock.isRefreshing.getAndSet(true)) {
                return@runBlocking tryRefreshJWTIfExpired(task)
            }
            // Waiting here lets a refresh holding the lock finish before the token is read.
            return@runBlocking RefreshLock.lock.withLock {
                getJWT.get()
            }
        }
    }

    private suspend fun tryRefreshJWTIfExpired(task: String): String {
        return RefreshLock.lock.withLock {
            try {
                refreshJWTIfExpired(task)
            } finally {
                // Cleared in finally so a failed refresh does not block later refreshes.
                InterceptorRefreshLock.isRefreshing.set(false)
            }
        }
    }

    private suspend fun refreshJWTIfExpired(task: String): String {
        val jwt = getJWT.get()
        if (jwt.isEmpty()
            && HttpTasks.GetCopyright.alias != task
            && "exchangetoken" != task
        ) {
            throw IOException("JWT is empty")
        }
        else if (jwt.isEmpty() || jwt.isAboveHalfLife()) {
            return jwt
        }
        refreshJWTUseCase.run(UseCase.None)
        return getJWT.get()
    }
}
