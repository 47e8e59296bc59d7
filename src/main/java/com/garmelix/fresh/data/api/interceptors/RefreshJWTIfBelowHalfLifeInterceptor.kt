/*
 * Before every request except login, checks the stored JWT under a shared mutex and refreshes it
 * when it is not above half its lifetime, then forwards the request. The coroutine work runs in
 * runBlocking, so the OkHttp thread waits for it.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
import com.garmelix.fresh.data.repository.token.jwt.models.isAboveHalfLife
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClient
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.auth.RefreshJWTUseCase
import com.garmelix.fresh.util.getTask

import io.sentry.android.core.SentryLogcatAdapter

import java.io.IOException

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

import okhttp3.Interceptor
import okhttp3.Response

class RefreshJWTIfBelowHalfLifeInterceptor(
    private val refreshJWTUseCase: RefreshJWTUseCase,
    private val getJWT: GetJWT,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        //skip login
        if (getTask(chain.request().url.toString()) != HttpTasks.Login) {
            runBlocking {
                try {
                    // Holding the mutex serializes the check, so a waiting thread reads the token
                    // only after the current holder is done.
                    RefreshJWTForLegacyClient.RefreshLock.lock.withLock {
                        val jwt = getJWT.get()
                        if (!jwt.isAboveHalfLife()) {
                            refreshJWTBlocking()
                        }
                    }
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("tag", "Convert $e to IOException")
                    // Any failure, wrapped unless already an IOException, aborts the call before
                    // proceed, so the request is never sent.
                    throw if (e is IOException) e else IOException(e)
                }
            }
        }
        return chain.proceed(chain.request())
    }

    private suspend fun refreshJWTBlocking(): Boolean {
        refreshJWTIfNotRefreshingAlreadyFromOtherThread()
        return true
    }

    private suspend fun refreshJWTIfNotRefreshingAlreadyFromOtherThread() {
        // getAndSet returns the previous value, so if a refresh is already marked in progress this
        // call returns at once and the request keeps the current token.
        if (RefreshLock.isRefreshing.getAndSet(true)) {
            return
        }
        try {
            refreshJWTUseCase.run(UseCase.None)
        } finally {
            RefreshLock.isRefreshing.set(false)
        }
    }
}
