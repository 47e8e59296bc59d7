/*
 * Adapts a Kotlin one-argument function into a LiveData Observer that hands each value to it.
 * equals and hashCode go through the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionAdapter) {
                return functionDelegate == other.functionDelegate
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
