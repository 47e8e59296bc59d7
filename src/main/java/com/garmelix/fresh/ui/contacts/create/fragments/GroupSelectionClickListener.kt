/*
 * Click handler for the group picker dialog: it rebuilds the fragment's group field from the
 * checked rows of the dialog's list, then cancels the dialog. It requires selectGroupsDialog to be
 * non-null.
 */
package com.garmelix.fresh.ui.contacts.create.fragments

import android.view.View
import android.widget.ListView
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener

internal class GroupSelectionClickListener(
    private val fragment: CreateContactFragment
) : KateOnClickListener() {
    override fun onClick(v: View) {
        super.onClick(v)
        val list = fragment.selectGroupsDialog!!.findViewById<View>(R.id.listView1) as ListView
        fragment.group.setText("")
        val checked = list.checkedItemPositions
        val size = checked.size()
        var index = 0
        while (index < size) {
            // The sparse array can hold false entries, so only true ones are used. Keys ascend, so
            // checked rows 0 and 2 of A, B, C give "A, C".
            if (checked.valueAt(index)) {
                val group = list.adapter.getItem(checked.keyAt(index)) as String
                if (fragment.group.length() > 0) fragment.group.append(", ")
                fragment.group.append(group)
            }
            index++
        }
        fragment.selectGroupsDialog!!.cancel()
    }
}
