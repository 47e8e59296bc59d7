package com.garmelix.fresh.domain.usecases.auth

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry

/**
 * Sends the same text to Crashlytics and Sentry so either crash report carries this context.
 */
fun addDetailsForPossibleException(string: String) {
    FirebaseCrashlytics.getInstance().log(string)
    Sentry.addBreadcrumb(string)
}
