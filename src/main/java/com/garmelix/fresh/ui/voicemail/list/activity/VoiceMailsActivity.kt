/*
 * Shows the voicemail list of one folder (new, inbox, saved or deleted) and plays, flags, moves
 * and forwards its messages. The chosen folder lives in the last-folder setting, and most methods
 * read that setting rather than any view. User actions call VoiceMailsViewModel commands, and the
 * results come back through LiveData observed in onCreate, both from that view model and from
 * MediaPlayerService. The observers refresh the message adapter, the folder counters and the
 * playback rows. Bulk actions take one selected message per request, and each result handler
 * deselects it and issues the next, until the selection is empty. The lifecycle methods register
 * the receivers and the proximity sensor in onResume and release them in onPause, and they save
 * the audio mode and volume stream and put them back in onStop.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ListActivity
import android.app.ProgressDialog
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.qos.logback.classic.Logger
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.toSendAudioRequest
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.contacts.create.activity.CreateContactActivity
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.interaction.list.activity.InteractionsActivity
import com.garmelix.fresh.ui.settings.list.activity.SettingsActivity
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.toRecipientsRequest
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.resetSco
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageItemDetailsLookup
import com.garmelix.fresh.ui.voicemail.list.activity.selection.MessageListItemKeyProvider
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import com.garmelix.fresh.ui.voicemail.list.composition.getMoveMessageLoadingText
import com.garmelix.fresh.ui.voicemail.list.composition.getSendAudioMessage
import com.garmelix.fresh.ui.voicemail.list.composition.updateVoiceMailIndicators
import com.garmelix.fresh.ui.voicemail.list.navigation.startDetails
import com.garmelix.fresh.ui.voicemail.list.usecase.FilterBarVisibility
import com.garmelix.fresh.ui.voicemail.list.usecase.OnApplyMessageListInsets
import com.garmelix.fresh.ui.voicemail.list.usecase.StartingDetailsIfFromMediaNotification
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.adapter.ContactListAdapter
import com.garmelix.katemobile.adapter.KateMessageRecyclerViewAdapter
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.getAddContactExtra
import com.garmelix.katemobile.listeners.KVM_AdapterInterface
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import com.garmelix.mediaplayerservice.isMediaPlayerCompleted
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.Unit
import org.koin.androidx.scope.createScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import org.slf4j.LoggerFactory
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

const val LOGIN_TYPE_KEY = "LOGIN_TYPE_KEY"

/**
 * Besides being the screen, the activity serves as the proximity sensor listener, the row callback
 * interface of the message adapter, the position callback of the contact strip and the
 * incoming-call listener of CallReceiver, and it passes itself to each of those objects.
 */
class VoiceMailsActivity : AppCompatActivity(), SensorEventListener, KVM_AdapterInterface,
    ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {

    /**
     * The three view models are resolved lazily by Koin from this activity's ViewModelStore on
     * first access; this one carries the list, folder, audio, flag, move and forwarding commands
     * whose LiveData results are observed in onCreate.
     */
    private val viewModel: VoiceMailsViewModel by viewModel()
    private val filterMessageViewModel: FilterMessageViewModel by viewModel()
    private val getHashtagsViewModel: GetHashtagsViewModel by viewModel()

    // Top bar
    lateinit var profile_pic: ImageView
    /**
     * Not private, because showProfilePhoto, an extension function in its own file, sets the image
     * on profile_pic and clears this placeholder text once a photo has been decoded.
     */
    lateinit var profile_pic_text: TextView
    /**
     * The four folder counters are filled from onMessageCounters and then adjusted in place by
     * updateFolderCount after each single move, without waiting for fresh counters.
     */
    private lateinit var new_inbox_count: TextView
    private lateinit var inbox_count: TextView
    private lateinit var saved_count: TextView
    private lateinit var deleted_count: TextView

    //contacts mAdapter
    private var mRvContacts: RecyclerView? = null
    /**
     * Holds the contacts chosen as forwarding recipients; its selected data drives forwardMessage,
     * the visibility of the send button and the list passed to the contact chooser.
     */
    private var mContactListAdapter: ContactListAdapter? = null
    /**
     * Panel with the horizontal contact strip shown while forwarding; its measured height decides
     * how tall the no-contacts text is made, up to half the usable screen.
     */
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private var mIvSearchBg: ImageView? = null
    private var mIvSortOrder: ImageView? = null
    /**
     * Dimming layer shown behind the forwarding panel and hidden together with it when the panel
     * is closed or all messages have been sent.
     */
    private var mFadeScreenView: View? = null
    private var mIvCloseBg: ImageView? = null
    private lateinit var mTvNoContacts: TextView
    private var mTvEdit: TextView? = null
    /**
     * Popup of the selection bar's more button; it is rebuilt with each call to
     * setupBulkVMOptionsBar, and fillPopupMenuWithPriorityButtons only adds the mark items that
     * are not already present.
     */
    private var mPopupMenu: PopupMenu? = null
    private lateinit var layoutRoot: ConstraintLayout
    /**
     * Every KateLogger.debug call in this class passes this logger, obtained under the
     * ListActivity class name.
     */
    var log: Logger = LoggerFactory.getLogger(ListActivity::class.java) as Logger
    /**
     * When true, listVM skips the network load and the list already held by the adapter and view
     * model is reused; onResume resets it to false at its very end, so it covers only one create
     * or resume pass.
     */
    private var mUseCache = false

    // Messaging Bar
    var photoHeight: Int = 0
        private set

    //add/remove record (edit)
    private var mOrigHeight: Int? = null

    //1 row message mAdapter
    private var mSlMessages: SwipeRefreshLayout? = null
    /**
     * The message RecyclerView; its adapter, selection tracker, scroll listener and touch listener
     * are all attached in onCreate.
     */
    private lateinit var voiceMailActivityListView: RecyclerView
    /**
     * Central holder of the screen state: the current list, the active (playing) row, the
     * selection tracker, the long-pressed id and the selection mode that isEditing reads.
     */
    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null

    //progress indicator
    private lateinit var voiceMailDetailsActivityProgress: ProgressIndicatorView

    /**
     * Created fresh in every onResume with this activity as its listener and unregistered again in
     * onPause.
     */
    private var mCallReceiver: CallReceiver? = null


    private var mConnectionIssues = false


    //Account
    private var accountInfo: AccountInfo? = null

    //bottom 3 buttons utilities setup for new and saved span
    private lateinit var interactionsButton: ImageView
    /**
     * Shown only while viewModel.hasWWGButton holds true; its click opens another app or its store
     * page.
     */
    private lateinit var actionBarWWGButton: ImageView

    /**
     * Created on the first auto-play start and reused afterwards; onAutoPlayUpdated writes its
     * count text, and onAutoPlayFinished or its cancel button dismisses it.
     */
    private var autoPlayDialog: ProgressDialog? = null

    //filter filter datas
    private var mAlertDialog: AlertDialog? = null


    //media fields
    private var mAudioManager: AudioManager? = null
    private var mGifDrawable: GifDrawable? = null
    /**
     * Proximity sensor and wake lock work together: onSensorChanged holds the lock while audio
     * plays and something is close to the sensor, and onPause stops the sensor and releases the
     * lock.
     */
    private var mSensorManager: SensorManager? = null
    private var mProximity: Sensor? = null
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Set in onStop and cleared in onStart; while set, removeVMOptionsBar does nothing, and it
     * makes the restore block of onStop run only once per stop.
     */
    private var mStopped = false
    /**
     * Set when the user leaves on purpose (back, interactions, contact creation); onStop then
     * cleans up playback, and onResume uses it to restore the active row before clearing it.
     */
    private var mStoppedByUser = false
    /**
     * Starts true and becomes false the first time the selection bar is inflated, after which the
     * layout-change listener on the refresh layout removes itself at its next call.
     */
    private var mCausedByOs = true
    private lateinit var activityVoiceMailsSendButton: TextView
    /**
     * Number held while the CALL_PHONE permission is being requested, so
     * onRequestPermissionsResult can dial it after a grant.
     */
    private var mNumberToCall: String? = null
    /**
     * Set when a details screen is opened, so that on return onResume removes the selection bar
     * and marks the row of the service's current message as active.
     */
    private var mWentToDetailMode = false
    private lateinit var viewVoiceMailsIndicator: View
    private lateinit var viewMyKatesIndicator: View
    /**
     * Empty-state view added over the whole content by setUpEmptyListViewCase; showEmptyListView
     * shows it only for an empty, unfiltered new folder.
     */
    private var itemVoiceMailsEmptyRoot: View? = null

    //track state
    private var mLoginTimeIsLogged = false
    /**
     * Armed on the first run in onCreate and cleared by the first onMessageCounters, so the
     * near-full mailbox warning appears at most once per activity instance.
     */
    private var mShouldCheckIfInboxNearFull = false

    //autoplay
    private var mAutoPlay = false


    /**
     * Taken from the activity's Koin scope in initVoiceMailActivityScopedDi, which therefore has
     * to run before the branch of onCreate that dereferences this field with !!.
     */
    private var endOfLifeHorizonDisplaying: EndOfLifeHorizonDisplaying? = null
    /**
     * Created after setContentView; listVM reaches it through ?., so the listVM call made earlier
     * in onCreate skips disabling search mode.
     */
    private var filterBarVisibility: FilterBarVisibility? = null
    /**
     * Resolved from Koin when the activity is constructed; it keeps the ordered ids of contacts
     * that were picked for forwarding.
     */
    var contactRepository: SelectedContactRepository =
        KoinJavaComponent.get(SelectedContactRepository::class.java)
    /**
     * Application-wide singleton from which the account JSON setting, the contact and group lists,
     * the start time and the new-message event are read.
     */
    private val kate: KateMobile = KateMobile.getInstance()

    /**
     * Writes the countdown text of the ON_AUTO_PLAY_UPDATED extra into the open auto-play dialog;
     * when no dialog was ever created, nothing happens and the result is null.
     */
    private fun onAutoPlayUpdated(intent: Intent): Unit? =
        autoPlayDialog?.run {
            findViewById<TextView>(R.id.textViewCount).text =
                intent.getStringExtra("ON_AUTO_PLAY_UPDATED")
        }

    /**
     * Closes the countdown dialog, and when the extra holds a list position, leaves selection
     * mode, marks that row active and scrolls to it; -1, the default for a missing extra, stops
     * right after the dismiss.
     */
    private fun onAutoPlayFinished(intent: Intent) {

        autoPlayDialog?.run {
            if (isShowing && !isFinishing && !isDestroyed)
                dismiss()
        }
        val pos = intent.getIntExtra("ON_AUTO_PLAY_FINISHED", -1)

        if (pos == -1)
            return

        // A performed click on the edit label, rather than setEditing alone, also resets the label
        // to Select and removes the selection bar, since the label currently reads Done.
        if (isEditing()) {
            mTvEdit!!.performClick()
        }

        mKateMessageListAdapter?.setActive(pos)
        voiceMailActivityListView.smoothScrollToPosition(pos)

    }

    private fun onAutoPlayStarted(intent: Intent) {
        // The !! makes an ON_AUTO_PLAY_STARTED extra without a MessageMetadata parcel throw.
        val kvm = intent.getParcelableExtra<MessageMetadata>("ON_AUTO_PLAY_STARTED")!!
        startAutoPlayDialog(kvm)
    }




    /**
     * Registered in onResume for Bluetooth ACL connections only; a new connection is counted and
     * re-routes the volume keys to the music stream through restartSession.
     */
    private val mMediaButtonReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == null) {
                return
            }

            when (intent.action) {
                "android.bluetooth.device.action.ACL_CONNECTED" -> {
                    Helper.trackClick("bluetooth.connect")
                    restartSession()
                }
            }
        }
    }

    /**
     * Lets sendStatistics post the login tracking once per activity instance.
     */
    private var mRunOnce = true
    /**
     * True from construction until the end of the first onResume; while it holds,
     * restore_audio_out_state forces the speaker and onResume skips syncing the active row and the
     * empty view.
     */
    private var mFirstRun = true

    // Highlights the chosen folder, leaves edit mode and reloads the list for that folder
    private val onFolderClickListener = object : KateOnClickListener() {
        // For the four folder labels, all labels and counters are deactivated, then the clicked
        // label and the counter kept in its tag are activated and playback is paused; the tag must
        // already hold that counter view (set by the first global layout pass or selectNewFolder),
        // or the cast throws.
        override fun onClick(v: View) {
            super.onClick(v)
            val activity = v.context as Activity
            when (v.id) {
                R.id.deleted, R.id.inbox, R.id.new_inbox, R.id.saved -> {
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
                    cleanUpMediaPlayer()
                }
            }

            // The voice_mails tab shares this listener but neither leaves selection mode nor
            // matches a folder below, so its click changes nothing here.
            if (isEditing() && v.id != R.id.voice_mails) {
                setEditing(false)
                mTvEdit!!.text = this@VoiceMailsActivity.getString(R.string.select)
                removeVMOptionsBar()
                setEditing(false)
            }

            // Each folder is saved as the last-folder setting before listVM, since the empty view,
            // the move targets and the counters read that setting and not the clicked view.
            when (v.id) {
                R.id.deleted -> {
                    Helper.trackClick("voicemail_list.folder_selection.deleted")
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


    /**
     * Only the first forward in this instance, and only when the repository holds no contacts yet,
     * seeds the strip from sent items; every later forward sorts by the stored order.
     */
    private var mFirstForwarding = true
    /**
     * Kept so sortContactsBasedOnMostClicked can remove its earlier layout listener before adding
     * a new one, so that at most one such listener is attached at a time.
     */
    private var mNoContactsLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * The order matters: the account and the scoped dependencies come before the first listVM, the
     * view model may be asked for data before setContentView, and every view is looked up before
     * the observers and listeners that touch it are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The account is parsed with Gson from the GetAccount setting and has to be present,
        // because the end-of-life check below dereferences it with !!.
        accountInfo = kate.gson.fromJson(Helper.getSetting(kate, "GetAccount", ""), AccountInfo::class.java)

        // Sets endOfLifeHorizonDisplaying, which the non-notification branch below needs.
        initVoiceMailActivityScopedDi()

        // Check if we need to call a refresh operation
        var isPlayingFromNotification = false

        // A saved state or launch intent that carries the playing message id means playback is
        // under way: the held list is re-sorted and the network load is skipped through mUseCache,
        // instead of changing folder.
        if (savedInstanceState != null && savedInstanceState.containsKey("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")) {
            isPlayingFromNotification = true
        } else if (intent.hasExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")) {
            isPlayingFromNotification = true
        }

        if (isPlayingFromNotification) {
            viewModel.sortMessages()
            mUseCache = true
        } else {
            // Opened from a new-voicemail notification, the list starts on the new folder that onResume selects.
            val defaultFolder = if (intent.hasExtra("from_notif")) VoiceMailFolder.NEW else getDefaultFolderFromSettings()
            // The chosen folder is stored before listVM, so the folder highlighting in the first
            // layout pass and later reads of the current folder match it.
            Helper.saveSetting(
                this,
                getString(R.string.kate_last_folder),
                defaultFolder.stringName,
            )

            endOfLifeHorizonDisplaying!!.showEndOfLifeHorizonIfExceeded(accountInfo!!)

            listVM()
        }

        setContentView(R.layout.activity_voicemail_r5)

        // The filter view models go to FilterBarVisibility, which is also added as a lifecycle
        // observer at the end of onCreate.
        var hashtagsViewModel = getHashtagsViewModel
        var filterMessageViewModel = filterMessageViewModel
        filterBarVisibility = FilterBarVisibility(this,hashtagsViewModel,filterMessageViewModel)

        voiceMailActivityListView = findViewById(R.id.voiceMailActivityListView)
        voiceMailDetailsActivityProgress = findViewById(R.id.voiceMailDetailsActivityProgress)

        actionBarWWGButton = findViewById(R.id.actionBarWWGButton)
        ll_multiple_contacts_forwarding = findViewById(R.id.ll_multiple_contacts_forwarding)
        activityVoiceMailsSendButton = findViewById(R.id.activityVoiceMailsSendButton)
        interactionsButton = findViewById(R.id.interactionsButton)

        profile_pic = findViewById(R.id.profile_pic)
        profile_pic_text = findViewById(R.id.profile_pic_text)


        layoutRoot = findViewById(R.id.layoutRoot)

        viewMyKatesIndicator = findViewById(R.id.viewMyKatesIndicator)
        viewVoiceMailsIndicator = findViewById(R.id.viewVoiceMailsIndicator)


        inbox_count = findViewById(R.id.inbox_count)
        new_inbox_count = findViewById(R.id.new_inbox_count)
        deleted_count = findViewById(R.id.deleted_count)
        saved_count = findViewById(R.id.saved_count)
        activityVoiceMailsSendButton = findViewById(R.id.activityVoiceMailsSendButton)


        // Every observer is tied to this activity's lifecycle, so deliveries wait while it is
        // stopped and end at destroy; the LiveData read from MediaPlayerService are shared with
        // that service rather than owned by this screen.
        viewModel.loadingEvent.observe(this, Observer(voiceMailDetailsActivityProgress::handleLoadingEvent))

        viewModel.viewEvent.observe(this,Observer(::onViewEvent))

        // Filter results and view-model sorts both arrive in onSortMessages, which submits the
        // list and updates the sort bar and empty view.
        filterMessageViewModel.onFilterMessages.observe(this, Observer(::onSortMessages))

        viewModel.onDataForSortingByInitialSeeding.observe(this,Observer(::onDataForSortingByInitialSeeding))

        // Delivers a message id to playPause, which pauses that message if it is playing or else
        // starts it.
        viewModel.onPlayPrevious.observe(this,Observer(::playPause))

        // Each finished send triggers the forward of the next selected message in onSendAudio.
        viewModel.onSendAudio.observe(this,Observer(::onSendAudio))

        viewModel.onDataForSortingContactsBasedOnMostClicked.observe(this,Observer(::onDataForSortingContactsBasedOnMostClicked))

        viewModel.onAudioFile.observe(this,Observer(::onAudioFile))

        viewModel.onMessageFlag.observe(this,Observer(::onMessageFlag))

        viewModel.onMoveMessage.observe(this,Observer(::onMoveMessage))

        viewModel.onProfilePhoto.observe(this,Observer(::onProfilePhoto))

        viewModel.onMessageCounters.observe(this,Observer(::onMessageCounters))

        // A first page replaces the list and stops the refresh spinner, while onNextPageMessages
        // only resubmits what it receives.
        viewModel.onListMessages.observe(this,Observer(::onListMessages))

        viewModel.onNextPageMessages.observe(this,Observer(::onNextPageMessages))

        viewModel.hasWWGButton.observe(this, Observer { hasWWGButton ->
            actionBarWWGButton.visibility = if (hasWWGButton) View.VISIBLE else View.GONE
        })

        viewModel.onSortMessages.observe(this,Observer(::onSortMessages))

        // Service playback state: start, pause, completion, progress and mark updates are
        // dispatched by the ON_MEDIA key in onMediaPlayStatus.
        MediaPlayerService.onMediaPlayStatus.observe(this, Observer(::onMediaPlayStatus))

        MediaPlayerService.autoPlayStatusLiveData.observe(this, Observer(::onAutoPlayStatus))

        MediaPlayerService.onFlagAsPlayed.observe(this,Observer(::onMessageFlagPlayed))

        MediaPlayerService.onGetMessagesNextPage.observe(this,Observer(::onGetMessagesNextPage))

        MediaPlayerService.onMediaPlayPauseButton.observe(this,Observer(::onMediaButtonPlay))

        MediaPlayerService.onMediaChangeTrackButton.observe(this,Observer(::onMediaChangeTrackButton))

        MediaPlayerService.onLoadingEvent.observe(this,Observer(voiceMailDetailsActivityProgress::handleLoadingEvent))

        MediaPlayerService.onViewEvent.observe(this,Observer(::onViewEvent))

        MediaPlayerService.onMediaPlayAudioFocusLost.observe(this,Observer(::onMediaPlayAudioFocusLost))

        KateLogger.debug(log, "${LCAT}_onSomething", "Create")

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

        // These counter views become the tags of the folder labels in the first layout pass and
        // get the glow touch listener further down.
        val inboxNew = findViewById<View>(R.id.new_inbox_count) as TextView
        val inboxCount = findViewById<View>(R.id.inbox_count) as TextView
        val deletedCount = findViewById<View>(R.id.deleted_count) as TextView
        val savedCount = findViewById<View>(R.id.saved_count) as TextView


        // The current audio mode and volume stream are saved before volume keys are switched to
        // the music stream; onResume saves them again, onStop puts them back and onDestroy removes
        // the saved values.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // save old settings
        Helper.saveSetting(this, "audioMode", audioManager.mode.toString())
        Helper.saveSetting(this, "volumeControlStream", volumeControlStream.toString())

        volumeControlStream = AudioManager.STREAM_MUSIC

        mIvSortOrder = findViewById(R.id.mIvSortOrder)

        // Both the arrow icon and the sort label open the same sort dialog.
        mIvSortOrder!!.setOnClickListener {
            switchSortingVM()
        }
        findViewById<TextView>(R.id.tvSortOrder).setOnClickListener {
            switchSortingVM()
        }

        // Sets the arrow from the stored sort order: 180 degrees for newest first, which is also
        // the default, and 0 otherwise.
        updateSortingVM()

        // A message received while this screen exists switches to the new folder and reloads it
        // through selectNewFolder.
        kate.newMessageReceivedLiveEvent.observe(this, Observer {
            selectNewFolder()
        })

        mSlMessages = findViewById(R.id.refresh_layout)
        mSlMessages!!.setColorSchemeResources(
            R.color.webley_refresh_0,
            R.color.webley_refresh_1,
            R.color.webley_refresh_3,
            R.color.webley_refresh_4,
        )

        // Pull-to-refresh leaves selection mode, pauses playback and reloads; refreshScreen does
        // nothing while the view model's message monitor is locked.
        mSlMessages!!.setOnRefreshListener {
            setEditing(false)
            cleanUpMediaPlayer()
            refreshScreen()
        }

        // While mCausedByOs is true, this tracks the refresh layout's height once mOrigHeight is
        // known; after the selection bar has first appeared, the next layout change removes the
        // listener.
        mSlMessages!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {

                if (!mCausedByOs) {
                    KateLogger.debug(
                        log,
                        LCAT,
                        "layoutchange: remove listener: " + (oldBottom - oldTop) + "; new height: " + mOrigHeight.toString(),
                    )
                    mSlMessages!!.removeOnLayoutChangeListener(this)
                } else{
                    // Track the new height once an initial height is known
                    if(mOrigHeight != null){
                        if((mOrigHeight == null) || (mOrigHeight!!.toInt() != (bottom - top))){
                            mOrigHeight = bottom - top
                            KateLogger.debug(
                                log,
                                LCAT,
                                "layoutchange: orig_height: " + (oldBottom - oldTop) + "; new height: " + mOrigHeight.toString(),
                            )
                        }
                    }
                }
            }
        })

        // Runs on the first global layout only: records the measured height, links each folder
        // label to its counter through the tag, activates the label of the stored folder and then
        // removes itself.
        mSlMessages!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                KateLogger.debug(
                    log,
                    LCAT,
                    "ongloballayout: " +
                    mOrigHeight.toString() +
                    "; new height: " +
                    mSlMessages!!.measuredHeight,
                )
                mOrigHeight = mSlMessages!!.measuredHeight

                val newInboxFolder = findViewById<View>(R.id.new_inbox)
                newInboxFolder.tag = inboxNew
                val inboxFolder = findViewById<View>(R.id.inbox)
                inboxFolder.tag = inboxCount
                val deletedFolder = findViewById<View>(R.id.deleted)
                deletedFolder.tag = deletedCount
                val savedFolder = findViewById<View>(R.id.saved)
                savedFolder.tag = savedCount

                // Reads the last-folder key straight from MYPREFS, the store that getCurrentFolder
                // uses too; any value other than new, deleted or saved highlights inbox.
                val fromNotification = getSharedPreferences("MYPREFS", 0).getString(resources.getString(R.string.kate_last_folder), "")
                if (fromNotification != null) {
                    when (fromNotification) {
                        "new" -> {
                            newInboxFolder.isActivated = true
                            inboxNew.isActivated = true

                        }
                        "deleted" -> {
                            deletedFolder.isActivated = true
                            deletedCount.isActivated = true
                        }
                        "saved" -> {
                            savedFolder.isActivated = true
                            savedCount.isActivated = true
                        }
                        else -> {
                            inboxFolder.isActivated = true
                            inboxCount.isActivated = true
                        }
                    }
                } else {
                    inboxFolder.isActivated = true
                    inboxCount.isActivated = true
                }
                mSlMessages!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        Helper.setDummyListener(ll_multiple_contacts_forwarding)

        mFadeScreenView = findViewById(R.id.fade_screen)

        mRvContacts = findViewById<View>(R.id.rv_contacts) as RecyclerView
        // Horizontal strip of forwarding recipients; this activity is both the context and the
        // callback that gets told when a contact's position changes.
        mRvContacts!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRvContacts!!.layoutManager = layoutManager
        mContactListAdapter = ContactListAdapter(this, this)
        mRvContacts!!.adapter = mContactListAdapter

        mTvNoContacts = findViewById(R.id.tv_no_contacts)

        val ivClose: View = findViewById(R.id.iv_close)
        val ivSearch: View = findViewById(R.id.iv_search)

        // Touch feedback only: the search background fades in on press and out on release or
        // cancel, and returning false lets the click listener still fire.
        ivSearch.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                KateLogger.debug(log, "Helper", "ACTION_DOWN")
                Helper.fadeIn(mIvSearchBg)
            } else if (event.action == MotionEvent.ACTION_UP) {
                KateLogger.debug(log, "Helper", "ACTION_UP")
                Helper.fadeOut(mIvSearchBg)
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                KateLogger.debug(log, "Helper", "ACTION_CANCEL")
                Helper.fadeOut(mIvSearchBg)
            }
            false
        }

        // Opens the contact chooser with the current recipients; its result comes back under
        // CONTACT_CHOOSER_REQUEST in onActivityResult, where it is merged into the strip.
        ivSearch.setOnClickListener {
            val intent = Intent(this@VoiceMailsActivity, SelectContactsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val tabs = ArrayList<String>()
            tabs.add("Groups")
            tabs.add("Kate")
            tabs.add("Email")
            intent.putExtra("class", VoiceMailsActivity::class.java.name)
            intent.putExtra("mTabs", tabs as Serializable)
            intent.putExtra("selected_contacts_ids", mContactListAdapter!!.getSelectedData() as Serializable)
            intent.putExtra("multiple_forwarding", true)
            startActivityForResult(intent, CONTACT_CHOOSER_REQUEST)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Sending needs at least one selected message and one recipient, otherwise an alert names
        // what is missing; only the first selected message is sent here, and onSendAudio continues
        // with the rest.
        activityVoiceMailsSendButton.setOnClickListener {
            val messages: List<MessageMetadata> = mKateMessageListAdapter!!.getSelectedMessage()
            if (messages.isNotEmpty()) {
                if (mContactListAdapter!!.getSelectedData().size > 0) {
                    if (messages.size > 1) {
                        TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.bulk_send")
                    } else {
                        TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.send")
                    }
                    forwardMessage(messages[0])
                } else {
                    Helper.showAlertDialog(
                        this@VoiceMailsActivity,
                        R.string.error_title,
                        R.string.error_no_contacts,
                        null,
                        R.string.ok,
                        null,
                        null,
                    )
                }
            } else {
                Helper.showAlertDialog(
                    this@VoiceMailsActivity,
                    R.string.error_title,
                    R.string.error_no_message,
                    null,
                    R.string.ok,
                    null,
                    null,
                )
            }
        }

        // Closing resets the strip to its first contact and hides the panel and the dimming layer,
        // while the message selection stays as it is.
        ivClose.setOnClickListener {
            mRvContacts!!.scrollToPosition(0)
            ll_multiple_contacts_forwarding.visibility = View.GONE
            mFadeScreenView!!.visibility = View.GONE
        }

        ivClose.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    KateLogger.debug(log, "Helper", "ACTION_DOWN")
                    Helper.fadeIn(mIvCloseBg)
                } else if (event?.action == MotionEvent.ACTION_UP) {
                    KateLogger.debug(log, "Helper", "ACTION_UP")
                    Helper.fadeOut(mIvCloseBg)
                } else if (event?.action == MotionEvent.ACTION_CANCEL) {
                    KateLogger.debug(log, "Helper", "ACTION_CANCEL")
                    Helper.fadeOut(mIvCloseBg)
                }
                return false
            }
        })




        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mProximity = mSensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY)

        // The toggle's activated state mirrors the value that Helper.toggleSpeaker returns.
        findViewById<View>(R.id.action_bar_speaker_toggle).setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                v.isActivated = Helper.toggleSpeaker(v.context)
            }
        })

        actionBarWWGButton.setOnClickListener(object: KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                run {
                    // Uses the other app's launch intent when its package is installed, otherwise
                    // a view intent for its store page; both start in a new task.
                    var intent = packageManager.getLaunchIntentForPackage("com.wwdb")
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.data = Uri.parse("market://details?id=com.wwdb")
                    }
                    startActivity(intent)
                }
            }
        })

        // Marks the stop as user-caused and pauses before opening interactions, so onStop cleans
        // up playback and onResume resyncs the active row on return.
        interactionsButton.setOnClickListener {
            setStoppedByUser(true)
            pauseAudio()

            val intent = Intent(this@VoiceMailsActivity, InteractionsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            Helper.trackClick("activity.count")
        }

        val new_inbox = findViewById<TextView>(R.id.new_inbox)
        val inbox = findViewById<TextView>(R.id.inbox)
        val deleted = findViewById<TextView>(R.id.deleted)

        val saved = findViewById<TextView>(R.id.saved)
        val voice_mails = findViewById<View>(R.id.voice_mails)
        // The voice_mails tab stays active on this screen; its click goes through the shared
        // folder listener without changing anything.
        voice_mails.isActivated = true

        new_inbox.setOnClickListener(onFolderClickListener)
        inboxNew.setOnTouchListener(Helper.transitionGlowOnTouchListenerSimple())
        inbox.setOnClickListener(onFolderClickListener)
        inboxCount.setOnTouchListener(Helper.transitionGlowOnTouchListenerSimple())
        saved.setOnClickListener(onFolderClickListener)
        savedCount.setOnTouchListener(Helper.transitionGlowOnTouchListenerSimple())
        deleted.setOnClickListener(onFolderClickListener)
        deletedCount.setOnTouchListener(Helper.transitionGlowOnTouchListenerSimple())
        voice_mails.setOnClickListener(onFolderClickListener)

        // The contacts and new-message buttons are always set up; my_kates is used when tags are
        // on, otherwise settings replaces it and my_kates is hidden.
        Helper().setupBottomButton(
            window.decorView,
            R.id.contacts,
            true,
        )
        Helper().setupBottomButton(
            window.decorView,
            R.id.new_vm,
            true,
        )

        if (kate.use_tags) {
            Helper().setupBottomButton(
                window.decorView,
                R.id.my_kates,
                true,
            )
        } else {
            Helper().setupBottomButton(
                window.decorView,
                R.id.settings,
                true,
            )
            this@VoiceMailsActivity.findViewById<View>(R.id.my_kates).visibility = View.GONE
            this@VoiceMailsActivity.findViewById<View>(R.id.settings).visibility = View.VISIBLE
        }

        mTvEdit = findViewById(R.id.edit)
        // The label's text acts as the mode flag: Select enters selection mode and shows the bulk
        // bar, and any other text leaves the mode and removes the bar.
        mTvEdit!!.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                if (mTvEdit!!.getText() == getString(R.string.select)) {
                    setEditing(true)
                    mTvEdit!!.text = getString(R.string.done)


                    setupBulkVMOptionsBar()
                } else {
                    setEditing(false)
                    mTvEdit!!.text = getString(R.string.select)

                    removeVMOptionsBar()

                }
            }
        })

        // The profile photo opens settings after clearing the active row and pausing playback.
        profile_pic.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                cleanUpMediaPlayer()

                val intent = Intent(this@VoiceMailsActivity, SettingsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                Helper.trackClick("settings.count")
            }
        })

        mIvSearchBg = findViewById(R.id.iv_search_bg)
        mIvCloseBg = findViewById(R.id.iv_close_bg)

        // Row tap: in selection mode it toggles the row's unique id in the tracker and updates
        // which bulk actions confidential messages allow; otherwise it activates the row and plays
        // it.
        mKateMessageListAdapter = KateMessageRecyclerViewAdapter(this, {
            if(isEditing())
            {
                if(mKateMessageListAdapter!!.selectionTracker.isSelected(it.uniqueId))
                    mKateMessageListAdapter!!.selectionTracker.deselect(it.uniqueId)
                else
                    mKateMessageListAdapter!!.selectionTracker.select(it.uniqueId)
                setUpMenuIfConfidentialHasSelected()
            }
            else
            {
                mKateMessageListAdapter!!.setActive(it.uniqueId)
                tryPlayAudio(it)
            }
        }, this)


        // The empty view is added first; the tracker is built only after the adapter is attached,
        // since the key provider and the selection builder both work on the list and its adapter.
        setUpEmptyListViewCase()
        voiceMailActivityListView.adapter = mKateMessageListAdapter
        mKateMessageListAdapter!!.selectionTracker = setUpSelectionTracker()
        // Raises the recycled-view cap of both message row types to 200 each.
        voiceMailActivityListView.recycledViewPool.setMaxRecycledViews(R.id.messageTypeId, 200)
        voiceMailActivityListView.recycledViewPool.setMaxRecycledViews(R.id.messageWithPicture, 200)

        voiceMailActivityListView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // isIdle is true only while scrolling has stopped; canScrollVertically(1) returns
                // false once the bottom is reached.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //scroll has stopped
                        mKateMessageListAdapter!!.isIdle = true
                        // At the end of the list the next page of the folder is loaded.
                        if (!recyclerView.canScrollVertically(1)) viewModel.getMessagesNextPageCommand()
                    } else {
                        mKateMessageListAdapter!!.isIdle = false
                    }
                }
            },
        )

        voiceMailActivityListView.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
                // A press marks the list busy, and a release marks it idle only when it is not
                // still scrolling; returning false never takes the touch away from the rows.
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    if (e.action == MotionEvent.ACTION_DOWN) {
                        mKateMessageListAdapter!!.isIdle = false
                    }
                    if (e.action == MotionEvent.ACTION_UP && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        mKateMessageListAdapter!!.isIdle = true
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                    // do nothing
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                    // do nothing
                }
            },
        )

        // Creates the wake lock that onSensorChanged acquires and releases, tagged with LCAT.
        setupWakeLock()

        if ("7.106".startsWith("4.5") &&
            !Helper.getSetting(this@VoiceMailsActivity, this@VoiceMailsActivity.getString(R.string.forward_tutorial_showed), false)
        ) {
            val dialog = Dialog(this@VoiceMailsActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(layoutInflater.inflate(R.layout.dialog_whats_new, null, false))
            dialog.setCancelable(false)

            val btnOk: Button = dialog.findViewById(R.id.btn_ok)
            btnOk.setOnClickListener {
                if (dialog.isShowing && !isFinishing) {
                    dialog.dismiss()
                }
                Helper.saveSetting(this@VoiceMailsActivity, this@VoiceMailsActivity.getString(R.string.forward_tutorial_showed), true)
                mGifDrawable?.recycle()
            }

            val gifImageView: GifImageView = dialog.findViewById(R.id.gif_image_view)
            try {
                mGifDrawable = GifDrawable(resources, R.drawable.animate_bulk_fw)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            gifImageView.setImageDrawable(mGifDrawable)
            dialog.show()
        }


        // The phone state permission is requested up front; onRequestPermissionsResult handles
        // only the call request code, so the outcome here is not acted on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), 25)
        }

        // From here on these objects receive the activity's lifecycle events; FilterBarVisibility
        // was built above with the filter view models.
        lifecycle.addObserver(StartingDetailsIfFromMediaNotification(this, mKateMessageListAdapter))

        lifecycle.addObserver(OnApplyMessageListInsets(this))

        lifecycle.addObserver(filterBarVisibility!!)

        // A new instance always has mFirstRun true here: the near-full check is armed, a warning
        // shows if Helper.checkTLSSupport fails, audio goes to the speaker, and
        // keepFolderWithExactFileCount gets 10 and the external downloads directory.
        if (mFirstRun) {
            mShouldCheckIfInboxNearFull = true
            showOnStartMessages()
            restore_audio_out_state()
            Helper.keepFolderWithExactFileCount(10, KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
        }
    }

    /**
     * Builds a string-keyed tracker whose keys are message unique ids; the predicate refuses every
     * change while the adapter is not in selection mode, so nothing is selected outside edit mode,
     * and more than one message may be selected.
     */
    private fun setUpSelectionTracker(): SelectionTracker<String> {
        val mMessageListItemKeyProvider = MessageListItemKeyProvider(mKateMessageListAdapter!!)
        val mMessageListItemDetailsLookup = MessageItemDetailsLookup(voiceMailActivityListView)

        val tracker = SelectionTracker.Builder(
            "OnMessageItemsSelectedList",
            voiceMailActivityListView,
            mMessageListItemKeyProvider,
            mMessageListItemDetailsLookup,
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(object : SelectionTracker.SelectionPredicate<String>() {
            override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                return mKateMessageListAdapter!!.isSelectionMode
            }

            override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
                return mKateMessageListAdapter!!.isSelectionMode
            }

            override fun canSelectMultiple(): Boolean {
                return true

            }
        }).build()
        return tracker
    }

    /**
     * Errors go to onError, and info events show their message in a long toast.
     */
    internal fun onViewEvent(viewEvent: ViewEvent) {
        when (viewEvent) {
            is ViewEvent.Error -> onError(viewEvent)
            is ViewEvent.Info -> Toast.makeText(this, viewEvent?.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The delivered list is submitted as it is, without touching the empty view or the refresh
     * spinner.
     */
    internal fun onNextPageMessages(list: List<MessageMetadata>?) {
        mKateMessageListAdapter?.submitList(list)
    }

    /**
     * The flag value is ignored; every delivery shows the audio-focus-lost toast.
     */
    internal fun onMediaPlayAudioFocusLost(b: Boolean?) {
        Toast.makeText(this, getString(R.string.audio_focus_lost), Toast.LENGTH_LONG).show()
    }

    /**
     * Shared by filter results and view-model sorts; the size of the list then decides the sort
     * bar and the empty view.
     */
    internal fun onSortMessages(data: List<MessageMetadata>) {
        mKateMessageListAdapter?.submitList(data)
        showEmptyListView(data.size)

    }

    /**
     * Dispatches on the ON_MEDIA string. Progress becomes an integer percentage: progress 3000
     * with 12000 under other gives 300000 / 12000 = 25.
     */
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
            val prog = (100 * progress) / duration
            mKateMessageListAdapter?.updateProgress(prog)
        } else if (mediaStatus == "VOICE_MESSAGE_MARK_WAS_UPDATED") {
            updateMessageMarkStatusAfterPossibleChanging()
        }
    }

    /**
     * Media-button play/pause only moves the active row to the event's position, while a track
     * change also scrolls there.
     */
    internal fun onMediaButtonPlay(event: MediaPlayPauseEvent?): Unit? {
        return event?.let {
            mKateMessageListAdapter?.setActive(it.position)
        }
    }

    internal fun onMediaChangeTrackButton(event: MediaChangeTrackEvent?): Unit? {
        return event?.let {
            mKateMessageListAdapter?.setActive(it.position)
            voiceMailActivityListView.smoothScrollToPosition(it.position)
        }
    }

    /**
     * Skipped while the view model's message monitor is locked; otherwise clears the active row,
     * forces a network load by dropping mUseCache, counts a refresh and shows the spinner until a
     * list or a listVM error arrives.
     */
    private fun refreshScreen() {
        if (!viewModel.getVoiceMessagesMonitor.isLocked) {
            mKateMessageListAdapter!!.clearActivated()
            mUseCache = false
            listVM()
            AggregatedStatisticsLogging.getInstance(KateMobile.getInstance())
                .appendIntValue(
                    "voicemail_list",
                    "refresh"
                )
            mSlMessages!!.isRefreshing = true
        }
    }

    /**
     * Inflated against layoutRoot only for layout params, then added over the whole content with
     * addContentView and hidden until showEmptyListView decides.
     */
    private fun setUpEmptyListViewCase() {
        itemVoiceMailsEmptyRoot =
            LayoutInflater.from(this@VoiceMailsActivity).inflate(
                R.layout.item_voice_mails_empty,
                layoutRoot,
                false
            ).findViewById(R.id.itemVoiceMailsEmptyRoot)

        // The empty state's button starts message creation and counts the click.
        itemVoiceMailsEmptyRoot!!.findViewById<Button>(R.id.itemVoiceMailsEmptyNewKate)
            .setOnClickListener {
                val intent = Intent()
                intent.setClass(this@VoiceMailsActivity, CreateVoiceMailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                Helper.trackClick("send_voicemail.new_kate.count")
            }

        addContentView(itemVoiceMailsEmptyRoot!!, layoutRoot.layoutParams)
        itemVoiceMailsEmptyRoot?.visibility = View.GONE
    }

    /**
     * The sort bar hides only when the list is empty and no filter is stored; the empty view shows
     * only for an empty list in the new folder with no filter. For example, an empty filtered
     * inbox keeps the sort bar and shows no empty view.
     */
    private fun showEmptyListView(messagesListSize: Int) {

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

        if (messagesListSize < 1 && VoiceMailFolder.NEW.stringName.equals(
                getCurrentFolder()
            ) && filterKey.isBlank()
        ) {
            itemVoiceMailsEmptyRoot?.visibility = View.VISIBLE
        } else {
            itemVoiceMailsEmptyRoot?.visibility = View.GONE
        }
    }

    /**
     * Only rebinds the visible rows; the adapter's data is not changed here.
     */
    internal fun onGetMessagesNextPage(b: Boolean?) {
        Log.d("test995", "NOTIFY: onGetMessagesNextPage")
        mKateMessageListAdapter?.notifyDataSetChanged()
    }

    // Dispatches the started, updated and finished auto-play events
    internal fun onAutoPlayStatus(intent: Intent) {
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

    /**
     * Every counter is stored as a setting, the tab indicators and the four folder counters are
     * updated, and on the first delivery only the near-full check runs; sendStatistics runs on
     * each delivery but posts each event once.
     */
    internal fun onMessageCounters(result: VoiceMessageCounters) {
        val (totalCount, vmLimit, inboxCount, newInboxCount, savedCount, deletedCount, urgentCount) = result

        Helper.saveSetting(this, "inbox_count", inboxCount)
        Helper.saveSetting(this, "new_inbox_count", newInboxCount)
        Helper.saveSetting(this, "saved_count", savedCount)
        Helper.saveSetting(this, "deleted_count", deletedCount)
        Helper.saveSetting(this, "total_count", totalCount)
        Helper.saveSetting(this, "vm_limit", vmLimit)
        Helper.saveSetting(this, "urgent_count", urgentCount)
        Helper.saveSetting(this, "new_messages_count", newInboxCount)

        updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        inbox_count.text = inboxCount
        new_inbox_count.text = newInboxCount
        deleted_count.text = deletedCount
        saved_count.text = savedCount

        if (mShouldCheckIfInboxNearFull) {
            mShouldCheckIfInboxNearFull = false
            // Counts arrive as strings and vmLimit as a number: inbox 80 plus saved 12 with a
            // limit of 100 gives 0.92 and shows the warning, while inbox 80 plus saved 9 gives
            // 0.89 and shows none.
            val storedCount = Integer.parseInt(inboxCount) + Integer.parseInt(savedCount)

            // Warn once the mailbox reaches 90% of its limit
            if (storedCount / vmLimit.toFloat() >= 0.9f) {
                val alert = "Your mailbox is at " + storedCount + " of " + vmLimit +
                        " allowed.\n\nNew messages can't be received if your mailbox is full."
                KateLogger.debug(log, LCAT, alert)
                val message = TextView(this)
                message.text = alert
                message.setTextColor(resources.getColor(R.color.webley_white))
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
                message.gravity = 1

                val alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder.setView(message)
                    .setCancelable(false)
                    .setNegativeButton("Ok", null)

                if (!isFinishing) {
                    alertDialogBuilder.create().show()
                }
            }
        }
        sendStatistics(result = result)
    }

    /**
     * Each flag lets its event through once per instance: the landing-page click event with the
     * counters, and the login post, both with the app start time and the launch extras.
     */
    private fun sendStatistics(
        result: VoiceMessageCounters
    ) {
        if (!mLoginTimeIsLogged) {
            val time = kate.startTime
            viewModel.putLandingPageTrackClickEventCommand(time, result, intent.extras)
            mLoginTimeIsLogged = true
        }
        if (mRunOnce) {
            mRunOnce = false
            val time = kate.startTime
            viewModel.postTrackLoginCommand(time, intent.extras)
        }
    }

    /**
     * Reattaches the same adapter before submitting the first page, then updates the empty view
     * and stops the refresh spinner.
     */
    internal fun onListMessages(result: List<MessageMetadata>) {
        mConnectionIssues = false
        voiceMailActivityListView.adapter = mKateMessageListAdapter
        mKateMessageListAdapter?.submitList(result)

        showEmptyListView(result.size)
        mSlMessages!!.isRefreshing = false
    }


    /**
     * Result of one move: stops playback when moving to deleted, clears the active row, moves one
     * count from the current folder to the target, and in the inbox adds num_new to the stored new
     * count. Then the moved id is deselected and the last message still selected is moved to the
     * same folder, so a bulk move sends one request per message.
     */
    internal fun onMoveMessage(params: VoiceMailsViewModel.OnMoveMessageEventLegacy) {
        val (id, newFolderName, num_new) = params
        if (newFolderName == VoiceMailFolder.DELETED) {
            stopMediaPlayer()
        }
        val adp = voiceMailActivityListView.adapter as KateMessageRecyclerViewAdapter
        KateLogger.debug(log, LCAT, "moveMessage: adapter list size is " + adp.itemCount)
        adp.clearActivated()
        updateFolderCount(newFolderName)


        if (getCurrentFolder() == "inbox") {
            // num_new is negative when an unread message leaves the inbox, so a stored 5 with -1
            // becomes 4; a missing setting starts from 0.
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

        val adapter = mKateMessageListAdapter!!
        adapter.deselect(id)
        // Continue with the last message that is still selected
        val selectedMessages = adapter.getSelectedMessage()
        val messagesCount = selectedMessages.size
        if (messagesCount > 0) {
            moveMessage(selectedMessages[messagesCount - 1], newFolderName)
        }
        // The empty view is re-evaluated from the adapter's current item count.
        showEmptyListView(mKateMessageListAdapter?.itemCount ?: 0)
    }

    /**
     * The service reports a message flagged as played; only in the inbox are the tab indicators
     * refreshed before the row is updated.
     */
    internal fun onMessageFlagPlayed(message: MessageMetadata) {
        if (getCurrentFolder() == "inbox") {
            updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
        }
        mKateMessageListAdapter?.setFlagPlayed(message)

    }

    /**
     * Mirrors onMoveMessage for flags: adjusts the stored new count in the inbox, updates the
     * row's flag, deselects it and flags the last still-selected message with the same flag,
     * chaining through the whole selection.
     */
    internal fun onMessageFlag(params: VoiceMailsViewModel.OnMessageFlagEvent) {
        val (id, flagType, num_new) = params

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

        val adapter = mKateMessageListAdapter!!
        adapter.deselect(id)
        // Continue with the last message that is still selected
        val selectedMessages = adapter.getSelectedMessage()
        val messagesCount = selectedMessages.size
        if (messagesCount > 0) {
            flagMessage(selectedMessages[messagesCount - 1], flagType)
        }
    }

    /**
     * Follows the open-to-new-messages setting, whose default comes from a boolean resource.
     */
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
        if (sortOrderPreferences == resources.getString(R.string.sort_newest_to_oldest)) {
            mIvSortOrder!!.rotation = 180f
        } else {
            mIvSortOrder!!.rotation = 0f
        }
    }

    /**
     * Creates a Koin scope bound to this activity and closes it on ON_DESTROY through a lifecycle
     * observer; the end-of-life helper is resolved from it.
     */
    private fun initVoiceMailActivityScopedDi() {
        val scope = createScope(this)
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) scope.close() })
        endOfLifeHorizonDisplaying = scope.get()
    }


    /**
     * A long press only records which message the context menu is about; onCreateContextMenu and
     * onContextItemSelected look it up by this id.
     */
    override fun openContextMenu(v: View, uniqueId: String) {
        mKateMessageListAdapter!!.longClickMessageId = uniqueId
    }


    /**
     * Both choices save the order under sort_order, set the arrow as updateSortingVM does and ask
     * the view model to sort again; dismissing the dialog changes nothing.
     */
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
            viewModel.sortMessages()
        }

        builder.setNegativeButton(resources.getString(R.string.sort_newest_to_oldest)) { dialog, _ ->
            dialog.cancel()
            mIvSortOrder!!.rotation = 180f
            Helper.saveSetting(
                this@VoiceMailsActivity, "sort_order",
                resources.getString(R.string.sort_newest_to_oldest)
            )
            viewModel.sortMessages()
        }

        builder.create().show()
    }

    /**
     * Reads MYPREFS directly; a missing key returns the given default, so the !! does not fail on
     * it.
     */
    private fun getCurrentFolder(): String {
        return getSharedPreferences("MYPREFS", 0)
            .getString(resources.getString(R.string.kate_last_folder), "")!!
    }

    /**
     * Fetches the audio manager on first use and routes the volume keys to the music stream;
     * onResume dereferences mAudioManager after calling this, so the call order there matters.
     */
    private fun restartSession() {
        if (mAudioManager == null) {
            mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * Ignored while the message monitor is locked. Otherwise counts the open, marks that details
     * were opened, pauses if a different message is active, records the clicked position and the
     * adapter count as crash details, and starts details with the playing id and the clicked id.
     */
    override fun gotoDetailView(view: View, voiceMessageMetadata: MessageMetadata) {
        KateLogger.debug(log, LCAT, "getting clicked view position as: " + voiceMessageMetadata.uniqueId)
        if (viewModel.getVoiceMessagesMonitor.isLocked) {
            return
        }
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance())
            .appendIntValue("voicemail_details", "count")

        mStoppedByUser = false
        mWentToDetailMode = true

        if (hasMessageChanged(voiceMessageMetadata)) {
            cleanUpMediaPlayer()
        }
        // Linear search by unique id; -1 remains when the list does not contain the message.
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

        val currentMessage = MediaPlayerService.currentMessage?.uniqueId
        val uniqueId = voiceMessageMetadata.uniqueId
        startDetails(currentMessage, uniqueId)
    }

    /**
     * Messages with a contact, and any message while editing, behave like a row tap; the others
     * open contact creation prefilled from the message, and an OK result reloads the list in
     * onActivityResult.
     */
    override fun processContactClick(message: MessageMetadata) {
        // Unknown sender: offer to create a contact unless the list is being edited
        if (message.contact == null) {
            if (isEditing()) {
                mKateMessageListAdapter!!.onItemClick.invoke(message)
            } else {
                mStoppedByUser = true
                Helper.trackClick("voicemail_list.add_contact.count")
                Helper.trackClick("contacts.add_new.count")
                val intent = Intent(this, CreateContactActivity::class.java)
                message.getAddContactExtra(intent)
                intent.putExtra("task", "from_vm")
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivityForResult(intent, ADD_CONTACT_CALLBACK)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        } else {
            mKateMessageListAdapter!!.onItemClick.invoke(message)
        }
    }

    /**
     * Stops current playback, then plays a downloaded file at once or asks the view model for it,
     * whose result reaches playAudio through onAudioFile; a new or urgent message is also flagged
     * as played.
     */
    private fun tryPlayAudio(m: MessageMetadata) {
        stopMediaPlayer()
        if (m.fileExists()) {
            playAudio(m)
        } else {
            getAudio(m.uniqueId)
        }
        if (m.showIsNew || m.showUrgent)
            flagMessage(m, VoiceMailFlag.PLAYED)
    }

    /**
     * Confidential selections hide save and forward and remove popup items 1 and 2, which are
     * MARK_UNREAD and MARK_URGENT; otherwise the buttons come back and the missing items are added
     * again.
     */
    private fun setUpMenuIfConfidentialHasSelected() {
        val navigationView = findViewById<View>(R.id.msg_opts)
        val saveOption = navigationView.findViewById<View>(R.id.btn_save)
        val forwardOption = navigationView.findViewById<View>(R.id.btn_forward)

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

    /**
     * True whenever the message is not the adapter's activated one, including when no row is
     * activated.
     */
    private fun hasMessageChanged(selectedVoiceMessage: MessageMetadata): Boolean {
        return mKateMessageListAdapter?.activatedMessageId != selectedVoiceMessage.uniqueId
    }

    /**
     * A message with no contact, no source account and no @ in its source can only be called back;
     * the dialog offers a call, requesting CALL_PHONE first when needed and dialing later in
     * onRequestPermissionsResult. Otherwise playback pauses and the create screen opens in reply
     * mode when task equals the reply code, and in forward mode for anything else.
     */
    override fun doReplyForward(kvm: MessageMetadata, task: Int) {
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
                            CALL_PHONE_REQUEST_CODE
                        )
                        mNumberToCall = kvm.source
                        return@showAlertDialog
                    }
                    makeCall(kvm.source)
                }, null
            )
        } else {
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

    /**
     * Deleting from the row callback goes through the same path as the context menu's Delete.
     */
    override fun doDelete(kvm: MessageMetadata) {
        doMoveDelete(kvm)
    }

    // Moves the message to the deleted folder
    private fun doMoveDelete(kvm: MessageMetadata) {
        Log.d("delete_button", "+")
        moveMessage(kvm, VoiceMailFolder.DELETED)
        Helper.trackClick("voicemail_list.delete")
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE, which both callers obtain before
     * calling this.
     */
    private fun makeCall(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }

    /**
     * Inflates the bar into layoutSelectionPanel only when msg_opts is not visible, which includes
     * when it does not exist, then always rebinds the delete, save, forward and more buttons; a
     * repeated call reuses the bar but builds a new popup menu.
     */
    private fun setupBulkVMOptionsBar() {
        var v: View?
        v = findViewById(R.id.msg_opts)

        if (v?.visibility != View.VISIBLE) {

            // From now on the refresh layout's layout-change listener removes itself at its next
            // call.
            mCausedByOs = false

            val panel = findViewById<ViewGroup>(R.id.layoutSelectionPanel)
            v = layoutInflater.inflate(R.layout.voicemail_listview_msg_opts_r5, panel, true)
            val prefs: SharedPreferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
            val lastFolder = prefs.getString(resources.getString(R.string.kate_last_folder), "")!!

            // Folder-specific setup: in deleted the left button reads Inbox, matching
            // getTargetFolderForLeftButton; in saved the save button stays visible but its click
            // returns at once; in new it is hidden.
            if (lastFolder.isNotEmpty() && lastFolder != "inbox") {
                if (lastFolder == "deleted") {
                    var b = v.findViewById<View>(R.id.btn_delete) as TextView
                    b.text = "Inbox"
                }
                else if (lastFolder == "saved") {
                    var b = v.findViewById<View>(R.id.btn_save)
                    b.visibility = View.VISIBLE
                }
                else {
                    var b = v.findViewById<View>(R.id.btn_save)
                    b.visibility = View.GONE
                }
            }
        }
        val mLlMsgOptions: View = v!!

        mLlMsgOptions
            .findViewById<View>(R.id.btn_delete)
            .setOnClickListener(
                object : KateOnClickListener() {
                    public override fun onClick(v: View) {
                        super.onClick(v)
                        // Only one message per click goes to moveMessage; onMoveMessage then works
                        // through the rest of the selection.
                        val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                        if (selectedMessage.isEmpty()) {
                            Toast.makeText(
                                this@VoiceMailsActivity,
                                "You didn't choose any message to move",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            // If the target folder is DELETED and a message is two weeks old or older,
                            // display an alert and move it only after the user confirms.
                            val targetFolder = getTargetFolderForLeftButton()
                            if (targetFolder == VoiceMailFolder.DELETED) {
                                for (kvm in selectedMessage) {
                                    // Timestamps are in seconds and are scaled to milliseconds
                                    // before taking the week difference; at the first message two
                                    // or more weeks old the click stops, and only the dialog's
                                    // permanently-delete button starts the move.
                                    val messageMillis = kvm.timestamp * 1000L
                                    val weeksAgo = Helper.dateDifference(
                                        Calendar.getInstance().timeInMillis,
                                        messageMillis,
                                        Helper.DateDifference.WEEKS
                                    )
                                    if (weeksAgo >= 2L) {
                                        Helper.showAlertDialog(
                                            this@VoiceMailsActivity,
                                            R.string.warning,
                                            R.string.message_older_than_two_weeks,
                                            R.string.do_not_delete,
                                            R.string.permanently_delete,
                                            null,
                                            { dialog, which ->
                                                Helper.trackClick("voicemail_list.delete")
                                                moveMessage(selectedMessage.last(),
                                                            targetFolder)
                                            }
                                        )
                                        return
                                    }
                                }
                            }
                            when (targetFolder) {
                                VoiceMailFolder.SAVED ->
                                    Helper.trackClick("voicemail_list.save")
                                VoiceMailFolder.INBOX  ->
                                    Helper.trackClick("voicemail_list.mov_to_inbox")
                                else -> {}
                            }
                            // Only the last selected message is moved
                            moveMessage(selectedMessage.last(), targetFolder)
                        }
                    }
                }
            )
        mLlMsgOptions
            .findViewById<View>(R.id.btn_save)
            .setOnClickListener(
                object : KateOnClickListener() {
                    public override fun onClick(v: View) {
                        super.onClick(v)
                        val prefs: SharedPreferences =
                            getSharedPreferences("MYPREFS", MODE_PRIVATE)
                        // "SAVE" is not pressable if this is the "Saved" folder
                        val lastFolder =
                            prefs.getString(resources.getString(R.string.kate_last_folder), "")
                        if (lastFolder == "saved") {
                            return
                        }

                        val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                        if (selectedMessage.isEmpty()) {
                            Toast.makeText(
                                this@VoiceMailsActivity,
                                "You didn't choose any message to move",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            // Right-button targets are INBOX from saved and SAVED elsewhere; the
                            // saved case was already cut off above.
                            val targetFolder = getTargetFolderForRightButton()
                            when (targetFolder) {
                                VoiceMailFolder.SAVED ->
                                    Helper.trackClick("voicemail_list.save")
                                VoiceMailFolder.INBOX  ->
                                    Helper.trackClick("voicemail_list.mov_to_inbox")
                                else -> {}
                            }
                            // Only the last selected message is moved
                            moveMessage(selectedMessage.last(), targetFolder)
                        }
                    }
                }
            )

        // Counts a single or bulk forward, shows the panel and dimming layer, then seeds the
        // strip: from sent items on the first forward with no stored contacts, otherwise from the
        // stored order; both answers return through view-model LiveData.
        mLlMsgOptions.findViewById<View>(R.id.btn_forward).setOnClickListener {

            val incVM = mKateMessageListAdapter!!
            if (incVM.selectionTracker.selection.size() > 1) {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.bulk_count")
            }
            else {
                TrackingLog.getInstance().appendIntValueByKey("send_voicemail.forward.count")
            }

            mFadeScreenView!!.setVisibility(View.VISIBLE)
            ll_multiple_contacts_forwarding.setVisibility(View.VISIBLE)

            if (!contactRepository!!.hasSelectedContacts() && mFirstForwarding) {
                viewModel.getDataForSortingByInitialSeedingCommand()
            }
            else {
                viewModel.getDataForSortingContactsBasedOnMostClickedCommand()
            }
            mFirstForwarding = false
        }

        // The popup is rebuilt here each time, with the mark items first and Select All and Cancel
        // after them.
        val moreButton = mLlMsgOptions.findViewById<View>(R.id.btn_more)
        mPopupMenu = PopupMenu(this, moreButton)
        fillPopupMenuWithPriorityButtons()

        mPopupMenu!!.getMenu().add(Menu.NONE, SELECT_ALL, Menu.NONE, "Select All")
        mPopupMenu!!.getMenu().add(Menu.NONE, CANCEL, Menu.NONE, "Cancel")

        // With nothing selected only Select All acts; otherwise the mark actions apply to the last
        // selected message and continue through onMessageFlag, and Cancel does nothing. Returning
        // false leaves the click unconsumed.
        mPopupMenu!!.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val selectedMessage = mKateMessageListAdapter!!.getSelectedMessage()
                if (selectedMessage.isEmpty()) {
                    if (item.itemId == SELECT_ALL) {
                        selectAllListView()
                    }
                } else {
                    val kvm = selectedMessage.last()
                    when (item.itemId) {
                        MARK_UNREAD -> {
                            flagMessage(kvm, VoiceMailFlag.UNPLAYED)
                            Helper.trackClick("voicemail_list.mark_unread")
                        }
                        MARK_URGENT -> {
                            flagMessage(kvm, VoiceMailFlag.URGENT)
                            Helper.trackClick("voicemail_list.mark_urgent")
                        }
                        SELECT_ALL -> selectAllListView()
                    }
                }
                return false
            }
        })
        moreButton.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(arg0: View) {
                    mPopupMenu!!.show()
                    Helper.trackClick("voicemail_list.more_popup")
                }
            }
        )
    }

    // Folder the left button moves the selection to, depending on the current folder
    private fun getTargetFolderForLeftButton(): VoiceMailFolder {
        // Reads the same last-folder setting: saved gives DELETED, deleted gives INBOX, and inbox,
        // new or an unset folder give DELETED.
        val lastFolder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "UNKNOWN")
        if (lastFolder == "saved")
            return VoiceMailFolder.DELETED
        else if (lastFolder == "deleted")
            return VoiceMailFolder.INBOX
        else
            return VoiceMailFolder.DELETED
    }
    // Folder the right button moves the selection to, depending on the current folder
    private fun getTargetFolderForRightButton(): VoiceMailFolder {
        // saved gives INBOX and every other folder gives SAVED, so paired with the left button
        // each folder gets two different targets.
        val lastFolder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "UNKNOWN")
        if (lastFolder == "saved")
            return VoiceMailFolder.INBOX
        else if (lastFolder == "deleted")
            return VoiceMailFolder.SAVED
        else
            return VoiceMailFolder.SAVED
    }
    /**
     * Adds only items that are missing, so calls after a confidential selection restore the menu
     * without duplicates; Mark Urgent is never added in the deleted folder.
     */
    private fun fillPopupMenuWithPriorityButtons() {
        var item = mPopupMenu?.getMenu()?.findItem(MARK_UNREAD)
        if (item == null) {
            // mark as unread
            mPopupMenu?.getMenu()?.add(Menu.NONE, MARK_UNREAD, Menu.NONE, "Mark Unread")
        }

        val folder = getCurrentFolder()
        item = mPopupMenu?.getMenu()?.findItem(MARK_URGENT)
        // mark as urgent, not offered in the deleted folder
        if (folder != "deleted" && item == null) {
            mPopupMenu?.getMenu()?.add(Menu.NONE, MARK_URGENT, Menu.NONE, "Mark Urgent")
        }
    }

    /**
     * Sorts the global contact list, then refills the strip in the stored repository order.
     */
    private fun onDataForSortingContactsBasedOnMostClicked(b: Boolean?) {
        Helper.sortContacts()
        sortContactsBasedOnMostClicked()
    }

    private fun selectAllListView() {
        mKateMessageListAdapter!!.selectAll()
        setUpMenuIfConfidentialHasSelected()
    }

    /**
     * Does nothing while stopped or finishing; otherwise detaches the bar from its parent if it
     * exists, so the next setupBulkVMOptionsBar inflates a new one.
     */
    private fun removeVMOptionsBar() {
        if (mStopped || this.isFinishing) {
            return
        }
        val v = findViewById<View>(R.id.msg_opts)
        if (v != null) {
            val parent = v.parent as ViewGroup
            parent.removeView(v)

            KateLogger.debug( log, LCAT + "_removeVMOptionsBar",
                "setting listview to orig_height: " + mOrigHeight)
        }
        else {
            KateLogger.debug(
                log, LCAT + "_removeVMOptionsBar", "removing nothing, it was null")
        }
    }
    /**
     * Adjusts the counters on screen after a move without new data: one less for the current
     * folder and one more for the target, each saved as its setting. For example, inbox 7 to saved
     * 3 shows inbox 6 and saved 4; a current count of 0 stays 0, and an empty counter stays empty
     * instead of being parsed.
     */
    private fun updateFolderCount(targetFolder : VoiceMailFolder) {
        val lastFolder = getCurrentFolder()
        // New folder count ("Mailbox"); an empty folder setting counts as new
        val LastIsNew = lastFolder == "new" || lastFolder.isEmpty()
        // The TextView and saveSettings strings for last folder
        var last_text_tv : TextView
        var last_text_sv = ""
        if (LastIsNew) {
            last_text_tv = findViewById(R.id.new_inbox_count)
            last_text_sv = "new_inbox_count"
        }
        else if (lastFolder == "inbox")
        {
            last_text_tv = findViewById(R.id.inbox_count)
            last_text_sv = "inbox_count"
        }
        else if (lastFolder == "saved")
        {
            last_text_tv = findViewById(R.id.saved_count)
            last_text_sv = "saved_count"
        }
        else if (lastFolder == "deleted")
        {
            last_text_tv = findViewById(R.id.deleted_count)
            last_text_sv = "deleted_count"
        }
        else {
            // unknown folder, no count to update
            return
        }
        // Target folder
        val targetIsNew = targetFolder == VoiceMailFolder.NEW
        // The TextView and saveSettings strings for target folder
        var target_text_tv : TextView
        var target_text_sv = ""
        if (targetIsNew)
        {
            target_text_tv = findViewById(R.id.new_inbox_count)
            target_text_sv = "new_inbox_count"
        }
        else if (targetFolder == VoiceMailFolder.INBOX)
        {
            target_text_tv = findViewById(R.id.inbox_count)
            target_text_sv = "inbox_count"
        }
        else if (targetFolder == VoiceMailFolder.SAVED)
        {
            target_text_tv = findViewById(R.id.saved_count)
            target_text_sv = "saved_count"
        }
        else if (targetFolder == VoiceMailFolder.DELETED)
        {
            target_text_tv = findViewById(R.id.deleted_count)
            target_text_sv = "deleted_count"
        }
        else {
            // any other target gives the count back to the last folder
            target_text_tv = last_text_tv
            target_text_sv = last_text_sv
        }
        // Now change the counts
        val last_tt = last_text_tv.text?.toString() ?: ""
        var last_int = 0
        // Decrement the count for last
        if (last_tt.isEmpty())
        {
            // if the last count is empty, change text to empty
            last_text_tv.setText("")
        }
        else
        {
            // If we have a valid integer, decrement, and save.
            last_int = last_tt.toInt()
            if (last_int > 0) {
                last_int -= 1
                last_text_tv.setText(last_int.toString())
                Helper.saveSetting(this, last_text_sv, last_int.toString())
            }
        }
        var target_tt = target_text_tv.text.toString()
        var target_int = 0
        // Increment the count int for the target, and save.
        if (target_tt.isEmpty()) {
            target_text_tv.setText("")
        }
        else {
            target_int = target_tt.toInt()
            target_int += 1
            target_text_tv.setText(target_int.toString())
            Helper.saveSetting( this, target_text_sv, target_int.toString())
        }
    }

    /**
     * Clears the stored filter and search mode and hides the empty view before asking for the
     * first page, so a folder change always starts unfiltered.
     */
    private fun listVM() {
        Helper.saveSetting(KateMobile.getInstance(), "FILTER_KEY", "")
        filterBarVisibility?.disableSearchMode()
        itemVoiceMailsEmptyRoot?.setVisibility(View.GONE)
        listVM(viewModel::getVoiceMessagesInitPageCommand)
    }

    // Runs the load unless the cached list is used
    private fun listVM(get: () -> Unit) {
        // While mUseCache is true the load is skipped altogether; onResume, refreshScreen and the
        // activity results reset it.
        if (mUseCache == false) {
            get.invoke()
        }
    }
    /**
     * Result of getAudioFileCommand: the downloaded message is played.
     */
    private fun onAudioFile(message: MessageMetadata) {
        playAudio(message)
    }

    override fun pauseAudio() {
        MediaPlayerService.pauseAudio()
    }

    /**
     * The message is looked up in the adapter; an unknown id requests nothing.
     */
    override fun getAudio(id: String) {
        mKateMessageListAdapter!!.getItemById(id)?.let {
            viewModel.getAudioFileCommand(it)
        }
    }

    /**
     * Returns false for ids not in the adapter. In the inbox the unread change is -1 for PLAYED, 0
     * for unread on an urgent or urgent on a new message, and +1 for any other mark, while other
     * folders always send 0. With auto-play on, a PLAYED mark clears the row's new and urgent
     * state at once.
     */
    private fun flagMessage(message: MessageMetadata, mark: VoiceMailFlag): Boolean {
        val unique_id = message.uniqueId
        val folder = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "inbox")
        val isInbox = folder == "inbox"
        val kvm = mKateMessageListAdapter!!.getItemById(unique_id)
        var count = 0
        if (kvm != null) {
            if (isInbox) {
                if (mark == VoiceMailFlag.PLAYED) {
                    count = -1
                } else if ((mark == VoiceMailFlag.UNPLAYED && kvm.showUrgent) || (mark == VoiceMailFlag.URGENT && kvm.showIsNew)) {
                    //The message stays unread, so the unread count doesn't change
                    count = 0
                } else {
                    count = 1
                }
            }
        } else {
            return false
        }
        KateLogger.debug(log, LCAT + "_flagMessage", "id: $unique_id")
        val message_options = VoiceMailsViewModel.OnMessageFlagEvent(unique_id, mark, count)
        viewModel.flagMessageCommand(message_options)
        if (mark === VoiceMailFlag.PLAYED && mAutoPlay) {
            kvm.showIsNew = false
            kvm.showUrgent = false
            Log.d("test995", "NOTIFY: flagMessageCommand")
            mKateMessageListAdapter!!.notifyDataSetChanged()
        }
        return true
    }

    /**
     * The loading text depends on the target folder and on how many messages are still selected;
     * the result comes back in onMoveMessage. For example, an unread message moved from deleted to
     * inbox sends +1.
     */
    private fun moveMessage(messageMetadata: MessageMetadata, folder: VoiceMailFolder) {
        val unique_id = messageMetadata.uniqueId

        //calculate where we're moving it, adjust count in memory
        var count = 0
        val isUnread = messageMetadata.showIsNew || messageMetadata.showUrgent
        val toInbox = folder == VoiceMailFolder.INBOX
        // With no folder stored, the message counts as leaving the inbox.
        val fromInbox = Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "inbox") == "inbox"
        // An unread message moved into the inbox gives +1. One moved out of the inbox gives -1.
        // Every other move gives 0.
        if (isUnread && toInbox) {
            count = 1
        } else if (isUnread && fromInbox) {
            count = -1
        }
        val loadingText = getMoveMessageLoadingText(folder, mKateMessageListAdapter!!.getSelectedMessage().size)
        val event = VoiceMailsViewModel.OnMoveMessageEventLegacy(unique_id, folder, count)
        viewModel.moveMessageCommand(event, loadingText)
    }

    /**
     * On the first run, or when the speaker property is set, audio goes to the speaker, otherwise
     * to the earpiece, and the toggle's activated state follows.
     */
    private fun restore_audio_out_state() {
        val speaker = Helper.getBooleanKateProp(resources.getString(R.string.speaker_on))
        val speaker_button = findViewById<View>(R.id.action_bar_speaker_toggle)
        if (speaker || mFirstRun) {
            Helper.enableSpeaker(this)
            speaker_button.setActivated(true)
        } else {
            Helper.enableEarPiece(this)
            speaker_button.setActivated(false)
        }
    }

    /**
     * Clears the active row and pauses only while something plays, whereas stopMediaPlayer below
     * always asks the service to pause.
     */
    private fun cleanUpMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        if (mediaPlayerIsPlaying()) {
            pauseAudio()
        }
    }

    private fun stopMediaPlayer() {
        mKateMessageListAdapter?.clearActivated()
        pauseAudio()
    }

    /**
     * Targets that contain a dot are full keys; bare names are prefixed, so play becomes
     * voicemail_list.play.
     */
    override fun TrackClick(target: String) {
        if (target.contains(".")) {
            Helper.trackClick(target)
        } else {
            Helper.trackClick("voicemail_list.$target")
        }
    }

    fun setStoppedByUser(stoppedByUser: Boolean) {
        mStoppedByUser = stoppedByUser
    }

    /**
     * Selection mode lives in the adapter; before the adapter exists the answer is false.
     */
    override fun isEditing(): Boolean =
        mKateMessageListAdapter?.let {
            return@let it.isSelectionMode
        } ?: false

    /**
     * Only the adapter's mode changes here; callers reset the edit label and the bar themselves.
     */
    fun setEditing(isEditting: Boolean) {
        mKateMessageListAdapter?.applySelectionMode(isEditting)
    }

    override fun onItemClick(kvm: MessageMetadata) {
        mKateMessageListAdapter!!.onItemClick.invoke(kvm)
    }

    /**
     * Sends one message to every recipient in the strip through sendAudioCommand, with a loading
     * text based on the selection size; a null message sends nothing.
     */
    private fun forwardMessage(kvm: MessageMetadata?): Unit? {
        return kvm?.let {
            val contacts = mContactListAdapter!!.getSelectedData() as ArrayList<ContactRelatedData>

            val sendAudioRequest = it.toSendAudioRequest(contacts.toRecipientsRequest())
            val message = getSendAudioMessage(mKateMessageListAdapter!!.selectionTracker!!.selection.size())
            viewModel.sendAudioCommand(sendAudioRequest, message)
        }
    }

    /**
     * Clears mStopped, so removeVMOptionsBar works again and the next onStop runs its restore
     * block.
     */
    override fun onStart() {
        mStopped = false
        super.onStart()
        MediaPlayerService.setTaggedTitle("")
    }

    /**
     * Registers the call receiver, the proximity listener and the Bluetooth receiver that onPause
     * releases, switches to the new folder when opened from a notification, restores the active
     * row after details or a user stop, rebuilds the selection bar in edit mode, and backs up the
     * audio settings before forcing the music stream.
     */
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
        registerReceiver(mCallReceiver, filter)
        super.onResume()
        KateMobile.setCurrentActivity(this)
        KateLogger.debug(log, LCAT + "_onSomething", "Resume")
        // The extra is removed after use, so a later resume does not switch folders again;
        // onNewIntent puts it back for the next notification.
        if (intent.hasExtra("from_notif")) {
            mUseCache = false
            this@VoiceMailsActivity.selectNewFolder()
            intent.removeExtra("from_notif")
        }
        mSensorManager!!.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL)
        if (mStoppedByUser || mWentToDetailMode) {
            mWentToDetailMode = false
            removeVMOptionsBar()
            if (mKateMessageListAdapter != null) {
                MediaPlayerService.currentMessage?.let {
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
        // Screen width minus the row height dimension, scaled by 9/16: a width of 1080 px and a
        // dimension of 120 px gives 960 * 9 / 16 = 540.
        photoHeight = (metrics.widthPixels - resources.getDimension(R.dimen.ListViewItemHeight)).toInt() * 9 / 16
        mStoppedByUser = false

        //recover menu from its certain state
        if (isEditing()) {
            setupBulkVMOptionsBar()
        }
        // Sets mAudioManager, which the audio mode backup below dereferences.
        this.restartSession()

        //backup audio mode
        val audioMode = mAudioManager!!.mode
        Helper.saveSetting(this, "audioMode", audioMode.toString())
        val streamType = volumeControlStream
        Helper.saveSetting(this, "volumeControlStream", streamType.toString())
        volumeControlStream = AudioManager.STREAM_MUSIC
        val mediaButtonFilter = IntentFilter()
        mediaButtonFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        registerReceiver(mMediaButtonReceiver, mediaButtonFilter)

        // An open forwarding panel is refilled from the stored contact order on return.
        if (ll_multiple_contacts_forwarding.visibility == View.VISIBLE) {
            sortContactsBasedOnMostClicked()
            mRvContacts!!.scrollToPosition(0)
        }
        viewModel.getProfilePhotoCommand()

        mAutoPlay = Helper.getSetting(this, "Auto Play Inbox", false)
        //check if media player is playing, it should move the scroll to the currently playing position if it's NOT the first run
        val activatedItemPos: Int = mKateMessageListAdapter?.getSelected() ?: -1
        if (mUseCache && mediaPlayerIsPlaying() && activatedItemPos != -1) {
            voiceMailActivityListView.smoothScrollToPosition(activatedItemPos)
        } else if (!mFirstRun) {
            if (mKateMessageListAdapter != null) {
                mKateMessageListAdapter!!.setActive(MediaPlayerService.currentMessage?.uniqueId)
            }
            this.showEmptyListView((mKateMessageListAdapter?.itemCount ?: 0))
        }
        mUseCache = false
        mFirstRun = false
    }

    /**
     * Mark changes reported by the service only rebind the rows; no list is reloaded.
     */
    private fun updateMessageMarkStatusAfterPossibleChanging() {
        if (mKateMessageListAdapter != null) {
            Log.d("test995", "NOTIFY: updateMessageMarkStatusAfterPossibleChanging")
            mKateMessageListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Stores new as the folder, links its label to its counter, then runs the folder click path,
     * which highlights it, leaves edit mode and reloads; the spinner shows until the list arrives.
     */
    private fun selectNewFolder() {
        Helper.saveSetting(this, getString(R.string.kate_last_folder), "new")
        val new_inbox = findViewById<View>(R.id.new_inbox)
        new_inbox.tag = findViewById<View>(R.id.new_inbox_count) //manually set anything linked to the tag
        onFolderClickListener.onClick(new_inbox)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "refresh")
        mSlMessages!!.setRefreshing(true)
    }

    /**
     * The warning appears only when Helper.checkTLSSupport reports no support, and it cannot be
     * cancelled, only confirmed.
     */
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

    /**
     * The activity stays registered as current only while audio plays or inbox auto-play is on. It
     * then stops the proximity listener, releases a held wake lock and unregisters both receivers,
     * catching the exception thrown for a receiver that is not registered.
     */
    override fun onPause() {
        KateLogger.debug(log, LCAT + "_onSomething", "Pause")

        val auto_play = Helper.getSetting(this, "Auto Play Inbox", resources.getBoolean(R.bool.auto_play_inbox_default))
        if (!MediaPlayerService.playing && !auto_play) {
            KateMobile.setCurrentActivity(null)
        }
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        mSensorManager!!.unregisterListener(this)
        if (mWakeLock?.isHeld == true) {
            mWakeLock!!.release()
        }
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

    /**
     * The body runs once per stop: it logs and flushes the HTTP response cache, cleans up playback
     * after a user stop when this is the current activity, posts debug data when an OAuth token
     * exists and the intent is not marked just_logged_out, sets api_version and puts back the
     * saved volume stream and audio mode.
     */
    override fun onStop() {
        super.onStop()
        if (!mStopped) {
            KateLogger.debug(log, LCAT + "_onSomething", "Stop")
            //log the cache information
            val cache = HttpResponseCache.getInstalled()
            KateLogger.debug(log, LCAT + "_cacheInfo: ", "requests: " + cache.requestCount + "; hits: " + cache.hitCount + "; network: " + cache.networkCount)
            cache.flush()
            if (mStoppedByUser) {
                if (KateMobile.getCurrentActivity() != null && KateMobile.getCurrentActivity() === this) {
                    cleanUpMediaPlayer()
                }
            }
            if (Helper.hasOAuthAccessToken() && (!intent.hasExtra("just_logged_out") || !intent.getBooleanExtra("just_logged_out", false))) {
                viewModel.postMobileDebugCommand()
            }
            mStopped = true
            kate.api_version = "2"
            val volume_default = Integer.MIN_VALUE.toString()
            val volumeStream = Helper.getSetting(this, "volumeControlStream", volume_default)
            volumeControlStream = volumeStream!!.toInt()
            val audio_manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audio_mode = Helper.getSetting(this, "audioMode", 0.toString())
            audio_manager.mode = audio_mode!!.toInt()
        }
    }

    /**
     * The key is written even when nothing plays, with a null value, and containsKey still finds
     * it, so a re-created activity takes the playing path in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        KateLogger.debug(log, "${LCAT}_onSomething", "SaveInstanceState")
        outState.putString(
            "CURRENTLY_PLAYING_VOICE_MESSAGE_ID",
            MediaPlayerService.currentMessage?.uniqueId
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Removes the saved audio settings and runs the Helper cleanups for old logs, counters and
     * temporary pictures.
     */
    override fun onDestroy() {
        KateLogger.debug(log, "${LCAT}_onSomething", "Destroy")
        Helper.removeSetting(this, "volumeControlStream")
        Helper.removeSetting(this, "audioMode")
        Helper.clearOldLogs()
        Helper.removeCounters(this)
        Helper.rmTempPics("")
        super.onDestroy()
    }

    /**
     * A new notification intent is copied onto the current intent as from_notif, so the following
     * onResume switches to the new folder; any other new intent only re-sorts the held list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("from_notif")) {
            getIntent().putExtra("from_notif", 1)
        } else {
            viewModel.sortMessages()
        }
    }

    /**
     * At the root, asks for confirmation unless the exit_confirmation setting equals true ignoring
     * case; confirming, or skipping the dialog, pauses playback, clears kate.snapshots and goes
     * back. Elsewhere it just goes back. mStoppedByUser is set first so onStop cleans up.
     */
    override fun onBackPressed() {
        mStoppedByUser = true
        KateLogger.debug(log, LCAT, "onBackPressed " + localClassName)
        val rootActivity = kate.rootActivity

        if (rootActivity == null || rootActivity == this) {
            if (Helper.getSetting(
                    this,
                    getString(R.string.exit_confirmation),
                    "false"
                ).equals("false", true)
            ) {
                val dialogView = View.inflate(
                    this,
                    R.layout.dialog_exit_confirmation,
                    null
                )
                val cb = dialogView.findViewById(R.id.exit_confirmation_chk) as CheckBox
                // The checkbox writes its setting at once, so the choice is kept even when the
                // user then stays.
                cb.setOnCheckedChangeListener { compoundButton, b ->
                    if (b)
                        Helper.saveSetting(this, getString(R.string.exit_confirmation), "true")
                    else
                        Helper.saveSetting(this, getString(R.string.exit_confirmation), "false")
                }
                val builder = android.app.AlertDialog.Builder(this)
                builder.setView(dialogView)
                val alert = builder.create()
                val btnYes = dialogView.findViewById(R.id.exitConfirm) as Button
                btnYes.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)
                        cleanUpMediaPlayer()
                        if (!isFinishing) {
                            if (alert.isShowing) {
                                alert.dismiss()
                            }
                        }
                        if (kate.snapshots != null)
                            kate.snapshots!!.clear()
                        super@VoiceMailsActivity.onBackPressed()
                    }
                })
                val btnNo = dialogView.findViewById(R.id.exitCancel) as Button
                btnNo.setOnClickListener(object : KateOnClickListener() {
                    override fun onClick(v: View) {
                        super.onClick(v)
                        if (!isFinishing && alert.isShowing) {
                            alert.dismiss()
                        }
                    }
                })
                alert.show()
                // The dialog view's grandparent only exists after show, so its background is made
                // transparent after that call.
                val viewGroup = dialogView.parent.parent as View
                viewGroup.setBackgroundResource(R.color.webley_transparent)
            } else {
                cleanUpMediaPlayer()
                super.onBackPressed()
                if (kate.snapshots != null)
                    kate.snapshots!!.clear()
            }
        } else {
            super.onBackPressed()

        }
    }

    /**
     * Only causes of type LegacyRestError lead to dialogs; other errors show their localized
     * message as a toast when it is not blank.
     */
    private fun onError(error: ViewEvent.Error) {
        if (error.exception.cause is LegacyRestError) {
            val backgroundData = (error.exception.cause as LegacyRestError).backgroundData

            if (backgroundData.hasError()) {
                FirebaseCrashlytics.getInstance().log("${LCAT}_processFinish Error on ${backgroundData.task}: ${backgroundData.error}")

                // A failed send replaces the server text with a fixed retry message before the
                // checks below.
                if (backgroundData.task == "sendAudio") {
                    backgroundData.setError("Message failed to sent at this time. Please try sending again.", -1)
                }

                // Photo loads, tracking tasks and empty errors are only logged. A failed listVM
                // stops the spinner, and locked or invalid-session errors go to
                // LockedAccountLogoutService instead of a dialog.
                if (backgroundData.task != "getPhoto"
                    && !backgroundData.task.contains("track")
                    && backgroundData.error.isNotEmpty()
                ) {

                    if (backgroundData.task == "listVM") {
                        mSlMessages!!.isRefreshing = false
                    }

                    if (backgroundData.error!!.contains("locked") || backgroundData.error!!.contains("expired or otherwise become invalid")) {
                        startService(
                            Intent(
                                this@VoiceMailsActivity,
                                LockedAccountLogoutService::class.java
                            ).putExtra("error_notice", backgroundData.error)
                        )
                    } else {

                        var errorType: String? = backgroundData.errorType

                        val dismissText = "Dismiss"
                        if (errorType == null) {
                            errorType = getString(R.string.error_type_generic)
                        }

                        KateLogger.debug(
                            log,
                            "${LCAT}_${backgroundData.task}",
                            backgroundData.error
                        )
                        val builder = android.app.AlertDialog.Builder(this)

                        // HTML error bodies are shown in a WebView; plain text becomes the
                        // message, with host resolution failures reworded as a lost connection.
                        if (backgroundData.error!!.contains("DOCTYPE html")) {
                            builder.setTitle(errorType)
                                .setCancelable(false)
                                .setNegativeButton(dismissText, null)
                            val webViewErrorMsg =
                                android.webkit.WebView(this@VoiceMailsActivity)
                            webViewErrorMsg.loadDataWithBaseURL(
                                null,
                                backgroundData.error,
                                "text/html",
                                "UTF-8",
                                null
                            )
                            builder.setView(webViewErrorMsg)
                        } else {
                            val errorReason = backgroundData.error!!
                            val msg =
                                if (errorReason.lowercase(Locale.getDefault())
                                        .contains("unable to resolve host")
                                ) {
                                    "It appears the network connection has gone away"
                                } else {
                                    errorReason
                                }

                            // The server can name the button, and its click finishes the activity
                            // when the error asks for exit.
                            val positiveButtonText = if (backgroundData.hasButtonText()) {
                                backgroundData.buttonText
                            } else {
                                dismissText
                            }
                            builder.setTitle(errorType)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton(positiveButtonText) { dialog, id ->
                                    if (backgroundData.isNeedToExit && !isFinishing) {
                                        finish()
                                    }
                                }

                        }
                        // At most one error dialog is shown at a time; an error arriving while one
                        // is showing is dropped.
                        if (mAlertDialog != null && (mAlertDialog!!.isShowing || isFinishing)) {
                            return
                        }
                        mAlertDialog = builder.create()

                        if (!isFinishing && mAlertDialog != null) {
                            mAlertDialog!!.show()
                        }
                    }
                } else {
                    KateLogger.debug(log, LCAT + backgroundData.task, backgroundData.error)
                }
            }
        } else {
            if (!error.exception.localizedMessage.isNullOrBlank()) {
                Toast.makeText(this, error.exception.localizedMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Waits until the activity is resumed before decoding and showing the photo, then rebinds the
     * contact strip.
     */
    fun onProfilePhoto(file: File) {
        lifecycleScope.launchWhenResumed {
            if (mKateMessageListAdapter != null) {
                showProfilePhoto(file)
            }
            if (mContactListAdapter != null) {
                mContactListAdapter!!.notifyDataSetChanged()
            }

        }
    }

    fun onDataForSortingByInitialSeeding(taggedMessages: TaggedMessages) {
        Helper.sortContacts()
        sortByInitialSeeding(taggedMessages)
    }

    /**
     * After each forwarded message its id is deselected. With none left, the recipients are
     * cleared, the panel hidden, selection mode left and a toast shown; otherwise the first
     * message still selected is sent to the same recipients.
     */
    fun onSendAudio(result: SendAudioRequest) {
        mKateMessageListAdapter!!.deselect(result.messageId!!)

        if (mKateMessageListAdapter!!.selectionTracker.selection.size() == 0) {
            mContactListAdapter!!.selectedData.clear()
            mFadeScreenView!!.visibility = View.GONE
            ll_multiple_contacts_forwarding.visibility = View.GONE
            mRvContacts!!.scrollToPosition(0)
            setEditing(false)
            mTvEdit!!.text = getString(R.string.select)
            removeVMOptionsBar()
            Toast.makeText(
                this,
                getString(R.string.messages_were_sent),
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            forwardMessage(mKateMessageListAdapter!!.getSelectedMessage().first())
        }
    }

    /**
     * The wake lock is held while audio plays and the proximity reading is below 5, and released
     * otherwise: a reading of 0 during playback holds it, a reading of 8 releases it.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val distance = event.values[0]
        if (mediaPlayerIsPlaying() && distance < 5) {
            if (!mWakeLock!!.isHeld) {
                mWakeLock!!.acquire()
            }
        } else {
            if (mWakeLock!!.isHeld) {
                // This will turn the screen back on
                mWakeLock!!.release()
            }
        }
    }


    private fun setupWakeLock() {
        var field = 0x00000020
        try {
            field = PowerManager::class.java.javaClass.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        } catch (ignored: Throwable) {
        }

        mWakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(field, LCAT)
    }

    /**
     * For request 12399, cancel reloads from the network and OK re-sorts the held list. An OK from
     * contact creation reloads. An OK from the chooser merges the returned contacts into the strip
     * and shows the send button only if any recipient is selected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 12399 && resultCode == Activity.RESULT_CANCELED) {
            mUseCache = false
            cleanUpMediaPlayer()
            refreshScreen()
        }

        if (requestCode == 12399 && resultCode == Activity.RESULT_OK) {
            mUseCache = true
            viewModel.sortMessages()
        }

        if (requestCode == ADD_CONTACT_CALLBACK && resultCode == Activity.RESULT_OK) {
            cleanUpMediaPlayer()
            refreshScreen()
        }

        if (requestCode == CONTACT_CHOOSER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The chooser result needs its data intent; the contact list inside may be null.
            val returnedBundle = data!!.getBundleExtra("selected_contacts")
            val selectedList =
                returnedBundle?.getSerializable("contacts") as ArrayList<Contact>?
            mContactListAdapter!!.addSelected(selectedList as ArrayList<Any>?)

            activityVoiceMailsSendButton.visibility =
                if (mContactListAdapter!!.selectedData.size > 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
    }

    /**
     * Restarts playback from the start when the player has finished or a different message is
     * chosen, then activates the playing row and prepares auto-play of the next urgent or unread
     * message.
     */
    override fun playAudio(kvm: MessageMetadata) {
        MediaPlayerService
            .playAudioWithAutoPlaySupport(kvm, isMediaPlayerCompleted() || hasMessageChanged(kvm))

        if (mKateMessageListAdapter != null)
            mKateMessageListAdapter!!.setActive(MediaPlayerService.currentMessage?.uniqueId)

        MediaPlayerService.prepareForAutoplayNextUrgentOrUnreadVoiceMails();
    }

    /**
     * Built for the id saved by openContextMenu: the header is the contact name or the source,
     * confidential messages offer only Delete and Cancel, and the others offer Mark Unread and the
     * folder items.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        mKateMessageListAdapter!!.isIdle = true
        Log.d("test997", "CREATED: " + mKateMessageListAdapter!!.longClickMessageId)
        val selectedKVM = mKateMessageListAdapter!!.getItemById(
            mKateMessageListAdapter!!.longClickMessageId
        )
        if (selectedKVM!!.contact != null)
            menu.setHeaderTitle(selectedKVM.contact!!.contactName)
        else
            menu.setHeaderTitle(selectedKVM.source)
        if (selectedKVM.confidential) {
            menu.add(0, MOVE_DELETED, 0, "Delete")
        } else {
            menu.add(0, MARK_UNREAD, 0, "Mark Unread")
            addMenuButtonsDependingOnCurrentFolder(menu)
        }
        menu.add(0, CANCEL, 0, "Cancel")
        v.setBackgroundResource(R.color.webley_transparent)
    }
    /**
     * Read on each access, so a changed setting takes effect at the next playback event.
     */
    private val disabled_screen_saver_default: Boolean
        get() = Helper.getSetting(this, getString(R.string.settings_disable_screen_saver_key), resources.getBoolean(R.bool.disable_screen_saver_default))

    /**
     * Mark Urgent is offered outside deleted; deleted offers Save, saved offers Delete, and any
     * other folder offers both.
     */
    private fun addMenuButtonsDependingOnCurrentFolder(menu: ContextMenu) {
        if (getCurrentFolder() != "deleted") {
            menu.add(0, MARK_URGENT, 0, "Mark Urgent")
        }
        when (getCurrentFolder()) {
            "deleted" -> {
                menu.add(0, MOVE_SAVED, 0, "Save")
            }
            "saved" -> menu.add(0, MOVE_DELETED, 0, "Delete")
            else -> {
                menu.add(0, MOVE_SAVED, 0, "Save")
                menu.add(0, MOVE_DELETED, 0, "Delete")
            }
        }
    }

    /**
     * Looks the long-pressed message up again; Delete goes through doMoveDelete, which also counts
     * the click, and ids not handled here go to the superclass.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        Log.d("test997", "SELECTED: ${mKateMessageListAdapter!!.longClickMessageId}")
        val longClickedMessage = mKateMessageListAdapter!!.getItemById(mKateMessageListAdapter!!.longClickMessageId)!!
        return when (item.itemId) {
            MARK_UNREAD -> {
                flagMessage(longClickedMessage, VoiceMailFlag.UNPLAYED)
                Helper.trackClick("voicemail_list.mark_unread")
                true
            }
            MARK_URGENT -> {
                flagMessage(longClickedMessage, VoiceMailFlag.URGENT)
                Helper.trackClick("voicemail_list.mark_urgent")
                true
            }
            // consumed without any action
            CANCEL -> true
            MOVE_INBOX -> {
                moveMessage(longClickedMessage, VoiceMailFolder.INBOX)
                Helper.trackClick("voicemail_list.mov_to_inbox")
                true
            }
            MOVE_SAVED -> {
                moveMessage(longClickedMessage, VoiceMailFolder.SAVED)
                Helper.trackClick("voicemail_list.save")
                true
            }
            MOVE_DELETED -> {
                doMoveDelete(longClickedMessage)
                true
            }
            else -> {
                super.onContextItemSelected(item)
            }
        }
    }

    /**
     * After an urgent or new message ends, selection mode is left. The keep-screen-on flag is
     * cleared unless auto-play will go on to another urgent or unread message and the screen-saver
     * setting is on.
     */
    fun onMediaPlayerOnCompletion() {
        val model = mKateMessageListAdapter!!.getItemById(MediaPlayerService.currentMessage?.uniqueId)
        if (model != null) {
            if (model.urgent || model.isnew)
                setEditing(false)
        }
        val nextUnreadOrUrgentMetadata = MediaPlayerService.getNextUrgentOrUnread(mKateMessageListAdapter!!.currentList)
        if (!MediaPlayerService.shouldStartAutoPlay() || nextUnreadOrUrgentMetadata == null || !disabled_screen_saver_default) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Keeps the screen on during playback when the setting is on, counts the play, and counts it
     * once more for Bluetooth when A2DP is on; mAudioManager was set by restartSession in
     * onResume.
     */
    fun onMediaPlayerStart(duration: Int) {
        if (disabled_screen_saver_default)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "play")
        val currentAudioTarget = mAudioManager!!.isBluetoothA2dpOn()
        if (currentAudioTarget)
            Helper.trackClick("voicemail_list.playbt")
        mKateMessageListAdapter?.setActive(MediaPlayerService.currentMessage?.uniqueId)
    }

    /**
     * Every pause lets the screen sleep again and refreshes the adapter's row state.
     */
    fun onMediaPlayerPause() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AggregatedStatisticsLogging.getInstance(KateMobile.getInstance()).appendIntValue("voicemail_list", "pause")
        mKateMessageListAdapter?.updateState()
    }

    /**
     * Pauses when the id is the message now playing, otherwise plays it; null, empty or unknown
     * ids do nothing.
     */
    fun playPause(uniqueId: String?) {
        if (mKateMessageListAdapter == null || uniqueId.isNullOrEmpty())
            return

        val model = mKateMessageListAdapter!!.getItemById(uniqueId) ?: return

        if (mediaPlayerIsPlaying() && uniqueId == MediaPlayerService.currentMessage?.uniqueId) {
            pauseAudio()
        } else {
            playAudio(model)
        }
    }

    /**
     * Plays the message the service picks after the current one in the adapter's list; a null pick
     * ends in playPause's null check.
     */
    fun playNext() {
        val nextItem = MediaPlayerService.getNext(mKateMessageListAdapter!!.currentList)
        playPause(nextItem?.uniqueId)
    }

    /**
     * Keeps the send button in step with the number of recipients, and stores a newly added
     * contact in the repository or passes the id to updateContactPositionToBeLast.
     */
    override fun updateContactPosition(contactId: String, shouldAdd: Boolean) {
        activityVoiceMailsSendButton.visibility = if (mContactListAdapter!!.selectedData.size > 0) TextView.VISIBLE else TextView.INVISIBLE
        if (shouldAdd)
            contactRepository.addSelectedContact(contactId)
        else
            contactRepository.updateContactPositionToBeLast(contactId)
    }

    /**
     * Collects up to six distinct first and last name pairs from the recipients of messages in the
     * first view whose name contains #sent items, in message order; with no views or no such view
     * the list is empty.
     */
    private fun processTaggedMessages(taggedMessages: TaggedMessages): List<String> {
        val contactList: MutableList<String> = mutableListOf()
        if (taggedMessages.views == null) return contactList
        val sentItemIndex = taggedMessages.views.indexOfFirst { it.name.lowercase(Locale.getDefault()).contains("#sent items") }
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

    /**
     * Matches each name to the first contact with the same full name, keeping the name order. With
     * no match the no-contacts text is shown and sized; with matches the ids are stored in the
     * repository in reverse order and shown in the strip.
     */
    private fun sortByInitialSeeding(taggedMessages: TaggedMessages) {
        val contactNames = processTaggedMessages(taggedMessages)
        val items: ArrayList<Any> = arrayListOf()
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
            // A panel not laid out yet has height 0, so the sizing waits for the next layout pass.
            if (ll_multiple_contacts_forwarding.height == 0) {
                ll_multiple_contacts_forwarding.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        ll_multiple_contacts_forwarding.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (ll_multiple_contacts_forwarding.height < Helper.getAppUsableScreenSize(this@VoiceMailsActivity).y / 2) {
                            val params = mTvNoContacts!!.layoutParams as FrameLayout.LayoutParams
                            // The text fills up to half the usable height: a usable height of 2000
                            // and a panel of 600 give 1000 - 600 = 400.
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
                    val params = mTvNoContacts!!.layoutParams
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
            items.indices.reversed().forEach {
                val contact = items[it] as ContactResponse
                val contactId = contact.id
                contactRepository.addSelectedContact(contactId)
            }
            mContactListAdapter!!.setData(items)
        }

    }

    override fun getForwardCode(): Int {
        return FORWARD
    }

    override fun getReplyCode(): Int {
        return REPLY
    }

    /**
     * Builds the strip from the stored ids in order, adding the contact with that id if it has a
     * number and the group with that id if one exists. Without stored ids or contacts it hides the
     * strip and sizes the no-contacts text on the next layout, as sortByInitialSeeding does.
     */
    private fun sortContactsBasedOnMostClicked() {

        val selectedContacts: List<SelectedContactEntity> = contactRepository.getSelectedContacts()
        val list = ArrayList<Any>()

        if (selectedContacts.isNotEmpty() && kate.contacts != null) {
            //have selected contacts
            mRvContacts!!.visibility = View.VISIBLE
            mTvNoContacts!!.visibility = View.GONE
            for (contact in selectedContacts) {
                if (kate.contacts != null) {
                    for (c in kate.contacts) {
                        if (c.id == contact.component1() && !TextUtils.isEmpty(c.kate_number)) {
                            list.add(c)
                            break
                        }
                    }
                }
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
            mNoContactsLayoutListener?.let { ll_multiple_contacts_forwarding.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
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
            mNoContactsLayoutListener = listener
            ll_multiple_contacts_forwarding.viewTreeObserver.addOnGlobalLayoutListener(listener)

        }
    }

    /**
     * Only the call request is handled; a grant dials the number saved by doReplyForward, and a
     * denial shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check if this request code is for making a call
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            // Check the result of the permission request
            if (grantResults.size == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with making the call here
                makeCall(mNumberToCall!!)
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

    /**
     * Shows a full-screen countdown with the sender and time, starts the count at 3, fills the bar
     * over 3 seconds, and lets Cancel stop the service's countdown timer.
     */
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
        autoPlayDialog!!.setContentView(R.layout.autoplay_notification)
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewFrom).text = from
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewDate).text = date
        autoPlayDialog!!.findViewById<TextView>(R.id.textViewCount).text = "3"
        val progressBar = autoPlayDialog!!.findViewById<ProgressBar>(R.id.progressBar)
        val buttonCancel = autoPlayDialog!!.findViewById<Button>(R.id.buttonCancel)
        buttonCancel.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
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

    /**
     * An incoming call pauses playback through playPause, which pauses because the id given is the
     * one playing.
     */
    override fun onIncomingCallStarted(context: Context) {
        Log.d("call","started")
        if(mediaPlayerIsPlaying()){
            playPause(MediaPlayerService.currentMessage?.uniqueId)
        }
    }

    override fun onIncomingCallEnded(context: Context) {
        Log.d("call","ended")
    }


    /**
     * MARK_UNREAD, MARK_URGENT, SELECT_ALL and CANCEL are item ids shared by the more popup and
     * the context menu; the MOVE ids appear only in the context menu.
     */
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
        private val CONTACT_CHOOSER_REQUEST = 11
    }
}
