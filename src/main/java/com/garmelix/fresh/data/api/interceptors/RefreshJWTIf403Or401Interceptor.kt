/*
 * Intercepts responses and, on a 401 (except for the Login task) or any 403, refreshes the JWT and
 * retries the request once with the new token. An isRefreshing flag lets only one concurrent
 * caller start the refresh, and every caller then waits on the shared mutex before re-reading the
 * token and retrying. If the token is empty after the refresh, or the retry throws, the original
 * response is returned. Other failures reach the caller as IOException.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.api.logJWTError
import com.garmelix.fresh.data.api.entities.HttpTasks
import com.garmelix.fresh.data.repository.token.jwt.GetJWT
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

class RefreshJWTIf403Or401Interceptor(private val refreshJWTUseCase: RefreshJWTUseCase,
                                       private val getJWT: GetJWT
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val takenTask = getTask(chain.request().url.toString())
        val resCode = response.code

        // A 401 on the Login task is returned as is, while a 403 triggers a refresh for every
        // task, Login included.
        if ((takenTask != HttpTasks.Login && resCode == 401) || resCode == 403) {
            logJWTError("JWT failed: $resCode for request ${takenTask.alias}")


            // runBlocking holds the OkHttp thread until the refresh and retry finish, because
            // intercept cannot suspend.
            return runBlocking {
                try {
                    refreshJWTBlocking(response, chain)
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("tag", "Convert $e to IOException")
                    // Wrapping makes every failure an IOException, the checked type OkHttp's
                    // intercept declares.
                    if (e is IOException) throw e else throw IOException(e)
                }
            }
        } else {
            return response
        }
    }

    private suspend fun refreshJWTBlocking(response: Response, chain: Interceptor.Chain): Response {
        refreshJWTWithLock()

        // Callers that skipped the refresh block here until the refreshing holder releases the
        // mutex, so they read the new token.
        RefreshJWTForLegacyClient.RefreshLock.lock.withLock {
            return try {
                // A refused refresh logged out and left no token: the original response stands.
                if (getJWT.get().isEmpty()) response else repeatRequest(chain).also { response.close() }
            } catch (e: Exception) {
                val takenTask = getTask(chain.request().url.toString())
                logJWTError("JWT recover failed: ${response.code} for request ${takenTask.alias}")

                // The original response is still open here, because it is closed only after a
                // successful retry.
                response
            }
        }
    }

    private suspend fun refreshJWTWithLock() {
        // Skip the refresh when another caller is already doing it
        if(RefreshLock.isRefreshing.getAndSet(true)) {
            return
        }

        RefreshJWTForLegacyClient.RefreshLock.lock.withLock {
            try {
                refreshJWTUseCase.run(UseCase.None)
            } finally {
                RefreshLock.isRefreshing.set(false)
            }
        }
    }

    private suspend fun repeatRequest(chain: Interceptor.Chain): Response {
        val jwt = getJWT.get()

        val originalRequest = chain.request()
        val newRequest = originalRequest.newBuilder()
            .removeHeader("Authorization")
            .addHeader("Authorization", "Bearer ${jwt}")
            .build()

        return chain.proceed(newRequest)
    }

}
