/*
 * A one-argument function bound to a VoiceMailsActivity: invoke casts the stored receiver back to
 * the activity and passes the send result to onSendAudio. The name and signature strings given to
 * the base class identify that method.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.fresh.domain.entities.SendAudioRequest
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnSendAudioFunction(activity: VoiceMailsActivity) :
    FunctionReferenceImpl(
        1,
        activity,
        VoiceMailsActivity::class.java,
        "onSendAudio",
        "onSendAudio(Lcom/garmelix/fresh/domain/entities/SendAudioRequest;)V",
        0
    ),
    Function1<SendAudioRequest, Unit> {
    override fun invoke(sendAudioRequest: SendAudioRequest) {
        (this.receiver as VoiceMailsActivity).onSendAudio(sendAudioRequest)

    }

}
