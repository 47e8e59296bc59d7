/*
 * Notifies the details fragment of a page change by passing that page's message metadata to
 * onPageChanged.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class PageChangedHandler(private val fragment: VoiceMailDetailsFragment): (MessageMetadata) -> Unit {

    override fun invoke(metadata: MessageMetadata) {
        fragment.onPageChanged(metadata)
    }
}
