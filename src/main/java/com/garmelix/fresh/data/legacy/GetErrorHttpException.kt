@file:JvmName("GetErrorHttpExceptionKt")

package com.garmelix.fresh.data.legacy

import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The error text shown for a failed call. For an HttpException it is the "message" (or "error")
 * field of a JSON error body, a non-JSON body as is (an HTML page is shown in a WebView), or else
 * the status line, e.g. "HTTP 502 Bad Gateway". Other exceptions give their message, or their
 * class name when they have none.
 */
fun getError(e: Exception): String {
    if (e is HttpException) {
        // The error body can be read only once.
        val body = try {
            e.response()?.errorBody()?.string()
        } catch (io: IOException) {
            null
        }
        return getErrorFromBody(body) ?: e.message ?: "HTTP ${e.code()}"
    }
    return e.message ?: e.javaClass.simpleName
}

/**
 * Null for a blank body, or for JSON without a usable "message" or "error" field.
 */
private fun getErrorFromBody(body: String?): String? {
    if (body.isNullOrBlank()) return null
    return try {
        val json = JSONObject(body)
        json.optString("message").ifBlank { json.optString("error") }.ifBlank { null }
    } catch (notJson: JSONException) {
        body
    }
}
