/*
 * Runs a subclass's suspend run in a background coroutine and passes its result to onResult on the
 * main thread. Each invoke logs Crashlytics and Sentry breadcrumbs around the work: one before it
 * starts and one after onResult returns. A failure in run or onResult goes to errorHandler, or is
 * dropped by the overload that has no handler.
 */
package com.garmelix.fresh.domain.core

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class UseCase<out Type : Any, in Params> {

    object None

    private val uiScope = MainScope()
    /**
     * SupervisorJob stops one failed run from cancelling this scope, so later invocations can
     * still start.
     */
    private val defaultScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    abstract suspend fun run(params: Params): Type

    operator fun invoke(params: Params,
                        errorHandler: CoroutineExceptionHandler,
                        onResult: (Type) -> Unit = {}) {

        val loggableUseCase = this::class.java.name
        logUseCaseBegin(loggableUseCase)

        // async keeps run's exception inside the Deferred, so await rethrows it into the catch
        // below.
        val backgroundJob = defaultScope.async { run(params) }

        uiScope.launch(errorHandler) {
            try {
                onResult(backgroundJob.await())
                // Runs only if onResult returns normally, so a failed call leaves just the Begin
                // breadcrumb.
                logUseCaseEnd(loggableUseCase)
            } catch (e: Exception) {
                // This catch receives failures from both run and onResult. CancellationException
                // is also an Exception, so a cancelled run is reported here too.
                errorHandler.handleException(uiScope.coroutineContext, e)
            }
        }
    }

    operator fun invoke(params: Params,
                        errorHandler: CoroutineExceptionHandler,
                        coroutineScope: CoroutineScope,
                        onResult: (Type) -> Unit = {}) {

        val loggableUseCase = this::class.java.name
        logUseCaseBegin(loggableUseCase)

        // The work belongs to the caller's scope, so cancelling that scope cancels run.
        val backgroundJob = coroutineScope.async { run(params) }

        uiScope.launch(errorHandler) {
            try {
                onResult(backgroundJob.await())
                logUseCaseEnd(loggableUseCase)
            } catch (e: Exception) {
                errorHandler.handleException(uiScope.coroutineContext, e)
            }
        }
    }

    operator fun invoke(params: Params, onResult: (Type) -> Unit = {}) {

        val loggableUseCase = this::class.java.name
        logUseCaseBegin(loggableUseCase)

        val backgroundJob = defaultScope.async { run(params) }

        // With no handler, caught exceptions are discarded and onResult is skipped.
        uiScope.launch {
            try {
                onResult(backgroundJob.await())
                logUseCaseEnd(loggableUseCase)
            } catch (e: Exception) {}
        }
    }
}

/**
 * The breadcrumb carries the subclass's class name, and Sentry files it under category "UseCase".
 */
fun logUseCaseBegin(useCase: String)  {
    val breadcrumb = "UseCase Begin $useCase"

    // Crashlytics
    FirebaseCrashlytics.getInstance().log(breadcrumb)

    // Sentry
    Sentry.addBreadcrumb(breadcrumb, "UseCase")
}
fun logUseCaseEnd(useCase: String) {
    val breadcrumb = "Success UseCase End $useCase"

    // Crashlytics
    FirebaseCrashlytics.getInstance().log(breadcrumb)

    // Sentry
    Sentry.addBreadcrumb(breadcrumb, "UseCase")
}
