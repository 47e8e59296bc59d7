/*
 * Gives blocking legacy HTTP callers a current JWT, with at most one refresh running at a time.
 * The caller that flips the shared refreshing flag takes the mutex, checks the stored token and
 * refreshes it once less than half its lifetime remains. Other callers wait on the same mutex,
 * then read whatever token is stored.
 */
package com.garmelix.fresh.data.token.jwt.rest

import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.api.interceptors.RefreshLock as InterceptorRefreshLock
import com.garmelix.fresh.data.token.jwt.GetJWT
import com.garmelix.fresh.data.token.jwt.models.isAboveHalfLife
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase

import java.io.IOException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

import timber.log.Timber

class RefreshJWTForLegacyClient(
	private val refreshJWTUseCase: RefreshJWTUseCase,
	private val getJWT: GetJWT
) {

	object RefreshLock {
		val lock = Mutex()
	}

	fun getJWTBlocking(task: String): String {
		return runBlocking {
			// getAndSet returns the previous value, so only the caller that finds it false runs
			// the check.
			when (InterceptorRefreshLock.isRefreshing.getAndSet(true)) {
				false -> tryRefreshJWTIfExpired(task)
				// A refresh is already running: wait for it, then read the stored token
				else -> with(RefreshLock.lock) {
					lock()
					try {
						return@with getJWT.get()
					} finally {
						unlock()
					}
				}
			}
		}
	}

	private suspend fun tryRefreshJWTIfExpired(task: String): String {
		with(RefreshLock.lock) {
			lock()
			try {
				return refreshJWTIfExpired(task)
			} finally {
				// The flag is cleared before unlocking so that later callers start their own
				// check.
				InterceptorRefreshLock.isRefreshing.set(false)
				unlock()
			}
		}
	}

	private suspend fun refreshJWTIfExpired(task: String): String {
		val oldToken = getJWT.get()

		when {
			oldToken.isEmpty() && HttpTasks.GetCopyright.alias == task -> {
				return oldToken
			}
			oldToken.isEmpty() && "exchangetoken" == task -> {
				return oldToken
			}
			oldToken.isEmpty() -> throw IOException("JWT is empty")
			oldToken.isEmpty() || oldToken.isAboveHalfLife() -> return oldToken
		}

		Timber.d("Legacy HTTP token update. Token expired Task %s", task)
		Timber.d("Legacy HTTP token update. Task %s old one replaced", task)

		// The new token is read back from storage, not taken from the use case's result.
		refreshJWTUseCase.run(UseCase.None)

		val newToken: String = getJWT.get()
		Timber.d("Legacy HTTP token update.Task %s new one received", task)
		return newToken
	}
}
