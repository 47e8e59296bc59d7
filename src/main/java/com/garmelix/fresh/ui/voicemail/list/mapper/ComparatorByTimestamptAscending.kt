/*
 * Orders message lists by timestamp in natural order, earliest first; if either side or its
 * timestamp is null, compare returns 0 and the pair counts as equal.
 */
package com.garmelix.fresh.ui.voicemail.list.mapper

import com.garmelix.katemobile.MessageObjects.MessageList

class ComparatorByTimestamptAscending : Comparator<MessageList> {
    override fun compare(messageList1: MessageList?, messageList2: MessageList?): Int {
        if (messageList1?.timestamp != null && messageList2?.timestamp != null) {
            return messageList1.timestamp.compareTo(messageList2.timestamp)
        }
        return 0
    }
}
