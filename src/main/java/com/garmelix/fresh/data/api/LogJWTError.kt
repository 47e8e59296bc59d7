/*
 * Reports a JWT problem to both Crashlytics and Sentry by wrapping the message in a new Exception,
 * which each records with a stack trace; Sentry gets it at error level.
 */
package com.garmelix.fresh.data.api

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import io.sentry.SentryLevel

fun logJWTError(message: String) {
    val e = Exception(message)

    FirebaseCrashlytics.getInstance().log("logJWTError")
    FirebaseCrashlytics.getInstance().recordException(e)

    Sentry.withScope {
        Sentry.addBreadcrumb("logJWTError")
        Sentry.setLevel(SentryLevel.ERROR)
        e.let { it1 -> Sentry.captureException(it1) }
    }
}
