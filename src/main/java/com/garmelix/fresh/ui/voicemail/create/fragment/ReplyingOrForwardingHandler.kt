/*
 * Hands each MessageMetadata value unchanged to onReplyingOrForwarding, exposing that fragment
 * method as a one-argument function for callers.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class ReplyingOrForwardingHandler(
    private val delegate: CreateVoiceMailFragment
) : Function1<@ParameterName("data") MessageMetadata, Unit> {
    override fun invoke(messageMetadata: MessageMetadata) {
        delegate.onReplyingOrForwarding(messageMetadata)
    }
}
