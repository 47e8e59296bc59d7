/*
 * Orders message lists by their confidential value in reverse natural order, so larger values come
 * first; if either side or its value is null, the pair counts as equal.
 */
package com.garmelix.fresh.ui.voicemail.list.mapper

import com.garmelix.katemobile.MessageObjects.MessageList

class ComparatorByConfidential : Comparator<MessageList> {
    override fun compare(messageList1: MessageList?, messageList2: MessageList?): Int {
        if (messageList1?.confidential != null && messageList2?.confidential != null) {
            return messageList2.confidential.compareTo(messageList1.confidential)
        }
        return 0
    }
}
