/*
 * Wraps onNoItem from the VoiceMailDetailsActivityKt file class as a no-argument function, giving
 * it the stored receiver as its FragmentActivity argument.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.FunctionReferenceImpl

internal class FlagMessageMetadataReference(
    private val receiver: Any?
) : FunctionReferenceImpl(0, receiver, Class.forName("com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivityKt"), "onNoItem", "onNoItem(Landroidx/fragment/app/FragmentActivity;)V", 1),
    Function0<Unit> {
    /**
     * The arity is 0 because the bound receiver fills onNoItem's only parameter.
     */
    override fun invoke() {
        onNoItem(receiver as FragmentActivity)
    }
}
