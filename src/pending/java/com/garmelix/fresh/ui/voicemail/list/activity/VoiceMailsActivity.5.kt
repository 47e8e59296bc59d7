package com.garmelix.fresh.ui.voicemail.list.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.SensorEventListener
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import com.garmelix.fresh.ui.voicemail.list.composition.updateVoiceMailIndicators
import com.garmelix.fresh.ui.voicemail.list.navigation.startDetails
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.getAddContactExtra
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.CallReceiver
import org.koin.androidx.scope.bindScope
import org.koin.ext.getOrCreateScope

class VoiceMailsActivity : AppCompatActivity(), SensorEventListener,
    KVM_AdapterInterface, ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    companion object {
        private val LCAT: String =
            VoiceMailsActivity::class.java.simpleName + " " + System.identityHashCode(
                VoiceMailsActivity::class.java
            )

        private const val FORWARD = 4

        private const val REPLY = 3
    }


    private var mStoppedByUser = false
    private var mWentToDetailMode: Boolean = false
    private var mIvSortOrder: ImageView? = null
    private var mAudioManager: AudioManager? = null
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null
    private var mNumberToCall: String? = null
    private var mPopupMenu: PopupMenu? = null
    private var log: Logger? = null

    private var endOfLifeHorizonDisplaying: EndOfLifeHorizonDisplaying? = null

    private lateinit var viewMyKatesIndicator: View
    private lateinit var viewVoiceMailsIndicator: View


    private lateinit var voiceMailActivityListView: RecyclerView


    internal fun onMoveMessage(params: VoiceMailsViewModel.OnMoveMessageEventLegacy) {
        val (id, newFolderName, num_new) = params
        if (newFolderName == VoiceMailFolder.DELETED) {
            stopMediaPlayer()
        }
        // The list's adapter is cast directly, so this throws if anything other than a
        // KateMessageRecyclerViewAdapter is attached.
        val adp = voiceMailActivityListView.adapter as KateMessageRecyclerViewAdapter
        KateLogger.debug(log, LCAT, "moveMessage: adapter list size is " + adp.itemCount)
        adp.clearActivated()
        updateFolderCount(newFolderName)


        // getCurrentFolder() returns "" when no folder was saved, so the counter is then left
        // alone.
        if (getCurrentFolder() == "inbox") {
            // The counter is stored as a string and shifted by num_new, e.g. stored "5" with
            // num_new 2 becomes "7". A missing entry counts as "0", and a stored value that is not
            // an integer makes toInt() throw.
            Helper.saveSetting(
                this, "new_messages_count",
                (Helper.getSetting(
                    this,
                    "new_messages_count",
                    0.toString()
                ).toInt() + num_new).toString()
            )
            updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        }

        // Moves run one at a time. Each completed move deselects its message and starts the next
        // one from the end of the selection, and the chain stops once the selection is empty.
        val adapter = mKateMessageListAdapter!!
        adapter.deselect(id)
        // Continue with the last message that is still selected
        val selectedMessages = adapter.getSelectedMessage()
        val messagesCount = selectedMessages.size
        if (messagesCount > 0) {
            moveMessage(selectedMessages[messagesCount - 1], newFolderName)
        }
        // This runs after every step of the chain, so the empty view follows the list as it
        // shrinks.
        showEmptyListView(mKateMessageListAdapter?.itemCount ?: 0)
    }

    internal fun onMessageFlagPlayed(message: MessageMetadata) {
        if (getCurrentFolder() == "inbox") {
            updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        }
        mKateMessageListAdapter?.setFlagPlayed(message)

    }

    internal fun onMessageFlag(params: VoiceMailsViewModel.OnMessageFlagEvent) {
        val (id, flagType, num_new) = params

        // This keeps the same string counter as onMoveMessage, and the indicators are refreshed
        // only in the inbox.
        if (getCurrentFolder() == "inbox") {
            Helper.saveSetting(
                this, "new_messages_count",
                (Helper.getSetting(
                    this,
                    "new_messages_count",
                    0.toString()
                ).toInt() + num_new).toString()
            )
            updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        }

        mKateMessageListAdapter?.setFlag(id, flagType)

        // As with moves, flagging works through the selection one message per event, starting from
        // the last one.
        val adapter = mKateMessageListAdapter!!
        adapter.deselect(id)
        // Continue with the last message that is still selected
        val selectedMessages = adapter.getSelectedMessage()
        val messagesCount = selectedMessages.size
        if (messagesCount > 0) {
            flagMessage(selectedMessages[messagesCount - 1], flagType)
        }
    }

    private fun getDefaultFolderFromSettings(): VoiceMailFolder {
        return if (Helper.getSetting(
                this,
                getString(R.string.settings_open_to_new_messages),
                resources.getBoolean(R.bool.open_to_new_messages_default)
            )
        ) {
            VoiceMailFolder.NEW
        } else {
            VoiceMailFolder.INBOX
        }
    }

    private fun updateSortingVM() {
        val sortOrderPreferences =
            Helper.getSetting(
                this,
                "sort_order",
                resources.getString(R.string.sort_newest_to_oldest)
            )
        // Rotation 180 means newest to oldest, and this must match the values set in
        // switchSortingVM. An unset preference counts as newest to oldest.
        if (sortOrderPreferences == resources.getString(R.string.sort_newest_to_oldest)) {
            mIvSortOrder!!.rotation = 180f
        } else {
            mIvSortOrder!!.rotation = 0f
        }
    }

    private fun initVoiceMailActivityScopedDi() {
        val scope = getOrCreateScope()
        // The scope is closed on ON_DESTROY, so endOfLifeHorizonDisplaying comes from a scope that
        // lives only as long as this activity.
        bindScope(scope, Lifecycle.Event.ON_DESTROY)
        endOfLifeHorizonDisplaying = scope.get()
    }


    override fun openContextMenu(v: View, uniqueId: String) {
        mKateMessageListAdapter!!.setLongClickMessageId(uniqueId)
    }


    private fun switchSortingVM() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)

        builder.setPositiveButton(resources.getString(R.string.sort_oldest_to_newest)) { dialog, _ ->
            dialog.cancel()
            mIvSortOrder!!.rotation = 0f
            Helper.saveSetting(
                this@VoiceMailsActivity, "sort_order",
                resources.getString(R.string.sort_oldest_to_newest)
            )
            getViewModel().sortMessages()
        }

        builder.setNegativeButton(resources.getString(R.string.sort_newest_to_oldest)) { dialog, _ ->
            dialog.cancel()
            mIvSortOrder!!.rotation = 180f
            Helper.saveSetting(
                this@VoiceMailsActivity, "sort_order",
                resources.getString(R.string.sort_newest_to_oldest)
            )
            getViewModel().sortMessages()
        }

        builder.create().show()
    }

    private fun getCurrentFolder(): String {
        return getSharedPreferences("MYPREFS", 0)
            .getString(resources.getString(R.string.kate_last_folder), "")!!
    }

    private fun restartSession() {
        if (mAudioManager == null) {
            mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // This makes the hardware volume keys adjust the music stream while the activity is in
        // front.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun gotoDetailView(view: View, voiceMessageMetadata: MessageMetadata) {
        KateLogger.debug(log, LCAT, "getting clicked view position as: " + voiceMessageMetadata.uniqueId)
        // Taps are ignored while the voice messages fetch holds the monitor.
        if (getViewModel().getGetVoiceMessagesMonitor().isLocked()) {
            return
        }
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance())
            .appendIntValue("voicemail_details", "count")

        mStoppedByUser = false
        mWentToDetailMode = true

        // The player is reset only when the tapped message differs from the activated one. With no
        // adapter or no activation, it always counts as changed.
        if (hasMessageChanged(voiceMessageMetadata)) {
            cleanUpMediaPlayer()
        }
        // The position is used only as crash context and stays -1 when the message is not in the
        // current list.
        var clickedPosition = -1

        val currentListOfMessages = mKateMessageListAdapter?.getCurrentList()

        if (currentListOfMessages != null) {
            for ((index, messageMetadata) in currentListOfMessages.withIndex()) {
                if (messageMetadata.uniqueId == voiceMessageMetadata.uniqueId) {
                    clickedPosition = index
                    break
                }
            }
        }

        addDetailsForPossibleException("selected position from voice mails: $clickedPosition")
        addDetailsForPossibleException("voice mails adapter count: ${mKateMessageListAdapter?.itemCount}")

        val currentMessage = MediaPlayerService.getCurrentMessage()?.uniqueId
        val uniqueId = voiceMessageMetadata.uniqueId
        startDetails(this, currentMessage, uniqueId)
    }

    override fun processContactClick(message: MessageMetadata) {
        // Unknown sender: offer to create a contact unless the list is being edited
        if (message.contact == null) {
            // While the list is being edited, a tap on an unknown sender goes to the adapter's
            // click handler, as it does for known contacts.
            if (isEditing()) {
                mKateMessageListAdapter!!.onItemClick.invoke(message)
            } else {
                // This is set before leaving so the departure counts as user-initiated.
                mStoppedByUser = true
                Helper.trackClick("voicemail_list.add_contact.count")
                Helper.trackClick("contacts.add_new.count")
                val intent = Intent(this, CreateContactActivity::class.java)
                message.getAddContactExtra(intent)
                intent.putExtra("task", "from_vm")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Request code 12 identifies this result in onActivityResult.
                startActivityForResult(intent, 12)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        } else {
            mKateMessageListAdapter!!.onItemClick.invoke(message)
        }
    }

    private fun tryPlayAudio(m: MessageMetadata) {
        // Playback is stopped before either path. When the file is not on the device, getAudio
        // fetches it by id instead.
        stopMediaPlayer()
        if (m.fileExists()) {
            playAudio(m)
        } else {
            getAudio(m.uniqueId)
        }
        // Only new or urgent messages are flagged, so replaying an already played message does not
        // send the flag again.
        if (m.showIsNew || m.showUrgent)
            flagMessage(m, VoiceMailFlag.PLAYED)
    }

    private fun setUpMenuIfConfidentialHasSelected() {
        val navigationView = findViewById<View>(R.id.msg_opts)
        val saveOption = navigationView.findViewById<View>(R.id.btn_save)
        val forwardOption = navigationView.findViewById<View>(R.id.btn_forward)

        // While any confidential message is selected, the save and forward buttons and popup items
        // 1 and 2 are hidden. Clearing that selection refills the popup.
        if (mKateMessageListAdapter!!.hasConfidentialSelected()) {
            saveOption.visibility = View.INVISIBLE
            forwardOption.visibility = View.INVISIBLE
            mPopupMenu?.menu?.removeItem(1)
            mPopupMenu?.menu?.removeItem(2)
        } else {
            saveOption.visibility = View.VISIBLE
            forwardOption.visibility = View.VISIBLE
            fillPopupMenuWithPriorityButtons()
        }
    }

    private fun hasMessageChanged(selectedVoiceMessage: MessageMetadata): Boolean {
        return mKateMessageListAdapter?.getActivatedMessageId() != selectedVoiceMessage.uniqueId
    }

    override fun doReplyForward(kvm: MessageMetadata, task: Int) {
        // With no contact, no source account and no '@' in the source, the sender can only be
        // phoned, so a call is offered instead.
        if (kvm.contact == null
            && kvm.source_kate_account == null
            && !kvm.source.contains("@")
        ) {
            Helper.showAlertDialog(
                this,
                R.string.warning,
                R.string.only_phone,
                R.string.call_number,
                R.string.cancel,
                { _, _: Int ->
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.CALL_PHONE),
                            0
                        )
                        // The number is kept here because the call cannot be placed until
                        // CALL_PHONE is granted.
                        mNumberToCall = kvm.source
                        return@showAlertDialog
                    }
                    makeCall(kvm.source)
                }, null
            )
        } else {
            // Playback is paused before leaving for the compose screen.
            if (mediaPlayerIsPlaying()) {
                pauseAudio()
            }
            startActivity(
                Helper.doReplyForward(
                    this,
                    kvm,
                    if (task == getReplyCode()) CreateVoiceMailMode.REPLY else CreateVoiceMailMode.FORWARD,
                    TrackClickAppContext.VoiceMailList
                )
            )
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

}
