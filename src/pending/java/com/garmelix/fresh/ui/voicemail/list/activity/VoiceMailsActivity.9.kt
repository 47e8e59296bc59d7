package com.garmelix.fresh.ui.voicemail.list.activity

import android.hardware.SensorEventListener
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.CallReceiver
import java.util.Locale

class VoiceMailsActivity : AppCompatActivity(), SensorEventListener,
    KVM_AdapterInterface, ContactListAdapter.UpdateContactPositionInterface,
    CallReceiver.IncomingCallListener {

    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private var mTvNoContacts: TextView? = null
    private var mFadeScreenView: View? = null
    private var mContactListAdapter: ContactListAdapter? = null

    /**
     * The !! throws when the activity is constructed if KateMobile has no instance yet.
     */
    private val kate: KateMobile = KateMobile.getInstance()!!
    private var mRvContacts: RecyclerView? = null
    private lateinit var activityVoiceMailsSendButton: TextView
    private lateinit var contactRepository: SelectedContactRepository
    /**
     * This is read from settings on every access, so a changed setting applies on the next
     * playback event.
     */
    private val disabled_screen_saver_default: Boolean
        get() = Helper.getSetting(this, getString(R.string.settings_disable_screen_saver_key), resources.getBoolean(R.bool.disable_screen_saver_default))

    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null

    private var mAudioManager: AudioManager? = null

    private fun addMenuButtonsDependingOnCurrentFolder(menu: ContextMenu) {
        // Menu ids must match the cases in onContextItemSelected. The deleted folder gets only
        // Save, saved gets Mark Urgent and Delete, and every other folder gets all three.
        if (getCurrentFolder() != "deleted") {
            menu.add(0, 2, 0, "Mark Urgent")
        }
        when (getCurrentFolder()) {
            "deleted" -> {
                menu.add(0, 8, 0, "Save")
            }
            "saved" -> menu.add(0, 9, 0, "Delete")
            else -> {
                menu.add(0, 8, 0, "Save")
                menu.add(0, 9, 0, "Delete")
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        Log.d("test997", "SELECTED: ${mKateMessageListAdapter!!.getLongClickMessageId()}")
        var mm = mKateMessageListAdapter!!.getItemById(mKateMessageListAdapter!!.getLongClickMessageId())!!
        return when (item.itemId) {
            1 -> {
                flagMessage(mm!!, VoiceMailFlag.UNPLAYED)
                Helper.trackClick("voicemail_list.mark_unread")
                true
            }
            2 -> {
                flagMessage(mm, VoiceMailFlag.URGENT)
                Helper.trackClick("voicemail_list.mark_urgent")
                true
            }
            // consumed without any action
            6 -> true
            7 -> {
                moveMessage(mm, VoiceMailFolder.INBOX)
                Helper.trackClick("voicemail_list.mov_to_inbox")
                true
            }
            8 -> {
                moveMessage(mm, VoiceMailFolder.SAVED)
                Helper.trackClick("voicemail_list.save")
                true
            }
            9 -> {
                doMoveDelete(mm)
                true
            }
            else -> {
                super.onContextItemSelected(item)
            }
        }
    }

    fun onMediaPlayerOnCompletion() {
        val model = mKateMessageListAdapter!!.getItemById(MediaPlayerService.currentMessage?.uniqueId)
        if (model != null) {
            // Editing is turned off only when the finished message was urgent or new.
            if (model.urgent || model.isnew)
                setEditing(false)
        }
        val nextUnreadOrUrgentMetadata = MediaPlayerService.getNextUrgentOrUnread(mKateMessageListAdapter!!.currentList)
        // The screen stays on only if autoplay will go on to a next urgent or unread message and
        // the setting allows it. Otherwise the flag is cleared.
        if (!MediaPlayerService.shouldStartAutoPlay() || nextUnreadOrUrgentMetadata == null || !disabled_screen_saver_default) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun onMediaPlayerStart(duration: Int) {
        if (disabled_screen_saver_default)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "play")
        // Bluetooth A2DP playback is also counted as a separate click.
        val currentAudioTarget = mAudioManager!!.isBluetoothA2dpOn()
        if (currentAudioTarget)
            Helper.trackClick("voicemail_list.playbt")
        mKateMessageListAdapter?.setActive(MediaPlayerService.currentMessage?.uniqueId)
    }

    fun onMediaPlayerPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "pause")
        mKateMessageListAdapter?.updateState()
    }

    fun playPause(uniqueId: String?) {
        // Does nothing for a null or empty id, or for an id the adapter does not hold.
        if (mKateMessageListAdapter == null || uniqueId.isNullOrEmpty())
            return

        val model = mKateMessageListAdapter!!.getItemById(uniqueId) ?: return

        // Pauses only when this same message is playing. Any other message, or a paused one, is
        // played.
        if (mediaPlayerIsPlaying() && uniqueId == MediaPlayerService.currentMessage?.uniqueId) {
            pauseAudio()
        } else {
            playAudio(model)
        }
    }

    fun playNext() {
        val nextItem = MediaPlayerService.getNext(mKateMessageListAdapter!!.currentList)
        // At the end of the list next is null, and playPause then does nothing.
        playPause(nextItem?.uniqueId)
    }

    override fun updateContactPosition(contactId: String, shouldAdd: Boolean) {
        // The send button is shown only while at least one contact is selected.
        activityVoiceMailsSendButton.visibility = if (mContactListAdapter!!.selectedData.size > 0) TextView.VISIBLE else TextView.INVISIBLE
        // A new selection is added. Otherwise the contact is moved to the last position.
        if (shouldAdd)
            contactRepository.addSelectedContact(contactId)
        else
            contactRepository.updateContactPositionToBeLast(contactId)
    }

    private fun processTaggedMessages(taggedMessages: TaggedMessages): List<String> {
        val contactList: MutableList<String> = mutableListOf()
        // Only the first view whose lower-cased name contains "#sent items" is used. Without one,
        // the result is empty.
        val sentItemIndex = taggedMessages.views.indexOfFirst { it.name.toLowerCase(Locale.getDefault()).contains("#sent items") }
        if (sentItemIndex != -1) {
            val uniqueIds = taggedMessages.views[sentItemIndex].messages
            for (uid in uniqueIds) {
                val messageMetadataWithSameId = taggedMessages.messages.firstOrNull { metadata -> metadata.uniqueId == uid }
                messageMetadataWithSameId?.let { messageMetadata ->
                    val recipients: MutableList<MessageRecipients>? = messageMetadata.recipients
                    recipients?.let {
                        for (messageRecipients in recipients) {
                            val fullName = "${messageRecipients.first_name} ${messageRecipients.last_name}"
                            if (!TextUtils.isEmpty(fullName) && !contactList.contains(fullName)) {
                                contactList.add(fullName)
                                // This break only leaves the recipient loop. The check below stops
                                // the outer loop too, so at most 6 distinct names are kept, in
                                // sent order.
                                if (contactList.size == 6) break
                            }
                        }
                    }
                }
                if (contactList.size == 6) break
            }
        }
        return contactList
    }

    private fun sortByInitialSeeding(taggedMessages: TaggedMessages) {
        val contactNames = processTaggedMessages(taggedMessages)
        val items: MutableList<Any> = mutableListOf()
        // Each name takes only the first contact whose "first last" name matches, then moves to
        // the next name. Names with no contact are dropped, so items keep the sent order.
        contactNames.forEach contactLoop@{ name ->
            kate.contacts.forEach { response ->
                val fullName = "${response.first_name} ${response.last_name}"
                if (!TextUtils.isEmpty(fullName) && fullName == name) {
                    items.add(response)
                    return@contactLoop
                }
            }
        }
        if (items.size == 0) {
            mRvContacts!!.visibility = RecyclerView.GONE
            // A height of 0 means layout has not run yet, so the sizing waits for a global layout
            // pass.
            if (ll_multiple_contacts_forwarding.height == 0) {
                ll_multiple_contacts_forwarding.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Pads the empty-state text so both views together fill half the usable
                        // height. Example: usable height 2000 and this layout 600 give 1000 - 600
                        // = 400.
                        if (ll_multiple_contacts_forwarding.height < Helper.getAppUsableScreenSize(this@VoiceMailsActivity).y / 2) {
                            val params = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                            params.height = Helper.getAppUsableScreenSize(this@VoiceMailsActivity).y / 2 - ll_multiple_contacts_forwarding.height
                            mTvNoContacts!!.layoutParams = params
                            mTvNoContacts!!.requestLayout()
                            mTvNoContacts!!.visibility = ConstraintLayout.VISIBLE
                            mFadeScreenView!!.visibility = View.VISIBLE
                        }
                    }
                })
            } else {
                if (ll_multiple_contacts_forwarding.height < Helper.getAppUsableScreenSize(this@VoiceMailsActivity).y / 2) {
                    val params = mTvNoContacts!!.layoutParams as ConstraintLayout.LayoutParams
                    params.height = Helper.getAppUsableScreenSize(this@VoiceMailsActivity).y / 2 - ll_multiple_contacts_forwarding.height
                    mTvNoContacts!!.layoutParams = params
                    mTvNoContacts!!.requestLayout()
                    mTvNoContacts!!.visibility = ConstraintLayout.VISIBLE
                    mFadeScreenView!!.visibility = View.VISIBLE
                }
            }
            mTvNoContacts!!.visibility = ConstraintLayout.VISIBLE
        } else {
            mRvContacts!!.visibility = RecyclerView.VISIBLE
            mTvNoContacts!!.visibility = TextView.GONE
            // Ids are added last item first, so the first sent-to contact is added to the
            // repository last.
            items.indices.reversed().forEach {
                val contact = items[it] as ContactResponse
                val contactId = contact.id
                contactRepository.addSelectedContact(contactId)
            }
            mContactListAdapter!!.setData(items)
        }

    }

}
