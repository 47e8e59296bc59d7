/*
 * Handler taking a coroutine context and a throwable that records the error as a Sentry breadcrumb
 * and in the Crashlytics log. It then reports the error to observers as an error view event and
 * hides any loading indicator.
 */
package com.garmelix.mediaplayerservice

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import io.sentry.Sentry
import kotlin.coroutines.CoroutineContext

internal object ServiceExceptionHandler : (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, throwable: Throwable) {
        this.logBreadcrumbs(throwable)
        this.logToFirebase(throwable)
        MediaPlayerService.viewEvent.value = ViewEvent.Error(Exception(throwable.localizedMessage, throwable))
        MediaPlayerService.loadingEvent.value = LoadingEvent.HideLoading
    }

    private fun logBreadcrumbs(throwable: Throwable) {
        // A throwable without a localized message is logged by its class name instead, so every
        // breadcrumb carries text.
        val message = throwable.localizedMessage ?: throwable::class.java.name

        Sentry.addBreadcrumb(message, "exceptionHandler")
    }

    private fun logToFirebase(throwable: Throwable) {
        val message = throwable.localizedMessage ?: throwable::class.java.name

        FirebaseCrashlytics.getInstance().log(message)
    }
}
