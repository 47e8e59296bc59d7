/*
 * Delivers each VoiceMessageCounters value to onVoiceMessageCounters on the bound
 * SettingsFragment, so that the fragment's method can serve as a one-argument callback.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import com.garmelix.fresh.domain.entities.VoiceMessageCounters

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnVoiceMessageCountersReference : FunctionReferenceImpl,
    Function1<VoiceMessageCounters, Unit> {
    /**
     * The fragment passed as arg0 is held as the receiver and recovered in invoke on every call.
     */
    constructor(arg0: Any,) : super(1, arg0, SettingsFragment::class.java, "onVoiceMessageCounters", "onVoiceMessageCounters(Lcom/garmelix/fresh/domain/entities/VoiceMessageCounters;)V", 0,)

    override fun invoke(p1: VoiceMessageCounters): Unit {
        val fragment: SettingsFragment = receiver as SettingsFragment
        return fragment.onVoiceMessageCounters(p1,)
    }
}
