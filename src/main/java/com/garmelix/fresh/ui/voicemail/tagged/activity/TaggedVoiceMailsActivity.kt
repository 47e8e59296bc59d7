/*
 * Shows one tagged voicemail list, held in a TaggedVoiceMailsFragment, and runs bulk actions on
 * the messages the user selects in it. Tapping "select" turns on selection mode and inflates an
 * options bar into forward_container; its buttons and popup menu send forward, save, delete and
 * flag commands to the view model. Results come back through LiveData to onSendAudio,
 * onMoveMessage and onMessageFlag, and each of these deselects the handled message and issues the
 * same command for the next selected one, so a bulk action runs as a chain of single requests.
 * Events from MediaPlayerService are passed on to the fragment, and an auto-play countdown dialog
 * is shown while the service counts down. A horizontal contact strip picks forwarding recipients,
 * seeded from recent sent-items recipients or from the repository's stored order.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.qos.logback.classic.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.toSendAudioRequest
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.toRecipientsRequest
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.list.composition.getMoveMessageLoadingText
import com.garmelix.fresh.ui.voicemail.list.composition.getSendAudioMessage
import com.garmelix.fresh.ui.voicemail.tagged.fragment.TaggedVoiceMailsFragment
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.OnMediaPlayerCallBack
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.TrackingLog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import org.slf4j.LoggerFactory
import java.io.Serializable
import java.util.ArrayList

/**
 * Implements OnMediaPlayerCallBack only to relay each player callback to the hosting fragment, and
 * UpdateContactPositionInterface so the ContactListAdapter can report contact taps back here.
 */
class TaggedVoiceMailsActivity :
        AppCompatActivity(),
        OnMediaPlayerCallBack,
        ContactListAdapter.UpdateContactPositionInterface {

    /**
     * Koin-provided view model; every server command goes through it, and its LiveData results
     * drive the handlers below.
     */
    private val viewModel: TaggedVoiceMailsViewModel by viewModel()
    /**
     * Singleton whose contacts and contact_groups lists are searched when the forwarding strip is
     * built.
     */
    val kate = KateMobile.getInstance()
    /**
     * Keeps selected contact ids; whether it is empty decides between initial seeding and
     * most-clicked ordering when the forward panel opens.
     */
    var contactRepository: SelectedContactRepository = KoinJavaComponent.get(SelectedContactRepository::class.java)
    /**
     * Its label text doubles as the selection-mode state: the click handler compares it with
     * R.string.select.
     */
    private lateinit var select: TextView
    private lateinit var taggedVoiceMailDetailsActivityProgress: ProgressIndicatorView
    /**
     * Looked up once in onCreate and then dereferenced with !! throughout, so every handler
     * assumes the fragment is present in R.id.fragment1.
     */
    private var mFragment: TaggedVoiceMailsFragment? = null
    /**
     * Rebuilt each time setupBulkVMOptionsBar runs; the priority items can be added or removed
     * later through the public helpers.
     */
    private var mPopupMenu: PopupMenu? = null
    private var mContactListAdapter: ContactListAdapter? = null
    /**
     * Forwarding panel; when it is visible, onResume re-sorts the contact strip.
     */
    private var mMultipleContactsForwardingView: View? = null
    private var mTvNoContacts: TextView? = null
    private var mBtnSend: View? = null
    private var mRoot: FrameLayout? = null
    private var mIvCloseBg: ImageView? = null
    private var mIvSearchBg: ImageView? = null
    private var mRvContacts: RecyclerView? = null
    /**
     * Holds full names ("first last") returned by processTaggedMessages, not phone numbers.
     */
    private var mKateNumbers: List<String>? = null
    private var mFadeScreenView: View? = null
    /**
     * Target folder of the last save/delete, kept so onMoveMessage can move the remaining selected
     * messages to the same folder.
     */
    private var mMoveToFolder: VoiceMailFolder? = null
    var log: Logger = LoggerFactory.getLogger(TaggedVoiceMailsActivity::class.java) as Logger
    /**
     * -1 means nothing has been saved yet; onStop restores the stream only when the saved value is
     * above zero.
     */
    private var lastVolumeControlStream = -1

    /**
     * Created lazily and reused for each auto-play countdown; also checked by onAudioFile to hold
     * back manual playback while it is showing.
     */
    var autoPlayDialog: ProgressDialog? = null

    /**
     * Stores the fragment under "mContent"; the !! throws if R.id.fragment1 holds no fragment at
     * save time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the fragment's instance
        supportFragmentManager.putFragment(
                outState,
                "mContent",
                supportFragmentManager.findFragmentById(R.id.fragment1)!!)
        // logD treats its first argument as the message and the second as a tag suffix, so an
        // empty suffix logs under the bare LCAT tag.
        logD("onSaveInstanceState", "")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        logD("onRestoreInstanceState", "")
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Order matters: the layout must be set and the lateinit views bound before observers that
     * touch them are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tagged_vms_listview_r5)

        select = findViewById(R.id.select)
        taggedVoiceMailDetailsActivityProgress = findViewById(R.id.taggedVoiceMailDetailsActivityProgress)

        // Progress indicator follows loading events from both the view model and, further down,
        // the media player service.
        viewModel.loadingEvent
            .observe(
                this,
                Observer(taggedVoiceMailDetailsActivityProgress::handleLoadingEvent)
            )

        // Errors and info messages from the view model and the media service share one handler,
        // onViewEvent.
        viewModel.viewEvent
                .observe(this, Observer(::onViewEvent))

        // Results for the two ways of filling the contact strip; both are requested from the
        // forward button.
        viewModel.getOnDataForSortingByInitialSeeding()
                .observe(this, Observer(::onDataForSortingByInitialSeeding))

        viewModel.getOnDataForSortingContactsBasedOnMostClicked()
                .observe(this, Observer(::onDataForSortingContactsBasedOnMostClicked))

        // Each of these three results continues a bulk chain by acting on the next still-selected
        // message.
        viewModel.getOnSendAudio()
                .observe(this, Observer(::onSendAudio))

        // Delivers message metadata to play; onAudioFile plays it only when nothing else is
        // playing and no countdown dialog is up.
        viewModel.getOnAudioFile()
                .observe(this, Observer(::onAudioFile))

        viewModel.getOnMessageFlag()
                .observe(this, Observer(::onMessageFlag))

        viewModel.getOnMoveMessage()
                .observe(this, Observer(::onMoveMessage))

        // MediaPlayer
        MediaPlayerService.onMediaPlayStatus
                .observe(this, Observer(::onMediaPlayStatus))

        // Auto-play start, update and finish notices arrive as Intent extras and are dispatched in
        // onAutoPlayStatus.
        MediaPlayerService.autoPlayStatusLiveData
                .observe(this, Observer(::onAutoPlayStatus))

        // Observed with this activity as owner, so these service subscriptions end when the
        // activity is destroyed.
        MediaPlayerService.onLoadingEvent
                .observe(this, Observer(taggedVoiceMailDetailsActivityProgress::handleLoadingEvent))

        MediaPlayerService.onViewEvent
                .observe(this, Observer(::onViewEvent))

        // The Boolean payload is ignored; any emission shows the audio-focus-lost toast.
        MediaPlayerService.onMediaPlayAudioFocusLost
                .observe(this, Observer(::onMediaPlayAudioFocusLost))

        // These animate the enter of the activity
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Solid window background so the fade transition above does not show through.
        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))
        // Helper fitting the status bar over R.id.root.
        Helper.fixStatusBarVisibilityAndDrawOver(this, R.id.root)

        logD("onCreate", "")

        // this is a RootView for dynamic options buttons.
        // In case user want to reply/forward, resend he will
        // see new menu buttons which will replace default ones
        mRoot = findViewById<View>(R.id.forward_container) as FrameLayout?

        mFragment = supportFragmentManager.findFragmentById(R.id.fragment1) as TaggedVoiceMailsFragment

        // Toggles selection mode: entering shows the bulk options bar and changes the label to
        // "done"; leaving clears the bar and restores "select".
        select.setOnClickListener(object : KateOnClickListener() {

            override fun onClick(v: View) {
                super.onClick(v)
                // Guards against clicks before the fragment has been assigned.
                if (mFragment == null) return
                // Compares with the localized string, so the label text is the only record of
                // whether selection mode is on.
                if (select.text == getString(R.string.select)) {
                    mFragment!!.mKateMessageListAdapter?.applySelectionMode(true)
                    select.text = getString(R.string.done)
                    setupBulkVMOptionsBar()
                } else {
                    mFragment!!.mKateMessageListAdapter?.applySelectionMode(false)
                    select.text = getString(R.string.select)
                    removeVMOptionsBar()
                }
            }
        })

        val back = findViewById<View>(R.id.back)
        // Goes through onBackPressed so the fragment's media player is cleaned up before the
        // activity closes.
        back.setOnClickListener { onBackPressed() }

        mMultipleContactsForwardingView = findViewById(R.id.ll_multiple_contacts_forwarding)
        mFadeScreenView = findViewById(R.id.fade_screen)

        mRvContacts = findViewById<View>(R.id.rv_contacts) as RecyclerView
        // The strip's size does not depend on its adapter's content, which allows RecyclerView to
        // skip re-measuring on data changes.
        mRvContacts!!.setHasFixedSize(true)

        // Horizontal strip of recipient chips.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRvContacts!!.layoutManager = layoutManager
        // The second argument is this activity as UpdateContactPositionInterface, so taps on chips
        // reach updateContactPosition.
        mContactListAdapter = ContactListAdapter(this, this)
        mRvContacts!!.adapter = mContactListAdapter

        mTvNoContacts = findViewById<View>(R.id.tv_no_contacts) as TextView

        val ivClose = findViewById<View>(R.id.iv_close)
        val ivSearch = findViewById<View>(R.id.iv_search)

        // Fades the highlight behind the search icon in and out while pressed; returning false
        // leaves the event unconsumed so the click listener still fires.
        ivSearch.setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_DOWN -> {
                    KateLogger.debug(log, "Helper", "ACTION_DOWN")
                    // mIvSearchBg is assigned further down in onCreate, before any touch can
                    // arrive.
                    Helper.fadeIn(mIvSearchBg)
                }

                event.action == MotionEvent.ACTION_UP -> {
                    KateLogger.debug(log, "Helper", "ACTION_UP")
                    Helper.fadeOut(mIvSearchBg)
                }

                event.action == MotionEvent.ACTION_CANCEL -> {
                    KateLogger.debug(log, "Helper", "ACTION_CANCEL")
                    Helper.fadeOut(mIvSearchBg)
                }
            }
            false
        }

        ivSearch.setOnClickListener {
            // Opens the contact picker with the currently selected ids; the picked contacts come
            // back to onActivityResult under MODIFY_CONTACT_CALLBACK.
            val intt = Intent(this@TaggedVoiceMailsActivity, SelectContactsActivity::class.java)
            // CLEAR_TOP reuses an existing picker in the task instead of stacking a second one.
            intt.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val tabs = ArrayList<String>()
            tabs.add("Groups")
            tabs.add("Kate")
            tabs.add("Email")
            intt.putExtra("class", VoiceMailsActivity::class.java.name)
            intt.putExtra("mTabs", tabs as Serializable)
            intt.putExtra("selected_contacts_ids", mContactListAdapter!!.selectedData as Serializable)
            intt.putExtra("multiple_forwarding", true)
            startActivityForResult(intt, MODIFY_CONTACT_CALLBACK)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Closes the forwarding panel and fade overlay and scrolls the strip back to the start;
        // the selected contacts themselves are kept.
        ivClose.setOnClickListener {
            mRvContacts!!.scrollToPosition(0)
            mMultipleContactsForwardingView!!.visibility = View.GONE
            mFadeScreenView!!.visibility = View.GONE
        }

        // Same press highlight as the search icon, for the close icon's background.
        ivClose.setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_DOWN -> {
                    KateLogger.debug(log, "Helper", "ACTION_DOWN")
                    Helper.fadeIn(mIvCloseBg)
                }
                event.action == MotionEvent.ACTION_UP -> {
                    KateLogger.debug(log, "Helper", "ACTION_UP")
                    Helper.fadeOut(mIvCloseBg)
                }
                event.action == MotionEvent.ACTION_CANCEL -> {
                    KateLogger.debug(log, "Helper", "ACTION_CANCEL")
                    Helper.fadeOut(mIvCloseBg)
                }
            }
            false
        }

        mIvSearchBg = findViewById<View>(R.id.iv_search_bg) as ImageView
        mIvCloseBg = findViewById<View>(R.id.iv_close_bg) as ImageView

        mBtnSend = findViewById(R.id.btn_send)
        // Send button: needs at least one selected message and one selected contact, counts bulk
        // versus single sends, then forwards only the first selected message; onSendAudio sends
        // the rest one by one.
        mBtnSend!!.setOnClickListener {
            // Both !! assume the fragment and its adapter exist whenever this button is visible.
            val selectedMessage = mFragment!!.mKateMessageListAdapter!!.getSelectedMessage()
            if (selectedMessage.isEmpty()) {
                Helper.showAlertDialog(this, R.string.error_title, R.string.error_no_message, null, R.string.ok, null, null)
                return@setOnClickListener
            } else if (mContactListAdapter!!.getSelectedData().size == 0) {
                Helper.showAlertDialog(this, R.string.error_title, R.string.error_no_contacts, null, R.string.ok, null, null)
                return@setOnClickListener
            } else if (selectedMessage.size > 1) {
                // More than one selected message counts as a bulk send; exactly one counts as a
                // single send.
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.bulk_send")
            } else {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.send")
            }
            // first() cannot throw here because the empty case returned above.
            forwardMessage(selectedMessage.first())
        }
    }


    //region refactor ViewEvent

    internal fun onViewEvent(viewEvent: ViewEvent) {
        // Errors go to onError; info events are shown as a long toast with the event's message.
        when (viewEvent) {
            is ViewEvent.Error -> onError(viewEvent)
            is ViewEvent.Info -> {
                Toast.makeText(this@TaggedVoiceMailsActivity, viewEvent.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    //endregion refactor ViewEvent


    //region refactor MediaPlayer

    internal fun onMediaPlayStatus(bundle: Bundle) {
        // The "ON_MEDIA" value picks the callback; unknown values are ignored and missing ints
        // default to 0, e.g. a start bundle without "duration" reports 0.
        when (bundle.get("ON_MEDIA")) {
            "on_media_start" -> onMediaPlayerStart(bundle.getInt("duration", 0))
            "on_media_pause" -> onMediaPlayerPause()
            "on_media_completion" -> onMediaPlayerOnCompletion()
            "on_media_progress" -> onMediaPlayerProgressUpdate(bundle.getInt("progress", 0),
                    bundle.getInt("other", 0))
        }
    }

    /**
     * Parameter is unused; only the toast matters.
     */
    internal fun onMediaPlayAudioFocusLost(b: Boolean?) {
        Toast.makeText(this@TaggedVoiceMailsActivity, getString(R.string.audio_focus_lost), Toast.LENGTH_LONG).show()
    }

    /**
     * The three keys are tested independently, so one intent carrying both a start and an update
     * key runs both handlers in that order.
     */
    internal fun onAutoPlayStatus(intent: Intent) {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1) as? TaggedVoiceMailsFragment

        if (intent.extras != null && intent.extras!!.containsKey("ON_AUTO_PLAY_STARTED")) {
            onAutoPlayDialogStarted(intent)
        }
        if (intent.extras != null && intent.extras!!.containsKey("ON_AUTO_PLAY_UPDATED")) {
            onAutoPlayDialogUpdated(intent)
        }
        if (intent.extras != null && intent.extras!!.containsKey("ON_AUTO_PLAY_FINISHED")) {
            // Dismisses only a dialog that is showing on a live activity; the fragment is told
            // about the finish either way, or skipped if it is absent.
            if (autoPlayDialog != null && autoPlayDialog!!.isShowing && !isFinishing)
                autoPlayDialog!!.dismiss()
            fragment?.onAutoPlayDialogFinished(intent)
        }
    }

    private fun onAutoPlayDialogUpdated(intent: Intent) {

        // Writes the countdown text from the "ON_AUTO_PLAY_UPDATED" extra into the dialog's count
        // view; with no dialog yet, the update is dropped.
        if (null != autoPlayDialog) {
            (autoPlayDialog!!.findViewById<View>(R.id.textViewCount) as TextView).text = intent.getStringExtra("ON_AUTO_PLAY_UPDATED")
        }
    }

    private fun onAutoPlayDialogStarted(intent: Intent) {
        // The !! throws if the start intent carries no MessageMetadata under this key.
        val kvm = intent.getParcelableExtra<MessageMetadata>("ON_AUTO_PLAY_STARTED")!!
        startAutoPlayDialog(kvm)
    }

    //endregion refactor MediaPlayer

    internal fun onSendAudio(sendAudioRequest: SendAudioRequest) {
        // Continues a bulk forward: e.g. with 3 selected, sending the first and getting its result
        // leaves 2, so the next is sent; after the third the selection is empty and the UI is
        // reset.
        mFragment!!.mKateMessageListAdapter!!.deselect(sendAudioRequest.messageId!!)
        // Empty selection ends the chain: recipients are cleared, the panel and overlay hide,
        // selection mode turns off and the options bar is removed.
        if (mFragment!!.mKateMessageListAdapter!!.selectionTracker.selection.size() == 0) {
            mContactListAdapter!!.getSelectedData().clear()
            mFadeScreenView!!.visibility = View.GONE
            mMultipleContactsForwardingView!!.visibility = View.GONE
            mRvContacts!!.scrollToPosition(0)
            mFragment!!.mKateMessageListAdapter?.applySelectionMode(false)
            select.setText(getString(R.string.select))
            removeVMOptionsBar()

            // TODO: String replace
            Toast.makeText(this, "Messages were sent", Toast.LENGTH_SHORT).show()
        } else {
            // Picks first() of the remaining selection, matching the send button.
            forwardMessage(mFragment!!.mKateMessageListAdapter!!.getSelectedMessage().first())
        }
    }

    /**
     * Continues a bulk move: the moved message is deselected and the last remaining selected
     * message is moved into mMoveToFolder.
     */
    internal fun onMoveMessage(onMoveMessageEventLegacy: TaggedVoiceMailsViewModel.OnMoveMessageEventLegacy) {
        val (id, folder) = onMoveMessageEventLegacy
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1) as TaggedVoiceMailsFragment?
        if (folder === VoiceMailFolder.DELETED) {
            fragment!!.pauseAudio()
        }
        // Both fragment and mFragment are used here; the !! throws if R.id.fragment1 holds no
        // fragment.
        fragment!!.notifyDataSetChanged()

        mFragment!!.mKateMessageListAdapter!!.deselect(id)
        // move the rest of the selected messages as well
        val selectedMessage = mFragment!!.mKateMessageListAdapter!!.getSelectedMessage()
        if (selectedMessage.size > 0) {
            val moveToFolder = mMoveToFolder
            if (moveToFolder != null) {
                // Skipped when no folder was remembered, which stops the chain.
                moveMessage(selectedMessage.last().uniqueId!!, moveToFolder)
            }
        }
    }

    /**
     * Applies the confirmed flag in the list, deselects that message, then flags the last
     * remaining selected one, so bulk flagging runs one message at a time.
     */
    internal fun onMessageFlag(onMessageFlagEvent: TaggedVoiceMailsViewModel.OnMessageFlagEvent) {
        val (id, flag) = onMessageFlagEvent
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1) as TaggedVoiceMailsFragment
        fragment.mKateMessageListAdapter!!.setFlag(id, flag)
        fragment.mKateMessageListAdapter!!.deselect(id)
        // as soon as we received positive response we should mark it as read/or urgent accordingly
        val selectedMessage = fragment.mKateMessageListAdapter!!.getSelectedMessage()
        // Only UNPLAYED and URGENT continue the chain; any other flag stops after this message.
        if (selectedMessage.size > 0
                && (flag === VoiceMailFlag.UNPLAYED
                        || flag === VoiceMailFlag.URGENT)) {
            flagMessage(selectedMessage.last().uniqueId!!, flag)
        }
    }

    /**
     * Plays the message only if nothing is playing and no auto-play countdown is showing;
     * otherwise the request is dropped.
     */
    internal fun onAudioFile(messageMetadata: MessageMetadata) {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1) as TaggedVoiceMailsFragment?
        if (!fragment!!.mediaPlayerIsPlaying()) {
            if (autoPlayDialog != null && autoPlayDialog!!.isShowing) {
                return
            }
            fragment.playAudio(messageMetadata)
        }
    }

    /**
     * Helper.sortContacts runs before the strip is rebuilt from the repository's stored order.
     */
    internal fun onDataForSortingContactsBasedOnMostClicked(b: Boolean?) {
        Helper.sortContacts()
        sortContactsBasedOnMostClicked()
    }

    /**
     * Same pre-sort, then the strip is seeded from recent sent-items recipients.
     */
    internal fun onDataForSortingByInitialSeeding(taggedMessages: TaggedMessages) {
        Helper.sortContacts()
        sortByInitialSeeding(taggedMessages)
    }


    /**
     * Builds the send request from the message and all selected strip contacts as recipients; the
     * loading text is derived from how many messages are still selected.
     */
    private fun forwardMessage(kvm: MessageMetadata?) {
        if (kvm == null) return
        viewModel.sendAudioCommand(
                kvm
                        .toSendAudioRequest((mContactListAdapter!!.selectedData as ArrayList<ContactRelatedData>).toRecipientsRequest()),
                getSendAudioMessage(mFragment!!.mKateMessageListAdapter!!
                        .selectionTracker
                        .selection
                        .size())
        )
    }

    /**
     * Reuses the existing options bar when its forward button is visible; otherwise inflates the
     * bar into mRoot, where inflate with attachToRoot true returns mRoot itself, so the lookups
     * below search the container.
     */
    private fun setupBulkVMOptionsBar() {
        val forwardButton = findViewById<View>(R.id.btn_forward)
        val voicemailButtonsView: View
        if (forwardButton != null && forwardButton.visibility == View.VISIBLE) {
            voicemailButtonsView = forwardButton.parent as LinearLayout
        } else {
            voicemailButtonsView = layoutInflater.inflate(R.layout.voicemail_listview_msg_opts_r5, mRoot, true)
        }

        // Forward shows the recipient panel and requests strip data: initial seeding when the
        // repository has no selected contacts, otherwise most-clicked order.
        voicemailButtonsView.findViewById<View>(R.id.btn_forward).setOnClickListener {
            // Tracks a bulk count when more than one message is selected, a single count
            // otherwise.
            if (mFragment!!.mKateMessageListAdapter!!.selectionTracker.selection.size() > 1) {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.bulk_count")
            } else {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.count")
            }

            mFadeScreenView!!.visibility = View.VISIBLE
            mMultipleContactsForwardingView!!.visibility = View.VISIBLE
            if (!contactRepository.hasSelectedContacts()) {
                viewModel.getDataForSortingByInitialSeedingCommand()
            } else {
                viewModel.getDataForSortingContactsBasedOnMostClickedCommand()
            }
        }

        // Save moves the last selected message first; onMoveMessage then moves the rest to SAVED
        // through mMoveToFolder.
        voicemailButtonsView.findViewById<View>(R.id.btn_save).setOnClickListener {
            val selectedMessage = mFragment!!.mKateMessageListAdapter!!.getSelectedMessage()
            if (selectedMessage.size == 0) {
                Toast.makeText(this@TaggedVoiceMailsActivity, "You should choose at least one message", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            moveMessage(selectedMessage.last().uniqueId!!, VoiceMailFolder.SAVED)
        }

        // Delete follows the same chain with DELETED; onMoveMessage also pauses audio for each
        // deleted message.
        voicemailButtonsView.findViewById<View>(R.id.btn_delete).setOnClickListener {
            // we need to delete all selected as well
            val selectedMessage = mFragment!!.mKateMessageListAdapter!!.getSelectedMessage()
            if (selectedMessage.size == 0) {
                Toast.makeText(this@TaggedVoiceMailsActivity, "You should choose at least one message", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            moveMessage(selectedMessage.last().uniqueId!!, VoiceMailFolder.DELETED)
        }

        val morePopupButton = voicemailButtonsView.findViewById<View>(R.id.btn_more)
        // A new popup is anchored to the "more" button each time the bar is set up, so earlier
        // menu state is not carried over.
        mPopupMenu = PopupMenu(this, morePopupButton)
        fillPopupMenuWithPriorityButtons()
        // SELECT_ALL and CANCEL are always added after the priority items.
        mPopupMenu!!.menu.add(0, SELECT_ALL, 0, "Select All")
        mPopupMenu!!.menu.add(0, CANCEL, 0, "Cancel")
        // With messages selected, the flag items start a flag chain and SELECT_ALL selects all;
        // CANCEL and other ids do nothing. With none selected, only SELECT_ALL works and the rest
        // show a toast. Every path returns false.
        mPopupMenu!!.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            val selectedMessage = mFragment!!.mKateMessageListAdapter!!.getSelectedMessage()
            if (selectedMessage.size > 0) {
                when (item.itemId) {
                    MARK_UNREAD -> flagMessage(selectedMessage.last().uniqueId!!, VoiceMailFlag.UNPLAYED)

                    MARK_URGENT -> flagMessage(selectedMessage.last().uniqueId!!, VoiceMailFlag.URGENT)

                    SELECT_ALL -> {
                        selectAllListView()
                    }
                }// on default we have to exit just as if cancel

            } else {
                if (item.itemId == SELECT_ALL) {
                    selectAllListView()
                } else {
                    Toast.makeText(this@TaggedVoiceMailsActivity, "You should choose at least one message", Toast.LENGTH_SHORT).show()
                    return@OnMenuItemClickListener false
                }
            }
            false
        })
        morePopupButton.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(arg0: View) {
                if (mPopupMenu != null) mPopupMenu!!.show()
                Helper.trackClick("tagged_list.more_popup")
            }
        })
    }

    /**
     * Adds each priority item only when missing, so repeated calls never duplicate Mark Unread or
     * Mark Urgent.
     */
    fun fillPopupMenuWithPriorityButtons() {
        if (mPopupMenu?.menu?.findItem(MARK_UNREAD) == null) {
            mPopupMenu?.menu?.add(0, MARK_UNREAD, 0, "Mark Unread")
        }
        if (mPopupMenu?.menu?.findItem(MARK_URGENT) == null) {
            mPopupMenu?.menu?.add(0, MARK_URGENT, 0, "Mark Urgent")
        }
    }

    /**
     * Sends one flag command; the selection count is passed along with the event. Always returns
     * true.
     */
    private fun flagMessage(id: String, flag: VoiceMailFlag): Boolean {
        viewModel.flagMessageCommand(
                TaggedVoiceMailsViewModel.OnMessageFlagEvent(id, flag),
                mFragment!!.mKateMessageListAdapter!!.selectionTracker.selection.size()
        )
        return true
    }

    /**
     * Remembers the folder before sending so the reply handler can move the remaining selected
     * messages to the same place.
     */
    private fun moveMessage(id: String, folder: VoiceMailFolder) {
        mMoveToFolder = folder
        // Loading text depends on the folder and on how many messages are selected.
        val loadingText = getMoveMessageLoadingText(folder,
                mFragment!!.mKateMessageListAdapter!!.selectionTracker.selection.size())
        viewModel.moveMessageCommand(
                TaggedVoiceMailsViewModel.OnMoveMessageEventLegacy(id, folder),
                loadingText
        )
    }

    /**
     * Selects every row, then lets the fragment adjust its menu for the new selection.
     */
    private fun selectAllListView() {
        mFragment!!.mKateMessageListAdapter!!.selectAll()
        mFragment!!.setUpMenuIfConfidentialHasSelected()
    }

    /**
     * Collects up to 6 distinct recipient names from the messages of the "#sent items" view.
     */
    private fun processTaggedMessages(taggedMessages: TaggedMessages): List<String> {
        // Finds the first view whose lower-cased name contains "#sent items", walks its message
        // ids in order, and collects each matching message's recipients as "first last" without
        // duplicates, stopping at 6. E.g. ids [a, b] with recipients [X, Y] and [Y, Z] give [X, Y,
        // Z].
        val last6 = ArrayList<String>()
        // A null views list yields an empty result, which later shows the no-contacts state.
        if (taggedMessages.views == null) return last6
        var position = -1
        for (i in taggedMessages.views.indices) {
            if (taggedMessages.views[i].name.lowercase().contains("#sent items")) {
                position = i
                break
            }
        }

        if (position != -1) {
            val messageMetadataIds = taggedMessages.views[position].messages
            // search each message by id
            for (i in messageMetadataIds.indices) {
                for (kvm in taggedMessages.messages) {
                    if (kvm.uniqueId == messageMetadataIds[i]) {
                        // if message found forming recipients list
                        for (kateRecipient in kvm.recipients) {
                            val fullName = kateRecipient.first_name + " " + kateRecipient.last_name

                            if (!TextUtils.isEmpty(fullName)
                                    && !last6.contains(fullName)) {
                                last6.add(fullName)
                                // This break only leaves the recipient loop; the check after the
                                // message loop stops the outer walk too.
                                if (last6.size == 6) break
                            }
                        }
                        // Only the first message with a matching id is used for each id.
                        break
                    }
                }
                if (last6.size == 6) break
            }
        }
        return last6
    }

    private fun sortByInitialSeeding(taggedMessages: TaggedMessages) {
        // Maps collected names back to contacts by exact "first last" match, keeping mKateNumbers
        // order and the first contact found per name.
        mKateNumbers = processTaggedMessages(taggedMessages)

        // we have parsed data, now it is simply needed to instantiate that  list of numbers
        // in form of the contacts
        val listOfContacts = ArrayList<Any>()
        for (fullName in mKateNumbers!!) {
            for (kc in kate.contacts) {
                val name = kc.first_name + " " + kc.last_name
                if (!TextUtils.isEmpty(name) && name == fullName) {
                    listOfContacts.add(kc)
                    break
                }
            }
        }
        // With no match, the strip hides and the no-contacts text is sized to fill the panel up to
        // half the usable screen height: e.g. usable height 1600 and panel 500 give 800 - 500 =
        // 300.
        if (listOfContacts.size == 0) {
            mRvContacts!!.visibility = View.GONE
            // Height 0 means the panel has not been laid out yet, so the sizing waits for the next
            // global layout.
            if (mMultipleContactsForwardingView!!.height == 0) {
                mMultipleContactsForwardingView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed first so the sizing runs once, not on every later layout pass.
                        mMultipleContactsForwardingView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // When the panel is already at least half the usable height, the text
                        // keeps its current size.
                        if (mMultipleContactsForwardingView!!.height < Helper.getAppUsableScreenSize(this@TaggedVoiceMailsActivity).y / 2) {
                            val tvNoContactsParams = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                            tvNoContactsParams.height = Helper.getAppUsableScreenSize(this@TaggedVoiceMailsActivity).y / 2 - mMultipleContactsForwardingView!!.height
                            mTvNoContacts!!.layoutParams = tvNoContactsParams
                            mTvNoContacts!!.requestLayout()
                            mTvNoContacts!!.visibility = View.VISIBLE
                            mFadeScreenView!!.visibility = View.VISIBLE
                        }
                    }
                })
            } else {
                // Panel already measured: apply the same half-screen sizing at once.
                if (mMultipleContactsForwardingView!!.height < Helper.getAppUsableScreenSize(this).y / 2) {
                    val tvNoContactsParams = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                    tvNoContactsParams.height = Helper.getAppUsableScreenSize(this).y / 2 - mMultipleContactsForwardingView!!.height
                    mTvNoContacts!!.layoutParams = tvNoContactsParams
                    mTvNoContacts!!.requestLayout()
                    mTvNoContacts!!.visibility = View.VISIBLE
                    mFadeScreenView!!.visibility = View.VISIBLE
                }
            }
            // The no-contacts text is shown whether or not the resize happened.
            mTvNoContacts!!.visibility = View.VISIBLE
        } else {
            mRvContacts!!.visibility = View.VISIBLE
            mTvNoContacts!!.visibility = View.GONE
            // Stores the seeded ids in the repository in reverse list order; the cast holds
            // because every entry came from kate.contacts.
            for (i in listOfContacts.indices.reversed()) {
                contactRepository.addSelectedContact((listOfContacts[i] as ContactResponse).id)
            }
            // The strip shows contacts in the order found, not the reversed order used for
            // storage.
            mContactListAdapter!!.setData(listOfContacts)
        }
    }

    private fun sortContactsBasedOnMostClicked() {
        // Rebuilds the strip from the repository's selected ids in their stored order.
        val selectedContacts = contactRepository.getSelectedContacts()
        val listOfContacts = ArrayList<Any>()
        if (!selectedContacts.isEmpty()) {
            mRvContacts!!.visibility = View.VISIBLE
            mTvNoContacts!!.visibility = View.GONE
            // Each id may add a contact that has a non-empty kate_number and also a group with the
            // same id; both loops stop at their first match.
            for ((id) in selectedContacts) {
                for (kc in kate.contacts) {
                    if (kc.id == id && !TextUtils.isEmpty(kc.kate_number)) {
                        listOfContacts.add(kc)
                        break
                    }
                }
                for (group in kate.contact_groups) {
                    if (group.id == id) {
                        listOfContacts.add(group)
                        break
                    }
                }
            }
            mContactListAdapter!!.setData(listOfContacts)
        } else {
            // Empty repository: hide the strip and size the no-contacts text up to half the usable
            // screen height, as in sortByInitialSeeding.
            mRvContacts!!.visibility = View.GONE
            var mTvNoContactsParams: FrameLayout.LayoutParams
            mMultipleContactsForwardingView!!.viewTreeObserver
            // Unlike sortByInitialSeeding, there is no wait for layout here, so an unmeasured
            // panel of height 0 gets the full half-screen height.
            if (mMultipleContactsForwardingView!!.height < Helper.getAppUsableScreenSize(this).y / 2) {
                mTvNoContactsParams = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                mTvNoContactsParams.height = Helper.getAppUsableScreenSize(this).y / 2 - mMultipleContactsForwardingView!!.height
                mTvNoContacts!!.layoutParams = mTvNoContactsParams
                mTvNoContacts!!.requestLayout()
                mTvNoContacts!!.visibility = View.VISIBLE
                mFadeScreenView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Removes all views from the options container.
     *
     * @see R.id.forward_container
     */
    private fun removeVMOptionsBar() {
        // remove all views from the mail bar
        if (mRoot!!.childCount > 0) {
            // Clearing the container also removes the options bar that setupBulkVMOptionsBar
            // inflated into it.
            mRoot!!.removeAllViews()
        } else {
            KateLogger.debug(log, LCAT + "_removeVMOptionsBar", "removing nothing, it was null")
        }
    }

    /**
     * Sets the hardware volume keys to the music stream while this screen is visible, keeping the
     * previous stream to restore in onStop.
     */
    override fun onStart() {
        super.onStart()
        logD("onStart", "")

        lastVolumeControlStream = volumeControlStream
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onStop() {
        // A saved value of 0 or below, including the initial -1, leaves the music stream in place.
        if (lastVolumeControlStream > 0) {
            volumeControlStream = lastVolumeControlStream
        }
        logD("onStop", "")
        super.onStop()
    }

    /**
     * Only handles exceptions whose cause is a LegacyRestError carrying a task; anything else is
     * dropped here without feedback.
     */
    fun onError(error: ViewEvent.Error) {
        if (error.exception.cause is LegacyRestError) {
            val backgroundData = (error.exception.cause as LegacyRestError).backgroundData
            if (backgroundData.task == null) {
                return
            }

            val task = backgroundData.task
            // Failures of the click-tracking task are ignored entirely.
            if (task == "trackClick") {
                return
            }

            if (backgroundData.hasError()) {
                val fullErrorInfoMessage = LCAT + "_processFinish Error on " + task + ": " + backgroundData.error
                // Every remaining error is logged to Crashlytics with its task name before
                // deciding how to show it.
                FirebaseCrashlytics.getInstance().log(fullErrorInfoMessage)

                if (task == "getPhoto") {
                    // Don't show errors from retrieved photos
                    KateLogger.debug(log, LCAT + task, backgroundData.error)
                    return
                }
                // Messages about a locked or invalid account start the logout service with the
                // error text instead of showing a dialog.
                if ("locked" in backgroundData.error
                        || "expired or otherwise become invalid" in backgroundData.error) {
                    val lockAccountNotifierService = Intent(this, LockedAccountLogoutService::class.java)
                            .putExtra("error_notice", backgroundData.error)
                    startService(lockAccountNotifierService)
                } else {
                    val title = backgroundData.errorType ?: "Error"
                    val debugContext = LCAT + "_" + task
                    KateLogger.debug(log, debugContext, backgroundData.error)

                    val builder = AlertDialog.Builder(this)
                    // An error body that is an HTML page is rendered in a WebView under the
                    // server's error type, or "Error" if none.
                    val isDocType = "DOCTYPE html" in backgroundData.error
                    if (isDocType) {
                        builder.setTitle(title)
                                .setCancelable(false)
                                .setNegativeButton("Dismiss", null)
                        val wv = WebView(this)
                        wv.loadDataWithBaseURL(null, backgroundData.error, "text/html", "UTF-8", null)
                        builder.setView(wv)
                    } else {
                        // Plain errors use the server's button label when present; pressing it
                        // closes the task when the error requires exit.
                        val buttonText: String? = if (backgroundData.hasButtonText()) backgroundData.buttonText else "Dismiss"
                        builder.setTitle("Error")
                                .setMessage(backgroundData.error).setCancelable(false)
                                .setNegativeButton(buttonText) { _, _ ->
                                    if (backgroundData.isNeedToExit && !isFinishing) {
                                        // Removes the whole task from recents, not just this
                                        // activity.
                                        finishAndRemoveTask()
                                    }
                                }
                    }

                    val dialog = builder.create()
                    // Skips showing on a finishing or destroyed activity, where showing the dialog
                    // would fail.
                    if (!isDestroyed && !isFinishing) {
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Releases the fragment's media player before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        //Handle MediaSource when view is closed by back click
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1)
        if (fragment != null && fragment is TaggedVoiceMailsFragment) {
            val taggedFragment = fragment
            taggedFragment.cleanUpMediaPlayer()
        }
        super.onBackPressed()
    }

    /**
     * Logs under LCAT, adding "_" and the suffix only when the suffix is non-empty; a null message
     * logs nothing.
     */
    fun logD(message: String?, tagAddOn: String?) {
        if (message == null) return
        KateLogger.debug(log, LCAT + if (tagAddOn != null && tagAddOn.isNotEmpty()) "_$tagAddOn" else "", message)
    }

    /**
     * Same tag rule as logD, at error level.
     */
    fun logE(message: String?, tagAddOn: String?) {
        if (message == null) return
        KateLogger.error(log, LCAT + if (tagAddOn != null && tagAddOn.isNotEmpty()) "_$tagAddOn" else "", message)
    }

    /**
     * Handles only a successful picker result with data: the contacts are read from the "contacts"
     * entry of the "selected_contacts" bundle and merged into the strip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MODIFY_CONTACT_CALLBACK && resultCode == Activity.RESULT_OK && data != null) {
            // we came back from selecting contact

            val selectedContactsBundle = data.getBundleExtra("selected_contacts")
            // Unchecked cast; a missing bundle or entry yields null, which is passed on to
            // addSelected.
            val selectedContact = selectedContactsBundle?.getSerializable("contacts") as ArrayList<Any>?
            mContactListAdapter!!.addSelected(selectedContact)

            // Send stays available only while at least one recipient is selected.
            mBtnSend!!.visibility = if (mContactListAdapter!!.selectedData.size > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Registers this as the app's current activity and, if the forwarding panel is open, rebuilds
     * the strip from the repository after returning from the picker.
     */
    override fun onResume() {
        super.onResume()
        KateMobile.setCurrentActivity(this)
        logD("onResume", "")

        if (mMultipleContactsForwardingView!!.visibility == View.VISIBLE) {
            sortContactsBasedOnMostClicked()
            mRvContacts!!.scrollToPosition(0)
        }
    }


    /**
     * Sets the current activity again, so it stays this one while paused.
     */
    override fun onPause() {
        KateMobile.setCurrentActivity(this)
        logD("onPause", "")
        super.onPause()
    }

    /**
     * Each media callback is forwarded only when R.id.fragment1 holds a TaggedVoiceMailsFragment;
     * otherwise it is ignored.
     */
    override fun onMediaPlayerOnCompletion() {

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1)

        if (fragment is TaggedVoiceMailsFragment) {

            fragment.onMediaPlayerOnCompletion()

        }

    }



    /**
     * Passes the track duration on to the fragment.
     */
    override fun onMediaPlayerStart(duration: Int) {

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1)

        if (fragment is TaggedVoiceMailsFragment) {

            fragment.onMediaPlayerStart(duration)

        }

    }



    /**
     * Pause is relayed the same way as completion.
     */
    override fun onMediaPlayerPause() {

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1)

        if (fragment is TaggedVoiceMailsFragment) {

            fragment.onMediaPlayerPause()

        }

    }



    /**
     * The position and the second value are passed through unchanged.
     */
    override fun onMediaPlayerProgressUpdate(currentPosition: Int, other: Int) {

        val fragment = supportFragmentManager.findFragmentById(R.id.fragment1)



        if (fragment is TaggedVoiceMailsFragment) {

            fragment.onMediaPlayerProgressUpdate(currentPosition, other)

        }

    }


    /**
     * Shows the auto play countdown dialog for the given message.
     */
    private fun startAutoPlayDialog(kvm: MessageMetadata) {
        // Header uses the contact's name when the message has a contact, otherwise its source.
        val headerText = "From: " + if (kvm.contact != null) kvm.contact.getContactName() else kvm.source
        val date = kvm.time

        // Reuses one dialog across auto-plays; it cannot be cancelled by back or outside taps.
        if (autoPlayDialog == null) {
            autoPlayDialog = ProgressDialog(this)
        }
        autoPlayDialog!!.setCancelable(false)
        // show() runs before setContentView, so the layout set here replaces the dialog's own
        // content after it is shown.
        autoPlayDialog!!.show()

        val window = autoPlayDialog!!.window
        // Full-screen window for the countdown layout.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        autoPlayDialog!!.setContentView(R.layout.autoplay_notification)
        (autoPlayDialog!!.findViewById<View>(R.id.textViewFrom) as TextView).text = headerText
        (autoPlayDialog!!.findViewById<View>(R.id.textViewDate) as TextView).text = date
        (autoPlayDialog!!.findViewById<View>(R.id.textViewCount) as TextView).text = "3"

        // This bar is animated below to match the countdown; the count text starts at "3" and is
        // then replaced by ON_AUTO_PLAY_UPDATED values.
        val progress = autoPlayDialog!!.findViewById<View>(R.id.progressBar) as ProgressBar

        (autoPlayDialog!!.findViewById<View>(R.id.buttonCancel) as Button).setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // Cancel closes the dialog, if it is showing on a live activity, and stops the
                // service's countdown so auto-play does not start.
                if (autoPlayDialog!!.isShowing && !isFinishing) {
                    autoPlayDialog!!.dismiss()
                }
                MediaPlayerService.countDownTimerCancel()
            }
        })

        // Fills the bar from its current progress to its max over 3000 ms at a constant rate.
        val animation = ObjectAnimator.ofInt(progress, "progress", progress.max)
        animation.duration = 3000

        animation.interpolator = LinearInterpolator()
        animation.start()
    }

    /**
     * Called by the adapter on a chip change: refreshes Send visibility, then adds a newly
     * selected contact to the repository or moves a deselected one to last place.
     */
    override fun updateContactPosition(contactId: String, shouldAdd: Boolean) {
        mBtnSend!!.visibility = if (mContactListAdapter!!.selectedData.size > 0) View.VISIBLE else View.INVISIBLE

        if (shouldAdd) {
            contactRepository.addSelectedContact(contactId)
        } else {
            contactRepository.updateContactPositionToBeLast(contactId)
        }
    }

    /**
     * Removes both priority items if a menu exists; removing an absent id changes nothing.
     */
    fun removePopupMenuWithPriorityButtons() {
        if (mPopupMenu != null) mPopupMenu!!.menu.removeItem(MARK_UNREAD)
        if (mPopupMenu != null) mPopupMenu!!.menu.removeItem(MARK_URGENT)
    }

    companion object {

        /**
         * Popup menu item ids; MARK_UNREAD and MARK_URGENT map to the UNPLAYED and URGENT flags.
         */
        private val MARK_UNREAD = 1
        private val MARK_URGENT = 2
        private val SELECT_ALL = 3
        private val CANCEL = 4
        /**
         * Request code that ties the contact-picker result to onActivityResult.
         */
        private val MODIFY_CONTACT_CALLBACK = 11
        /**
         * Base tag for logD, logE and the Crashlytics messages.
         */
        private val LCAT = "TaggedVoiceMailsActivity"
    }
}
