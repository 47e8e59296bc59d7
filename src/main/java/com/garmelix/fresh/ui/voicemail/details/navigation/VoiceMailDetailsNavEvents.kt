/*
 * Navigation requests the voicemail details screen can emit: go home, or reply to or forward a
 * message, each carrying that message's metadata.
 */
package com.garmelix.fresh.ui.voicemail.details.navigation

import com.garmelix.fresh.ui.core.NavigationEvents
import com.garmelix.katemobile.MessageObjects.MessageMetadata

sealed class VoiceMailDetailsNavEvents : NavigationEvents {
    object Home :  VoiceMailDetailsNavEvents()

    data class ReplyAll(
        val messageMetadata: MessageMetadata
    ) : VoiceMailDetailsNavEvents()

    data class ForwardAll(
        val messageMetadata: MessageMetadata
    ) : VoiceMailDetailsNavEvents()
}
