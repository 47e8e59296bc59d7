/*
 * Shows cached voicemail messages one per page in a ViewPager. A single seek bar, play and
 * 5-second skip buttons, speed and speaker controls serve whichever page is shown, and the screen
 * can reply to, forward, save, delete, flag, recall or move the shown message. The activity sends
 * commands to VoiceMailDetailsActivityViewModel and reacts to its LiveData. Playback runs in
 * MediaPlayerService, whose status events drive the seek bar and time labels.
 * selectedVoiceMessageId is the shared key: the intent sets it, each page selection replaces it,
 * and every button resolves the current MessageMetadata through the adapter with it. The pager,
 * popup menu and option buttons are built only once the cached list arrives in
 * onCachedMessageMetadataList.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import ch.qos.logback.classic.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.domain.errors.LegacyRestError
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.core.BasicActivity
import com.garmelix.fresh.ui.core.NavigationEvents
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.fresh.ui.voicemail.details.fragments.VoiceMailDetailsFragment
import com.garmelix.fresh.ui.voicemail.details.navigation.VoiceMailDetailsNavEvents
import com.garmelix.fresh.ui.voicemail.details.navigation.navigationFun
import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel
import com.garmelix.fresh.ui.voicemail.tagged.activity.TaggedVoiceMailsActivity
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.fresh.ui.widgets.showToast
import com.garmelix.katemobile.BackgroundData
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.KateMobileMediaPlayer
import com.garmelix.katemobile.KateProperties
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.OnMediaPlayerCallBack
import com.garmelix.katemobile.R
import com.garmelix.katemobile.activities.ActivityHelper
import com.garmelix.katemobile.adapter.VoiceMailPagerAdapter
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.getFlag
import com.garmelix.katemobile.popup.BasePopup
import com.garmelix.katemobile.popup.TimePopup
import com.garmelix.katemobile.tags.TagsTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.mediaplayerservice.events.MediaChangeTrackEvent
import com.garmelix.mediaplayerservice.events.MediaPlayPauseEvent
import com.garmelix.mediaplayerservice.isMediaPlayerCompleted
import com.garmelix.mediaplayerservice.mediaPlayerIsPlaying
import com.garmelix.mediaplayerservice.toSong
import com.garmelix.utils.AggregatedStatisticsLogging
import com.garmelix.utils.statistics.trackVoiceMailDetailPlayPauseStatistics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements OnMediaPlayerCallBack so the service's start, pause, progress and completion reports,
 * relayed through onMediaPlayStatus, update the same seek bar and labels that the user drags.
 */
class VoiceMailDetailsActivity : BasicActivity(), OnMediaPlayerCallBack {

    companion object {
        const val LARGE_VOICE_MESSAGE_ID = 12399
        /**
         * Intent extra holding the uniqueId of the message to open first; onCreate reads it once.
         */
        const val SELECTED_VOICE_MESSAGE_ID = "SELECTED_VOICE_MESSAGE_ID"
        /**
         * Result extra set on leaving; it carries the uniqueId of the message the service holds,
         * or null when the service holds none.
         */
        const val CURRENTLY_PLAYING_VOICE_MESSAGE_ID = "CURRENTLY_PLAYING_VOICE_MESSAGE_ID"
        const val IS_FROM_TAGGED_KEY = "IS_FROM_TAGGED_KEY"
        const val VOICE_MESSAGE_MARK_WAS_UPDATED = "VOICE_MESSAGE_MARK_WAS_UPDATED"
        /**
         * Category passed with log to the debug logger calls in this class.
         */
        private val LCAT: String = "VoiceMailDetailsActivity"
    }

    /**
     * Resolved lazily by Koin's viewModel delegate, so it is created at its first use in onCreate.
     */
    private val viewModel: VoiceMailDetailsActivityViewModel by viewModel()

    var kate = KateMobile.getInstance()
    var log: Logger = LoggerFactory.getLogger(VoiceMailDetailsActivity::class.java) as Logger
    /**
     * Filled in onCreate from Helper.restoreContacts.
     */
    var contacts: ArrayList<Contact>? = null
    /**
     * Fetched once in onCreate from the audio system service.
     */
    private var mAudioManager: AudioManager? = null
    /**
     * Menu behind the more button. It stays null until setupMessageOptionButtons runs, so the uses
     * outside that method go through ?. or an early return.
     */
    private var popupMenu: PopupMenu? = null
    /**
     * Holds the message list; every lookup through getDataItem passes the selected id and a lambda
     * that calls onNoItem.
     */
    private var mAdapter: VoiceMailPagerAdapter? = null
    /**
     * Elapsed-time label, looked up lazily the first time cleanup or a player callback needs it.
     */
    private var mediaPlayerPosition: TextView? = null
    /**
     * The "task" intent extra; onResume does not resume playback when it is "REP" or "FWD".
     */
    private var mTask: String? = null
    /**
     * Speed label; onCreateContextMenu compares its text with the menu titles to tick the current
     * speed.
     */
    private var mTvAudioSpeed: TextView? = null
    /**
     * Playback rate passed to the service. onResume loads it from the "audio_speed" preference,
     * and setAudioSpeed writes it back.
     */
    private var mAudioSpeed = 1.0f
    /**
     * Floating time label for the seek bar thumb. It is created in onCreate, before
     * onCachedMessageMetadataList attaches the seek listener that dereferences it.
     */
    private var mTimePopup: TimePopup? = null
    /**
     * Kept so onMoveMessage and the position-0 post in setupViewPager can call onPageSelected
     * directly.
     */
    private var mOnPageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * True between touch start and touch stop on the seek bar; while it is set, service progress
     * reports do not move the thumb.
     */
    private var mIsDragging: Boolean = false

    /**
     * uniqueId of the shown message. Every button and menu action resolves its MessageMetadata
     * with this value, so it has to follow the page shown.
     */
    private var selectedVoiceMessageId: String? = null

    private lateinit var pager: ViewPager
    private lateinit var rew_5sec: ImageView
    private lateinit var forward5Sec: ImageView
    private lateinit var large_vm_play: ImageView
    private lateinit var fwd: ImageView
    private lateinit var save: ImageView
    private lateinit var more: ImageView

    private lateinit var action_bar_back: TextView
    private lateinit var action_bar_save: Button
    private lateinit var action_bar_title: TextView
    private lateinit var voiceMailDetailsActivityProgress: ProgressIndicatorView
    private lateinit var voiceMailDetailActivitySeekBar: AppCompatSeekBar
    private lateinit var topBarRealBackgroundLayout: LinearLayout

    /**
     * Index of the page last marked visible, kept as a string; onPageSelected uses it to hide the
     * previous page's fragment.
     */
    private var lastpage: String? = null
    /**
     * Found with the same R.id.pager as pager, so both fields refer to one view.
     */
    private var viewPager: ViewPager? = null

    /**
     * Dragging shows the time popup under the thumb; releasing turns the thumb position into a
     * playback offset and asks the view model to play from it.
     */
    var mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // The popup is dismissed only while the activity is not finishing.
            if (mTimePopup!!.isShowing && !isFinishing) {
                mTimePopup!!.dismiss()
            }
            // getPositionToPlayback supplies the offset: it scales the thumb position to the file
            // length and caps it at the service's duration.
            mAdapter?.getDataItem(selectedVoiceMessageId) { this@VoiceMailDetailsActivity.onNoItem() }?.let {
                val playBackPosition = getPositionToPlayback(it)
                viewModel.playAudioCommand(VoiceMailDetailsActivityViewModel.OnPlayAudio(it, playBackPosition))
                mIsDragging = false
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            if (!mTimePopup!!.isShowing) {
                // The popup is anchored below the seek bar with the dp9 and 78 dp offsets, then
                // moved to the x of the thumb's centre.
                mTimePopup!!.showBelowViewWithOffset(
                    voiceMailDetailActivitySeekBar,
                    getDimension(R.dimen.dp9),
                    Helper.pxFromDP(78),
                    BasePopup.PopupGravity.LEFT
                )
                mTimePopup!!.updateXPosition(voiceMailDetailActivitySeekBar.thumb.bounds.exactCenterX().toInt())
            }
            // Set once the popup is up, so service progress stops overwriting the thumb until the
            // finger lifts.
            mIsDragging = true
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only moves made by the user update the popup; progress set from service reports is
            // ignored here.
            if (fromUser) {
                // keep the time popup above the thumb
                mTimePopup!!.updateXPosition(
                    voiceMailDetailActivitySeekBar.thumb.bounds.exactCenterX().toInt() + getDimension(R.dimen.dp9)
                )
                // Progress is in milliseconds: 125000 gives 2 minutes and 125 % 60 = 5 seconds,
                // shown as "02:05".
                mTimePopup!!.setText(
                    String.format(
                        Locale.getDefault(),
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(progress.toLong()),
                        TimeUnit.MILLISECONDS.toSeconds(progress.toLong()) % 60
                    )
                )
            }
        }
    }

    /**
     * Does nothing; setupMediaButtons registers it on the three playback buttons.
     */
    var mediaLayoutChangeListener: View.OnLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Resets the action bar background every time the options menu is created.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.webley_black_3quarter_alpha)))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_mail_detail)

        action_bar_back = findViewById(R.id.action_bar_back)
        action_bar_save = findViewById(R.id.action_bar_save)
        // The title id comes from com.chat.sdk.R, not the app's own R.
        action_bar_title = findViewById(com.chat.sdk.R.id.action_bar_title)
        forward5Sec = findViewById(R.id.forward5Sec)
        fwd = findViewById(R.id.fwd)
        large_vm_play = findViewById(R.id.large_vm_play)
        more = findViewById(R.id.more)
        pager = findViewById(R.id.pager)
        rew_5sec = findViewById(R.id.rew_5sec)
        save = findViewById(R.id.save)
        voiceMailDetailActivitySeekBar = findViewById(R.id.voiceMailDetailActivitySeekBar)
        voiceMailDetailsActivityProgress = findViewById(R.id.voiceMailDetailsActivityProgress)
        topBarRealBackgroundLayout = findViewById(R.id.topBarRealBackgroundLayout)

        // Read before any data arrives; showSelectedMessage uses it to find the opening page.
        selectedVoiceMessageId = intent.getStringExtra(SELECTED_VOICE_MESSAGE_ID)

        // System back, the action bar back arrow and onMoveMessage's empty-list case all reach
        // this callback through onBackPressed.
        onBackPressedDispatcher.addCallback(this) {
            // When the screen was opened from TaggedVoiceMailsActivity, that activity is started
            // again with FLAG_ACTIVITY_CLEAR_TOP before this one closes.
            if (intent.hasExtra("parent") &&
                intent.getStringExtra("parent") == "TaggedVoiceMailsActivity"
            ) {
                val newIntent = Intent(this@VoiceMailDetailsActivity, TaggedVoiceMailsActivity::class.java)
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(newIntent)
            }

            // The pager drops its adapter before the activity finishes; after this,
            // findFragmentByPosition returns null.
            pager.adapter = null
            val resultIntent = Intent().apply {
                putExtra(CURRENTLY_PLAYING_VOICE_MESSAGE_ID, MediaPlayerService.currentMessage?.uniqueId)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            KateLogger.debug(log, LCAT, "onBackPressed " + localClassName)
            if (!isFinishing) {
                try {
                    // The callback is disabled first because super.onBackPressed dispatches to
                    // this same dispatcher, and while enabled the callback would run again instead
                    // of the default finish.
                    this@addCallback.isEnabled = false // Disable callback
                    super.onBackPressed() // Call the default implementation
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    finish()
                }
            }
        }

        // Created before the cached-list command, so the list callback has an adapter to fill.
        mAdapter = VoiceMailPagerAdapter(supportFragmentManager)
        // Starts loading the message list for this intent; the result arrives through
        // getOnCachedMessageMetadataList, observed below.
        viewModel.getCachedMessageMetadataListCommand(intent)

        if (mAudioManager == null) {
            mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // Hardware volume keys adjust STREAM_MUSIC while this activity is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC


        // observe
        viewModel.loadingEvent.observe(this, voiceMailDetailsActivityProgress::handleLoadingEvent)
        // Each observer is bound to this activity's lifecycle, so it receives values only while
        // the activity is at least started and is dropped when the activity is destroyed.
        viewModel.viewEvent.observe(this, ::onViewEvent)
        viewModel.onPlayAudioFileLiveData.observe(this, ::processAudioFile)
        viewModel.onMoveMessage.observe(this, ::onMoveMessage)
        viewModel.onMessagesNextPage.observe(this, ::onMessagesNextPage)
        viewModel.onMessageFlag.observe(this, ::onMessageFlag)
        viewModel.onRecallMessage.observe(this, ::onRecallMessage)
        viewModel.onShowMarkUrgentMenu.observe(this, ::onShowMarkUrgentMenu)
        viewModel.onShowMarkUnreadMenu.observe(this, ::onShowMarkUnreadMenu)
        viewModel.onShowRecallMenu.observe(this, ::onShowRecallMenu)
        viewModel.onShowMoveToInboxMenu.observe(this, ::onShowMoveToInboxMenu)
        viewModel.setUpElementsForNonConfidentialMessage.observe(this, ::setUpElementsForNonConfidentialMessage)
        viewModel.setUpElementsForConfidentialMessage.observe(this, ::setUpElementsForConfidentialMessage)
        viewModel.setUpMoreMenuButtonVisibility.observe(this, ::setUpMoreMenuButtonVisibility)
        viewModel.onPlayAudio.observe(this, ::onPlayAudio)
        viewModel.onPlayerPause.observe(this, ::onPlayerPause)
        viewModel.navigationEvents.observe(this, ::navigationEvents)
        viewModel.getOnCachedMessageMetadataList().observe(this, ::onCachedMessageMetadataList)
        viewModel.getOnPostNote().observe(this, ::onPostNote)
        // The service's LiveData reuses the same loading and view-event handlers as the view
        // model, so player errors surface in the same way.
        MediaPlayerService.onMediaPlayStatus.observe(this, ::onMediaPlayStatus)
        MediaPlayerService.onMediaPlayPauseButton.observe(this, ::onMediaButtonPlay)
        MediaPlayerService.onMediaChangeTrackButton.observe(this, ::onMediaChangeTrackButton)
        MediaPlayerService.onLoadingEvent.observe(this, voiceMailDetailsActivityProgress::handleLoadingEvent)
        MediaPlayerService.onViewEvent.observe(this, ::onViewEvent)
        MediaPlayerService.onMediaPlayAudioFocusLost.observe(this, ::onMediaPlayAudioFocusLost)


        // Read here; onResume checks it before resuming playback.
        mTask = intent.getStringExtra("task")


        volumeControlStream = AudioManager.STREAM_MUSIC

        contacts = Helper.restoreContacts(this)

        // Created here but shown only while the seek bar is being dragged.
        mTimePopup = TimePopup(this, null)
        mTimePopup!!.showBackground(false)
        mTimePopup!!.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size_normal).toFloat())
        mTimePopup!!.setTextColor(resources.getColor(R.color.webley_white_3quarter_alpha))

        viewPager = findViewById(R.id.pager)

        // Installs a layout listener that stays for the activity's life and hides the playback
        // controls while the soft keyboard is open.
        manageKeyboard()

        // Registered for context menus, but onCreateContextMenu adds items only for
        // frame_audio_speed.
        registerForContextMenu(viewPager)

        // One-shot: after the first layout it decides on immersive mode and then removes itself.
        viewPager!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                // Immersive flags are applied only when Helper reports a navigation bar with a
                // height above zero.
                if (Helper.getNavigationBarSize(this@VoiceMailDetailsActivity).y > 0) {
                    val decorView = window.decorView
                    decorView.systemUiVisibility = (0
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

                    // Whenever the system reports a visibility without SYSTEM_UI_FLAG_FULLSCREEN,
                    // the same flags are set again.
                    decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.systemUiVisibility = (0
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                        }
                    }
                }
                viewPager!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // Goes through onBackPressed, so the dispatcher callback above sets the result and
        // finishes.
        action_bar_back.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)
                onBackPressed()
            }
        })

        action_bar_save.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)
                val pager = viewPager
                // Acts on the note of the page currently shown.
                val fragment = findFragmentByPosition(pager!!.currentItem) as VoiceMailDetailsFragment?
                if (fragment != null) {
                    fragment.clearFocus()
                    val note = fragment.getNote()
                    // A null note, or one equal to old_note, only closes the keyboard. A changed
                    // note is also posted, and onPostNote later updates the adapter copy and
                    // old_note.
                    if (note == null || note == fragment.old_note) {
                        val imm: InputMethodManager = this@VoiceMailDetailsActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (this@VoiceMailDetailsActivity.currentFocus != null)
                            imm.hideSoftInputFromWindow(this@VoiceMailDetailsActivity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    } else {
                        val imm: InputMethodManager = this@VoiceMailDetailsActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (this@VoiceMailDetailsActivity.currentFocus != null)
                            imm.hideSoftInputFromWindow(this@VoiceMailDetailsActivity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                        // getVMID is asserted non-null at this point.
                        val options = VoiceMailDetailsActivityViewModel.OnMessageNoteEvent(fragment.getVMID()!!, note)
                        viewModel.postMessageNoteCommand(options)
                    }
                }
            }
        })
        setupMediaButtons()
        mTvAudioSpeed = findViewById(R.id.tv_audio_speed)
        val frameAudioSpeed = findViewById<View>(R.id.frame_audio_speed)
        // A tap on the speed frame opens its context menu, which onCreateContextMenu builds.
        frameAudioSpeed.setOnClickListener { view -> openContextMenu(view) }
        registerForContextMenu(frameAudioSpeed)
        // Reflects playback that was already running when the activity opened.
        if (mediaPlayerIsPlaying())
            large_vm_play.isActivated = true

        // Walks the pager's parent and all its descendants so the speaker toggle gets its click
        // handler.
        setupUI(viewPager!!.parent as View)

    }


    //VIEW MODEL CODE

    private fun onError(event: ViewEvent.Error) {
        // Only errors whose cause is a LegacyRestError with failing background data go to
        // ActivityHelper; other errors produce no UI here.
        val throwable = event.exception.cause
        if (throwable is LegacyRestError) {
            val data: BackgroundData = throwable.backgroundData
            if (data.hasError()) {
                ActivityHelper.handleAsyncTaskError(this, LCAT, log, data)
            }
        }
    }

    /**
     * Info events show their message in a long toast.
     */
    private fun onViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Error -> onError(event)
            is ViewEvent.Info -> Toast.makeText(this, event.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs each time the cached list is delivered. It refills the adapter and installs the seek
     * listener and thumb, then rebuilds the pager and buttons for the selected message.
     */
    private fun onCachedMessageMetadataList(messages: List<MessageMetadata>) {
        mAdapter?.setData(messages)
        KateLogger.debug(log, "${javaClass.name}_onCreate", "(${mAdapter?.count})")
        voiceMailDetailActivitySeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
        // The thumb is replaced with a layered drawable built around the current thumb.
        voiceMailDetailActivitySeekBar.setThumb(increaseThumbSizeWithThemeIcon())
        voiceMailDetailActivitySeekBar.thumbOffset = getDimension(R.dimen.minusDp3)
        showSelectedMessage()
    }

    /**
     * The argument is not read; every emission shows the audio-focus-lost toast.
     */
    private fun onMediaPlayAudioFocusLost(isAudioFocusLost: Boolean?) {
        Toast.makeText(this, getString(R.string.audio_focus_lost), Toast.LENGTH_LONG).show()
    }

    private fun onMediaPlayStatus(extras: Bundle) {
        // The event name travels under "ON_MEDIA"; names not listed here are ignored.
        when (extras.get("ON_MEDIA")) {
            "on_media_start" -> {
                val duration = extras.getInt("duration", 0)
                // A start report whose duration is zero or missing leaves the seek bar unchanged.
                if (duration != 0) {
                    onMediaPlayerStart(duration)
                }
            }

            "on_media_pause" -> {
                onMediaPlayerPause()
            }

            "on_media_completion" -> {
                onMediaPlayerOnCompletion()
            }

            "on_media_progress" -> {
                val progress = extras.getInt("progress", 0)
                // In progress reports the duration travels under the "other" key.
                val duration = extras.getInt("other", 0)
                onMediaPlayerProgressUpdate(progress, duration)
            }
        }
    }

    private fun onPostNote(messageMetadata: MessageMetadata) {
        // let's find it
        val messageToEdit = mAdapter?.getDataItem(messageMetadata.uniqueId) { onNoItem() }
        val uniqueId = messageToEdit?.uniqueId

        // A missing item or a blank uniqueId leaves the screen unchanged.
        if (messageToEdit != null && uniqueId != null && uniqueId.isNotBlank()) {
            messageToEdit.note = messageMetadata.note
            mAdapter?.notifyDataSetChanged()

            Helper.trackClick("voicemail_details.edit_note")

            // update old note to latest
            val fragment = findFragmentByPosition(viewPager!!.currentItem) as VoiceMailDetailsFragment?
            fragment?.old_note = messageMetadata.note
            // The save button is hidden again, since the shown note now equals the stored one.
            setSave(false)
        }

    }

    /**
     * Builds two layers: the themed icon underneath and the seek bar's current thumb on top, inset
     * by the minusDp6 dimension on all four sides. A negative inset draws that layer larger than
     * the drawable's bounds.
     */
    private fun increaseThumbSizeWithThemeIcon(): Drawable {
        val thumb = ContextCompat.getDrawable(this, R.drawable.svg_voice_mail_detail_thumb)!!
        val layers = arrayOf(thumb, voiceMailDetailActivitySeekBar.thumb)
        val thumbLayerDrawable = LayerDrawable(layers)
        val minusDp6 = getDimension(R.dimen.minusDp6)
        thumbLayerDrawable.setLayerInset(1, minusDp6, minusDp6, minusDp6, minusDp6)
        return thumbLayerDrawable
    }

    /**
     * Adds the recall entry with order 1 to the popup menu if one exists. Cancel uses order 2 and
     * the other entries use 0, so cancel sorts last.
     */
    private fun onShowRecallMenu(show: Boolean) {
        popupMenu?.menu?.add(0, R.id.voiceMailDetailRecallMenuItem, 1, R.string.recall_message)
    }

    /**
     * Adds mark-unread with order 0 to the current popup menu.
     */
    private fun onShowMarkUnreadMenu(show: Boolean) {
        popupMenu?.menu?.add(0, R.id.voiceMailDetailUnreadMenuItem, 0, R.string.mark_unread)
    }

    /**
     * Casts each navigation event to VoiceMailDetailsNavEvents and passes it to the handler that
     * navigationFun returns.
     */
    private fun navigationEvents(event: NavigationEvents?) {
        navigationFun().invoke(event as VoiceMailDetailsNavEvents)
    }

    /**
     * Keeps the play button's activated state in step with play and pause events reported by the
     * service.
     */
    private fun onMediaButtonPlay(event: MediaPlayPauseEvent) {
        when (event) {
            is MediaPlayPauseEvent.Play -> {
                large_vm_play.isActivated = true
            }

            is MediaPlayPauseEvent.Pause -> {
                large_vm_play.isActivated = false
            }
        }
    }

    /**
     * When the service changes track, the pager scrolls with animation to the reported position,
     * which fires onPageSelected, and the play button shows as playing.
     */
    private fun onMediaChangeTrackButton(event: MediaChangeTrackEvent?): Unit? =
        event?.let {
            pager.setCurrentItem(event.position, true)
            large_vm_play.isActivated = true
        }

    /**
     * Pauses only when the service reports that playback is in progress.
     */
    private fun onPlayerPause(none: Boolean?) {
        if (mediaPlayerIsPlaying()) {
            MediaPlayerService.pauseAudio()
        }
    }

    /**
     * Shows a toast with the recall icon and the status's success value.
     */
    private fun onRecallMessage(recallStatus: RecallStatus) {
        val iconResId = R.drawable.svg_voice_mail_detail_recall_success
        showToast(recallStatus.success, iconResId)
    }

    private fun onPlayAudio(onPlayAudioInput: VoiceMailDetailsActivityViewModel.OnPlayAudio) {
        val (messageMetadata, playBackPosition) = onPlayAudioInput
        // The file duration from Helper.getDuration is used here only to reject files that report
        // zero length.
        val currentDuration = Helper.getDuration(messageMetadata.filePath).toLong()
        if (currentDuration == 0L) {
            Toast.makeText(this, R.string.error_body_generic, Toast.LENGTH_LONG).show()
            FirebaseCrashlytics.getInstance().log("This message was empty : ${messageMetadata.uniqueId}")
        } else {
            // Plays the message from the given offset at mAudioSpeed.
            MediaPlayerService.playAudio(
                messageMetadata,
                messageMetadata.toSong(),
                playBackPosition,
                mAudioSpeed
            )
            // Rates above 1.0 are counted under a key built from the rate; for example, 1.5f gives
            // "speed1.5x".
            if (MediaPlayerService.audioSpeed > 1.0f) AggregatedStatisticsLogging
                .getInstance(KateMobile.getInstance())
                .appendIntValue(
                    "voicemail_details",
                    "speed${MediaPlayerService.audioSpeed}x"
                )
            KateLogger.debug(log, "_____${LCAT}_playAudio", "Path: ${messageMetadata.filename}")
            KateLogger.debug(log, "_____${LCAT}_playAudio", "index: ${pager.currentItem}")
            KateLogger.debug(log, "_____${LCAT}_playAudio", "current  vmid: ${messageMetadata.uniqueId}")
        }

    }

    /**
     * Turns the seek bar's thumb position into a millisecond offset in the audio file.
     */
    private fun getPositionToPlayback(messageMetadata: MessageMetadata): Int {
        val messageDuration = Helper.getDuration(messageMetadata.filePath).toLong()
        // The measured file duration is used when it exceeds the metadata length (seconds × 1000)
        // by less than one second, or is shorter; otherwise the metadata length is used. Example:
        // length 30 with a 30500 ms file gives 30500, and with a 32000 ms file gives 30000.
        val currentDuration =
            if (messageDuration - (messageMetadata.length * 1000L) < 1000L)
                messageDuration
            else
                messageMetadata.length * 1000L
        val progress = voiceMailDetailActivitySeekBar.progress
        // Example: progress 15000 of max 30000 gives a factor of 0.5, so a 30500 ms duration
        // yields 15250.
        val factor = (progress / voiceMailDetailActivitySeekBar.max.toDouble())
        val ticks2Integer: Int = (currentDuration * factor).toInt()

        // never position past the duration known to the player
        val progress2Ticks = minOf(ticks2Integer, MediaPlayerService.duration.toInt())

        return progress2Ticks
    }


    private fun onForwardMessage(messageMetadata: MessageMetadata) {
        // Playback stops and the seek bar resets before the compose screen opens in forward mode.
        cleanupMediaPlayer()
        startActivity(
            Helper.doReplyForward(
                this@VoiceMailDetailsActivity,
                messageMetadata,
                CreateVoiceMailMode.FORWARD,
                TrackClickAppContext.VoiceMailFull
            )
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun onReplyToMessage(messageMetadata: MessageMetadata) {
        // Same as forwarding, but the compose screen opens in reply mode.
        cleanupMediaPlayer()
        startActivity(
            Helper.doReplyForward(
                this@VoiceMailDetailsActivity,
                messageMetadata,
                CreateVoiceMailMode.REPLY,
                TrackClickAppContext.VoiceMailFull
            )
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun showSelectedMessage() {

        // Records the selected id, its position, the adapter size and the last-folder setting
        // through addDetailsForPossibleException before the range check.
        addDetailsForPossibleException("selected voice mail detail id: $selectedVoiceMessageId")
        // Index of the selected id among the adapter's keys, or -1 when the id is absent or there
        // is no adapter.
        val position = mAdapter?.getKeys()?.indexOfFirst { it == selectedVoiceMessageId }
            ?: -1

        addDetailsForPossibleException("selected voice mail position: $position")
        addDetailsForPossibleException("voice mail detail adapter count: ${mAdapter?.count}")
        addDetailsForPossibleException(
            "voice mail detail current folder: " +
                    Helper.getSetting(this, resources.getString(R.string.kate_last_folder), "")
        )


        // An out-of-range position hands over to onNoItem and builds neither the pager nor the
        // buttons.
        if (position < 0 || position >= (mAdapter?.count ?: -1)) {
            onNoItem()
            return
        }

        mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {

            // When the selected message is the one the service already holds, playback continues
            // and the seek bar is synced to the service's current position.
            val newFile =
                selectedVoiceMessageId != MediaPlayerService.currentMessage?.uniqueId

            // Stop previous playing song if needed when new selected file
            if (newFile)
                cleanupMediaPlayer()
            else
                onMediaPlayerProgressUpdate(
                    MediaPlayerService.currentPosition,
                    MediaPlayerService.duration.toInt()
                )

            // update the notification
            MediaPlayerService.tryChangeMediaNotificationMessage(it)


            // Example title: position 2 of 10 messages fills the template with 3 and 10.
            val title = String.format(
                Locale.getDefault(),
                getString(R.string.large_vm_view_title),
                position + 1,
                mAdapter?.count
            )
            action_bar_title.text = title

            // setup view pager
            setupViewPager(position)

            // setup menu option buttons
            setupMessageOptionButtons()

        }

    }

    private fun onShowMarkUrgentMenu(show: Boolean) {
        popupMenu?.menu?.add(0, R.id.voiceMailDetailUrgentMenuItem, 0, R.string.mark_urgent)
    }

    private fun onShowMoveToInboxMenu(show: Boolean) {
        popupMenu?.menu?.add(0, R.id.voiceMailDetailInboxMenuItem, 0, R.string.move_to_inbox)
    }

    /**
     * The list arrives after a move. With messages left, the title is rebuilt and the page-change
     * listener is called by hand to load the message now at the current index. An empty list
     * closes the screen.
     */
    private fun onMoveMessage(result: List<MessageMetadata>) {

        mAdapter?.setData(result) // refresh the adapter source list

        // message successfully moved
        if ((mAdapter?.count ?: -1) > 0) {

            // update page title with updated position and count
            val title = String.format(
                Locale.getDefault(),
                getString(R.string.large_vm_view_title),
                pager.currentItem + 1, mAdapter?.count
            )

            action_bar_title.text = title
            // call onPageSelected to reload the VM
            mOnPageChangeListener?.onPageSelected(viewPager?.currentItem ?: 0)

        } else {
            onBackPressed()
        }

    }

    fun onMessagesNextPage(list: List<MessageMetadata>) {
        // Extends the list after a next-page request; the pager keeps its current index.
        mAdapter?.setData(list)

        // The count comes from pager.adapter, which is mAdapter once setupViewPager has run.
        val title = String.format(
            Locale.getDefault(),
            getString(R.string.large_vm_view_title),
            pager.currentItem + 1, pager.adapter?.count
        )

        action_bar_title.text = title
    }

    private fun onMessageFlag(result: VoiceMailDetailsActivityViewModel.OnMessageFlagEvent) {
        // index is the pager position that flagMessage captured when the request was sent.
        val (uniqueId, flag, index) = result

        val fragment = findFragmentByPosition(index) as VoiceMailDetailsFragment?

        // Reflect the changes in the cache.
        mAdapter?.notifyDataSetChanged()
        // A null fragment skips the indicator, but the service is still told that a mark changed.
        fragment?.showFlagIndicator(flag)
        // update home list view if flagged messages changed
        MediaPlayerService.onVoiceMessageMarkWasUpdated()
    }

    private fun manageKeyboard() {

        val rew_5sec = findViewById<ImageView>(R.id.rew_5sec)
        val frameAudioSpeed = findViewById<View>(R.id.frame_audio_speed)
        val mediaPlayerPosition = findViewById<TextView>(R.id.mediaPlayerPosition)
        val mediaPlayerLength = findViewById<TextView>(R.id.mediaPlayerLength)
        val layout4 = findViewById<ConstraintLayout>(R.id.RelativeLayout4)
        val bottomGuideline = findViewById<Guideline>(R.id.guideBottom)
        val bottomGuideparams = (bottomGuideline.layoutParams as ConstraintLayout.LayoutParams)
        // 220 dp in pixels (440 at density 2.0); it is restored as the guideline's end margin when
        // the keyboard closes.
        val normalGuidelineSetting =
            (220 * Resources.getSystem().displayMetrics.density).toInt()
        val root = findViewById<ConstraintLayout>(R.id.root)


        // Not removed, so it runs after every layout of the pager.
        viewPager!!.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val screenHeight = root.rootView.height
            // Example: a 2000 px root view with a 1200 px visible frame gives 800, above the 500
            // px threshold, so the controls are hidden and the guideline drops to 0.
            val keypadHeight = screenHeight - (rect.bottom - rect.top)
            val guideEnd = bottomGuideparams.guideEnd
            if (keypadHeight > 500) {
                // keyboard is opened
                voiceMailDetailActivitySeekBar.visibility = View.GONE
                large_vm_play.visibility = View.GONE
                forward5Sec.visibility = View.GONE
                rew_5sec.visibility = View.GONE
                frameAudioSpeed.visibility = View.GONE
                mediaPlayerPosition.visibility = View.GONE
                mediaPlayerLength.visibility = View.GONE
                layout4.visibility = View.GONE
                bottomGuideparams.guideEnd = 0
            } else {
                // keyboard is closed
                voiceMailDetailActivitySeekBar.visibility = View.VISIBLE
                large_vm_play.visibility = View.VISIBLE
                forward5Sec.visibility = View.VISIBLE
                rew_5sec.visibility = View.VISIBLE
                frameAudioSpeed.visibility = View.VISIBLE
                mediaPlayerPosition.visibility = View.VISIBLE
                mediaPlayerLength.visibility = View.VISIBLE
                layout4.visibility = View.VISIBLE
                bottomGuideparams.guideEnd = normalGuidelineSetting
            }
            // The params are reassigned when the guideline moved, so the change triggers a new
            // layout; mutating the params alone would not, and reassigning unchanged ones would
            // lay out again after every layout.
            if (bottomGuideparams.guideEnd != guideEnd) bottomGuideline.layoutParams = bottomGuideparams
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Each string from audio_speed_values becomes a checkable item. All items share id 4, and
        // onContextItemSelected tells them apart by title.
        if (v.id == R.id.frame_audio_speed) {
            menu.setHeaderTitle(R.string.playback_speed)
            val audioSpeeds = resources.getStringArray(R.array.audio_speed_values).toList()
            for (id in audioSpeeds.indices) {
                menu.add(0, 4, 0, audioSpeeds[id])
                menu.getItem(id).isCheckable = true
                // The current speed is ticked only when its title equals mTvAudioSpeed's text
                // exactly, so the label format and the array strings have to match.
                if (mTvAudioSpeed!!.text.toString() == audioSpeeds[id])
                    menu.getItem(id).isChecked = true
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The title of the chosen speed item is passed on as the new rate.
        if (item.itemId == 4) {
            setAudioSpeed(item.title.toString())
            return true
        }
        return super.onContextItemSelected(item)
    }

    private fun setupViewPager(position: Int) {
        // Each page selection updates the title and the selected id, stops playback of another
        // message, resets the seek bar, the save button and the popup menu, and notifies the view
        // model.
        mOnPageChangeListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {

                val action_title = findViewById<TextView>(com.chat.sdk.R.id.action_bar_title)
                val title = String.format(
                    Locale.getDefault(), getString(R.string.large_vm_view_title),
                    position + 1, viewPager?.adapter?.count
                )
                action_title.text = title


                // we find the fragment here
                var fragment = findFragmentByPosition(position) as VoiceMailDetailsFragment?

                // then we get the vm for the fragment, not from the VoicemailPagerAdapter
                selectedVoiceMessageId = fragment?.arguments?.getString("vm_id")


                // Only a page not yet marked visible updates the inbox option and hides the last
                // page's fragment; later calls for the same page skip this block.
                if (fragment != null && !fragment.visible) {
                    fragment.visible = true
                    setMoveToInboxOption(fragment.movableToInbox)

                    if (lastpage != null && lastpage != position.toString()) {
                        fragment = findFragmentByPosition(lastpage!!.toInt()) as VoiceMailDetailsFragment?
                        if (fragment != null) {
                            fragment.clearFocus()
                            fragment.visible = false
                        }
                    }

                    lastpage = position.toString()
                }

                // Everything below runs on every call, including repeat calls for the same page.
                mAdapter?.getDataItem(selectedVoiceMessageId) { this@VoiceMailDetailsActivity.onNoItem() }?.let {

                    // Stop playing
                    if (selectedVoiceMessageId != MediaPlayerService.currentMessage?.uniqueId)
                        cleanupMediaPlayer()

                    // Max is the metadata length in seconds converted to milliseconds, for example
                    // 45 becomes 45000. Each progress report from the service replaces it with the
                    // service's duration.
                    voiceMailDetailActivitySeekBar.max = it.length.toInt() * 1000

                    /// reset save
                    setSave(false)

                    // reset options menu
                    popupMenu?.menu?.clear()
                    // The menu goes back to its cancel entry; the other entries are added only by
                    // the onShow handlers.
                    popupMenu?.menu?.add(0, R.id.voiceMailDetailCancelMenuItem, 2, R.string.cancel)

                    // Passes the message and the intent extras to the view model.
                    viewModel.onPageChangedCommand(it, intent.extras)

                    // Empty text is shown when the formatted length is null.
                    setMessageLength(Helper.getFormattedVMLength(it.length) ?: "")

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

                val position = viewPager!!.currentItem
                val size = mAdapter!!.count
                // No further pages are requested when the screen was opened from
                // TaggedVoiceMailsActivity.
                if (intent.hasExtra("parent") &&
                    intent.getStringExtra("parent") == "TaggedVoiceMailsActivity"
                )
                    return

                // A drag that starts within five pages of the end requests the next page. With 20
                // messages, a drag at index 15 gives 20 ≥ 20 and loads more; a drag at index 14
                // does not.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    var oldPosition = position + 5
                    if (oldPosition >= size) {
                        viewModel.getMessagesNextPageCommand()
                    }
                }
            }
        }

        // The listener is attached before the adapter and the current item are set, so it hears
        // the initial selection.
        viewPager!!.addOnPageChangeListener(mOnPageChangeListener!!)
        viewPager!!.adapter = mAdapter
        viewPager!!.currentItem = position

        // 'onPageSelected' isn't fired for the item at position 0
        if (position == 0) {
            viewPager!!.post { mOnPageChangeListener!!.onPageSelected(position) }
        }

        // Recorded after the selection, so later page changes hide this page's fragment.
        lastpage = position.toString()
    }

    private fun setUpMoreMenuButtonVisibility(visibility: Int) {
        more.visibility = visibility
    }

    /**
     * Confidential messages hide forward and save, and use a flat dark tint and top bar.
     */
    private fun setUpElementsForConfidentialMessage(show: Boolean) {

        setUpElementsVisibilityForMessage(View.GONE)

        setUpElementsTintForMessage(R.color.confidential_454545)

        topBarRealBackgroundLayout.background = ColorDrawable(getColor(R.color.confidential_454545))

    }

    /**
     * Other messages show forward and save, and use the blue tint and the gradient top bar.
     */
    private fun setUpElementsForNonConfidentialMessage(show: Boolean) {

        setUpElementsVisibilityForMessage(View.VISIBLE)

        setUpElementsTintForMessage(R.color.blue_1d70b6)

        val gradient = ContextCompat.getDrawable(this, R.drawable.gradient_top_bar)!!
        topBarRealBackgroundLayout.background = gradient

    }

    private fun setUpElementsVisibilityForMessage(visibility: Int) {
        fwd.visibility = visibility
        save.visibility = visibility
    }

    private fun setUpElementsTintForMessage(color: Int) {

        // One colour state list tints the rewind, play and forward icons and the seek bar's thumb,
        // progress and background.
        val tint = ContextCompat.getColor(
            this@VoiceMailDetailsActivity.applicationContext,
            color
        )
        val colorStateList = ColorStateList.valueOf(tint)
        ImageViewCompat.setImageTintList(rew_5sec, colorStateList)

        ImageViewCompat.setImageTintList(large_vm_play, colorStateList)

        ImageViewCompat.setImageTintList(forward5Sec, colorStateList)

        voiceMailDetailActivitySeekBar.setThumbTintList(colorStateList)

        voiceMailDetailActivitySeekBar.setProgressTintList(colorStateList)

        voiceMailDetailActivitySeekBar.setProgressBackgroundTintList(colorStateList)

    }

    /**
     * Stops the service, moves the thumb to 0 and shows "0:00"; the minute field here uses %01d,
     * while the other time labels use %02d.
     */
    private fun cleanupMediaPlayer() {

        MediaPlayerService.stopAudio()

        voiceMailDetailActivitySeekBar.progress = 0

        if (mediaPlayerPosition == null)
            mediaPlayerPosition = findViewById(R.id.mediaPlayerPosition)
        mediaPlayerPosition?.text =
            String.format(Locale.getDefault(), "%01d:%02d", 0, 0)
    }

    /**
     * Does nothing before the popup menu exists. Otherwise it adds or removes the move-to-inbox
     * entry, checking first, so this method never adds a second copy.
     */
    fun setMoveToInboxOption(allowed: Boolean) {
        val menu = popupMenu ?: return
        if (allowed) {
            // add id to menu
            if (menu.menu.findItem(R.id.voiceMailDetailInboxMenuItem) == null)
                menu.menu.add(0, R.id.voiceMailDetailInboxMenuItem, 0, R.string.move_to_inbox)

        } else {
            // remove id from menu
            if (menu.menu.findItem(R.id.voiceMailDetailInboxMenuItem) != null)
                menu.menu.removeItem(R.id.voiceMailDetailInboxMenuItem)
        }
    }

    /**
     * Creates a new popup menu on each call, replacing the previous one, and wires the more,
     * reply, forward, save and delete buttons.
     */
    private fun setupMessageOptionButtons() {

        val moreButton = findViewById<View>(R.id.more) as ImageView

        // 1) setup context menu
        popupMenu = PopupMenu(this, moreButton)
        popupMenu?.menu?.add(0, R.id.voiceMailDetailCancelMenuItem, 2, R.string.cancel)
        popupMenu!!.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                // A menu choice acts on the message selected at click time; nothing happens when
                // no item is found or its uniqueId is blank.
                val messageMetadata = mAdapter?.getDataItem(selectedVoiceMessageId) {
                    this@VoiceMailDetailsActivity.onNoItem()
                }
                if (messageMetadata != null && !messageMetadata.uniqueId.isNullOrBlank()) {
                    when (item.itemId) {
                        R.id.voiceMailDetailRecallMenuItem -> {
                            // recall voicemail message
                            viewModel.recallMessageCommand(messageMetadata.uniqueId)
                        }

                        R.id.voiceMailDetailUnreadMenuItem -> {
                            // mark message unread
                            flagMessage(VoiceMailFlag.UNPLAYED)
                        }

                        R.id.voiceMailDetailUrgentMenuItem -> {
                            // mark message urgent
                            flagMessage(VoiceMailFlag.URGENT)
                        }

                        R.id.voiceMailDetailInboxMenuItem -> {
                            // move message to inbox
                            moveMessage(VoiceMailFolder.INBOX)
                        }
                    }
                }

                return false
            }
        })

        // 2) setup more/context menu button onClick
        moreButton.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(arg0: View) {
                Helper.trackClick("voicemail_details.more_popup")
                // The menu shows whatever entries the current page's onShow handlers have added,
                // with cancel last.
                popupMenu!!.show()
            }
        })

        // 3) setup reply button onClick
        findViewById<ImageView>(R.id.rep).setOnClickListener {
            // Reply and forward each record two click counters, and only after the message is
            // found.
            mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {
                onReplyToMessage(it)
                Helper.trackClick("voicemail_details.reply")
                Helper.trackClick("send_voicemail.reply.count")
            }
        }

        // 4) setup forward button onClick
        findViewById<ImageView>(R.id.fwd).setOnClickListener {
            mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {
                onForwardMessage(it)
                Helper.trackClick("voicemail_details.forward")
                Helper.trackClick("send_voicemail.forward.count")
            }
        }

        // 5) setup save button onClick
        findViewById<ImageView>(R.id.save).setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // Save and delete are both folder moves and share moveMessage's checks.
                moveMessage(VoiceMailFolder.SAVED)
            }
        })

        // 6) setup delete button onClick
        findViewById<ImageView>(R.id.delete).setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                moveMessage(VoiceMailFolder.DELETED)
            }
        })
    }

    private fun moveMessage(folder: VoiceMailFolder) {
        // The current page's tag field decides whether the move may go ahead.
        val fragment = findFragmentByPosition(viewPager!!.currentItem) as? VoiceMailDetailsFragment
        val fragmentView = fragment?.view
        val tags =
            fragmentView?.findViewById<TagsTokenCompleteTextView>(R.id.editTags)
        val tagsLength = tags?.lengthOfTextWithoutTokens ?: 0

        // A typed but uncommitted tag blocks the move; the fragment shows a warning with that
        // text, and playback is left running.
        if (tagsLength > 0 && tags != null && tags.isNotCollapsed) {
            val particalTag = tags.uncommittedText
            fragment!!.showTagIsNotCommittedWarning(particalTag)
            return
        }

        // Playback stops before the request, so the message being moved no longer plays.
        cleanupMediaPlayer()

        mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {
            // A null uniqueId sends no request.
            it.uniqueId?.let { uniqueId ->
                viewModel.moveMessageCommand(uniqueId, folder)
            }
        }

    }


    /**
     * The current pager index travels with the request and comes back in OnMessageFlagEvent, where
     * onMessageFlag uses it to find the fragment.
     */
    private fun flagMessage(flag: VoiceMailFlag) {

        mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {

            val uniqueId = it.uniqueId
            if (uniqueId != null) {
                val options = VoiceMailDetailsActivityViewModel.OnMessageFlagEvent(
                    uniqueId,
                    flag,
                    pager.currentItem
                )
                // The intent extras go along with the flag request.
                viewModel.postMessageFlagCommand(options, intent.extras)
            }
        }
    }

    private fun setupMediaButtons() {
        // A local looked up from the same id, shadowing the field.
        val rew_5sec = findViewById<ImageView>(R.id.rew_5sec)

        forward5Sec.addOnLayoutChangeListener(mediaLayoutChangeListener)
        large_vm_play.addOnLayoutChangeListener(mediaLayoutChangeListener)
        rew_5sec.addOnLayoutChangeListener(mediaLayoutChangeListener)

        // forward 5 sec
        forward5Sec.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)

                Helper.trackClick("voicemail_details.fast_forward")


                //get the current progress of the audio file
                val currentProgress = voiceMailDetailActivitySeekBar.progress

                //increase by 5 seconds - this is our new progress
                val newProgress = currentProgress + 5000

                // a completed track may only be fast forwarded near its start
                val mediaPlayerState =
                    isMediaPlayerCompleted()
                // If the service reports a completed track, only a jump that lands below 7000 ms
                // is allowed, that is, from progress below 2000. A completed 30 s track at
                // progress 30000 would ask for 35000 and is ignored.
                if (!mediaPlayerState) {
                    //fast forward
                    //Set the new position
                    changeTrackPosition(newProgress)
                } else {
                    //if it's completed, only if it's less than a few seconds, can you fast forward
                    if (newProgress < 7000) {
                        //allow the fast forward
                        changeTrackPosition(newProgress)
                    }
                }
            }
        })


        // play large
        large_vm_play.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)

                mAdapter?.getDataItem(selectedVoiceMessageId) { this@VoiceMailDetailsActivity.onNoItem() }?.let {

                    KateLogger.debug(
                        log,
                        LCAT,
                        "getting current fragment... " + viewPager!!.currentItem
                    )

                    /*if vm is play for first time. set it as read
                    * and cast back to home screen*/
                    if (it.getFlag() === VoiceMailFlag.URGENT
                        || it.getFlag() === VoiceMailFlag.UNPLAYED
                    ) {
                        // The first play of an urgent or unplayed message flags it as played
                        // before playback starts.
                        flagMessage(VoiceMailFlag.PLAYED)
                    }

                    trackVoiceMailDetailPlayPauseStatistics()

                    // if user hits pause
                    if (mediaPlayerIsPlaying()) {
                        //pause the audio and return
                        MediaPlayerService.pauseAudio()
                    } else {

                        // After completion the button restarts from 0; otherwise it plays from the
                        // thumb position.
                        val playBackPosition = getPositionForPlayButton(it)
                        val onPlayAudio =
                            VoiceMailDetailsActivityViewModel.OnPlayAudio(it, playBackPosition)

                        viewModel.playAudioCommand(onPlayAudio)
                    }
                }

            }
        })

        // rewind 5 sec
        rew_5sec.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(view: View) {
                super.onClick(view)

                Helper.trackClick("voicemail_details.rewind")
                val progress = voiceMailDetailActivitySeekBar.progress
                // Aims 5000 ms before the thumb's position; changeTrackPosition applies the value.
                val newProgress = progress - 5000
                //set it to the new Progress
                changeTrackPosition(newProgress)
            }
        })


    }


    /**
     * Seeks when the message already has audio. Otherwise the thumb is set to 5000 and playback is
     * requested from the matching offset, so the first skip on a message without audio starts
     * playback. Example: max 30000 and a 30000 ms file give 5000.
     */
    private fun changeTrackPosition(position: Int) {
        mAdapter?.getDataItem(selectedVoiceMessageId) { onNoItem() }?.let {
            if (it.hasAudio()) {
                MediaPlayerService.seekTo(position)
            } else {
                voiceMailDetailActivitySeekBar.progress = 5000
                val onPlayAudioInput = getPositionForPlayButton(it)
                viewModel.playAudioCommand(
                    VoiceMailDetailsActivityViewModel.OnPlayAudio(it, onPlayAudioInput)
                )
            }
        }

    }

    /**
     * Decide the duration for playing
     */
    private fun getPositionForPlayButton(messageMetadata: MessageMetadata): Int {
        // Checks the shared player's state for MPS_PLAYBACK_COMPLETED, in which case playback
        // restarts at 0.
        return if (KateMobileMediaPlayer.get(KateMobile.getInstance()).state == KateMobileMediaPlayer.MP_STATES.MPS_PLAYBACK_COMPLETED) {
            0
        } else {
            getPositionToPlayback(messageMetadata)
        }
    }


    /**
     * Checks the range against mAdapter's count, then gets the fragment from the pager's adapter
     * through instantiateItem. An out-of-range position, a pager with no adapter, or an item that
     * is not a Fragment gives null.
     */
    fun findFragmentByPosition(position: Int): Fragment? {
        // Check if the position is within the range of valid positions
        if (position >= 0 && position < mAdapter!!.count) {
            // Get the instance of the Fragment at the specified position
            val adapter: PagerAdapter? = pager.adapter
            return adapter?.instantiateItem(pager, position) as? Fragment
        }
        return null
    }

    /**
     * Visits every view below the given one. Only the view with id action_bar_speaker_toggle gets
     * a click handler, which swaps between speaker and earpiece and mirrors the choice in
     * isActivated.
     */
    fun setupUI(view: View) {
        if (view !is EditText) {
            when (view.id) {
                R.id.action_bar_speaker_toggle -> {
                    view.setOnClickListener {
                        KateLogger.debug(log, LCAT, "ACTION_UP")
                        if (Helper.isSpeakerOn(this)) {
                            Helper.enableEarPiece(this)
                            view.isActivated = false
                        } else {
                            Helper.enableSpeaker(this)
                            view.isActivated = true
                        }
                    }

                }
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            val innerCount = view.childCount
            for (index in 0..<innerCount) {
                val innerView = view.getChildAt(index)
                setupUI(innerView)
            }
        }
    }

    override fun onResume() {
        mAudioSpeed = kate.prefs.getFloat("audio_speed", 1.0f)
        if (MediaPlayerService.playing) {
            // resume unless the activity was opened for a reply or forward
            if (mTask == null || (mTask != "REP" && mTask != "FWD")) {
                MediaPlayerService.resumeAudio(mAudioSpeed)
            }
        }
        KateMobile.setCurrentActivity(this)

        // The speaker preference is read from app properties first. If it is empty there, the
        // stored setting is copied in; if both are empty, "true" is saved to both.
        val appProperties: KateProperties = kate.appProperties
        val speakerOnProperty = appProperties.getString(resources.getString(R.string.speaker_on), "")
        val speakerOn: Boolean
        if (speakerOnProperty == "") {
            val setting = Helper.getSetting(this, resources.getString(R.string.speaker_on), "")
            if (setting != "") {
                speakerOn = setting == "true"
                appProperties.setString(resources.getString(R.string.speaker_on), setting)
            } else {
                // speaker is on by default
                appProperties.setString(resources.getString(R.string.speaker_on), "true")
                Helper.saveSetting(this, resources.getString(R.string.speaker_on), "true")
                speakerOn = true
            }
        } else {
            speakerOn = speakerOnProperty == "true"
        }

        // The preference is applied to the audio route and the toggle on every resume.
        val speakerToggle = findViewById<View>(R.id.action_bar_speaker_toggle) as ImageView
        if (speakerOn) {
            Helper.enableSpeaker(this)
            speakerToggle.isActivated = true
        } else {
            Helper.disableSpeaker(this)
            speakerToggle.isActivated = false
        }

        val audioSpeedView = findViewById<View>(R.id.tv_audio_speed) as TextView
        mTvAudioSpeed = audioSpeedView
        // The label shows mAudioSpeed through the audio_speed_value template.
        audioSpeedView.text = String.format(getString(R.string.audio_speed_value), mAudioSpeed)
        super.onResume()
    }

    override fun onPause() {
        // Clears the current-activity registration before the superclass pause runs.
        KateMobile.setCurrentActivity(null)
        super.onPause()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The save button and the speaker toggle share one slot. Showing one makes the other
     * INVISIBLE, so it keeps its space in the layout.
     */
    fun setSave(visibility: Boolean) {
        val saveButton = findViewById<View>(R.id.action_bar_save)
        val speakerToggle = findViewById<View>(R.id.action_bar_speaker_toggle)
        if (visibility) {
            speakerToggle.visibility = View.INVISIBLE
            saveButton.visibility = View.VISIBLE
        } else {
            saveButton.visibility = View.INVISIBLE
            speakerToggle.visibility = View.VISIBLE
        }
    }

    fun getSave(): Boolean {
        // True while the save button is visible, that is, while a note edit is pending.
        return findViewById<View>(R.id.action_bar_save).visibility == View.VISIBLE
    }

    /**
     * Runs the play button's full click handler, including the played flag and the play/pause
     * toggle.
     */
    fun triggerClickPlay() {
        large_vm_play.performClick()
    }

    fun setMessageLength(length: String?) {
        (findViewById<View>(R.id.mediaPlayerLength) as TextView).text = length
    }

    fun getMessageLength(): CharSequence {
        return (findViewById<View>(R.id.mediaPlayerLength) as TextView).text
    }

    @Suppress("DEPRECATION")
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Regaining focus re-applies the immersive flags, and here they also hide the navigation
        // bar.
        if (hasFocus) {
            window.decorView.systemUiVisibility = (0
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onMediaPlayerOnCompletion() {
        // The thumb goes to max and the time label shows max, for example 45000 ms as "00:45"; the
        // play button returns to its play state.
        voiceMailDetailActivitySeekBar.progress = voiceMailDetailActivitySeekBar.max

        if (mediaPlayerPosition == null)
            mediaPlayerPosition = findViewById(R.id.mediaPlayerPosition)
        mediaPlayerPosition?.text = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(voiceMailDetailActivitySeekBar.max.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(voiceMailDetailActivitySeekBar.max.toLong()) % 60
        )

        large_vm_play.isActivated = false
    }

    override fun onMediaPlayerStart(duration: Int) {
        large_vm_play.isActivated = true

        // Keeps the thumb at the same fraction when the real duration is reported. Example:
        // progress 15000 of max 30000 with a duration of 30500 gives 15250, still half way.
        if (duration > 0 && voiceMailDetailActivitySeekBar.max != duration) {
            // keep the relative position when the real duration is known
            val newProgress = (duration.toDouble() * voiceMailDetailActivitySeekBar.progress /
                    voiceMailDetailActivitySeekBar.max).toInt()
            voiceMailDetailActivitySeekBar.max = duration
            voiceMailDetailActivitySeekBar.progress = newProgress
        }
    }

    override fun onMediaPlayerPause() {
        large_vm_play.isActivated = false
    }

    override fun onMediaPlayerProgressUpdate(currentPosition: Int, duration: Int) {
        // Each report resets max to the service's duration, so the seek bar's scale follows the
        // player.
        voiceMailDetailActivitySeekBar.max = duration

        // The length label uses whole seconds (45900 ms gives 45) and is rewritten only when its
        // text changes.
        val formattedLength = Helper.getFormattedVMLength((duration / 1000).toLong())
        if (formattedLength != getMessageLength().toString()) {
            setMessageLength(formattedLength)
        }

        if (!mIsDragging) {
            voiceMailDetailActivitySeekBar.progress = currentPosition
        }

        if (mediaPlayerPosition == null)
            mediaPlayerPosition = findViewById(R.id.mediaPlayerPosition)
        mediaPlayerPosition?.text = String.format(
            Locale.getDefault(),
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(currentPosition.toLong()) % 60
        )
    }

    fun setAudioSpeed(audioSpeed: String) {
        // Parses the first three characters of the menu title as the rate; for example, "1.5x"
        // gives 1.5.
        mAudioSpeed = audioSpeed.substring(0, 3).toFloat()
        // A playing track resumes at the new rate; otherwise the service keeps the rate for the
        // next play.
        if (MediaPlayerService.playing) {
            MediaPlayerService.resumeAudio(mAudioSpeed)
        } else {
            MediaPlayerService.audioSpeed = mAudioSpeed
        }
        mTvAudioSpeed!!.text = audioSpeed
        // The rate is persisted with commit, which writes synchronously.
        kate.prefs.edit().putFloat("audio_speed", mAudioSpeed).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When request code 12 returns RESULT_OK, this screen finishes with RESULT_CANCELED.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * When the view model reports the audio ready, the save button is hidden and the play button
     * is clicked from code.
     */
    private fun processAudioFile(messageMetadata: MessageMetadata) {
        KateLogger.debug(log, javaClass.simpleName + "_getAudio_ProcessFinish", "Audio should no longer be null")
        setSave(false)
        triggerClickPlay()
    }

}
