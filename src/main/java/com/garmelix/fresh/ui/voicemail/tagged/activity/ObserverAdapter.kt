/*
 * Adapts a Kotlin function to a lifecycle Observer and calls the function with each changed value,
 * null included.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality rests only on the wrapped function, so a new adapter around the same function
     * matches an observer that is already registered.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the function alone, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
