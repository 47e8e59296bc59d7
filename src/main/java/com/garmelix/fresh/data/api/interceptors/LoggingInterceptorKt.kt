@file:JvmName("LoggingInterceptorKt")

package com.garmelix.fresh.data.api.interceptors

import com.garmelix.fresh.data.api.AUTHORIZATION_HEADER
import com.garmelix.fresh.data.api.AWS_AUTHORIZATION_HEADER
import com.garmelix.fresh.data.api.X_SESSION_TOKEN
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Each log line is recorded as a Sentry breadcrumb and a Crashlytics log entry, with the values of
 * the session token headers redacted.
 */
private val timberLogger = object : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Sentry.addBreadcrumb(message)
        FirebaseCrashlytics.getInstance().log(message)
    }
}

val loggingInterceptor = HttpLoggingInterceptor(timberLogger).apply {
    level = HttpLoggingInterceptor.Level.BODY
    listOf(AUTHORIZATION_HEADER, X_SESSION_TOKEN, AWS_AUTHORIZATION_HEADER).forEach { redactHeader(it) }
}
