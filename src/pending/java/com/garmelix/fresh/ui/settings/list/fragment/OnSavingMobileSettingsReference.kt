/*
 * Forwards a nullable Boolean from a callback to the bound SettingsFragment's
 * onSavingMobileSettings, passing null through unchanged.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnSavingMobileSettingsReference : FunctionReferenceImpl,
    Function1<Boolean?, Unit> {
    /**
     * The signature names java.lang.Boolean, the boxed type, because the parameter may be null.
     */
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onSavingMobileSettings", "onSavingMobileSettings(Ljava/lang/Boolean;)V", 0,)

    override fun invoke(p1: Boolean?): Unit {
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onSavingMobileSettings(p1,)
    }
}
