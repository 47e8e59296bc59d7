/*
 * Standard text message row that swaps the detail icon and the selection checkbox by editing mode.
 * On selection it shows mSelectedControls, outside editing only, and hides the sender and info
 * texts. It restores those texts on deselection and then passes on to the base setSelection.
 */
package com.garmelix.katemobile.view.messageList

import android.view.View
import android.widget.TextView
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.listeners.KVM_AdapterInterface

/**
 * A null kvmInterface throws at construction because of the non-null assertion.
 */
class STDMessageListView(view: View, kvmInterface: KVM_AdapterInterface?) : BaseMessageListView(view, kvmInterface!!) {

    private val mSelectedControls: View = view.findViewById(R.id.selected_Controls)

    override fun onData(kvm: MessageMetadata) {
        if (!mInterface.isEditing) {
            mCbEditSelect!!.visibility = View.GONE
            mIvDetail!!.visibility = View.VISIBLE
        } else {
            mIvDetail!!.visibility= View.GONE
            mCbEditSelect!!.visibility = View.VISIBLE
        }
    }

    override fun setChecked(checked: Boolean) {
        mCbEditSelect!!.isActivated = checked
    }

    override fun setSelection(selected: Boolean, getProgress: () -> Int) {
        if (!mInterface.isEditing) {
            mSelectedControls.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        } else {
            mSelectedControls.visibility = View.INVISIBLE
        }
        // The texts are hidden whenever the row is selected, even in editing mode where the
        // selected controls stay invisible.
        if (selected) {
            mTvFrom!!.visibility = View.INVISIBLE
            mTvInfo!!.visibility = View.INVISIBLE
        } else {
            mTvFrom!!.visibility = View.VISIBLE
            mTvInfo!!.visibility = View.VISIBLE
        }
        super.setSelection(selected, getProgress)
    }
}
