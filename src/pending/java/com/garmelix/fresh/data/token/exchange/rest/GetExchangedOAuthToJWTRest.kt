/*
 * Exchanges an OAuth token for a JWT by running the BackgroundTasks request named "exchangetoken"
 * and parsing its JSON reply with Gson into ExchangeOAuthToJwtResult. The private helper wraps the
 * callback-based task in suspendCoroutine: the delegate resumes with the BackgroundData, or on
 * error reports to Sentry and Crashlytics and resumes with a LegacyRestError.
 */
package com.garmelix.fresh.data.token.exchange.rest

import android.content.Context
import android.os.AsyncTask
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.garmelix.fresh.data.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.domain.entities.ExchangeOAuthToJwtResult
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.BackgroundIntent
import com.garmelix.katemobile.BackgroundTasks
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GetExchangedOAuthToJWTRest(private val context : Context) : GetExchangedOAuthToJWT{

    override suspend fun get(): ExchangeOAuthToJwtResult {
        val backgroundData = executeSuspendBackgroundTask()
        val gson = GsonBuilder().create()
        return gson.fromJson(backgroundData.jsonString, ExchangeOAuthToJwtResult::class.java)
    }

    private suspend fun executeSuspendBackgroundTask(): BackgroundData{
        // suspendCoroutine is not cancellable, so the caller waits until the delegate fires.
        return suspendCoroutine { continuation ->
            val tasks = BackgroundTasks()
            val intent = BackgroundIntent(context)
            intent.setTask("exchangetoken", "https://api.service.example/v2/exchangetoken")
            tasks.setDelegate(context) { data ->
                if (data.hasError()) {
                    // The task's own exception is preferred for reporting, with a LegacyRestError
                    // built from the data as fallback.
                    val error : Throwable = data.e ?: LegacyRestError(data)
                    Sentry.withScope { scope ->
                        Sentry.addBreadcrumb("GetExchangedOAuthToJWTRest.executeSuspendBackgroundTask exception")
                        Sentry.setLevel(SentryLevel.INFO)
                        Sentry.captureException(error, "JWT Exchange error")
                    }
                    FirebaseCrashlytics.getInstance().log("GetExchangedOAuthToJWTRest.executeSuspendBackgroundTask exception")
                    FirebaseCrashlytics.getInstance().recordException(error)
                    // The caller always gets a LegacyRestError, even when a different exception
                    // was reported above.
                    continuation.resumeWithException(LegacyRestError(data))
                } else {
                    continuation.resume(data)
                }
            }
            // Uses the shared thread pool, so exchanges can run in parallel instead of queueing
            // serially.
            tasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent)
        }
    }

}
