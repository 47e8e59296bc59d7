/*
 * Runs a block and turns any thrown Exception into an IOException, logging it first. An existing
 * IOException is rethrown without wrapping.
 */
package com.garmelix.fresh.data.api

import io.sentry.android.core.SentryLogcatAdapter
import java.io.IOException

fun <T> tryAndMapToIOException(block: () -> T): T =
    try {
        block()
    } catch (ex: Exception) {
        SentryLogcatAdapter.e("tag", "Convert $ex to IOException")
        if (ex is IOException) {
            throw ex
        } else {
            throw IOException(ex)
        }
    }
