/*
 * Retries a failing request, up to three tries in all, waiting longer before each retry, but
 * rethrows AccountLockedException at once. Counts live in a map keyed by thread id and URL, and
 * the recursion between tryProceed and tryRepeat carries the count forward.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

class RepeatOnErrorInterceptor: Interceptor {

    /**
     * Attempt counts keyed by the calling thread and the full URL string, including the query.
     */
    private val requestAttemptMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = tryProceed(chain)

    @Throws(IOException::class)
    private fun tryProceed(chain: Interceptor.Chain): Response = try {
        chain.proceed(chain.request())
    } catch (e: Exception) {
        if (e is AccountLockedException) {
            throw e
        }
        tryRepeat(chain, e)
    } finally {
        // Runs as each nested call unwinds, after its catch, so the count survives the retries and
        // is removed once the outermost call returns or throws.
        clearAttempts(chain)
    }

    @Throws(IOException::class)
    private fun tryRepeat(chain: Interceptor.Chain, e: Exception): Response {
        val requestUrl = "${Thread.currentThread().id} ${chain.request().url}"
        val attempt = requestAttemptMap[requestUrl] ?: 0
        // Example: first failure waits 0 s and stores 1, second waits 1 s and stores 2, third
        // waits 2 s and stores 3, so the check 3 < 3 fails and that exception is thrown.
        runBlocking { delay(attempt * 1000L) }
        requestAttemptMap[requestUrl] = attempt + 1
        return if (canRepeatRequest(requestUrl)) {
            tryProceed(chain)
        } else throw e
    }

    private fun canRepeatRequest(requestUrl: String): Boolean {
        return requestAttemptMap[requestUrl]!! < 3
    }

    private fun clearAttempts(chain: Interceptor.Chain) {
        val requestUrl = "${Thread.currentThread().id} ${chain.request().url}"
        requestAttemptMap.remove(requestUrl)
    }
}
