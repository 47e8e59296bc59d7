package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ListActivity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import com.garmelix.fresh.ui.voicemail.list.usecase.FilterBarVisibility
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.utils.CallReceiver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import org.slf4j.LoggerFactory
import pl.droidsonroids.gif.GifDrawable

class VoiceMailsActivity : AppCompatActivity(), SensorEventListener, KVM_AdapterInterface,
    ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    /**
     * These view models are resolved lazily through Koin on first access and are scoped to this
     * activity.
     */
    private val viewModel: VoiceMailsViewModel by viewModel()
    private val filterMessageViewModel: FilterMessageViewModel by viewModel()
    private val getHashtagsViewModel: GetHashtagsViewModel by viewModel()

    // Top bar
    var profile_pic: ImageView? = null
    var profile_pic_text: TextView? = null
    private var new_inbox_count: TextView? = null
    private var inbox_count: TextView? = null
    private var saved_count: TextView? = null
    private var deleted_count: TextView? = null

    //contacts mAdapter
    private var mRvContacts: RecyclerView? = null
    private var mContactListAdapter: ContactListAdapter? = null
    private var ll_multiple_contacts_forwarding: ConstraintLayout? = null
    private var mIvSearchBg: ImageView? = null
    private var mIvSortOrder: ImageView? = null
    private var mFadeScreenView: View? = null
    private var mIvCloseBg: ImageView? = null
    private var mTvNoContacts: TextView? = null
    private var mTvEdit: TextView? = null
    private var mPopupMenu: PopupMenu? = null
    private var layoutRoot: ConstraintLayout? = null
    var log: Logger = LoggerFactory.getLogger(ListActivity::class.java) as Logger
    private var mUseCache = false

    // Messaging Bar
    var photoHeight: Int = 0
        private set

    //add/remove record (edit)
    private var mOrigHeight: Int? = null

    //1 row message mAdapter
    private var mSlMessages: SwipeRefreshLayout? = null
    private lateinit var voiceMailActivityListView: RecyclerView
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null

    //progress indicator
    private var voiceMailDetailsActivityProgress: ProgressIndicatorView? = null

    private var mCallReceiver: CallReceiver? = null


    private var mConnectionIssues = false


    //Account
    private var accountInfo: AccountInfo? = null

    //bottom 3 buttons utilities setup for new and saved span
    private var interactionsButton: ImageView? = null
    private var actionBarWWGButton: ImageView? = null

    private var autoPlayDialog: ProgressDialog? = null

    //filter filter datas
    private var mAlertDialog: AlertDialog? = null


    //media fields
    private var mAudioManager: AudioManager? = null
    private var mGifDrawable: GifDrawable? = null
    private var mSensorManager: SensorManager? = null
    private var mProximity: Sensor? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    private var mStopped = false
    private var mStoppedByUser = false
    private var mCausedByOs = true
    private var activityVoiceMailsSendButton: TextView? = null
    private var mNumberToCall: String? = null
    private var mWentToDetailMode = false
    private var viewVoiceMailsIndicator: View? = null
    private var viewMyKatesIndicator: View? = null
    private var itemVoiceMailsEmptyRoot: View? = null

    //track state
    private var mLoginTimeIsLogged = false
    private var mShouldCheckIfInboxNearFull = false

    //autoplay
    private var mAutoPlay = false


    private var endOfLifeHorizonDisplaying: EndOfLifeHorizonDisplaying? = null
    private var filterBarVisibility: FilterBarVisibility? = null
    /**
     * Resolved when the activity object is constructed, so the Koin graph must already be started
     * by then.
     */
    var contactRepository: SelectedContactRepository =
        KoinJavaComponent.get(SelectedContactRepository::class.java)
    private val kate: KateMobile = KateMobile.getInstance()

    /**
     * Returns null when no autoplay dialog is open; a missing extra sets null text on the count
     * view.
     */
    private fun onAutoPlayUpdated(intent: Intent): Unit? =
        autoPlayDialog?.run {
            findViewById<TextView>(R.id.textViewCount).text =
                intent.getStringExtra("ON_AUTO_PLAY_UPDATED")
        }

    private fun onAutoPlayFinished(intent: Intent) {

        autoPlayDialog?.run {
            // Dismissing a dialog whose window is already detached can throw, so it is closed only
            // while showing and while the activity is still alive.
            if (isShowing && !isFinishing && !isDestroyed)
                dismiss()
        }
        // A position of -1 means the extra was absent; the dialog is still dismissed before this
        // early return.
        val pos = intent.getIntExtra("ON_AUTO_PLAY_FINISHED", -1)

        if (pos == -1)
            return

        // Leaving edit mode goes through the Edit button's own click handling, so mTvEdit must be
        // set whenever editing is on.
        if (isEditing()) {
            mTvEdit!!.performClick()
        }

        // The finished item is made active before scrolling, so the highlighted row is the one
        // brought into view.
        mKateMessageListAdapter?.setActive(pos)
        voiceMailActivityListView.smoothScrollToPosition(pos)

    }

    private fun onAutoPlayStarted(intent: Intent) {
        // A broadcast without this extra throws here; senders must always attach the
        // MessageMetadata.
        val kvm = intent.getParcelableExtra<MessageMetadata>("ON_AUTO_PLAY_STARTED")!!
        startAutoPlayDialog(kvm)
    }




    private val mMediaButtonReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == null) {
                return
            }

            // Only a Bluetooth ACL connection is handled, restarting the session; other actions
            // are ignored.
            when (intent.action) {
                "android.bluetooth.device.action.ACL_CONNECTED" -> {
                    Helper.trackClick("bluetooth.connect")
                    restartSession()
                }
            }
        }
    }

    private var mRunOnce = true
    private var mFirstRun = true

    // Highlights the chosen folder, leaves edit mode and reloads the list for that folder
    private val onFolderClickListener = object : KateOnClickListener() {
        override fun onClick(v: View) {
            super.onClick(v)
            // The cast only holds when the listener is attached to views inflated with this
            // activity's context; any other context throws ClassCastException.
            val activity = v.context as Activity
            when (v.id) {
                R.id.deleted, R.id.inbox, R.id.new_inbox, R.id.saved -> {
                    // All four folders and their count labels are deactivated first, so exactly
                    // one folder stays highlighted after the click.
                    activity.findViewById<View>(R.id.new_inbox).isActivated = false
                    activity.findViewById<View>(R.id.new_inbox_count).isActivated = false
                    activity.findViewById<View>(R.id.inbox).isActivated = false
                    activity.findViewById<View>(R.id.inbox_count).isActivated = false
                    activity.findViewById<View>(R.id.saved).isActivated = false
                    activity.findViewById<View>(R.id.saved_count).isActivated = false
                    activity.findViewById<View>(R.id.deleted).isActivated = false
                    activity.findViewById<View>(R.id.deleted_count).isActivated = false
                    v.isActivated = true
                    (v.tag as View).isActivated = true
                    // Playback is released before the folder changes, so audio from the old list
                    // does not keep running.
                    cleanUpMediaPlayer()
                }
            }

            // Any click except the voice_mails tab leaves edit mode, restoring the Select label
            // and removing the options bar before the list is reloaded.
            if (isEditing() && v.id != R.id.voice_mails) {
                setEditing(false)
                mTvEdit!!.text = this@VoiceMailsActivity.getString(R.string.select)
                removeVMOptionsBar()
                setEditing(false)
            }

            when (v.id) {
                R.id.deleted -> {
                    Helper.trackClick("voicemail_list.folder_selection.deleted")
                    // The stored folder names are "deleted", "inbox", "new" and "saved"; code
                    // reading kate_last_folder must match these exact strings, including "new" for
                    // the new_inbox view.
                    Helper.saveSetting(
                        this@VoiceMailsActivity,
                        this@VoiceMailsActivity.getString(R.string.kate_last_folder),
                        "deleted"
                    )
                    listVM()
                }
                R.id.inbox -> {
                    Helper.trackClick("voicemail_list.folder_selection.inbox")
                    Helper.saveSetting(
                        this@VoiceMailsActivity,
                        this@VoiceMailsActivity.getString(R.string.kate_last_folder),
                        "inbox"
                    )
                    listVM()
                }
                R.id.new_inbox -> {
                    Helper.trackClick("voicemail_list.folder_selection.new_inbox")
                    Helper.saveSetting(
                        this@VoiceMailsActivity,
                        this@VoiceMailsActivity.getString(R.string.kate_last_folder),
                        "new"
                    )
                    listVM()
                }
                R.id.saved -> {
                    Helper.trackClick("voicemail_list.folder_selection.saved")
                    Helper.saveSetting(
                        this@VoiceMailsActivity,
                        this@VoiceMailsActivity.getString(R.string.kate_last_folder),
                        "saved"
                    )
                    listVM()
                }
            }
        }
    }


    private var mFirstForwarding = true

    companion object {
        const val ADD_CONTACT_CALLBACK = 12
        private const val CALL_PHONE_REQUEST_CODE = 0
        private const val CANCEL = 6
        private const val FORWARD = 4
        const val INCREMENT = 100
        private const val MARK_UNREAD = 1
        private const val MARK_URGENT = 2
        private const val MODIFY_CONTACT_CALLBACK = 11
        private const val MOVE_DELETED = 9
        private const val MOVE_INBOX = 7
        private const val MOVE_SAVED = 8
        private const val REPLY = 3
        private const val SELECT_ALL = 5
        private val LCAT = "VoiceMailsActivity"
    }

}
