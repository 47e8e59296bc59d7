/*
 * Wraps the activity as a function that hands each TaggedMessages value to
 * onDataForSortingByInitialSeeding without change.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import com.garmelix.katemobile.MessageObjects.TaggedMessages

class DataForSortingInitialSeedingHandler(private val activity: TaggedVoiceMailsActivity) :
    (TaggedMessages) -> Unit {
    override fun invoke(messages: TaggedMessages) {
        activity.onDataForSortingByInitialSeeding(messages)
    }
}
