package com.garmelix.fresh.ui.voicemail.list.composition

import android.view.View

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

/**
 * Shows the new-message dots of the bottom bar while the stored count of new inbox messages
 * ("new_messages_count", a string setting) is above 0, and hides them otherwise.
 */
fun updateVoiceMailIndicators(indicators: List<View>) {
    val newMessagesCount = Helper.getSetting(KateMobile.getInstance(), "new_messages_count", "0").toInt()
    val visibility = if (newMessagesCount > 0) View.VISIBLE else View.GONE
    indicators.forEach { it.visibility = visibility }
}
