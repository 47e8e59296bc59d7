/*
 * Opens the given popup menu whenever the attached view is clicked.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.view.View

import androidx.appcompat.widget.PopupMenu

import com.garmelix.katemobile.customUIelements.KateOnClickListener

class PopupMenuClickListener(
    private val popupMenu: PopupMenu
) : KateOnClickListener() {
    override fun onClick(v: View) {
        // The base click handling runs first, before the menu appears.
        super.onClick(v)
        popupMenu.show()
    }
}
