/*
 * Maps a touch to the message row beneath it for RecyclerView selection; null means the touch is
 * on no item.
 */
package com.garmelix.fresh.ui.voicemail.list.activity.selection

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter

/**
 * Finds the message row under a touch; its selection key is the message's uniqueId.
 */
class MessageItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {

    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val position = recyclerView.getChildAdapterPosition(view)
        val adapter = recyclerView.adapter as? KateMessageRecyclerViewAdapter ?: return null
        // NO_POSITION comes back for a view with no adapter position; the size check keeps
        // getItemByPosition inside the current list, e.g. position 5 with 5 items returns null.
        if (position == RecyclerView.NO_POSITION || position >= adapter.currentList.size) {
            return null
        }
        val uniqueId = adapter.getItemByPosition(position).uniqueId
        return object : ItemDetails<String>() {
            override fun getPosition(): Int = position

            override fun getSelectionKey(): String = uniqueId
        }
    }
}
