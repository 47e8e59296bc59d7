package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.http.HttpResponseCache
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.qos.logback.classic.Logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.domain.entities.toSendAudioRequest
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.toRecipientsRequest
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.resetSco
import com.garmelix.fresh.ui.voicemail.list.composition.getMoveMessageLoadingText
import com.garmelix.fresh.ui.voicemail.list.composition.getSendAudioMessage
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.CallReceiver
import java.util.ArrayList
import kotlin.Unit

// Screen listing the voicemails, with playback, flagging, moving and forwarding of messages.
class VoiceMailsActivity : AppCompatActivity(), KVM_AdapterInterface, ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener, SensorEventListener {
    companion object {
        private val LCAT = VoiceMailsActivity::class.java.simpleName
    }

    private val kate = KateMobile.getInstance()
    private var log: Logger? = null
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null
    private var mContactListAdapter: ContactListAdapter? = null
    private var mFirstRun = true
    private var mStoppedByUser = false
    private var mAutoPlay = false
    private var photoHeight = 0
    private var mUseCache = false

    private var mStopped = false
    private var mWentToDetailMode = false

    override fun pauseAudio() {
        MediaPlayerService.pauseAudio()
    }

    private val onFolderClickListener: KateOnClickListener
    private var mSensorManager: SensorManager? = null
    private var mProximity: Sensor? = null
    private var mAudioManager: AudioManager? = null
    private var mCallReceiver: CallReceiver? = null
    private lateinit var voiceMailActivityListView: RecyclerView
    private var mSlMessages: SwipeRefreshLayout? = null
    private var mRvContacts: RecyclerView? = null
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private val mMediaButtonReceiver: BroadcastReceiver

    override fun getAudio(id: String) {
        mKateMessageListAdapter!!.getItemById(id)?.let {
            getViewModel().getAudioFileCommand(it)
        }
    }

    /**
     * Returns false, with no event sent, when the id is not in the adapter. The count sent is the
     * change to the inbox unread count; outside the inbox it is always 0.
     */
    private fun flagMessage(message: MessageMetadata, mark: VoiceMailFlag): Boolean {
        val unique_id = message.uniqueId
        val folder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "inbox")
        val isInbox = folder == "inbox"
        val kvm = mKateMessageListAdapter!!.getItemById(unique_id)
        var count = 0
        if (kvm != null) {
            if (isInbox) {
                // Playing an unread inbox message lowers the unread count by one.
                if (mark == VoiceMailFlag.PLAYED) {
                    count = -1
                } else if ((mark == VoiceMailFlag.UNPLAYED && kvm.showUrgent) || (mark == VoiceMailFlag.URGENT && kvm.showIsNew)) {
                    //The message stays unread, so the unread count doesn't change
                    count = 0
                } else {
                    // Any other flag that makes a played message unread raises the count by one.
                    count = 1
                }
            }
        } else {
            return false
        }
        KateLogger.debug(log, LCAT + "_flagMessage", "id: $unique_id")
        val message_options = VoiceMailsViewModel.OnMessageFlagEvent(unique_id, mark, count)
        getViewModel().flagMessageCommand(message_options)
        // With auto play on, the row's new and urgent badges are cleared and the list redrawn
        // right away, without waiting for the view model.
        if (mark === VoiceMailFlag.PLAYED && mAutoPlay) {
            kvm.showIsNew = false
            kvm.showUrgent = false
            Log.d("test995", "NOTIFY: flagMessageCommand")
            mKateMessageListAdapter!!.notifyDataSetChanged()
        }
        return true
    }

    private fun moveMessage(messageMetadata: MessageMetadata, folder: VoiceMailFolder) {
        val unique_id = messageMetadata.uniqueId

        //calculate where we're moving it, adjust count in memory
        var count = 0
        // Urgent messages count as unread just like new ones.
        val isUnread = messageMetadata.showIsNew || messageMetadata.showUrgent
        val toInbox = folder == VoiceMailFolder.INBOX
        val fromInbox = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "inbox") == "inbox"
        // An unread message moved into the inbox gives -1. One moved out of the inbox gives +1.
        // Every other move gives 0.
        if (isUnread && toInbox) {
            count = -1
        } else if (isUnread && fromInbox) {
            count = 1
        }
        val loadingText = getMoveMessageLoadingText(folder, mKateMessageListAdapter!!.getSelectedMessage().size)
        val event = VoiceMailsViewModel.OnMoveMessageEventLegacy(unique_id, folder, count)
        getViewModel().moveMessageCommand(event, loadingText)
    }

    private fun restore_audio_out_state() {
        val speaker = Helper.getBooleanKateProp(resources.getString(R.string.speaker_on))
        val speaker_button = findViewById<View>(R.id.action_bar_speaker_toggle)
        // On the first run the speaker is forced on whatever the saved setting says.
        if (speaker || mFirstRun) {
            Helper.enableSpeaker(this)
            speaker_button.setActivated(true)
        } else {
            Helper.enableEarPiece(this)
            speaker_button.setActivated(false)
        }
    }

    private fun cleanUpMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        // Pauses only if something is playing, while stopMediaPlayer below always pauses.
        if (mediaPlayerIsPlaying()) {
            pauseAudio()
        }
    }

    private fun stopMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        pauseAudio()
    }

    override fun TrackClick(target: String) {
        // Targets with no dot are treated as local and get the "voicemail_list." prefix.
        if (target.contains(".")) {
            Helper.trackClick(target)
        } else {
            Helper.trackClick("voicemail_list.$target")
        }
    }

    fun setStoppedByUser(stoppedByUser: Boolean) {
        mStoppedByUser = stoppedByUser
    }

    override val isEditing: Boolean
        get() = mKateMessageListAdapter?.let {
            // Reports false while there is no adapter.
            return@let it.isSelectionMode
        } ?: false

    fun setEditing(isEditting: Boolean) {
        mKateMessageListAdapter?.applySelectionMode(isEditting)
    }

    override fun onItemClick(kvm: MessageMetadata) {
        mKateMessageListAdapter!!.getOnItemClick().invoke(kvm)
    }

    private fun forwardMessage(kvm: MessageMetadata?): Unit? {
        // A null message gives null and sends nothing.
        return kvm?.let {
            val contacts = mContactListAdapter!!.getSelectedData() as ArrayList<ContactRelatedData>

            val sendAudioRequest = it.toSendAudioRequest(contacts.toRecipientsRequest())
            val message = getSendAudioMessage(mKateMessageListAdapter!!.selectionTracker!!.selection.size())
            getViewModel().sendAudioCommand(sendAudioRequest, message)
        }
    }

    override fun onStart() {
        // Cleared so that the next onStop runs its body again.
        mStopped = false
        super.onStart()
        MediaPlayerService.setTaggedTitle("")
    }

    override fun onResume() {
        resetSco()
        MediaPlayerService.enableAutoPlay()
        val filter = IntentFilter().apply {
            addAction("android.intent.action.PHONE_STATE")
            addAction("android.intent.action.NEW_OUTGOING_CALL")
        }
        mCallReceiver = CallReceiver().apply {
            setIncomingCallListener(this@VoiceMailsActivity)
        }
        // Registered on every resume. onPause unregisters it, so the registrations stay paired.
        registerReceiver(mCallReceiver, filter)
        super.onResume()
        KateMobile.setCurrentActivity(this)
        KateLogger.debug(log, LCAT + "_onSomething", "Resume")
        if (intent.hasExtra("from_notif")) {
            mUseCache = false
            this@VoiceMailsActivity.selectNewFolder()
            // Removed so later resumes of the same intent do not switch to the new folder again.
            intent.removeExtra("from_notif")
        }
        mSensorManager!!.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL)
        // After the user stopped playback or returned from detail mode, the highlighted row is set
        // to the message the player holds, or cleared if there is none.
        if (mStoppedByUser || mWentToDetailMode) {
            mWentToDetailMode = false
            removeVMOptionsBar()
            if (mKateMessageListAdapter != null) {
                MediaPlayerService.getCurrentMessage()?.let {
                    val uniqueId = it.uniqueId
                    mKateMessageListAdapter!!.setActive(uniqueId)
                } ?: run {
                    mKateMessageListAdapter!!.setActive(null)
                }
            }
        }

        // photoHeight
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Integer arithmetic: for a width of 1080 px and an item height of 120 px, (1080 - 120) *
        // 9 / 16 = 540.
        photoHeight = (metrics.widthPixels - resources.getDimension(R.dimen.ListViewItemHeight)).toInt() * 9 / 16
        mStoppedByUser = false

        //recover menu from its certain state
        if (isEditing) {
            // Selection mode survives the pause, so the bulk options bar is rebuilt to match it.
            setupBulkVMOptionsBar()
        }
        this.restartSession()

        //backup audio mode
        val audioMode = mAudioManager!!.mode
        // Mode and stream are saved before the stream is switched to STREAM_MUSIC, so onStop can
        // restore the values that were in place before this screen.
        Helper.saveSetting(this, "audioMode", audioMode.toString())
        val streamType = volumeControlStream
        Helper.saveSetting(this, "volumeControlStream", streamType.toString())
        volumeControlStream = AudioManager.STREAM_MUSIC
        val mediaButtonFilter = IntentFilter()
        mediaButtonFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        registerReceiver(mMediaButtonReceiver, mediaButtonFilter)

        if (ll_multiple_contacts_forwarding.visibility == View.VISIBLE) {
            sortContactsBasedOnMostClicked()
            mRvContacts!!.scrollToPosition(0)
        }
        getViewModel().getProfilePhotoCommand()

        mAutoPlay = Helper.getSetting(this, "Auto Play Inbox", false)
        //check if media player is playing, it should move the scroll to the currently playing position if it's NOT the first run
        val activatedItemPos: Int = mKateMessageListAdapter?.getSelected() ?: -1
        // Scrolls to the playing row only on a cached resume with a selected item. Otherwise,
        // after the first run, the active row and the empty view are synced again.
        if (mUseCache && mediaPlayerIsPlaying() && activatedItemPos != -1) {
            voiceMailActivityListView.smoothScrollToPosition(activatedItemPos)
        } else if (!mFirstRun) {
            if (mKateMessageListAdapter != null) {
                mKateMessageListAdapter!!.setActive(MediaPlayerService.getCurrentMessage()?.uniqueId)
            }
            this.showEmptyListView((mKateMessageListAdapter?.itemCount ?: 0))
        }
        // Both flags apply to one resume only.
        mUseCache = false
        mFirstRun = false
    }

    private fun updateMessageMarkStatusAfterPossibleChanging() {
        if (mKateMessageListAdapter != null) {
            Log.d("test995", "NOTIFY: updateMessageMarkStatusAfterPossibleChanging")
            mKateMessageListAdapter!!.notifyDataSetChanged()
        }
    }

    private fun selectNewFolder() {
        Helper.saveSetting(this, getString(R.string.kate_last_folder), "new")
        val new_inbox = findViewById<View>(R.id.new_inbox)
        new_inbox.tag = findViewById<View>(R.id.new_inbox_count) //manually set anything linked to the tag
        onFolderClickListener.onClick(new_inbox)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "refresh")
        mSlMessages!!.setRefreshing(true)
    }

    private fun showOnStartMessages() {
        if (!Helper.checkTLSSupport()) {
            val message = "Your version of Android doesn't support security protocol " +
                    "TLSv1.1 or newer.\n\n" +
                    "Please upgrade before December 2016, the weak " +
                    "security protocol currently used will no longer be supported in 2017."
            KateLogger.debug(log, LCAT, message)
            val text = TextView(this)
            text.text = message
            text.setTextColor(resources.getColor(R.color.webley_white))
            text.textSize = 18f
            text.gravity = Gravity.CENTER_HORIZONTAL
            val builder = AlertDialog.Builder(this)
            builder.setView(text)
                    .setCancelable(false)
                    .setNegativeButton("Ok", null)
            builder.create().show()
        }
    }

    override fun onPause() {
        KateLogger.debug(log, LCAT + "_onSomething", "Pause")

        val auto_play = Helper.getSetting(this, "Auto Play Inbox", resources.getBoolean(R.bool.auto_play_inbox_default))
        // The current activity is kept while audio plays or auto play is on, so playback can still
        // reach this screen.
        if (!MediaPlayerService.getPlaying() && !auto_play) {
            KateMobile.setCurrentActivity(null)
        }
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        mSensorManager!!.unregisterListener(this)
        // unregisterReceiver throws if the receiver is not registered. That failure is caught so
        // the rest of the pause still runs.
        try {
            unregisterReceiver(mCallReceiver)
        } catch (rt: RuntimeException) {
            rt.printStackTrace()
        }
        try {
            unregisterReceiver(mMediaButtonReceiver)
        } catch (re: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(re)
        }
    }

    override fun onStop() {
        super.onStop()
        if (!mStopped) {
            KateLogger.debug(log, LCAT + "_onSomething", "Stop")
            //log the cache information
            val cache = HttpResponseCache.getInstalled()
            KateLogger.debug(log, LCAT + "_cacheInfo: ", "requests: " + cache.requestCount + "; hits: " + cache.hitCount + "; network: " + cache.networkCount)
            cache.flush()
            if (mStoppedByUser) {
                // onPause may already have cleared the current activity, so cleanup runs only when
                // this screen is still current.
                if (KateMobile.getCurrentActivity() != null && KateMobile.getCurrentActivity() === this) {
                    cleanUpMediaPlayer()
                }
            }
            // The debug post is skipped only when the intent carries "just_logged_out" set to
            // true.
            if (Helper.hasOAuthAccessToken() && (!intent.hasExtra("just_logged_out") || !intent.getBooleanExtra("just_logged_out", false))) {
                getViewModel().postMobileDebugCommand()
            }
            mStopped = true
            // Guarded by mStopped, so this block runs at most once between onStart and onStop.
            kate.api_version = "2"
            val volume_default = Integer.MIN_VALUE.toString()
            val volumeStream = Helper.getSetting(this, "volumeControlStream", volume_default)
            // Puts back the stream and audio mode that onResume saved.
            volumeControlStream = volumeStream!!.toInt()
            val audio_manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audio_mode = Helper.getSetting(this, "audioMode", 0.toString())
            audio_manager.mode = audio_mode!!.toInt()
        }
    }

}
