/*
 * Asks the details fragment to show its menu for the given message metadata.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.katemobile.MessageObjects.MessageMetadata

class ShowMenuHandler(private val fragment: VoiceMailDetailsFragment): (MessageMetadata) -> Unit {

    override fun invoke(metadata: MessageMetadata) {
        fragment.showMenu(metadata)
    }
}
