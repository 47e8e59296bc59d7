/*
 * Callback that shifts the saved unread-message count by a fixed amount and then announces the
 * played message.
 */
package com.garmelix.mediaplayerservice

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal class FlagAsPlayedAction(
    private val newMessageCountModifier: Int,
    private val message: MessageMetadata,
) : (Boolean) -> Unit {
    /**
     * The Boolean is unused; a stored "3" with modifier -1 is saved as "2", and a non-numeric
     * setting makes toInt throw before anything is saved or posted.
     */
    override fun invoke(isVisible: Boolean) {
        val unreadCount = Helper.getSetting(KateMobile.getInstance(), "new_messages_count", "0").toInt()

        Helper.saveSetting(
            KateMobile.getInstance(),
            "new_messages_count",
            (unreadCount + newMessageCountModifier).toString()
        )

        MediaPlayerService.mOnFlagAsPlayed.postValue(message)
    }
}
