/*
 * Orders message lists by their urgent value in reverse natural order, larger values first; a null
 * side or null urgent value makes the pair count as equal.
 */
package com.garmelix.fresh.ui.voicemail.list.mapper

import com.garmelix.katemobile.MessageObjects.MessageList

class ComparatorByUrgent : Comparator<MessageList> {
    override fun compare(messageList1: MessageList?, messageList2: MessageList?): Int {
        if (messageList1?.urgent != null && messageList2?.urgent != null) {
            return messageList2.urgent.compareTo(messageList1.urgent)
        }
        return 0
    }
}
