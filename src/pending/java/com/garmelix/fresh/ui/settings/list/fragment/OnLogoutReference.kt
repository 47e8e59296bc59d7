/*
 * Adapts a SettingsFragment into a Boolean callback that hands each value to the fragment's
 * onLogout.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnLogoutReference : FunctionReferenceImpl,
    Function1<Boolean, Unit> {
    /**
     * The signature string uses Z, the JVM descriptor for a primitive boolean.
     */
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onLogout", "onLogout(Z)V", 0,)

    override fun invoke(p1: Boolean): Unit {
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onLogout(p1,)
    }
}
