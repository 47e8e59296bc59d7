package com.garmelix.fresh.ui.voicemail.list.composition

import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

/**
 * Loading text while the selected messages are forwarded one by one; the count is how many are
 * still selected.
 */
fun getSendAudioMessage(messagesCount: Int): String =
    KateMobile.getInstance().resources.getQuantityString(R.plurals.forwarding_messages, messagesCount, messagesCount)
