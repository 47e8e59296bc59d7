/*
 * Runs the token exchange as a callback-based background task, bridges it into a coroutine, then
 * parses the returned JSON into an ExchangeOAuthToJwtResult with Gson. get awaits
 * executeSuspendBackgroundTask, which configures the exchange intent, registers a GetResponse
 * delegate and starts the task on the shared thread pool. On success the delegate resumes with the
 * data; on error it reports to Sentry and Crashlytics, then resumes with a LegacyRestError.
 */
package com.garmelix.fresh.data.repository.token.exchange.rest

import android.content.Context
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.garmelix.fresh.data.repository.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.domain.entities.ExchangeOAuthToJwtResult
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.BackgroundIntent
import com.garmelix.katemobile.BackgroundTasks
import com.garmelix.katemobile.GetResponse

import io.sentry.Sentry
import io.sentry.SentryLevel

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GetExchangedOAuthToJWTRest(private val context: Context): GetExchangedOAuthToJWT {

    override suspend fun get(): ExchangeOAuthToJwtResult {
        val result = executeSuspendBackgroundTask()
        val gson = GsonBuilder().create()

        // Parsing runs only after a successful resume, so malformed JSON surfaces as a Gson
        // exception rather than a LegacyRestError.
        return gson.fromJson(result.jsonString, ExchangeOAuthToJwtResult::class.java)
    }

    private suspend fun executeSuspendBackgroundTask(): BackgroundData {
        return suspendCoroutine { continuation ->
            val task = BackgroundTasks()
            val bgIntent = BackgroundIntent(context)

            bgIntent.setTask("exchangetoken", "https://api.backend.example/v3/exchangetoken")
            task.setDelegate(context, object : GetResponse {
                override fun processFinish(data: BackgroundData) {
                    if (data.hasError()) {
                        // Reports the attached exception when present, otherwise a LegacyRestError
                        // of the data; the caller always receives a LegacyRestError of the data.
                        val exception = data.e ?: LegacyRestError(data)
                        Sentry.withScope { scope ->
                            Sentry.addBreadcrumb("GetExchangedOAuthToJWTRest.executeSuspendBackgroundTask exception")
                            Sentry.setLevel(SentryLevel.INFO)
                            Sentry.captureException(exception)
                        }
                        FirebaseCrashlytics.getInstance().log("GetExchangedOAuthToJWTRest.executeSuspendBackgroundTask exception")
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        continuation.resumeWithException(LegacyRestError(data))
                    } else {
                        continuation.resume(data)
                    }
                }
            })
            // The delegate is registered before this call, so it is already in place when the task
            // reports its result.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bgIntent)
        }
    }
}
