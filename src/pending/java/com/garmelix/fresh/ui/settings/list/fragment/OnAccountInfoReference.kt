/*
 * Binds a SettingsFragment as a one-argument function that forwards each AccountInfo to that
 * fragment's onAccountInfo.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import com.garmelix.katemobile.AccountInfo

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAccountInfoReference : FunctionReferenceImpl,
    Function1<AccountInfo, Unit> {
    /**
     * arg0 becomes the receiver and must be a SettingsFragment, or the cast in invoke fails.
     */
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onAccountInfo", "onAccountInfo(Lcom/garmelix/katemobile/AccountInfo;)V", 0,)

    override fun invoke(p1: AccountInfo): Unit {
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onAccountInfo(p1,)
    }
}
