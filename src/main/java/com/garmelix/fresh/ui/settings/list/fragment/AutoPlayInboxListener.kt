/*
 * Persists a toggle's checked state under the "Auto Play Inbox" setting on every change, using the
 * application instance as the context.
 */
package com.garmelix.fresh.ui.settings.list.fragment

import android.content.Context
import android.widget.CompoundButton

import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile

class AutoPlayInboxListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Helper.saveSetting(KateMobile.getInstance() as Context, "Auto Play Inbox", isChecked)
    }
}
