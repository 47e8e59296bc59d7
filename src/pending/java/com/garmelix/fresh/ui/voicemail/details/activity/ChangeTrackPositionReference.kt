/*
 * Wraps onNoItem from the VoiceMailDetailsActivityKt file class as a no-argument function, with
 * the stored receiver supplied as onNoItem's FragmentActivity argument.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangeTrackPositionReference(
    private val receiver: Any?
) : FunctionReferenceImpl(0, receiver, Class.forName("com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivityKt"), "onNoItem", "onNoItem(Landroidx/fragment/app/FragmentActivity;)V", 1),
    Function0<Unit> {
    override fun invoke() {
        // A receiver that is null or not a FragmentActivity makes this cast throw.
        onNoItem(receiver as FragmentActivity)
    }
}
