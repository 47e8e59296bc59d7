package com.garmelix.fresh.data.api.interceptors.aws

import com.garmelix.fresh.data.api.logJWTError
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.token.jwt.models.isAboveHalfLife
import com.garmelix.fresh.domain.repository.GetJwtForAwsRepository
import com.garmelix.fresh.domain.repository.PutJwtForAwsRepository
import com.garmelix.fresh.util.getTask
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * OkHttp interceptor that puts a JWT in a custom header, refreshes it from the account before
 * sending once it is no longer above half life, and refreshes and retries once if the server
 * answers 401 or 403.
 */
internal class JWTForAwsHQAInterceptor(
    private val getAccount: GetAccount,
    private val getJwtForAws: GetJwtForAwsRepository,
    private val putJwtForAws: PutJwtForAwsRepository
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = runBlocking {
        return@runBlocking try {
            addJwtForAws(chain).tryRefreshJwtForAwsIfUnauthorized(chain)
        } catch (e: Exception) {
            // Every failure is rethrown as an IOException, the only checked type intercept
            // declares, so callers see one error type.
            SentryLogcatAdapter.e("tag", "Convert $e to IOException")
            if (e is IOException) {
                throw e
            } else {
                throw IOException(e)
            }
        }
    }

    private suspend fun addJwtForAws(chain: Interceptor.Chain): Request {
        return chain.request()
            .newBuilder()
            .header(name = AUTHORIZATION_HEADER, value = tryRefreshJwtForAwsIfExpired())
            .build()
    }

    /**
     * Returns the stored JWT for AWS, refreshing it from the account
     * when it is no longer above half of its lifetime.
     */
    private suspend fun tryRefreshJwtForAwsIfExpired(): String {
        val jwtForAws = getJwtForAws.get()

        return if (!jwtForAws.isAboveHalfLife()) {
            refreshJWTForAws()
        } else {
            jwtForAws
        }
    }

    private suspend fun Request.tryRefreshJwtForAwsIfUnauthorized(chain: Interceptor.Chain): Response {
        val response = chain.proceed(this)

        // Both 401 and 403 count as token rejections, and there is at most one retry.
        return if (response.code == 401 || response.code == 403) {
            return refreshJwtAndRepeat(response, chain)
        } else {
            response
        }
    }

    private suspend fun refreshJwtAndRepeat(response: Response, chain: Interceptor.Chain): Response {
        // If the refresh fails before the close, the original 401/403 response is still open and
        // is returned. Once it is closed it cannot be returned, so the error is rethrown.
        var closed = false
        return try {
            refreshJWTForAws()
            // The first response is released before the same chain proceeds a second time.
            response.close()
            closed = true
            repeatRequest(chain)
        } catch (e: Exception) {
            logJWTError("JWT recover failed: ${response.code} for request ${getTask(chain.request().url.toString()).alias}")
            if (closed) throw e
            response
        }
    }

    private suspend fun refreshJWTForAws(): String {
        // The stored token is replaced, so later getJwtForAws.get() calls, including the one in
        // repeatRequest, return this new value.
        val jwtResponse = getAccount.get()
        putJwtForAws.put(jwtResponse.jwt)

        return jwtResponse.jwt
    }

    private suspend fun repeatRequest(chain: Interceptor.Chain): Response {
        // chain.request() is the request as received, without the header addAuth added.
        // removeHeader then addHeader makes sure exactly one token header is sent.
        return getJwtForAws.get().let { jwt ->
            chain.request()
                .newBuilder()
                .removeHeader(AUTHORIZATION_HEADER)
                .addHeader(name = AUTHORIZATION_HEADER, value = jwt)
                .build()
                .let { request ->
                    chain.proceed(request)
                }
        }
    }

    companion object {
        /**
         * HTTP header names are case-insensitive, so the lowercase form matches any casing the
         * server expects.
         */
        private const val AUTHORIZATION_HEADER = "authorizationtoken"
    }
}
