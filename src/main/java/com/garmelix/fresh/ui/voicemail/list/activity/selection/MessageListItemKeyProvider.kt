/*
 * Translates both ways between list positions and message uniqueIds, so a selection follows the
 * message rather than its row.
 */
package com.garmelix.fresh.ui.voicemail.list.activity.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter

/**
 * Selection keys are the messages' uniqueIds, mapped through the adapter's current list.
 */
class MessageListItemKeyProvider(
    private val adapter: KateMessageRecyclerViewAdapter
) : ItemKeyProvider<String>(SCOPE_MAPPED) {

    override fun getKey(position: Int): String? = adapter.currentList.getOrNull(position)?.uniqueId

    override fun getPosition(key: String): Int {
        // A linear search on every lookup; an id no longer in the list, such as a message that has
        // left it, maps to NO_POSITION.
        val position = adapter.currentList.indexOfFirst { it.uniqueId == key }
        return if (position < 0) RecyclerView.NO_POSITION else position
    }
}
