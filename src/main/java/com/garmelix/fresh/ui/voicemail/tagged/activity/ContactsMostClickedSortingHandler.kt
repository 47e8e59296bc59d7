/*
 * Wraps the activity as a function that passes the nullable flag, null included, to
 * onDataForSortingContactsBasedOnMostClicked.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

class ContactsMostClickedSortingHandler(private val activity: TaggedVoiceMailsActivity) :
    (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        activity.onDataForSortingContactsBasedOnMostClicked(enabled)
    }
}
