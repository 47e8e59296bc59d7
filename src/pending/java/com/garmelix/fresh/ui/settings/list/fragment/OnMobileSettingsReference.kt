/*
 * Turns a SettingsFragment into a function that delivers each MobileSettings value to its
 * onMobileSettings handler.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import com.garmelix.katemobile.MobileSettings

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnMobileSettingsReference : FunctionReferenceImpl,
    Function1<MobileSettings, Unit> {
    /**
     * Arity 1 matches the single MobileSettings parameter, and the name and signature identify
     * onMobileSettings on SettingsFragment.
     */
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onMobileSettings", "onMobileSettings(Lcom/garmelix/katemobile/MobileSettings;)V", 0,)

    override fun invoke(p1: MobileSettings): Unit {
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onMobileSettings(p1,)
    }
}
