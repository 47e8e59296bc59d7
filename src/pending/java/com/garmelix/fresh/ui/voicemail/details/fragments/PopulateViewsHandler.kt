/*
 * Sends a message's metadata together with its tag message ids, packed as one Pair, to the details
 * fragment's populateViews.
 */
package com.garmelix.fresh.ui.voicemail.details.fragments

import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds

import kotlin.Pair

class PopulateViewsHandler(private val fragment: VoiceMailDetailsFragment): (Pair<MessageMetadata, List<TagMessageIds>>) -> Unit {

    /**
     * The whole Pair is forwarded as it is, without being split, so populateViews reads both parts
     * itself.
     */
    override fun invoke(views: Pair<MessageMetadata, List<TagMessageIds>>) {
        fragment.populateViews(views)
    }
}
