/*
 * Bound reference that forwards a MessageMetadata to the activity's onPostNote, letting the method
 * serve as a one-argument function.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PostNoteReference(
    private val receiver: Any?
) : FunctionReferenceImpl(1, receiver, VoiceMailDetailsActivity::class.java, "onPostNote", "onPostNote(Lcom/garmelix/katemobile/MessageObjects/MessageMetadata;)V", 0),
    Function1<MessageMetadata, Unit> {
    /**
     * A receiver that is null or of another type throws here instead of reaching onPostNote.
     */
    override fun invoke(p1: MessageMetadata) {
        (receiver as VoiceMailDetailsActivity?)!!.onPostNote(p1)
    }
}
