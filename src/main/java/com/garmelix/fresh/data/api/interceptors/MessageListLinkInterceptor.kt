/*
 * Passes each response through unchanged, but when it carries a link header, hands that header to
 * saveMessageListLink to record the pagination targets.
 */
package com.garmelix.fresh.data.api.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class MessageListLinkInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val linkField = response.header("link")
        linkField?.let { saveMessageListLink(linkField) }
        return response
    }
}
