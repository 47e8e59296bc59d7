/*
 * Bound reference that forwards an OnPlayAudio value from VoiceMailDetailsActivityViewModel to the
 * activity's onPlayAudio, so that method can be passed where a one-argument function is expected.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The $ in the descriptor marks OnPlayAudio as a class nested in the view model, as JVM binary
 * names do.
 */
internal class OnPlayAudioReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onPlayAudio", "onPlayAudio(Lcom/garmelix/fresh/ui/voicemail/details/viewmodels/VoiceMailDetailsActivityViewModel\$OnPlayAudio;)V", 0),
    Function1<VoiceMailDetailsActivityViewModel.OnPlayAudio, Unit> {
    override fun invoke(p1: VoiceMailDetailsActivityViewModel.OnPlayAudio) {
        (receiver as VoiceMailDetailsActivity?)!!.onPlayAudio(p1)
    }
}
