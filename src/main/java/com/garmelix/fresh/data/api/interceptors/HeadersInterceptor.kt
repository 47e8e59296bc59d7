/*
 * Adds JSON content headers, an Accept media type carrying the app's API version, and an
 * X-App-Version header to every request before forwarding it.
 */
package com.garmelix.fresh.data.api.interceptors

import com.garmelix.katemobile.KateMobile
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // addHeader appends rather than replaces, so a header of the same name set earlier stays
        // alongside these.
        val builder = request.newBuilder()
            .addHeader(
                "Content-Type",
                "application/json"
            )
            .addHeader(
                "Accept",
                "application/vnd.nextgenuc.kate+json;version=" + KateMobile.getInstance().api_version
            )
        // The three fixed parts are joined with colons, giving android:prod:7.106.
        val versionString = String.format(
            "%s:%s:%s",
            "android",
            "prod",
            "7.106"
        )
        builder.addHeader(
            "X-App-Version",
            versionString
        )
        request = builder.build()
        return chain.proceed(request)
    }
}
