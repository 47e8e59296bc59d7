/*
 * Sends a logout notice to Sentry as an info-level message; a null reason sends nothing.
 */
package com.garmelix.katemobile

import io.sentry.Sentry
import io.sentry.SentryLevel

fun logUserLogout(reason: String?) {
    Sentry.withScope { scope ->
        Sentry.setLevel(SentryLevel.INFO)
        reason?.let {
            val message = "User logout $it"
            Sentry.captureMessage(message)
        }
    }
}
