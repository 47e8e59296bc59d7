package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import ch.qos.logback.classic.Logger
import com.newventuresoftware.waveform.WaveformView
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.containEmailRecipients
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.fresh.ui.voicemail.create.viewmodels.getCreateVoiceMailMode
import com.garmelix.fresh.ui.widgets.AttachedImageView
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView
import io.sentry.Sentry
import org.json.JSONException
import java.util.ArrayList
import java.util.Calendar

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener,
    CallReceiver.IncomingCallListener {
    /**
     * Decides whether the record button starts or stops recording.
     */
    private var mRecording: Boolean = false
    private var mLastClickTime = 0L
    private var mTimeMs: Long = 0
    private var mBitmapBlur: Bitmap? = null
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null
    private var mWasPaused = false
    /**
     * -1 means no codec chosen; initViews replaces it with a selected codec or AMR_NB.
     */
    private var mCodec = -1
    private var mFetchingContacts = false
    private lateinit var mTrackingLog: TrackingLog

    private var mPermissionsToBeAsked: List<String> = emptyList()
    private val LOG: Logger = KateLogger.getLogger(toString())

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var titleTextView: TextView
    private lateinit var createVoiceMailUrgentButton: CheckBox
    private lateinit var createVoiceMailConfidentialButton: CheckBox
    private lateinit var createVoiceMailNoteEditText: EditText
    private lateinit var sb_scrub_editing: ReversedSeekBar
    private lateinit var masked_view: View
    private lateinit var input_images: ConstraintLayout
    lateinit var visualizer: VisualizerView
    private var mTask: CreateVoiceMailMode = CreateVoiceMailMode.NEW
    private lateinit var tv_delete: TextView
    private lateinit var tv_edit: TextView
    private lateinit var btn_add_photo: ImageView
    private lateinit var attachedExpandableImage: AttachedImageView
    private lateinit var cancel_new_vm: AppCompatTextView
    private lateinit var send_new_vm: ImageView
    private lateinit var new_vm_rec: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var createVoiceMailRecordingRoot: ConstraintLayout
    private lateinit var tv_time_left: TextView
    private lateinit var createVoiceMailDeleteButton: ImageView
    private lateinit var tv_done: TextView
    private lateinit var new_vm_add_contact: ImageView
    private lateinit var contact_text: TextView
    private lateinit var contact_image: ImageView
    private lateinit var createVoiceMailBendArrow: ImageView
    private lateinit var topBarRealBackgroundLayout: LinearLayout
    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var hideable_4: View
    private lateinit var tv_duration: TextView
    private lateinit var waveformView: WaveformView
    private lateinit var createVoiceMailShowRecipients: CheckBox
    private lateinit var root: ConstraintLayout
    private lateinit var new_vm_urgent_chk: LinearLayout
    private lateinit var viewTopBackground: ImageView
    private lateinit var hideable_1: View
    private lateinit var hideable_3: View
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
    private var mAudioProgressThread: AudioProgressThread? = null
    private var mBluetoothPermissionsToAsk: ArrayList<String>? = null

    /**
     * Wall-clock time of the last accepted record tap; 0 means none yet.
     */
    private var lastTimeRecordClicked = 0L

    val viewModel by viewModels<CreateVoiceMailViewModel>()
    /**
     * Bound to the application instance rather than this fragment's context.
     */
    private val requestAudioFocus: RequestAudioFocus = RequestAudioFocus(KateMobile.getInstance())

    companion object {
        // Kept in the companion, so the value is shared by every instance of this fragment; send
        // resets it to false.
        var mPlaying = false
    }

    override fun initViews(view: View) {
        new_vm_to = view.findViewById(R.id.new_vm_to)
        progressIndicator = view.findViewById(R.id.progressIndicator)
        titleTextView = view.findViewById(R.id.titleTextView)
        createVoiceMailUrgentButton = view.findViewById(R.id.createVoiceMailUrgentButton)
        createVoiceMailConfidentialButton = view.findViewById(R.id.createVoiceMailConfidentialButton)
        createVoiceMailNoteEditText = view.findViewById(R.id.createVoiceMailNoteEditText)
        sb_scrub_editing = view.findViewById(R.id.sb_scrub_editing)
        masked_view = view.findViewById(R.id.masked_view)
        input_images = view.findViewById(R.id.input_images)
        visualizer = view.findViewById(R.id.visualizer)
        tv_delete = view.findViewById(R.id.tv_delete)
        tv_edit = view.findViewById(R.id.tv_edit)
        btn_add_photo = view.findViewById(R.id.btn_add_photo)
        attachedExpandableImage = view.findViewById(R.id.attachedExpandableImage)
        cancel_new_vm = view.findViewById(R.id.cancel_new_vm)
        send_new_vm = view.findViewById(R.id.send_new_vm)
        new_vm_rec = view.findViewById(R.id.new_vm_rec)
        createVoiceMailPlayPauseButton = view.findViewById(R.id.createVoiceMailPlayPauseButton)
        createVoiceMailRecordingRoot = view.findViewById(R.id.createVoiceMailRecordingRoot)
        tv_time_left = view.findViewById(R.id.tv_time_left)
        createVoiceMailDeleteButton = view.findViewById(R.id.createVoiceMailDeleteButton)
        tv_done = view.findViewById(R.id.tv_done)
        new_vm_add_contact = view.findViewById(R.id.new_vm_add_contact)
        contact_text = view.findViewById(R.id.contact_text)
        contact_image = view.findViewById(R.id.contact_image)
        createVoiceMailBendArrow = view.findViewById(R.id.createVoiceMailBendArrow)
        topBarRealBackgroundLayout = view.findViewById(R.id.topBarRealBackgroundLayout)
        sb_scrub_timeline = view.findViewById(R.id.sb_scrub_timeline)
        hideable_4 = view.findViewById(R.id.hideable_4)
        tv_duration = view.findViewById(R.id.tv_duration)
        waveformView = view.findViewById(R.id.waveformView)
        createVoiceMailShowRecipients = view.findViewById(R.id.createVoiceMailShowRecipients)
        root = view.findViewById(R.id.root)
        new_vm_urgent_chk = view.findViewById(R.id.new_vm_urgent_chk)
        viewTopBackground = view.findViewById(R.id.viewTopBackground)
        hideable_1 = view.findViewById(R.id.hideable_1)
        hideable_3 = view.findViewById(R.id.hideable_3)

        // Falls back to NEW when the arguments carry no mode.
        mTask = getCreateVoiceMailMode(arguments) ?: CreateVoiceMailMode.NEW

        viewModel.loadingEvent.observe(viewLifecycleOwner, progressIndicator::handleViewEventIsLoading)
        viewModel.viewEvent.observe(viewLifecycleOwner) { viewEvents ->
            viewEvents.forEach {
                when (it) {
                    is CreateVoiceMailViewEvents.ShowSnackbarMessageEvent -> showMessage(it.message)
                    CreateVoiceMailViewEvents.NoRCSSupportEvent -> showNoRCSSupport()

                    CreateVoiceMailViewEvents.DrawVisualizer -> setupVisualizer()
                    CreateVoiceMailViewEvents.SendAfterRatingLimit -> TODO()
                    CreateVoiceMailViewEvents.OpenSystemSettings -> TODO()
                    CreateVoiceMailViewEvents.RecordStopEvent -> TODO()

                    CreateVoiceMailViewEvents.AnalyticsAirTabIcon2Click -> analytics.airBridgeAirTabIcon2Click()
                    CreateVoiceMailViewEvents.AnalyticsAirTabIcon3Click -> analytics.airBridgeAirTabIcon3Click()
                    CreateVoiceMailViewEvents.AnalyticsAirTabIcon5Click -> analytics.airBridgeAirTabIcon5Click()
                    CreateVoiceMailViewEvents.AnalyticsAirTabTutorial -> analytics.airBridgeAirTabTutorial()

                    CreateVoiceMailViewEvents.AnalyticsFacebookSendMessageActivate ->
                        analytics.facebookSendMessageActivate(2)

                    CreateVoiceMailViewEvents.AnalyticsAirTab2 ->
                        analytics.airBridgeAirTab2()

                    CreateVoiceMailViewEvents.AnalyticsAirTab3 ->
                        analytics.airBridgeAirTab3()

                    CreateVoiceMailViewEvents.AnalyticsAirTab5 ->
                        analytics.airBridgeAirTab5()

                    CreateVoiceMailViewEvents.AnalyticsSendMessage_A2_S1 -> {
                        analytics.airBridgeSendMessageActivate()
                        analytics.facebookSendMessageActivate(1)
                    }

                    CreateVoiceMailViewEvents.ReportUserClickSendMsg ->
                        analytics.reportUserClickSendMsg()

                    CreateVoiceMailViewEvents.AnalyticsUserSendMessage ->
                        analytics.userSendMessage()
                }
            }
        }
        viewModel.contactsAndContactGroupsLiveData.observe(viewLifecycleOwner, ::setupContacts)
        viewModel.taggedMessageLiveData.observe(viewLifecycleOwner) {
            // A null tagged message leaves the title and quote untouched.
            if (it == null) return@observe
            titleTextView.setText(R.string.new_vm_new_message)
            showQuote(it.third.body, null)
        }
        viewModel.activityOnNewIntent.observe(viewLifecycleOwner) { intent ->
            val arguments = this@CreateVoiceMailFragment.arguments ?: return@observe
            viewModel.initViewsCommand(arguments)
            intent.getStringExtra("selected_tab")
                ?.let(viewModel::updateContactViewInChat)
        }
        viewModel.sendAudio.observe(viewLifecycleOwner) {
            send()
        }
        viewModel.audioRawFilePath.observe(viewLifecycleOwner) { audioRawFilePath ->
            if (audioRawFilePath.isNullOrBlank()) return@observe

            openAudioToPlay(audioRawFilePath)
        }
        viewModel.onAllRecipients.observe(viewLifecycleOwner) { recipients ->
            showAllRecipients(recipients)
        }
        viewModel.onAudioPlaybackComplete.observe(viewLifecycleOwner) {
            tv_duration.setText("")
        }
        viewModel.onForwarding.observe(viewLifecycleOwner) { onForwarding ->
            if (!onForwarding) return@observe
            val image = viewModel.getAudioFilePathFile()
                ?.let(waveformView::drawWaveform)
                ?: return@observe

            visualizer.setImageDrawable(RoundImage(image, false))
        }
        viewModel.onReplying.observe(viewLifecycleOwner) { onReplying ->
            if (!onReplying) return@observe
            viewModel.onReplyCommand()
        }
        viewModel.onReplyingOrForwarding.observe(viewLifecycleOwner) {
            // Draws the waveform of the existing audio when replying or forwarding; nothing is
            // drawn without a file.
            viewModel.getAudioFilePathFile()
                ?.let(waveformView::drawWaveform)
                ?.let(visualizer::setImageDrawable)
        }
        viewModel.onInitContact.observe(viewLifecycleOwner) { contact ->
            new_vm_to.addObjectSync(contact)
        }
        viewModel.onShowSenderContactImage.observe(viewLifecycleOwner, ::showSenderContactImage)
        viewModel.onShowSenderContactInitials.observe(viewLifecycleOwner, ::showSenderContactInitials)

        // Only a true value closes the screen.
        viewModel.onFinishSending.observe(viewLifecycleOwner) { onFinishSending ->
            // after the voiceMail has been sent, leave the screen
            if (onFinishSending) requireActivity().finish()
        }
        viewModel.onRetryDialog.observe(viewLifecycleOwner) { onRetryDialog ->
            if (!onRetryDialog) return@observe

            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.recording_private_noemails_retry_title)
                .setCancelable(true)
                .setMessage(R.string.recording_private_noemails_retry_message)
                .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
                .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                    if (DialogUtils.isDialogApproved) send()
                    DialogUtils.isDialogApproved = false
                }

            builder.create().show()
            // Drops focus from the recipients field so it does not react while the dialog is up.
            new_vm_to.clearFocus()
        }

        mBluetoothPermissionsToAsk = ArrayList()

        // volume hardware buttons control the media stream
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC

        // disable screen turning off for this activity
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupContacts()

        titleTextView.setText(R.string.new_vm_new_message)
        // Runs after every observer above is attached, so whatever the view model publishes from
        // the arguments reaches the view.
        viewModel.initViewsCommand(arguments)

        createVoiceMailUrgentButton.setOnClickListener(this::onCheckBoxClick)
        createVoiceMailConfidentialButton.setOnClickListener(this::onCheckBoxClick)

        createVoiceMailNoteEditText.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                // User pressed the done/enter key on keyboard
                createVoiceMailNoteEditText.clearFocus()
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs after focus is cleared.
            false
        }
        createVoiceMailNoteEditText.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first callback so the visibility below is decided from the
                    // first measured height only.
                    createVoiceMailNoteEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    // A height of 0 or less means the note field takes no space, so the scrub bar
                    // and mask are GONE; otherwise they are INVISIBLE and keep their room in the
                    // layout.
                    if (createVoiceMailNoteEditText.height <= 0) {
                        sb_scrub_editing.visibility = View.GONE
                        masked_view.visibility = View.GONE
                    } else {
                        sb_scrub_editing.visibility = View.INVISIBLE
                        masked_view.visibility = View.INVISIBLE
                    }
                }
            })
        // Runs once after the view is laid out, when its real size is known; removeCallbacks drops
        // any copy of this runnable still queued.
        input_images.post(object : Runnable {
            override fun run() {
                KateLogger.debug(
                    LOG,
                    "thigns",
                    "height1: "
                        + input_images.getHeight()
                        + "; width1: "
                        + input_images.getWidth()
                )
                input_images.removeCallbacks(this)
            }
        })

        visualizer.setDrawingMode(VisualizerView.DrawingMode.ANIMATED_GIF)
        tv_delete.setOnClickListener(this)
        tv_edit.setSoundEffectsEnabled(false)

        // Also redrawn later whenever the view model sends DrawVisualizer.
        setupVisualizer()
        input_images.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val hasNavigationBar: Boolean =
                        Helper.getNavigationBarSize(requireActivity() as Context).y > 0
                    if (hasNavigationBar) {
                        val decorView: View = requireActivity().getWindow().getDecorView()
                        val uiOptions: Int = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        decorView.setSystemUiVisibility(uiOptions)
                        decorView.setOnSystemUiVisibilityChangeListener(object :
                            View.OnSystemUiVisibilityChangeListener {
                            override fun onSystemUiVisibilityChange(visibility: Int) {
                                // The check is on the FULLSCREEN bit, which uiOptions never sets,
                                // so every visibility change that leaves it clear re-applies the
                                // hide flags and brings the navigation bar back to hidden.
                                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                                    decorView.systemUiVisibility = uiOptions
                                }
                            }
                        })
                    }

                    // Removed after the first layout pass, so the immersive flags and the
                    // visibility listener are installed once per view, not on every relayout.
                    input_images.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)

                    mTimeMs = Calendar.getInstance().getTimeInMillis() - mTimeMs
                    KateLogger.debug(
                        LOG, CreateVoiceMailConstants.LCAT + "_onGlobalLayoutListener: ",
                        "after get inputStream (" + mTimeMs + " millisec)"
                    )
                }
            })

        // let's find an audio codec supported by the platform
        mCodec = selectCodec("audio/3gpp", "audio/amr-wb", "audio/mp4a-latm")
        // A negative result means none of the listed types was selected.
        if (mCodec < 0) {
            // if none found then let's use the default
            mCodec = MediaRecorder.AudioEncoder.AMR_NB
            KateLogger.debug(
                LOG, CreateVoiceMailConstants.LCAT,
                "No desired mCodec found. Trying Android default (MediaRecorder.AudioEncoder.AMR_NB)"
            )
        }

        btn_add_photo.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    capturePhoto()
                }
            })

        attachedExpandableImage.setCallback(object : AttachedImageView.Callback {
            override fun onClose() {
                viewModel.legacyDeleteSelectedPhotoFileCommand()

                // the add photo button stays hidden while forwarding
                btn_add_photo.visibility =
                    if (mTask == CreateVoiceMailMode.FORWARD) View.INVISIBLE
                    else View.VISIBLE
            }
        })
        // The cancel handler comes from Helper and is bound to the host activity.
        cancel_new_vm.setOnClickListener(Helper().setClickListener(requireActivity()))
        send_new_vm.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    // Taps within 1000 ms of the last accepted send are dropped; elapsedRealtime
                    // is monotonic, and mLastClickTime starting at 0 lets the first tap through.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    var hasAudio = true
                    // In forward mode the message may go out without a new recording, so the
                    // recorded-file check below is skipped.
                    if (arguments?.containsKey("task") != null
                        && arguments?.getString("task") == CreateVoiceMailMode.FORWARD.value
                    ) {
                            hasAudio = false
                    }

                    // Checks run in order: recipients, then recorded audio, then
                    // confidential-to-email; each failure shows a dialog and returns before
                    // anything is stopped or sent.
                    if (!checkForRecipients()) {
                        // TODO: use R.strings
                        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle("Error")
                            .setMessage("You have not entered any recipients for this message")
                            .setCancelable(false)
                            .setNegativeButton("Dismiss", null)

                        builder.create().show()
                        return
                    }

                    val audioRawFilePathValue: String? = viewModel.audioRawFilePath.value

                    if (audioRawFilePathValue.isNullOrBlank() && hasAudio) {
                        // TODO: use R.strings
                        val builder: AlertDialog.Builder = AlertDialog.Builder(
                            requireActivity()
                        )
                        builder.setTitle("Error")
                            .setMessage("You have not recorded a message to send")
                            .setCancelable(false)
                            .setNegativeButton("Dismiss", null)

                        builder.create().show()
                        return
                    }
                        // A confidential message may not include email recipients; the positive
                        // button only clears them, so the user has to tap send again.
                        if (createVoiceMailConfidentialButton.isChecked
                            && containEmailRecipients(mAdapter!!.recipients)
                        ) {
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(requireActivity())
                            builder.setTitle(R.string.error)
                                .setMessage(R.string.recording_private_noemails)
                                .setCancelable(false)
                                .setPositiveButton(
                                    R.string.recording_private_noemails_action_clear
                                ) { _: DialogInterface?, _: Int -> clearEmailRecipients() }
                                .setNegativeButton(R.string.cancel, null)

                            builder.create().show()
                            return
                        }
                        // Stops an active recording through the record button's own listener so
                        // its stop path and pause tracking run before sending.
                        if (mRecording) {
                            new_vm_rec.performClick()
                        }
                        // Playback, progress updates, the play control and audio focus are all
                        // reset before sending so nothing keeps playing once the message goes out.
                        if (mPCMAudioPlaybackManager != null && mPCMAudioPlaybackManager!!.isPlaying) {
                            mPCMAudioPlaybackManager!!.pause()
                        }
                        mAudioProgressThread?.stopProgress()
                        // When the play/pause button is hidden, the text control is the player, so
                        // its label is reset from pause to play instead.
                        if (createVoiceMailPlayPauseButton.getVisibility() != View.INVISIBLE) {
                            createVoiceMailPlayPauseButton.setActivated(false)
                        } else {
                            if (tv_edit.getText() == getString(R.string.media_controller_pause)) {
                                tv_edit.setText(R.string.play)
                            }
                        }
                        mPlaying = false
                        requestAudioFocus.release()
                        mWasPaused = true
                        // Disabled before send() so a second tap cannot queue a duplicate send;
                        // nothing here enables it again.
                        send_new_vm.setEnabled(false)
                        // A JSONException from send() is logged instead of crashing; the send tap
                        // is still tracked afterwards.
                        try {
                            send()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        trackClick("send")
                }
            })
        new_vm_rec.soundEffectsEnabled = false
        // Tapping empty space in the recording area drops focus from both text fields.
        createVoiceMailRecordingRoot.setOnClickListener {
            onMostFrequentChanged()
            new_vm_to.clearFocus()
            createVoiceMailNoteEditText.clearFocus()
        }

        new_vm_rec.setOnClickListener(
             object : KateOnClickListener() {
                 override fun onClick(v: View) {
                     super.onClick(v)
                     // Record taps within 500 ms of the previous accepted one are ignored; 0 means
                     // no tap yet, so the first always passes.
                     if (lastTimeRecordClicked != 0L &&
                         (System.currentTimeMillis() - lastTimeRecordClicked) <= 500) {
                         // ignore a second click within 500 ms
                         return
                     }
                     lastTimeRecordClicked = System.currentTimeMillis()

                     mAudioProgressThread?.stopProgress()
                     if (mPCMAudioPlaybackManager != null) {
                         // Pauses only when the player is both playing and in the PLAYING state.
                         if (mPCMAudioPlaybackManager!!.isPlaying && mCurrentState == CurrentState.PLAYING) {
                             mPCMAudioPlaybackManager!!.pause()
                         }
                     }
                     requestAudioFocus.release()

                     Sentry.addBreadcrumb("User clicked " + (if (mRecording) "pause" else "record"))
                     Sentry.setTag("tagName", "record")
                     Sentry.setExtra("is recording already", java.lang.String.valueOf(mRecording))

                     if (!mRecording) {
                         Sentry.setExtra("task", mTask.value)

                         trackClick("record")

                         val audioRawFilePathValue = viewModel.audioRawFilePath.value
                         // No raw file yet means a fresh recording: a file is created and the
                         // start is tracked per mode; an existing file means recording resumes
                         // into it.
                         if (audioRawFilePathValue.isNullOrBlank()) {
                             // handle tracking new, forward and replies here
                             when (mTask) {
                                 CreateVoiceMailMode.FORWARD -> {
                                     TrackingLog.getInstance()
                                         .appendIntValueByKey("send_voicemail.forward.record")
                                 }
                                 CreateVoiceMailMode.REPLY -> {
                                     TrackingLog.getInstance()
                                         .appendIntValueByKey("send_voicemail.reply.record")
                                 }
                                 else -> {
                                     TrackingLog.getInstance()
                                         .appendIntValueByKey("send_voicemail.new.record")
                                 }
                             }

                             try {
                                 viewModel.legacyCreateAudioRawFileCommand()
                                 val dir = requireActivity().externalCacheDir
                                 if(dir != null)
                                    Sentry.setExtra("directory", dir.absolutePath)
                             } catch (ex: Exception) {
                                 recordFileException(ex)
                                 return
                            }
                         } else {
                             TrackingLog.getInstance().appendIntValueByKey("send_voicemail.resume")
                         }

                         // Recomputed on every tap because permissions can change in system
                         // settings while the screen is open.
                         mPermissionsToBeAsked =
                             AudioRecordingThread.PERMISSIONS_NEEDED.filter {
                                 requireActivity().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
                             }

                         // Every permission is granted, so recording starts right away.
                         if (mPermissionsToBeAsked.isEmpty()) {
                             Sentry.setExtra("permission", "no permissions needed")
                             recordStart()
                             KateLogger.debug(
                                 LOG, CreateVoiceMailConstants.LCAT + "_onClickRec: ",
                                 "Checking and enabling BT devices"
                             )
                         }

                         // Some permissions are missing but can still be requested, so the user is
                         // told and the system prompt is shown with request code 99, the same code
                         // used when the screen opens.
                         if ((mPermissionsToBeAsked.isNotEmpty()) && !isPermissionsPermanentlyDisabled()) {
                             Sentry.captureMessage("permissions needed")

                             Toast.makeText(
                                 requireActivity(),
                                 getString(R.string.permissions_were_not_granted),
                                 Toast.LENGTH_LONG,
                             )
                                 .show()
                             requestPermissions(mPermissionsToBeAsked.toTypedArray(), 99)
                         }
                         // Permissions the user can no longer be prompted for can only be granted
                         // from the app's settings page, which the positive button opens.
                         if ((mPermissionsToBeAsked.isNotEmpty()) && isPermissionsPermanentlyDisabled()) {
                             val message = getPermissionPermanentlyDisabledMessage()
                             val builder: AlertDialog.Builder =
                                 AlertDialog.Builder(requireActivity())
                                 builder.setMessage(message)
                                 .setCancelable(false)
                                 .setNegativeButton(getString(R.string.cancel)) { _: DialogInterface?, _: Int -> }

                             builder.setPositiveButton(getString(R.string.open_settings)) { _: DialogInterface?, _: Int ->
                                 val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                 val uri: Uri =
                                     Uri.fromParts("package", KateMobile.getInstance().packageName, null)
                                 intent.setData(uri)
                                 // Opens this app's system settings page; request code 0.
                                 startActivityForResult(intent, 0)
                             }

                             builder.create().show()
                         }

                         // The timer text stops forwarding taps to the record button once
                         // recording has been asked to start.
                         tv_time_left.setOnClickListener(null)
                     } else {
                         // tracking for pause
                         TrackingLog.getInstance().appendIntValueByKey("send_voicemail.pause")
                         recordStop()
                     }
                 }
             })
        createVoiceMailPlayPauseButton.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        createVoiceMailDeleteButton.setOnClickListener(this)
        tv_done.setOnClickListener(this)
        new_vm_add_contact.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(arg0: View) {
                    super.onClick(arg0)
                    // Ignored while contacts are still being fetched.
                    if (mFetchingContacts) return

                    val intent1 = Intent(
                        requireActivity(),
                        SelectContactsActivity::class.java
                    )
                    // CLEAR_TOP reuses an existing contact picker in the back stack instead of
                    // stacking a new one.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent1.putExtra("mTabs", mTabs)
                    // Requires mAdapter to be set; the current recipient ids are passed so the
                    // picker opens with them selected.
                    val recipientsId = mAdapter!!.recipients.map { it.id }
                    intent1.putStringArrayListExtra(
                        "selected_contacts_ids",
                        ArrayList<String>(recipientsId)
                    )
                    intent1.putExtra("multiple_forwarding", false)
                    // The blurred background is passed to the picker only when one exists.
                    mBitmapBlur?.let {
                        intent1.putExtra("Image", it)
                    }

                    startActivity(intent1)
                    requireActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            })

        // Missing recording permissions are requested as soon as the screen opens, before any
        // record tap.
        mPermissionsToBeAsked =
            AudioRecordingThread.PERMISSIONS_NEEDED.filter {
                requireActivity().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }
        if (mPermissionsToBeAsked.isNotEmpty()) {
            requestPermissions(mPermissionsToBeAsked.toTypedArray(), 99)
        }
        setupCancelConfirmationDialog()

        // Until recording starts, tapping the time-left text acts like tapping the record button.
        tv_time_left.setOnClickListener(View.OnClickListener { new_vm_rec.performClick() })

        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mTrackingLog = TrackingLog.getInstance()
        setupSurvey()

        // Losing audio focus is handled exactly like an incoming call.
        requestAudioFocus.onAudioFocusLoss.observe(viewLifecycleOwner) {
            onIncomingCallStarted(requireContext())
        }
    }
}
