package com.garmelix.fresh.ui.voicemail.tagged.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that passes changed data to the wrapped function.
 */
internal class TaggedVoiceMailsObserver(private val function: (vm: Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Whether this object is equal to other object or not.
     *
     * If [Any] object is [Observer] and [FunctionAdapter]
     * resolves whether it's function delegation is equal to current function delegation
     * by comparing the results of [getFunctionDelegate].
     *
     * @param other Some [Any] object, equals to which this link should be checked
     *
     * @return Whether [other] object is equal to this link
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * The function this observer delegates to.
     *
     * @return Delegation function
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Returns a hash code value for the object.
     *
     * Uses hashCode of [getFunctionDelegate] to resolve hash code value for the instance.
     *
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * Called when the data is changed.
     *
     * @param vm The new data
     */
    override fun onChanged(vm: Any?) {
        // Null values are passed through unchanged. Equality and hash both follow the wrapped
        // function, so two wrappers around one function count as the same observer wherever
        // observers are compared or kept in hashed collections.
        function.invoke(vm)
    }
}
