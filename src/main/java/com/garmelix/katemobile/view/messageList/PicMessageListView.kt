/*
 * Picture-style message row that loads the message photo and toggles controls inherited from
 * BaseMessageListView according to the adapter's editing mode. onData always hides mMainList.
 * setSelection reveals it again only for a selected row outside editing, then defers to the base
 * implementation.
 */
package com.garmelix.katemobile.view.messageList

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.squareup.picasso.Picasso

class PicMessageListView(view: View, kvmInterface: KVM_AdapterInterface) : BaseMessageListView(view, kvmInterface) {

    private var mIvPhoto: ImageView = view.findViewById(R.id.photo)
    private var mMainList: View = view.findViewById(R.id.main_list)

    override fun onData(kvm: MessageMetadata) {
        // The photo is resized to a dp120 square and center-cropped, so images of any aspect ratio
        // fill the view.
        Picasso.with(KateMobile.getInstance() as Context).load(kvm.photo_url).resize(getDimension(R.dimen.dp120), getDimension(R.dimen.dp120)).centerCrop().into(mIvPhoto)
        mMainList.visibility = View.INVISIBLE
        // Outside editing the detail icon replaces the selection checkbox. In editing mode the two
        // swap.
        if (!mInterface.isEditing){
            mCbEditSelect!!.visibility = View.GONE
            mIvDetail!!.visibility= View.VISIBLE
        } else {
            mCbEditSelect!!.visibility = View.VISIBLE
            mIvDetail!!.visibility= View.GONE
        }
    }

    override fun setChecked(checked: Boolean) {
        // The checked state is shown through the activated flag.
        mCbEditSelect!!.isActivated = checked
    }

    override fun setSelection(selected: Boolean, getProgress: () -> Int) {
        if (!mInterface.isEditing) {
            // While editing, the main list stays hidden even for a selected row.
            mMainList.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        } else {
            mMainList.visibility = View.INVISIBLE
        }
        super.setSelection(selected, getProgress)
    }
}
