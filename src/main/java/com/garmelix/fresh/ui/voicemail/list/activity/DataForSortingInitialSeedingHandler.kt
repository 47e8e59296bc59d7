/*
 * Wraps the activity as a function that hands each TaggedMessages value to
 * onDataForSortingByInitialSeeding, adding no logic of its own.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import com.garmelix.katemobile.MessageObjects.TaggedMessages

class DataForSortingInitialSeedingHandler(private val activity: VoiceMailsActivity) : (TaggedMessages) -> Unit {
    override fun invoke(messages: TaggedMessages) {
        activity.onDataForSortingByInitialSeeding(messages)
    }

}
