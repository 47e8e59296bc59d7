/*
 * Bound reference that forwards a Bundle to the stored activity's onMediaPlayStatus as a
 * one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import android.os.Bundle
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MediaPlayStatusReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onMediaPlayStatus", "onMediaPlayStatus(Landroid/os/Bundle;)V", 0),
    Function1<Bundle, Unit> {
    /**
     * A null receiver stops at the !! with a NullPointerException before the activity is reached.
     */
    override fun invoke(p1: Bundle) {
        (receiver as VoiceMailDetailsActivity?)!!.onMediaPlayStatus(p1)
    }
}
