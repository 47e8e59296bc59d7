/*
 * Post-processes two kinds of response. A 422 from a tag/add URL has its body and status message
 * replaced by the JSON "message" field. A 307, 409 or 410 body goes to the legacy mapper, which
 * may give a new URL to retry. All other responses return unchanged.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.legacy.LegacyUnsuccessfulResponseMapper
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

class LegacyUnsuccessfulResponseInterceptor(private val unsuccessfulResponseMapper: LegacyUnsuccessfulResponseMapper) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return when {
            response.code == 422 && response.request.url.toString()
                .contains("tag/add") -> {
                // string() consumes the body, so a new body is built from the extracted message. A
                // missing or unparsable body gives an empty message.
                val message = getMessage(
                    response.body?.string()
                )
                response.newBuilder()
                    .body(
                        message.toResponseBody(response.body?.contentType())
                    )
                    .message(message)
                    .build()
            }
            response.code.let { listOf(307, 409, 410).contains(it) } -> {
                response.body?.byteStream()?.let {
                    val unsuccessfulResponseBody = unsuccessfulResponseMapper.processException(
                        it,
                        response.code,
                        chain.request().url.toString()
                    )
                    val url = unsuccessfulResponseBody.newUrl
                    // A retry happens only for a successful mapping that has a URL, and the first
                    // response is closed before the request is sent again.
                    if (unsuccessfulResponseBody.success && url != null) {
                        response.close()
                        return repeatRequest(
                            chain,
                            url
                        )
                    }
                }
                response
            }
            else -> response
        }
    }

    private fun getMessage(errorBody: String?) =
        try {
            JSONObject(errorBody).optString("message")
        } catch (e: Exception) {
            ""
        }

    /**
     * The repeated request keeps the original method, headers and body and changes only the URL.
     */
    private fun repeatRequest(chain: Interceptor.Chain, url: String): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .url(url)
                .build()
        )
    }
}
