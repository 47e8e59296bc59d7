/*
 * A one-argument function bound to a VoiceMailsActivity: invoke casts the stored receiver back and
 * passes the nullable flag to onDataForSortingContactsBasedOnMostClicked, which the name and
 * signature strings identify.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnDataForSortingFunction(activity: VoiceMailsActivity) :
    FunctionReferenceImpl(
        1,
        activity,
        VoiceMailsActivity::class.java,
        "onDataForSortingContactsBasedOnMostClicked",
        "onDataForSortingContactsBasedOnMostClicked(Ljava/lang/Boolean;)V",
        0
    ), Function1<Boolean?, Unit> {
    override fun invoke(p0: Boolean?) {
        (this.receiver as VoiceMailsActivity).onDataForSortingContactsBasedOnMostClicked(p0)

    }

}
