/*
 * A one-argument function bound to a VoiceMailsActivity: invoke casts the stored receiver back to
 * the activity and passes the message to onAudioFile. The name and signature strings given to the
 * base class identify that method.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAudioFileFunction(activity: VoiceMailsActivity) :
    FunctionReferenceImpl(
        1,
        activity,
        VoiceMailsActivity::class.java,
        "onAudioFile",
        "onAudioFile(Lcom/garmelix/katemobile/MessageObjects/MessageMetadata;)V",
        0
    ),
    Function1<MessageMetadata, Unit> {
    override fun invoke(messageMetadata: MessageMetadata) {
        (this.receiver as VoiceMailsActivity).onAudioFile(messageMetadata)

    }

}
