/*
 * Routes each ViewEvent given to this function to onViewEvent on the SettingsFragment bound at
 * construction.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import com.garmelix.fresh.ui.core.ViewEvent

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnViewEventReference : FunctionReferenceImpl,
    Function1<ViewEvent, Unit> {
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onViewEvent", "onViewEvent(Lcom/garmelix/fresh/ui/core/ViewEvent;)V", 0,)

    override fun invoke(p1: ViewEvent): Unit {
        // The receiver is the constructor's arg0, and any type other than SettingsFragment fails
        // this cast.
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onViewEvent(p1,)
    }
}
