/*
 * Adapts a Kotlin function to a LiveData Observer and calls that function with each changed value.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(
    private val delegate: (kotlin.Any?) -> Unit
) : FunctionAdapter, Observer<Any?> {
    override fun onChanged(p1: Any?) {
        delegate(p1)
    }

    override val functionDelegate: Function<*>
        get() = delegate

    /**
     * Equality and the hash code both come from the wrapped function, so two adapters around the
     * same function are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
