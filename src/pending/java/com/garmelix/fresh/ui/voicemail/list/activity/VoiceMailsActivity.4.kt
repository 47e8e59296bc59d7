package com.garmelix.fresh.ui.voicemail.list.activity

import android.app.AlertDialog
import android.content.Intent
import android.hardware.SensorEventListener
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageItemDetailsLookup
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageListItemKeyProvider
import com.garmelix.fresh.ui.voicemail.list.composition.updateVoiceMailIndicators
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.CallReceiver

class VoiceMailsActivity : AppCompatActivity(), KVM_AdapterInterface, SensorEventListener,
    ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    //Logger
    private var log: Logger? = null
    private val kate: KateMobile = KateMobile.getInstance()
    private var mRunOnce: Boolean = false
    private var mLoginTimeIsLogged: Boolean = false
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null

    private lateinit var viewMyKatesIndicator: View
    private lateinit var viewVoiceMailsIndicator: View

    private lateinit var inbox_count: TextView
    private lateinit var new_inbox_count: TextView

    private lateinit var deleted_count: TextView

    private lateinit var saved_count: TextView

    private var mUseCache: Boolean = false
    private var mConnectionIssues: Boolean = false

    private var mSlMessages: SwipeRefreshLayout? = null
    private lateinit var voiceMailActivityListView: RecyclerView
    private lateinit var layoutRoot: ConstraintLayout
    private var itemVoiceMailsEmptyRoot: View? = null
    private var mShouldCheckIfInboxNearFull: Boolean = false

    private fun setUpSelectionTracker(): SelectionTracker<String> {
        val mMessageListItemKeyProvider = MessageListItemKeyProvider(mKateMessageListAdapter!!)
        val mMessageListItemDetailsLookup = MessageItemDetailsLookup(voiceMailActivityListView)

        // The id names this selection in saved instance state; string storage matches the String
        // keys from the key provider.
        val tracker = SelectionTracker.Builder(
            "OnMessageItemsSelectedList",
            voiceMailActivityListView,
            mMessageListItemKeyProvider,
            mMessageListItemDetailsLookup,
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<String>() {
            // Keys can only change state while the adapter is in selection mode, so ordinary taps
            // never start a selection.
            override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                return mKateMessageListAdapter!!.isSelectionMode()
            }

            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
                return mKateMessageListAdapter!!.isSelectionMode()
            }

            override fun canSelectMultiple(): Boolean {
                return true

            }
        }).build()
        return tracker
    }

    internal fun onViewEvent(viewEvent: ViewEvent?) {
        when (viewEvent) {
            is ViewEvent.Error -> onError(viewEvent)
            is ViewEvent.Info -> Toast.makeText(this, viewEvent?.message, Toast.LENGTH_LONG).show()
        }
    }

    internal fun onNextPageMessages(list: List<MessageMetadata>?) {
        mKateMessageListAdapter?.submitList(list)
    }

    internal fun onMediaPlayAudioFocusLost(b: Boolean?) {
        Toast.makeText(this, getString(R.string.audio_focus_lost), Toast.LENGTH_LONG).show()
    }

    internal fun onSortMessages(data: List<MessageMetadata>) {
        mKateMessageListAdapter?.submitList(data)
        showEmptyListView(data.size)

    }

    internal fun onMediaPlayStatus(bundle: Bundle) {
        val mediaStatus = bundle.get("ON_MEDIA")
        if (mediaStatus == "on_media_start") {
            onMediaPlayerStart(bundle.getInt("duration", 0))
        } else if (mediaStatus == "on_media_pause") {
            onMediaPlayerPause()
        } else if (mediaStatus == "on_media_completion") {
            onMediaPlayerOnCompletion()
        } else if (mediaStatus == "on_media_progress") {
            val progress = bundle.getInt("progress", 0)
            val duration = bundle.getInt("other", 0)
            // Multiplying before dividing keeps integer precision. Example: progress 15000 of
            // duration 60000 gives 25.
            val prog = (100 * progress) / duration
            mKateMessageListAdapter?.updateProgress(prog)
        } else if (mediaStatus == "VOICE_MESSAGE_MARK_WAS_UPDATED") {
            updateMessageMarkStatusAfterPossibleChanging()
        }
    }

    internal fun onMediaButtonPlay(event: MediaPlayPauseEvent?): Unit? {
        // Returns null when there is no event; otherwise the row at the event position becomes
        // active.
        return event?.let {
            mKateMessageListAdapter?.setActive(it.position)
        }
    }

    internal fun onMediaChangeTrackButton(event: MediaChangeTrackEvent?): Unit? {
        return event?.let {
            // The new track's row is marked active before the list scrolls to it.
            mKateMessageListAdapter?.setActive(it.position)
            voiceMailActivityListView.smoothScrollToPosition(it.position)
        }
    }

    private fun refreshScreen() {
        // While the monitor is locked the refresh is skipped entirely, and the spinner is not
        // turned on.
        if (!viewModel.getVoiceMessagesMonitor.isLocked()) {
            mKateMessageListAdapter!!.clearActivated()
            mUseCache = false
            listVM()
            AggregatedStatisticsLogging.getInstance(KateMobile.getInstance())
                .appendIntValue(
                    "voicemail_list",
                    "refresh"
                )
            // The spinner stays on until onListMessages turns it off.
            mSlMessages!!.isRefreshing = true
        }
    }

    private fun setUpEmptyListViewCase() {
        itemVoiceMailsEmptyRoot =
            LayoutInflater.from(this@VoiceMailsActivity).inflate(
                R.layout.item_voice_mails_empty,
                layoutRoot,
                false
            ).findViewById(R.id.itemVoiceMailsEmptyRoot)

        itemVoiceMailsEmptyRoot!!.findViewById<Button>(R.id.itemVoiceMailsEmptyNewKate)
            .setOnClickListener {
                val intent = Intent()
                intent.setClass(this@VoiceMailsActivity, CreateVoiceMailActivity::class.java)
                // If CreateVoiceMailActivity is already in the task, the activities above it are
                // cleared instead of stacking a new copy.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                Helper.trackClick("send_voicemail.new_kate.count")
            }

        // Added once over the layout and hidden; showEmptyListView only toggles its visibility
        // afterwards.
        addContentView(itemVoiceMailsEmptyRoot!!, layoutRoot.layoutParams)
        itemVoiceMailsEmptyRoot?.visibility = View.GONE
    }

    private fun showEmptyListView(messagesListSize: Int) {

        // The sort bar hides only when the list is empty and no filter is set; with a filter
        // active it stays visible so the filter can still be changed even when nothing matches.
        val filterKey =
            Helper.getSetting(KateMobile.getInstance(), "FILTER_KEY", "") as String
        if (messagesListSize < 1) {
            if (filterKey.isBlank()) {
                findViewById<ConstraintLayout>(R.id.sortLayout).visibility = View.INVISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.sortLayout).visibility = View.VISIBLE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.sortLayout).visibility = View.VISIBLE
        }

        // The empty-state view appears only for an empty NEW folder with no filter; other empty
        // folders and filtered results show no placeholder.
        if (messagesListSize < 1 && VoiceMailFolder.NEW.stringName.equals(
                getCurrentFolder()
            ) && filterKey.isBlank()
        ) {
            itemVoiceMailsEmptyRoot?.visibility = View.VISIBLE
        } else {
            itemVoiceMailsEmptyRoot?.visibility = View.GONE
        }
    }

    internal fun onGetMessagesNextPage(b: Boolean?) {
        Log.d("test995", "NOTIFY: onGetMessagesNextPage")
        mKateMessageListAdapter?.notifyDataSetChanged()
    }

    // Dispatches the started, updated and finished auto-play events
    internal fun onAutoPlayStatus(intent: Intent) {
        // The three keys are checked independently, so an intent carrying several of them runs
        // each handler in started, updated, finished order.
        intent.extras?.let { bundle ->
            if (bundle.containsKey("ON_AUTO_PLAY_STARTED")) {
                onAutoPlayStarted(intent)
            }
        }
        intent.extras?.let { bundle ->
            if (bundle.containsKey("ON_AUTO_PLAY_UPDATED"))
                onAutoPlayUpdated(intent)
        }
        intent.extras?.let { bundle ->
            if (bundle.containsKey("ON_AUTO_PLAY_FINISHED"))
                onAutoPlayFinished(intent)
        }
    }

    internal fun onMessageCounters(result: VoiceMessageCounters) {
        // Destructuring binds by position, so these names must follow the component order of
        // VoiceMessageCounters; reordering its properties would silently swap the counts.
        val (totalCount, vmLimit, inboxCount, newInboxCount, savedCount, deletedCount, urgentCount) = result

        Helper.saveSetting(this, "inbox_count", inboxCount)
        Helper.saveSetting(this, "new_inbox_count", newInboxCount)
        Helper.saveSetting(this, "saved_count", savedCount)
        Helper.saveSetting(this, "deleted_count", deletedCount)
        Helper.saveSetting(this, "total_count", totalCount)
        Helper.saveSetting(this, "vm_limit", vmLimit)
        Helper.saveSetting(this, "urgent_count", urgentCount)
        // Stored under a second key with the same value as new_inbox_count.
        Helper.saveSetting(this, "new_messages_count", newInboxCount)

        updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        inbox_count.text = inboxCount
        new_inbox_count.text = newInboxCount
        deleted_count.text = deletedCount
        saved_count.text = savedCount

        if (mShouldCheckIfInboxNearFull) {
            // The flag is cleared before anything else, so one request produces at most one check
            // and one dialog, however many counter updates follow.
            mShouldCheckIfInboxNearFull = false
            // Counts arrive as text; parseInt throws on anything non-numeric. Inbox plus saved is
            // what counts against the limit, deleted does not.
            val storedCount = Integer.parseInt(inboxCount) + Integer.parseInt(savedCount)

            // Warn once the mailbox reaches 90% of its limit
            if (storedCount / vmLimit.toFloat() >= 0.9) {
                val alert = "Your mailbox is at " + storedCount + " of " + vmLimit +
                        " allowed.\n\nNew messages can't be received if your mailbox is full."
                KateLogger.debug(log, LCAT, alert)
                val message = TextView(this)
                message.text = alert
                message.setTextColor(resources.getColor(R.color.webley_white))
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // 1 is Gravity.CENTER_HORIZONTAL.
                message.gravity = 1

                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setView(message)
                    .setCancelable(false)
                    .setNegativeButton("Ok", null)

                // Showing a dialog on a finishing activity can fail because its window is going
                // away.
                if (!isFinishing) {
                    alertDialogBuilder.create().show()
                }
            }
        }
        sendStatistics(result = result)
    }

    private fun sendStatistics(
        result: VoiceMessageCounters
    ) {
        // The landing-page event is posted once per activity instance, on the first counters
        // result.
        if (!mLoginTimeIsLogged) {
            val time = kate.startTime
            viewModel.putLandingPageTrackClickEventCommand(time, result, intent.extras)
            mLoginTimeIsLogged = true
        }
        // Login tracking runs only if mRunOnce was set, and at most once after that.
        if (mRunOnce) {
            mRunOnce = false
            val time = kate.startTime
            viewModel.postTrackLoginCommand(time, intent.extras)
        }
    }

    internal fun onListMessages(result: List<MessageMetadata>) {
        mConnectionIssues = false
        // The adapter is reattached on every full list result, not only the first.
        voiceMailActivityListView.adapter = mKateMessageListAdapter
        mKateMessageListAdapter?.submitList(result)

        showEmptyListView(result.size)
        mSlMessages!!.isRefreshing = false
    }

    companion object {
        private val LCAT: String = VoiceMailsActivity::class.java.simpleName
    }
}
