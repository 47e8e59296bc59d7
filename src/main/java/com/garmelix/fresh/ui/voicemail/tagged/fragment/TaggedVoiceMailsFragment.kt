/*
 * Shows the voicemails that match one tag or view in a RecyclerView, using a view model that is
 * shared with the hosting activity. The fragment feeds the list, plays audio and sends flag and
 * move commands. Data comes in through view-model LiveData and goes to the adapter's submitList.
 * User actions go back out as view-model commands or as calls to MediaPlayerService. Playback
 * events from the service move the adapter's active row. A SelectionTracker, which works only
 * while the adapter is in selection mode, decides whether a tap selects the row or plays it.
 */
package com.garmelix.fresh.ui.voicemail.tagged.fragment

import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.GsonBuilder
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageItemDetailsLookup
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageListItemKeyProvider
import com.garmelix.fresh.ui.voicemail.list.composition.getMoveMessageLoadingText
import com.garmelix.fresh.ui.voicemail.tagged.activity.TaggedVoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.OnMediaPlayerCallBack
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent

import java.io.File

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TaggedVoiceMailsFragment : Fragment(), KVM_AdapterInterface, OnMediaPlayerCallBack {
    /**
     * Menu item ids for the context menu that onCreateContextMenu builds and onContextItemSelected
     * reads, plus the tag that TrackClick puts before undotted targets.
     */
    companion object {
        private const val TAGGEDMESSAGES_TAG = "tags_view_something_something"
        private const val increment = 100
        private const val TRACKCLICKTAG = "tags_view_something_something"
        private const val MARK_UNREAD = 1
        private const val MARK_URGENT = 2
        private const val REPLY = 3
        private const val FORWARD = 4
        private const val CANCEL = 6
        private const val MOVE_INBOX = 7
        private const val MOVE_SAVED = 8
        private const val MOVE_DELETED = 9
    }

    /**
     * Koin's sharedViewModel scopes this to the activity, so the activity and this fragment work
     * on the same instance.
     */
    private val viewModel: TaggedVoiceMailsViewModel by sharedViewModel()

    private var kate: KateMobile? = null

    /**
     * Set in onCreateView only if still null, then set again on every onViewCreated, so it always
     * points at the current host activity.
     */
    var parent: TaggedVoiceMailsActivity? = null
    var audioFile: File? = null
    var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null
    private var duration = 0

    /**
     * Assigned in onViewCreated; setUpSelectionTracker and the media callbacks read it, so they
     * must not run before that.
     */
    private lateinit var taggedVoiceMailsListView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (parent == null) {
            parent = activity as TaggedVoiceMailsActivity
        }
        parent?.logD("TaggedVMs_ListFragment onCreateView", this.javaClass.simpleName)
        return inflater.inflate(R.layout.fragement_tagged_vm_listview_r5, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        taggedVoiceMailsListView = view.findViewById(R.id.taggedVoiceMailsListView)

        // MediaPlayerService gets the title extra, or an empty title when the extra is missing;
        // the same extra also fills the toolbar title.
        MediaPlayerService.setTaggedTitle(requireActivity().intent.getStringExtra("title") ?: "")
        parent = (activity as TaggedVoiceMailsActivity?)!!
        parent!!.findViewById<TextView>(com.chat.sdk.R.id.title).text =
            parent!!.intent.getStringExtra("title")

        parent!!.logD("TaggedVMs_ListFragment onActivityCreated", null)

        // The toggle starts from the saved speaker setting. A click then reads the audio route as
        // it is right now and switches to the other one, so the icon follows the real route and
        // not the saved value.
        var speaker_toggle: View = parent!!.findViewById(R.id.action_bar_speaker_toggle)
        speaker_toggle.isActivated =
            Helper.getBooleanKateProp(resources.getString(R.string.speaker_on))
        speaker_toggle.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                if (Helper.isSpeakerOn(v.context)) {
                    Helper.enableEarPiece(v.context)
                    v.isActivated = false
                } else {
                    Helper.enableSpeaker(v.context)
                    v.isActivated = true
                }
            }
        })

        kate = KateMobile.getInstance()

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again when it is recreated.
        MediaPlayerService.onMediaPlayPauseButton.observe(viewLifecycleOwner) { event -> onMediaButtonPlay(event) }
        MediaPlayerService.onMediaChangeTrackButton.observe(viewLifecycleOwner) { event ->
            onMediaChangeTrackButton(
                event
            )
        }

        // Cached tagged messages reach the adapter through this observer; the load is started at
        // the end of onViewCreated.
        viewModel.getOnCachedTaggedMessages().observe(viewLifecycleOwner) { event ->
            onCachedTaggedMessages(event)
        }

        // in selection mode a click toggles the item's selection, otherwise it plays the message
        mKateMessageListAdapter =
            KateMessageRecyclerViewAdapter(this, { kvm: MessageMetadata ->
                if (isEditing()) {
                    if (mKateMessageListAdapter!!.selectionTracker.isSelected(kvm.uniqueId)) {
                        mKateMessageListAdapter!!.selectionTracker.deselect(kvm.uniqueId)
                    } else {
                        mKateMessageListAdapter!!.selectionTracker.select(kvm.uniqueId)
                    }
                    setUpMenuIfConfidentialHasSelected()
                } else {
                    mKateMessageListAdapter!!.setActive(kvm.uniqueId)
                    tryPlayAudio(kvm)
                }
            }, this)
        // The tracker is built after the adapter is attached, because the details lookup and the
        // key provider need both the RecyclerView and the adapter.
        taggedVoiceMailsListView.adapter = mKateMessageListAdapter
        mKateMessageListAdapter!!.selectionTracker = setUpSelectionTracker()

        // Lets the pool keep up to 200 recycled holders for each of the two message view types, so
        // long lists can reuse rows without inflating new ones.
        taggedVoiceMailsListView.recycledViewPool.setMaxRecycledViews(
            R.id.messageTypeId,
            200
        )
        taggedVoiceMailsListView.recycledViewPool.setMaxRecycledViews(
            R.id.messageWithPicture,
            200
        )

        taggedVoiceMailsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A newState of 0 is SCROLL_STATE_IDLE. The adapter is idle only while the list is
                // not moving.
                if (newState == 0) {
                    mKateMessageListAdapter!!.isIdle = true
                } else {
                    mKateMessageListAdapter!!.isIdle = false
                }
            }
        })

        // Never takes the touch, because it always returns false. A finger down marks the adapter
        // busy. Lifting the finger marks it idle only if the list is not scrolling, so after a
        // fling the scroll listener sets idle once the list stops.
        taggedVoiceMailsListView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    mKateMessageListAdapter!!.isIdle = false
                }
                if (e.action == MotionEvent.ACTION_UP && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mKateMessageListAdapter!!.isIdle = true
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        parent!!.logE("setListAdapter", "list_adapter")

        val mainIntent = requireActivity().intent
        // Starts the load from the activity's intent; the results come back through the
        // getOnCachedTaggedMessages observer registered above.
        viewModel.getCachedTaggedMessagesCommand(mainIntent)
    }

    private fun setUpSelectionTracker(): SelectionTracker<String> {
        val selectionKeyProvider =
            MessageListItemKeyProvider(mKateMessageListAdapter!!)
        val selectionDetailsLookup =
            MessageItemDetailsLookup(taggedVoiceMailsListView)
        val selectionStorageStrategy: StorageStrategy = StorageStrategy.createStringStorage()

        // Keys are message uniqueIds stored as strings, and the selection state is saved under the
        // given id. Multiple selection is allowed, but each change of state is refused unless the
        // adapter is in selection mode.
        val tracker: SelectionTracker<String> =
            SelectionTracker.Builder(
                "OnMessageItemsSelectedList",  // unique id to differentiate state from other trackers
                taggedVoiceMailsListView,  // recyclerview to which this tracker is associated
                selectionKeyProvider,  // our key provider
                selectionDetailsLookup,  // our details lookup
                selectionStorageStrategy ) //where to store our state
                .withSelectionPredicate(
                    object : SelectionTracker.SelectionPredicate<String>() {
                        override fun canSelectMultiple(): Boolean {
                            return true
                        }

                        // selection is allowed only while the adapter is in selection mode
                        override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                            return mKateMessageListAdapter!!.isSelectionMode
                        }

                        // same check as canSetStateForKey
                        override fun canSetStateAtPosition(
                            position: Int,
                            nextState: Boolean
                        ): Boolean {
                            return mKateMessageListAdapter!!.isSelectionMode
                        }
                    })
                .build()
        return tracker
    }


    /**
     * If the event is null, nothing happens. Otherwise the row at the service's position is made
     * active and scrolled into view.
     */
    fun onMediaChangeTrackButton(event: MediaChangeTrackEvent?) =
        event?.let {
            mKateMessageListAdapter?.setActive(it.position)
            taggedVoiceMailsListView.smoothScrollToPosition(it.position)
        }

    fun onMediaButtonPlay(event: MediaPlayPauseEvent?) =
        event?.let {
            mKateMessageListAdapter?.setActive(it.position)
        }

    fun onCachedTaggedMessages(list: List<MessageMetadata>) {
        mKateMessageListAdapter?.submitList(list)
    }

    override fun onResume() {
        super.onResume()
        MediaPlayerService.enableAutoPlay()
    }



    /**
     * Stops current playback and clears the highlight first. It plays at once if the file is
     * already on disk; otherwise it asks the view model to fetch the audio. A message shown as new
     * or urgent is flagged PLAYED here, even when playback still waits for the download.
     */
    private fun tryPlayAudio(kvm: MessageMetadata) {
        stopMediaPlayer()

        if (kvm.fileExists())
            playAudio(kvm)
        else{
            getAudio(kvm.uniqueId)
        }

        if(kvm.showIsNew || kvm.showUrgent){
            flagMessage(kvm.uniqueId, VoiceMailFlag.PLAYED)
        }
    }

    /**
     * If any selected message is confidential, the Save and Forward footer buttons are hidden and
     * the activity's priority buttons are taken out of its popup menu. Otherwise all of them are
     * shown again. It is called after every selection toggle.
     */
    fun setUpMenuIfConfidentialHasSelected() {
        val footer = requireActivity().findViewById<View>(R.id.msg_opts)
        val saveButton = footer.findViewById<View>(R.id.btn_save)
        val forwardButton = footer.findViewById<View>(R.id.btn_forward)
        if (mKateMessageListAdapter!!.hasConfidentialSelected()) {
            saveButton.visibility = View.INVISIBLE
            forwardButton.visibility = View.INVISIBLE
            (requireActivity() as TaggedVoiceMailsActivity).removePopupMenuWithPriorityButtons()
        } else {
            saveButton.visibility = View.VISIBLE
            forwardButton.visibility = View.VISIBLE
            (requireActivity() as TaggedVoiceMailsActivity).fillPopupMenuWithPriorityButtons()
        }
    }

    /**
     * Builds the menu for the message whose id openContextMenu stored in longClickMessageId. A
     * confidential message gets only Delete and Cancel. Otherwise Mark Unread, Mark Urgent and
     * Save come before those two.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Marks the adapter idle while the menu is open, because the long press that opened it may
        // have marked the list busy.
        mKateMessageListAdapter!!.isIdle = true
        val kvm = mKateMessageListAdapter!!.getItemById(mKateMessageListAdapter!!.longClickMessageId)!!
        if (kvm.contact != null)
            menu.setHeaderTitle(kvm.contact.contactName)
        else
            menu.setHeaderTitle(kvm.source)
        if (!kvm.confidential) {
            menu.add(0, MARK_UNREAD, 0, "Mark Unread")
            menu.add(0, MARK_URGENT, 0, "Mark Urgent")
            menu.add(0, MOVE_SAVED, 0, "Save")
        }
        menu.add(0, MOVE_DELETED, 0, "Delete")
        menu.add(0, CANCEL, 0, "Cancel")
        v.setBackgroundResource(R.color.webley_transparent) //make the item background transparent
    }

    /**
     * Acts on the same longClickMessageId as onCreateContextMenu. CANCEL has no branch of its own,
     * so it falls to the else branch and to the superclass.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val kvm =
            mKateMessageListAdapter!!.getItemById(mKateMessageListAdapter!!.longClickMessageId)!!
        val sourceId = kvm.uniqueId
        var retVal = true
        when (item.itemId) {
            MARK_UNREAD -> {
                flagMessage(sourceId, VoiceMailFlag.UNPLAYED)
            }
            MARK_URGENT -> flagMessage(sourceId, VoiceMailFlag.URGENT)
            MOVE_SAVED -> moveMessage(sourceId, VoiceMailFolder.SAVED)
            MOVE_DELETED -> {
                moveMessage(sourceId, VoiceMailFolder.DELETED)
                // Like doDelete, deleting also clears the active highlight.
                mKateMessageListAdapter!!.clearActivated()
            }
            MOVE_INBOX -> moveMessage(sourceId, VoiceMailFolder.INBOX)
            else -> {
                retVal = super.onContextItemSelected(item)
            }
        }
        return retVal
    }

    private fun moveMessage(sourceId: String, folder: VoiceMailFolder) {
        // The count of 1 builds the loading text for moving a single message.
        val loadingText = getMoveMessageLoadingText(folder, 1)
        val onMoveMessageAction =
            TaggedVoiceMailsViewModel.OnMoveMessageEventLegacy(sourceId, folder)
        viewModel.moveMessageCommand(onMoveMessageAction, loadingText)
    }

    override fun onStop() {
        // Unregistering here in onStop stops the list's long presses from opening the context menu
        // while the fragment is not visible.
        unregisterForContextMenu(taggedVoiceMailsListView)
        super.onStop()
    }

    private fun flagMessage(sourceId: String, flag: VoiceMailFlag) {
        val onMessageFlag = TaggedVoiceMailsViewModel.OnMessageFlagEvent(sourceId, flag)
        viewModel.flagMessageCommand(onMessageFlag)
    }

    /**
     * Always pauses, unlike cleanUpMediaPlayer, which pauses only when something is playing.
     */
    private fun stopMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        pauseAudio()
    }

    fun cleanUpMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        if (mediaPlayerIsPlaying())
            pauseAudio()
    }

    override fun isEditing(): Boolean {
        return mKateMessageListAdapter?.isSelectionMode ?: false
    }

    override fun processContactClick(kvm: MessageMetadata) {
        // A message counts as having no contact only if both contact is null and recipients is
        // empty. In selection mode the click goes to the adapter instead.
        val contactNotSet = (kvm.contact == null && kvm.recipients.size <= 0)
        if (contactNotSet && !isEditing()) {
            TrackClick("$TAGGEDMESSAGES_TAG.add_contact.count")
            //goto Add Contact page
            TrackClick("contacts.add_new.count")
            val addNewContactIntent = Intent(activity, CreateContactActivity::class.java)

            val sourcePhone = kvm.source
            val gson = GsonBuilder().create()
            // The whole message is sent as JSON when there is no source account or no contact.
            // Otherwise only the contact is sent, and for link types 1 and 2 the extra "not_this"
            // may be added.
            if (kvm.source_kate_account == null || kvm.contact == null) {
                addNewContactIntent.putExtra("vm_json", gson.toJson(kvm))
            } else {
                addNewContactIntent.putExtra("contact", gson.toJson(kvm.getContact()))
                val link_type = kvm.contact.link_account_type
                if (link_type == 1L || link_type == 2L) {
                    val contacts: MutableList<ContactResponse> = parent!!.kate.contacts
                    // Numbers are compared after removing every non-digit. So "+1 (23) 4" and
                    // "1234" match, and every contact that matches sets "not_this" to its own link
                    // type, with the last match winning.
                    for (chat_contact in contacts) {
                        if (chat_contact.hasKateNumber() && chat_contact.link_account_type != 0) {
                            val kateNumber =
                                chat_contact.kate_number.replace("[^0-9]".toRegex(), "")
                            if (sourcePhone.replace("[^0-9]".toRegex(), "") == kateNumber) {
                                addNewContactIntent.putExtra(
                                    "not_this",
                                    chat_contact.link_account_type
                                )
                            }
                        }
                    }
                }
            }
            addNewContactIntent.putExtra("task", "from_vm")
            addNewContactIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            requireActivity().startActivityForResult(addNewContactIntent, 12)
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            return //we are processing this contact, exit out
        }
        // Gives the click the same handling as a normal row tap, which either toggles selection or
        // plays.
        mKateMessageListAdapter!!.onItemClick.invoke(kvm)
    }

    override fun gotoDetailView(v: View, kvm: MessageMetadata) {
        // Adds breadcrumbs to any exception report before opening the detail screen.
        addDetailsForPossibleException("selected id from tagged voice mails: ${kvm.uniqueId}")
        addDetailsForPossibleException("selected position from tagged voice mails: ${mKateMessageListAdapter?.activatedMessageId}")
        addDetailsForPossibleException("tagged voice mails adapter count: ${mKateMessageListAdapter?.itemCount}")
        addDetailsForPossibleException("tagged voice mail current folder: tagged")
        TrackClick("$TRACKCLICKTAG.count")

        // Playback stops only when another message is opened. Opening the message that is already
        // active lets it keep playing in the detail view.
        if (hasMessageChanged(kvm)) {
            cleanUpMediaPlayer()
        }

        val intent = Intent(activity, VoiceMailDetailsActivity::class.java)
        intent.putExtra("SELECTED_VOICE_MESSAGE_ID", kvm.uniqueId)

        var text: TextView = parent!!.findViewById(com.chat.sdk.R.id.title)
        intent.putExtra("view_or_tag", text.text.toString())

        intent.putExtra("parent", requireActivity().javaClass.simpleName)
        intent.putExtra("title", requireActivity().intent.getStringExtra("title"))

        if(mKateMessageListAdapter?.activatedMessageId != null) {
            intent.putExtra(
                "CURRENTLY_PLAYING_VOICE_MESSAGE_ID",
                mKateMessageListAdapter?.activatedMessageId
            )
        }
        else{
            intent.putExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID", "") //send blank if nothing is playing
        }

        intent.putExtra("IS_FROM_TAGGED_KEY", true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Autoplay is turned off while the detail screen is open; onResume turns it on again when
        // this fragment comes back.
        MediaPlayerService.disableAutoPlay()
        startActivity(intent)
        activity?.overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    private fun hasMessageChanged(selectedVoiceMessage: MessageMetadata): Boolean {
        return mKateMessageListAdapter?.activatedMessageId != selectedVoiceMessage.uniqueId
    }

    override fun openContextMenu(v: View, uniqueId: String) {
        mKateMessageListAdapter!!.longClickMessageId = uniqueId
        activity?.openContextMenu(v)
    }

    /**
     * Does nothing when filePath is null. setActive runs through launchWhenResumed, so the
     * highlight is held back until the fragment is resumed. The next voicemails are queued for
     * autoplay only when the title is "#All Unread".
     */
    override fun playAudio(kvm: MessageMetadata) {
        if (kvm.filePath != null) {
            audioFile = File(kvm.filePath)
            cleanUpMediaPlayer()
            lifecycleScope.launchWhenResumed {
                mKateMessageListAdapter?.setActive(kvm.uniqueId)
            }
            MediaPlayerService.playAudioWithAutoPlaySupport(kvm, true)

            if ((requireActivity().intent.getStringExtra("title") == "#All Unread")) {
                MediaPlayerService.prepareForAutoplayNextVoiceMails()
            }
        }
    }

    /**
     * Ids that are not found in the adapter's current list are ignored.
     */
    override fun getAudio(id: String) {
        val voiceMessage = mKateMessageListAdapter?.getItemById(id)
        if (voiceMessage != null)
            viewModel.getAudioFileCommand(voiceMessage)
    }

    /**
     * Targets that already contain a dot are tracked as they are. Any other target gets the tag in
     * front, so "play" becomes TAGGEDMESSAGES_TAG followed by ".play".
     */
    override fun TrackClick(target: String) {
        if (target.contains("."))
            Helper.trackClick(target)
        else
            Helper.trackClick("$TAGGEDMESSAGES_TAG.$target")
    }

    override fun pauseAudio() {
        MediaPlayerService.pauseAudio()
    }

    /**
     * Only a task equal to getReplyCode opens reply mode; any other value opens forward mode.
     */
    override fun doReplyForward(kvm: MessageMetadata, task: Int) {
        if(mediaPlayerIsPlaying())
            pauseAudio()
        val intent = Helper.doReplyForward(
            activity,
            kvm,
            if (task == getReplyCode()) CreateVoiceMailMode.REPLY else CreateVoiceMailMode.FORWARD,
            TrackClickAppContext.VoiceMailList)
        startActivity(intent)
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun doDelete(kvm: MessageMetadata) {
        moveMessage(kvm.uniqueId, VoiceMailFolder.DELETED)
        mKateMessageListAdapter?.clearActivated()
    }

    override fun onItemClick(kvm: MessageMetadata) {
        mKateMessageListAdapter!!.onItemClick.invoke(kvm)
    }

    override fun getReplyCode(): Int {
        return REPLY
    }

    override fun getForwardCode(): Int {
        return FORWARD
    }

    override fun onMediaPlayerOnCompletion() {
        mKateMessageListAdapter?.clearActivated()
    }

    /**
     * Keeps the track length and highlights the message the service reports as current.
     */
    override fun onMediaPlayerStart(duration: Int) {
        this.duration = duration
        mKateMessageListAdapter?.setActive(MediaPlayerService.currentMessage?.uniqueId)
    }

    override fun onMediaPlayerPause() {
        mKateMessageListAdapter?.updateState()
    }

    /**
     * Turns the two values into a percentage; for example, all 30 with buffer 120 gives (30 * 100)
     * / 120 = 25.
     */
    override fun onMediaPlayerProgressUpdate(all: Int, buffer: Int) {
        val progress = (all * 100) / buffer
        mKateMessageListAdapter?.updateProgress(progress)
    }

    fun onAutoPlayDialogFinished(data: Intent) {
        // -1 is the default when the result has no position, and then nothing changes.
        val autoPlayPosition = data.getIntExtra("ON_AUTO_PLAY_FINISHED", -1)
        if (autoPlayPosition == -1)
            return
        mKateMessageListAdapter?.setActive(autoPlayPosition)
        taggedVoiceMailsListView.smoothScrollToPosition(autoPlayPosition)
    }

    /**
     * Reloads the list from the activity intent, the same request that onViewCreated makes.
     */
    fun notifyDataSetChanged() {
        val mainIntent = requireActivity().intent
        viewModel.getCachedTaggedMessagesCommand(mainIntent)
    }
}

/**
 * Same text as the "view_or_tag" key that gotoDetailView writes as a literal.
 */
const val VIEW_OR_TAG_KEY ="view_or_tag"
