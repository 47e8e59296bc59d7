/*
 * Adapts a plain lambda into a CoroutineExceptionHandler context element. The result can be passed
 * to UseCase.invoke or added to any coroutine context.
 */
package com.garmelix.fresh.domain.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// top-level convenience function to instantiate a [CoroutineExceptionHandler]
fun UseCaseExceptionHandler(handler: (CoroutineContext, Throwable) -> Unit) : CoroutineExceptionHandler =
    object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Forwards each exception unchanged, together with the context it was raised in.
        override fun handleException(context: CoroutineContext, exception: Throwable) = handler.invoke(context, exception)
    }
