/*
 * Orders message lists by timestamp in reverse order, newest first, because the second argument is
 * compared to the first; a null side or timestamp gives 0.
 */
package com.garmelix.fresh.ui.voicemail.list.mapper

import com.garmelix.katemobile.MessageObjects.MessageList

class ComparatorByTimestamptDescending : Comparator<MessageList> {
    override fun compare(messageList1: MessageList?, messageList2: MessageList?): Int {
        if (messageList1?.timestamp != null && messageList2?.timestamp != null) {
            return messageList2.timestamp.compareTo(messageList1.timestamp)
        }
        return 0
    }
}
