/*
 * A one-argument function bound to a VoiceMailsActivity: invoke casts the stored receiver back to
 * the activity and passes the flag event to onMessageFlag. The name and signature strings given to
 * the base class identify that method.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnMessageFlagFunction(activity: VoiceMailsActivity) :
    FunctionReferenceImpl(
        1,
        activity,
        VoiceMailsActivity::class.java,
        "onMessageFlag",
        "onMessageFlag(Lcom/garmelix/fresh/ui/voicemail/list/viewmodel/VoiceMailsViewModel\$OnMessageFlagEvent;)V",
        0
    ), Function1<VoiceMailsViewModel.OnMessageFlagEvent, Unit> {
    override fun invoke(p1: VoiceMailsViewModel.OnMessageFlagEvent) {
        (this.receiver as VoiceMailsActivity).onMessageFlag(p1)
    }

}
