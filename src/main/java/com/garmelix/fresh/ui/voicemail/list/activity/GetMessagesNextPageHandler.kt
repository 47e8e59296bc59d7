/*
 * Forwards the nullable fetchFromStart flag, null included, to the activity's
 * onGetMessagesNextPage.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

class GetMessagesNextPageHandler(private val activity: VoiceMailsActivity) : (Boolean?) -> Unit {
    override fun invoke(fetchFromStart: Boolean?) {
        activity.onGetMessagesNextPage(fetchFromStart)
    }

}
