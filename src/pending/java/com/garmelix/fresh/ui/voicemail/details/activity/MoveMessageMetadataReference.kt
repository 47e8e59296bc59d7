/*
 * Wraps onNoItem from the VoiceMailDetailsActivityKt file class as a no-argument function, using
 * the stored receiver as its FragmentActivity argument.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Class.forName runs each time an instance is built, not once for the class.
 */
internal class MoveMessageMetadataReference(
    private val receiver: Any?
) : FunctionReferenceImpl(0, receiver, Class.forName("com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivityKt"), "onNoItem", "onNoItem(Landroidx/fragment/app/FragmentActivity;)V", 1),
    Function0<Unit> {
    override fun invoke() {
        onNoItem(receiver as FragmentActivity)
    }
}
