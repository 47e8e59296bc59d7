package com.garmelix.fresh.ui.voicemail.list.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.qos.logback.classic.Logger
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.interaction.list.activity.InteractionsActivity
import com.garmelix.fresh.ui.settings.list.activity.SettingsActivity
import com.garmelix.fresh.ui.voicemail.list.composition.EndOfLifeHorizonDisplaying
import com.garmelix.fresh.ui.voicemail.list.usecase.FilterBarVisibility
import com.garmelix.fresh.ui.voicemail.list.usecase.OnApplyMessageListInsets
import com.garmelix.fresh.ui.voicemail.list.usecase.StartingDetailsIfFromMediaNotification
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
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import java.io.IOException
import java.io.Serializable
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Message list screen. It also listens to the proximity sensor, the contact strip used for
 * forwarding, and incoming calls through the interfaces it implements.
 */
class VoiceMailsActivity : AppCompatActivity(), SensorEventListener,KVM_AdapterInterface, ContactListAdapter.UpdateContactPositionInterface, CallReceiver.IncomingCallListener {
    private var mUseCache = false
    private var filterBarVisibility: FilterBarVisibility? = null

    private lateinit var voiceMailActivityListView: RecyclerView
    private lateinit var voiceMailDetailsActivityProgress: ProgressIndicatorView

    private var mFirstRun = false

    private lateinit var actionBarWWGButton: ImageView

    private lateinit var interactionsButton: ImageView
    private lateinit var profile_pic: ImageView
    private lateinit var profile_pic_text: TextView
    private lateinit var ll_multiple_contacts_forwarding: ConstraintLayout
    private lateinit var activityVoiceMailsSendButton: TextView
    private var mRvContacts: RecyclerView? = null
    private var mContactListAdapter: ContactListAdapter? = null

    private var mKateMessageListAdapter: KateMessageRecyclerViewAdapter? = null

    private var accountInfo: AccountInfo? = null

    private var mFadeScreenView: View? = null
    private lateinit var mTvNoContacts: TextView

    private var mSensorManager: SensorManager? = null
    private var mProximity: Sensor? = null


    private var mShouldCheckIfInboxNearFull = false

    private var mCausedByOs = false
    private var mIvCloseBg: ImageView? = null
    private var mIvSearchBg: ImageView? = null

    private var mIvSortOrder: ImageView? = null


    private var mTvEdit: TextView? = null


    private var mSlMessages: SwipeRefreshLayout? = null

    /**
     * Stays null until the one-shot global layout pass records the list height. Until then the
     * layout-change listener does not track height.
     */
    private var mOrigHeight: Int? = null

    private var mGifDrawable: GifDrawable? = null

    private lateinit var layoutRoot: ConstraintLayout
    private val kate: KateMobile = KateMobile.getInstance()
    private lateinit var viewMyKatesIndicator: View
    private lateinit var viewVoiceMailsIndicator: View
    private lateinit var inbox_count: TextView
    private lateinit var new_inbox_count: TextView
    private lateinit var saved_count: TextView
    private lateinit var deleted_count: TextView
    private var log: Logger? = null
    private var endOfLifeHorizonDisplaying: EndOfLifeHorizonDisplaying? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The account is parsed from the JSON stored under "GetAccount". It is read again with !!
        // further down, so a value that does not parse to an AccountInfo will throw there.
        accountInfo = kate.gson.fromJson(Helper.getSetting(kate, "GetAccount", ""), AccountInfo::class.java)

        initVoiceMailActivityScopedDi()

        // Check if we need to call a refresh operation
        var isPlayingFromNotification = false

        // A saved state or an intent holding the playing message id means the screen is coming
        // back from playback, for example from the media notification. In that case the cached
        // list is sorted instead of being fetched again.
        if (savedInstanceState != null && savedInstanceState.containsKey("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")) {
            isPlayingFromNotification = true
        } else if (intent.hasExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID")) {
            isPlayingFromNotification = true
        }

        if (isPlayingFromNotification) {
            // This and listVM() run before the observers below are attached. LiveData gives its
            // latest value to an observer when it starts, so results posted in between are still
            // delivered once observation begins.
            getViewModel().sortMessages()
            mUseCache = true
        } else {
            val defaultFolder = getDefaultFolderFromSettings()
            // The default folder is stored as the last folder before listing. The one-shot layout
            // listener reads the same key to decide which folder tab to highlight.
            Helper.saveSetting(
                this,
                getString(R.string.kate_last_folder),
                defaultFolder.stringName,
            )

            // Both !! throw unless the account was parsed and the display helper has been assigned
            // by this point.
            endOfLifeHorizonDisplaying!!.showEndOfLifeHorizonIfExceeded(accountInfo!!)

            listVM()
        }

        // The content view is set only after the start-up branch. Every findViewById and
        // view-bound observer must come after this line.
        setContentView(R.layout.activity_voicemail_r5)

        var hashtagsViewModel = getGetHashtagsViewModel()
        var filterMessageViewModel = getFilterMessageViewModel()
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


        // The bound reference captures the progress view instance now, so the view must be
        // assigned before this line.
        getViewModel().loadingEvent.observe(this, Observer(voiceMailDetailsActivityProgress::onLoadingEvent))

        getViewModel().viewEvent.observe(this,Observer(::onViewEvent))

        getFilterMessageViewModel().onFilterMessages.observe(this, Observer(::onFilterMessages))

        getViewModel().onDataForSortingByInitialSeeding.observe(this,Observer(::onDataForSortingByInitialSeeding))

        getViewModel().onPlayPrevious.observe(this,Observer(::onPlayPrevious))

        getViewModel().onSendAudio.observe(this,Observer(::onSendAudio))

        getViewModel().onDataForSortingContactsBasedOnMostClicked.observe(this,Observer(::onDataForSortingContactsBasedOnMostClicked))

        getViewModel().onAudioFile.observe(this,Observer(::onAudioFile))

        getViewModel().onMessageFlag.observe(this,Observer(::onMessageFlag))

        getViewModel().onMoveMessage.observe(this,Observer(::onMoveMessage))

        getViewModel().onProfilePhoto.observe(this,Observer(::onProfilePhoto))

        getViewModel().onMessageCounters.observe(this,Observer(::onMessageCounters))

        getViewModel().onListMessages.observe(this,Observer(::onListMessages))

        getViewModel().onNextPageMessages.observe(this,Observer(::onNextPageMessages))

        getViewModel().hasWWGButton.observe(this, Observer { hasWWGButton ->
            actionBarWWGButton.visibility = if (hasWWGButton) View.VISIBLE else View.GONE
        })

        getViewModel().onSortMessages.observe(this,Observer(::onSortMessages))

        // These MediaPlayerService streams are observed with the activity as owner. They detach
        // when it is destroyed and are not delivered while it is stopped.
        MediaPlayerService.onMediaPlayStatus.observe(this, Observer(::onMediaPlayStatus))

        MediaPlayerService.autoPlayStatusLiveData.observe(this, Observer(::onAutoPlayStatus))

        MediaPlayerService.onFlagAsPlayed.observe(this,Observer(::onFlagAsPlayed))

        MediaPlayerService.onGetMessagesNextPage.observe(this,Observer(::onGetMessagesNextPage))

        MediaPlayerService.onMediaPlayPauseButton.observe(this,Observer(::onMediaPlayPauseButton))

        MediaPlayerService.onMediaChangeTrackButton.observe(this,Observer(::onMediaChangeTrackButton))

        MediaPlayerService.onLoadingEvent.observe(this,Observer(voiceMailDetailsActivityProgress::onLoadingEvent))

        MediaPlayerService.onViewEvent.observe(this,Observer(::onViewEvent))

        MediaPlayerService.onMediaPlayAudioFocusLost.observe(this,Observer(::onMediaPlayAudioFocusLost))

        KateLogger.debug(log, "${LCAT}_onSomething", "Create")

        window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.r5_white_gallery)))

        val inboxNew = findViewById<View>(R.id.new_inbox_count) as TextView
        val inboxCount = findViewById<View>(R.id.inbox_count) as TextView
        val deletedCount = findViewById<View>(R.id.deleted_count) as TextView
        val savedCount = findViewById<View>(R.id.saved_count) as TextView


        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // save old settings
        Helper.saveSetting(this, "audioMode", audioManager.mode.toString())
        Helper.saveSetting(this, "volumeControlStream", volumeControlStream.toString())

        volumeControlStream = AudioManager.STREAM_MUSIC

        mIvSortOrder = findViewById(R.id.mIvSortOrder)

        mIvSortOrder!!.setOnClickListener {
            switchSortingVM()
        }
        findViewById<TextView>(R.id.tvSortOrder).setOnClickListener {
            switchSortingVM()
        }

        updateSortingVM()

        // Any newly received message makes the screen switch folders through selectNewFolder.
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

        // Pull-to-refresh leaves selection mode and stops playback before reloading, so no
        // selection or playing item points at a row that is about to be replaced.
        mSlMessages!!.setOnRefreshListener {
            setEditing(false)
            cleanUpMediaPlayer()
            refreshScreen()
        }

        // If a layout change happens while mCausedByOs is false, the listener removes itself at
        // once. Otherwise it only updates the stored height after the global layout pass has set
        // an initial one.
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
                        getLog(),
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
                                getLog(),
                                LCAT,
                                "layoutchange: orig_height: " + (oldBottom - oldTop) + "; new height: " + mOrigHeight.toString(),
                            )
                        }
                    }
                }
            }
        })

        // Runs once and then removes itself. It records the measured list height, tags each folder
        // tab with its counter view, and activates the tab and counter matching the last saved
        // folder.
        mSlMessages!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                KateLogger.debug(
                    getLog(),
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

                // The keys "new", "deleted" and "saved" pick their own tab. Any other value,
                // including the empty default, falls back to the inbox.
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
        mRvContacts!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRvContacts!!.layoutManager = layoutManager
        mContactListAdapter = ContactListAdapter(this, this)
        mRvContacts!!.adapter = mContactListAdapter

        mTvNoContacts = findViewById(R.id.tv_no_contacts)

        val ivClose: View = findViewById(R.id.iv_close)
        val ivSearch: View = findViewById(R.id.iv_search)

        // The listener returns false so the touch is not consumed and the click listener below
        // still fires. Only the background fade is driven here.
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

        ivSearch.setOnClickListener {
            val intent = Intent(this@VoiceMailsActivity, SelectContactsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val tabs = ArrayList<String>()
            tabs.add("Groups")
            tabs.add("Kate")
            tabs.add("Email")
            intent.putExtra("class", VoiceMailsActivity::class.java.name)
            intent.putExtra("mTabs", tabs as Serializable)
            // Passing the current selection lets the picker open with those contacts already
            // checked. Request code 11 identifies this result when it comes back.
            intent.putExtra("selected_contacts_ids", mContactListAdapter!!.getSelectedData() as Serializable)
            intent.putExtra("multiple_forwarding", true)
            startActivityForResult(intent, 11)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        // Sending needs at least one selected message and at least one selected contact. Otherwise
        // an error dialog is shown. More than one message is counted as a bulk send, and
        // forwardMessage is given the first selected message.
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

        // The contact strip is scrolled back to the start before it is hidden, so it reopens at
        // the first contact.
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

        findViewById<View>(R.id.action_bar_speaker_toggle).setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                Helper.toggleSpeaker(v.context)
            }
        })

        actionBarWWGButton.setOnClickListener(object: KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                run {
                    // Opens the installed app when a launch intent exists. Otherwise it opens its
                    // store page through a market: URI. FLAG_ACTIVITY_NEW_TASK is added in both
                    // cases.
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

        interactionsButton.setOnClickListener {
            // Playback is marked as stopped by the user before pausing, then the activity list is
            // opened.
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

        // With tags enabled, the bottom bar shows my_kates. Without them, settings replaces it and
        // my_kates is hidden.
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
        mTvEdit!!.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                // The button label doubles as the mode flag. "select" means not editing, so a tap
                // enters selection mode and shows the bulk options bar. Any other label leaves the
                // mode.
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

        // In selection mode, a tap toggles the message's uniqueId in the tracker and updates the
        // menu for confidential items. Otherwise it marks the message active and tries to play it.
        // The lambda reads the field only when a tap happens, after the adapter has been assigned.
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
                mKateMessageListAdapter!!.active = it.uniqueId
                tryPlayAudio(it)
            }
        }, this)


        setUpEmptyListViewCase()
        voiceMailActivityListView.adapter = mKateMessageListAdapter
        mKateMessageListAdapter!!.selectionTracker = setUpSelectionTracker()
        // Up to 200 recycled views are kept for each of the two message row types, instead of
        // RecyclerView's small default per type.
        voiceMailActivityListView.recycledViewPool.setMaxRecycledViews(R.id.messageTypeId, 200)
        voiceMailActivityListView.recycledViewPool.setMaxRecycledViews(R.id.messageWithPicture, 200)

        // isIdle is true only when scrolling has fully stopped.
        voiceMailActivityListView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //scroll has stopped
                        mKateMessageListAdapter!!.isIdle = true
                    } else {
                        mKateMessageListAdapter!!.isIdle = false
                    }
                }
            },
        )

        // A touch-down clears isIdle. A touch-up restores it only if the list is not still moving
        // after a fling. Returning false never intercepts, so rows still receive their touches.
        voiceMailActivityListView.addOnItemTouchListener(
            object : RecyclerView.OnItemTouchListener {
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


        // The phone-state permission is requested without waiting for the answer, and onCreate
        // carries on. The result arrives later under request code 25.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), 25)
        }

        // These observers are added last because they need the adapter and the filter bar, which
        // are both built above. filterBarVisibility was set right after setContentView, so the !!
        // holds here.
        lifecycle.addObserver(StartingDetailsIfFromMediaNotification(this, mKateMessageListAdapter))

        lifecycle.addObserver(OnApplyMessageListInsets(this))

        lifecycle.addObserver(filterBarVisibility!!)

        if (mFirstRun) {
            mShouldCheckIfInboxNearFull = true
            showOnStartMessages()
            restore_audio_out_state()
            // getExternalFilesDir returns null when shared storage is unavailable, and that null
            // is passed straight to the helper.
            Helper.keepFolderWithExactFileCount(10, KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
        }
    }

}
