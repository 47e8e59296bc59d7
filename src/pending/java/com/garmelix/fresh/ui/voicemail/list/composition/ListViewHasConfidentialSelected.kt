/*
 * Adds a ListView check for whether any checked row holds a confidential message, walking the
 * checked-position map and asking the KateMessageListAdapter for each item.
 */
package com.garmelix.fresh.ui.voicemail.list.composition

import android.util.SparseBooleanArray
import android.widget.ListView
import com.garmelix.katemobile.adapter.KateMessageListAdapter

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
fun ListView.hasConfidentialSelected()
        : Boolean {
    val adapter = adapter as KateMessageListAdapter
    val selectedAsBoolean = checkedItemPositions
    return selectedAsBoolean.hasConfidentialSelected(adapter)
}

private fun SparseBooleanArray.hasConfidentialSelected(adapter: KateMessageListAdapter): Boolean {
    // keyAt turns each entry index into a list position; the return leaves the inline lambda and
    // stops at the first confidential item.
    this.iterateOverSelected {
        if (adapter.getItem(keyAt(it)).confidential)
            return true
    }
    return false
}

/**
 * Calls [process] with the index of every entry whose value is true.
 */
private inline fun SparseBooleanArray.iterateOverSelected(process: (Int) -> Unit) {
    // Passes entry indexes, not keys, for entries whose value is true.
    val len = size()
    (0 until len)
            .map { valueAt(it) to it }
            .filter { it.component1() }
            .forEach { process(it.component2()) }
}
