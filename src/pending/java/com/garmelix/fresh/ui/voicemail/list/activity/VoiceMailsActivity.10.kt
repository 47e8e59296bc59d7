package com.garmelix.fresh.ui.voicemail.list.activity

import android.animation.ObjectAnimator
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.CallReceiver

class VoiceMailsActivity : AppCompatActivity(), SensorEventListener, KVM_AdapterInterface,
    ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    companion object

    private var autoPlayDialog: ProgressDialog? = null
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private var mContactListAdapter: ContactListAdapter? = null
    private var mFadeScreenView: View? = null
    private var mNumberToCall: String? = null
    private var mRvContacts: RecyclerView? = null
    private var mTvNoContacts: TextView? = null

    override fun getForwardCode(): Int {
        return 4
    }

    override fun getReplyCode(): Int {
        return 3
    }

    private lateinit var kate: KateMobile
    private lateinit var contactRepository: SelectedContactRepository

    private fun sortContactsBasedOnMostClicked() {

        val selectedContacts: List<SelectedContactEntity> = contactRepository.getSelectedContacts()
        val list = ArrayList<Any>()

        // Both checks are needed to build the list. If there are no selected contacts, or the
        // contact list is null, the empty state is shown instead.
        if (selectedContacts.isNotEmpty() && kate.contacts != null) {
            //have selected contacts
            mRvContacts!!.visibility = View.VISIBLE
            mTvNoContacts!!.visibility = View.GONE
            for (contact in selectedContacts) {
                if (kate.contacts != null) {
                    for (c in kate.contacts) {
                        // Contacts without a kate_number are skipped. Only the first match per
                        // selected id is added, and the list keeps the repository's order.
                        if (c.id == contact.component1() && !TextUtils.isEmpty(c.kate_number)) {
                            list.add(c)
                            break
                        }
                    }
                }
                // Checked separately from contacts, so an id that matches both a contact and a
                // group adds both entries.
                if (kate.contact_groups != null) {
                    for (g in kate.contact_groups) {
                        if (g.id == contact.component1()) {
                            list.add(g)
                            break
                        }
                    }
                }
            }
            mContactListAdapter!!.setData(list)
        } else {
            mRvContacts!!.visibility = View.GONE

            val activity = this
            // Runs on every layout pass, not once. It only sizes the empty-state text when the
            // forwarding panel is shorter than half the usable screen. For example, with a usable
            // height of 1800 and a panel of 600, the text gets 300, so together they fill half the
            // screen.
            ll_multiple_contacts_forwarding.viewTreeObserver.addOnGlobalLayoutListener {
                if (ll_multiple_contacts_forwarding.height < Helper.getAppUsableScreenSize(activity).y / 2) {
                    val params = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                    params.height =
                        Helper.getAppUsableScreenSize(activity).y / 2 - ll_multiple_contacts_forwarding.height
                    mTvNoContacts!!.layoutParams = params
                    mTvNoContacts!!.requestLayout()
                    mTvNoContacts!!.visibility = View.VISIBLE
                    mFadeScreenView!!.visibility = View.VISIBLE
                }
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if this request code is for making a call
        if (requestCode == 0) {
            // Check the result of the permission request
            if (grantResults.size == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with making the call here
                makeCall(mNumberToCall)
            } else {
                // Permission denied, show a message
                Toast.makeText(
                    this,
                    "You didn't provide permission to call",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun startAutoPlayDialog(kvm: MessageMetadata) {
        val from = "From: " + if (kvm.contact != null) kvm.contact.contactName else kvm.source
        val date = kvm.time
        if (autoPlayDialog == null) {
            autoPlayDialog = ProgressDialog(this)
        }
        autoPlayDialog!!.setCancelable(false)
        if (!isFinishing) {
            autoPlayDialog!!.show()
        }
        val window = autoPlayDialog!!.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Content is set after show() so it replaces the layout the dialog installs on its first
        // show. A fresh layout also resets the progress bar on reuse.
        autoPlayDialog!!.setContentView(R.layout.autoplay_notification)
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewFrom).text = from
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewDate).text = date
        // The count of 3 matches the 3000 ms progress animation below.
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewCount).text = "3"
        val progressBar = autoPlayDialog!!.findViewById<ProgressBar>(R.id.progressBar)
        val buttonCancel = autoPlayDialog!!.findViewById<Button>(R.id.buttonCancel)
        buttonCancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // The countdown is cancelled only while the dialog is showing and the activity is
                // alive.
                if (!isFinishing && autoPlayDialog!!.isShowing) {
                    autoPlayDialog!!.dismiss()
                    MediaPlayerService.countDownTimerCancel()
                }
            }
        })
        val progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.max)
        progressAnimator.duration = 3000 // Set the duration to 3 seconds
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.start()
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onIncomingCallStarted(context: Context) {
        Log.d("call","started")
        // playPause toggles playback, so the playing check keeps a call from starting playback.
        // currentMessage may be null, and then a null id is passed.
        if(mediaPlayerIsPlaying()){
            playPause(MediaPlayerService.currentMessage?.uniqueId)
        }
    }

    override fun onIncomingCallEnded(context: Context) {
        Log.d("call","ended")
    }
}
