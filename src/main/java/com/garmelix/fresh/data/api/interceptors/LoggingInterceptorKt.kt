@file:JvmName("LoggingInterceptorKt")

package com.garmelix.fresh.data.api.interceptors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Each log line is recorded as a Sentry breadcrumb and a Crashlytics log entry.
 */
private val timberLogger = object : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Sentry.addBreadcrumb(message)
        FirebaseCrashlytics.getInstance().log(message)
    }
}

val loggingInterceptor = HttpLoggingInterceptor(timberLogger).apply { level = HttpLoggingInterceptor.Level.BODY }
