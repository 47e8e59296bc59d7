/*
 * A one-argument function bound to a VoiceMailsActivity: invoke casts the stored receiver back and
 * passes its nullable string to playPause, which treats it as a message id.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PlayPauseFunction(activity: VoiceMailsActivity) :
    FunctionReferenceImpl(
        1,
        activity,
        VoiceMailsActivity::class.java,
        "playPause",
        "playPause(Ljava/lang/String;)V",
        0
    ), Function1<String?, Unit> {
    override fun invoke(filePath: String?) {
        (this.receiver as VoiceMailsActivity).playPause(filePath)


    }

}
