/*
 * Builds the voicemail list ordering: confidential first, then urgent, and only on ties there the
 * timestamp, newest first when byDescending is true, otherwise oldest first.
 */
package com.garmelix.fresh.ui.voicemail.list.mapper

import com.garmelix.katemobile.MessageObjects.MessageList
import kotlin.comparisons.then

fun getVoiceMessagesComparator(byDescending: Boolean): Comparator<MessageList> {
    val comparator = ComparatorByConfidential().then(ComparatorByUrgent())

    return if (byDescending) {
        comparator.then(ComparatorByTimestamptDescending())
    } else {
        comparator.then(ComparatorByTimestamptAscending())
    }
}
