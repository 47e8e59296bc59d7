/*
 * Runs the screen for composing one voice message. The user records raw audio into a file whose
 * path lives in CreateVoiceMailViewModel, then can play it back, trim it, attach a photo and a
 * note, pick recipients as tokens, and send. Recording goes from the record button through
 * recordStart and startRecording into an AudioRecordingThread. Playback and trimming use
 * PCMAudioPlaybackManager and AudioProgressThread, with mSkipBytesFromPCM as their shared start
 * offset. The fields mCurrentState, mRecording, mPlaying and mWasPaused together decide which
 * branch each click takes, and setCurrentState mirrors the state into the visualizer. Sending goes
 * from the send button through send(), which transcodes the raw file to mp3 on a background task
 * before calling sendAudioCommand; the view model's LiveData then calls back into onSendAudio,
 * onError and onFinishSending, while onTokenAdded and onTokenRemoved mirror recipient tokens into
 * mAdapter between onStart and onStop.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaCodecList
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Lifecycle
import ch.qos.logback.classic.Logger
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.AudioRecordingHandler
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.audio.AudioRecrodIsSilencedException
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.audio.view.visualizer.renderer.BarGraphRenderer
import com.garmelix.errornotifier.LockedAccountLogoutService
import com.garmelix.fresh.data.repository.samplerate.preferences.getSelectedSampleRate
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.entities.SelectedContactEntity
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.contacts.select.activity.SelectContactsActivity
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.containEmailRecipients
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.emailContactsToRemove
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.toRecipientsRequest
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.resetSco
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.AddingPrefixForReplyOrForward
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.CreateVoiceMailOnSelectedPhoto
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothConnected
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothModeSelected
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.bluetooth.OnBluetoothViewModel
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.ResizeCreateVoiceMailNoteOnFocus
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.note.getDimension
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.discovery.DiscoveryRecipientsCanSeeOthers
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.onclick.OnClickRecipientsCanSeeOthers
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.recipients.canseeothers.visibility.VisibilityShowRecipients
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.voicemail.create.navigation.navigationFun
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.fresh.ui.voicemail.create.viewmodels.getCreateVoiceMailMode
import com.garmelix.fresh.ui.widgets.AttachedImageView
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.MessageObjects.MessageSourceContact
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.SquareCam
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import com.garmelix.katemobile.databinding.FragmentCreateVoiceMailBinding
import com.garmelix.katemobile.popup.BasePopup
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.media.CropActivity
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.newventuresoftware.waveform.WaveformView
import com.squareup.picasso.Picasso
import com.tokenautocomplete.TokenCompleteTextView
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import kotlinx.coroutines.Job
import org.json.JSONException
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel
import org.koin.java.KoinJavaComponent
import org.slf4j.LoggerFactory

/**
 * Compose screen for a voicemail. It filters the recipient tokens typed into new_vm_to, keeps the
 * adapter's recipient list in step with them, and listens for phone-state broadcasts while
 * resumed.
 *
 * Screen for recording and sending a voice mail. It listens for recipient tokens, clicks and
 * incoming calls, and owns the dialogs and temporary files of one send.
 *
 * Screen for recording a voice mail, then editing and playing it back, with recipients entered as
 * tokens and an optional photo and note.
 */
class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(R.layout.fragment_create_voice_mail),
		TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener,
		CallReceiver.IncomingCallListener {
	/**
	 * Resolved through Koin's sharedStateViewModel, so the instance comes from the host activity's
	 * scope rather than from this fragment. The recording path, the selected photo and the send
	 * results are all read from its LiveData.
	 */
	val viewModel by sharedStateViewModel<CreateVoiceMailViewModel>()
	override fun provideViewModel() = viewModel
	override fun provideNavigationFunction() = navigationFun()
	//Audio manager
	private lateinit var mAudioManager: AudioManager
	/**
	 * The cast succeeds only when logback backs SLF4J; with another binding, creating the fragment
	 * throws ClassCastException. KateLogger's calls take the logback type.
	 */
	private val LOG: Logger = LoggerFactory.getLogger(CreateVoiceMailFragment::class.java) as Logger


	/**
	 * Created and registered in onResume for phone-state broadcasts and unregistered in onPause.
	 * Each resume replaces it with a new instance.
	 */
	private var mCallReceiver: CallReceiver? = null

	//Mode state field
	var mCurrentState: CurrentState? = null
	/**
	 * SystemClock.elapsedRealtime of the last accepted send click. The send button ignores clicks
	 * within 1000 ms of it, and onSendAudio measures the send duration from it.
	 */
	private var mLastClickTime: Long = 0


	/**
	 * Read from the fragment arguments in initViews. It selects the tracking keys in trackClick,
	 * the record click handler and putReplyAllTrackClickEvent, and decides whether the photo
	 * button shows again after an attachment is closed.
	 */
	private var mTask = CreateVoiceMailMode.NEW // indicates current record voice mail screen state(Task to perform)

	/**
	 * Rebuilt for each play or resume with the current mSkipBytesFromPCM as its start offset. Its
	 * duration also sizes the trimming seek bar and is the divisor when crop turns a kept length
	 * into bytes.
	 */
	private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
	private lateinit var titleTextView: TextView

	//Recording Flag
	private var mRecording = false


	/**
	 * Set by onForwarding. While it is true, onResume loads a forwarded photo from the photo_url
	 * argument when one is present.
	 */
	private var mForwarding = false

	//Bluetooth
	private var mBluetoothPermissionsToAsk: ArrayList<String>? = null

	/**
	 * Each popup is created lazily, once, in startEditing. mScrubPopup follows the trimming thumb
	 * and toggles delete and undo, mTimePopup shows the total duration at the right edge, and
	 * mCurrentTimePopup shows the duration minus the seek bar progress.
	 */
	private var mTimePopup: BasePopup? = null
	private var mCurrentTimePopup: BasePopup? = null
	private var mScrubPopup: BasePopup? = null

	/**
	 * onResume stamps this with the current time. The first global layout of input_images turns it
	 * into an elapsed-milliseconds figure used only in a debug log.
	 */
	private var mTimeMs: Long = 0

	/**
	 * Success dialog that onSendAudio shows and finishSending dismisses.
	 */
	private var onFinishDialog: AlertDialog? = null
	/**
	 * Built once by setupCancelConfirmationDialog; the back-press callback shows it when the
	 * screen holds unsent content.
	 */
	private var cancelConfirmDialog: AlertDialog? = null
	/**
	 * Stays enabled while the screen may hold unsent content. Every path that really leaves the
	 * screen disables it first, so the following onBackPressed reaches the default handler instead
	 * of this callback.
	 */
	private lateinit var cancelConfirmDialogOnBackPressed: OnBackPressedCallback
	private var mAbleToEditDialog: AlertDialog? = null
	private var mAdditionalFeedbackDialog: AlertDialog? = null
	/**
	 * Slow-send dialog created by onRetryDialog. If it is still showing, onError dismisses it
	 * before showing its own error.
	 */
	private var slowsend_alert: AlertDialog? = null


	/**
	 * Created the first time the countdown reaches 9 seconds, so later ticks do not restart the
	 * flashing. onEditClicked sets it back to null so a later recording can flash again.
	 */
	private var mFlashingAnimation: Animation? = null


	/**
	 * Sets up back-press handling before the view exists. The callback dereferences
	 * cancelConfirmDialog and mAdapter with !!, so it depends on initViews having built both.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager


		val dispatcher = requireActivity().onBackPressedDispatcher
		// Because this fragment is passed as the owner, the callback is removed automatically when
		// the fragment is destroyed. It only receives back presses while the fragment is at least
		// STARTED.
		cancelConfirmDialogOnBackPressed = dispatcher.addCallback(this) {

			val path = viewModel.audioRawFilePath.value
			// A recorded audio path, a selected photo or at least one recipient counts as unsent
			// work, and any one of them brings up the confirmation dialog. With none of the three,
			// the screen closes straight away.
			if ((!path.isNullOrBlank() || viewModel.selectedPhoto.value != null || mAdapter!!.recipients.size > 0)) {

				cancelConfirmDialog!!.show()
			} else {
				// The callback must be disabled first. onBackPressed dispatches through the same
				// dispatcher, so an enabled callback would catch this press again.
				isEnabled = false
				requireActivity().onBackPressed()
				// Called after leaving, the same as on the Discard path in
				// setupCancelConfirmationDialog.
				resetSco()

			}
		}
	}

	lateinit var visualizer: VisualizerView


	private lateinit var attachedExpandableImage: AttachedImageView
	private lateinit var progressIndicator: ProgressIndicatorView
	private lateinit var contact_image: ImageView
	private lateinit var contact_text: TextView
	private lateinit var hideable_3: View
	private lateinit var hideable_4: View


	private lateinit var waveformView: WaveformView


	/**
	 * True when playback has been paused part-way, so the next play resumes at mSkipBytesFromPCM
	 * instead of starting fresh through playAudio. The send click also sets it to true, and the
	 * send countdown shows its retry dialog only while it is false.
	 */
	private var mWasPaused: Boolean = false

	private lateinit var cancel_new_vm: AppCompatTextView

	private lateinit var new_vm_rec: ImageView

	//TO field
	private lateinit var new_vm_to: CustomTokenCompleteTextView

	private lateinit var new_vm_add_contact: ImageView

	private lateinit var send_new_vm: ImageView
	private lateinit var new_vm_urgent_chk: LinearLayout

	//Edit
	private lateinit var sb_scrub_editing: ReversedSeekBar

	//Play
	private lateinit var sb_scrub_timeline: SeekBar
	private lateinit var tv_edit: TextView
	private lateinit var tv_delete: TextView
	private lateinit var tv_done: TextView
	private lateinit var tv_duration: TextView
	private lateinit var tv_time_left: TextView

	// Recording seconds left
	private var mRecordingSecondsLeft = getRecordingSecondsLimit()


	// Task to send audio
	private var mSendTask: Job? = null

	private lateinit var hideable_1: View
	private lateinit var root: ConstraintLayout
	/**
	 * Started once the upload has been handed to the view model. If it runs out before onSendAudio
	 * or onError cancels it, onRetryDialog is called when mWasPaused is false.
	 */
	private var mCdwSendTask: CountDownTimer? = null



	//Counters

	private var mDeleteCounter: Int = 0
	/**
	 * The done-with-edit and done-without-edit counts are flushed to TrackingLog and zeroed on
	 * send, on stop and on discard, so each count is reported once.
	 */
	private var mDoneWithEditCounter: Int = 0
	private var mDoneWithoutEditCounter: Int = 0
	private var mScissorsMovedCounter: Int = 0
	private var mScissorsMovedToLeftCounter: Int = 0
	private var mUndoCounter: Int = 0
	/**
	 * Stamped only while it is still 0, so it keeps the time the first edit on this screen began.
	 */
	private var mEditStartTime: Long = 0
	/**
	 * Set when the upload is handed to the view model and cleared by onError.
	 */
	private var mAudioSending: Boolean = false

	private lateinit var btn_add_photo: ImageView

	private lateinit var input_images: ConstraintLayout


	/**
	 * Moves the visualizer along with playback, and in PLAYING state the timeline seek bar too. A
	 * new one is created for each playAudio call; on resume one is created only if none exists
	 * yet.
	 */
	private var mAudioProgressThread: AudioProgressThread? = null
	/**
	 * Non-null only while recording. stopRecording and stopPlaying both stop it and drop the
	 * reference.
	 */
	private var mAudioRecordingThread: AudioRecordingThread? = null


	//Bitmap for user image blur
	private var mBitmapBlur: Bitmap? = null

	/**
	 * Start offset passed to each new PCMAudioPlaybackManager. It is zeroed when recording starts,
	 * on playback completion in PLAYING or DELETING, and in stopPlaying. Otherwise it is set from
	 * pause(), from the timeline position or from the trimming seek bar.
	 */
	private var mSkipBytesFromPCM: Long = 0


	/**
	 * Token adapter created in setupContacts. Its recipients list is what send, checkForRecipients
	 * and the back-press check read, and onTokenAdded and onTokenRemoved keep it in step with the
	 * token view.
	 */
	private var mAdapter: ContactTokenCompleteTextViewAdapter? = null


	//Kate numbers
	private var mKateNumbers: MutableList<String?>? = null

	//Syncing mech
	private val mThreadSync = Any()


	/**
	 * Result of selectCodec in initViews, falling back to MediaRecorder.AudioEncoder.AMR_NB when
	 * no listed encoder matches.
	 */
	private var mCodec = 1
	/**
	 * Unique id of the message being replied to or forwarded. send sets it as messageId only when
	 * the task argument is FWD.
	 */
	private var mId: String? = null
	/**
	 * Contact id of the original sender. activityOnNewIntent keeps this recipient even when it is
	 * not picked, and onTokenRemoved sets it to an empty string once the user removes that token.
	 */
	private var mOriginalSender: String? = null
	/**
	 * Wall-clock milliseconds at the moment send() starts.
	 */
	private var mStartTime: Long = 0
	/**
	 * Assigned in initViews. The counter flushes, the survey buttons and play tracking dereference
	 * it with !!, so none of them may run before initViews.
	 */
	private var mTrackingLog: TrackingLog? = null


	/**
	 * Process-wide KateMobile instance. Its cached kate_contacts, email_contacts and
	 * contact_groups drive the tabs built in onResume and the merged suggestion list.
	 */
	private val mKate: KateMobile = KateMobile.getInstance()



	//tabs
	var mTabs: ArrayList<String>? = null


	//Time left
	private var mTimeLeftTimer: Timer? = null
	/**
	 * Permissions from AudioRecordingThread.PERMISSIONS_NEEDED that were not granted at the last
	 * check. It is refreshed on each record click and in initViews, and its size is compared with
	 * the grant results for request code 99.
	 */
	private var mPermissionsToBeAsked: List<String> = listOf()
	private lateinit var createVoiceMailNoteEditText: EditText
	private lateinit var createVoiceMailShowRecipients: CheckBox
	private lateinit var createVoiceMailUrgentButton: CheckBox
	private lateinit var createVoiceMailConfidentialButton: CheckBox
	private lateinit var createVoiceMailBendArrow: ImageView
	private lateinit var createVoiceMailDeleteButton: ImageView
	private lateinit var createVoiceMailPlayPauseButton: ImageView
	private lateinit var createVoiceMailRecordingRoot: ConstraintLayout
	private lateinit var topBarRealBackgroundLayout: LinearLayout
	private lateinit var viewTopBackground: ImageView

	/**
	 * Wall-clock milliseconds of the last accepted record click, 0 before the first. Clicks within
	 * 500 ms of it are dropped.
	 */
	private var lastTimeRecordClicked = 0L
	/**
	 * Created in onViewCreated. startEditing and closeEditMode also call it directly to move
	 * views, so both must run after the view exists.
	 */
	private lateinit var createVoiceMailOnSelectedPhoto: CreateVoiceMailOnSelectedPhoto
	private lateinit var masked_view:  View


	/**
	 * Reads the recording limit in seconds from settings. The countdown, the tv_delete window
	 * growth and the reset after discarding a take all measure against it.
	 */
	private fun getRecordingSecondsLimit(): Int {
		return Helper.getSettingInt("VOICE_LENGTH_LIMIT_KEY")
	}


	/**
	 * Requested before play in onClick and released on every pause, stop and record. initViews
	 * observes its focus-loss LiveData and treats a loss like an incoming call.
	 */
	private val requestAudioFocus: RequestAudioFocus = RequestAudioFocus()

	/**
	 * Resolved from Koin when the fragment is constructed. It stores which contacts were selected,
	 * and getContacts checks it to decide whether the tagged-message seeding runs.
	 */
	var contactRepository: SelectedContactRepository =
		KoinJavaComponent.get(SelectedContactRepository::class.java)

	/**
	 * Result of the SquareCam screen. With RESULT_OK, a false or missing IS_FROM_CAMERA_KEY opens
	 * the gallery picker. A true flag sends the photo URI straight to the view model without
	 * cropping.
	 */
	private val takePhoto = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		if (it.resultCode == RESULT_OK) {
			if (!(it.data?.getBooleanExtra("IS_FROM_CAMERA_KEY", false) ?: false)) {
				// Posting to the token view's queue defers the gallery launch until after this
				// result callback returns.
				new_vm_to.post {
					trySelectPicture()
				}

			}
		}
		if (it.resultCode == RESULT_OK) {
			// Comparing with == true also rules out a null result intent, which getPictureUri
			// dereferences with !!.
			if (it.data?.getBooleanExtra("IS_FROM_CAMERA_KEY", false) == true) {
				val picUri = getPictureUri(it)
				viewModel.applySelectPhotoCommand(picUri)
			}
		}

	}

	/**
	 * Gallery pick result. The chosen image goes through the in-app crop screen before it becomes
	 * the attachment.
	 */
	private val selectPicture = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		if (it.resultCode == RESULT_OK && it.data != null) {
			val picUri = getPictureUri(it)
			// The crop launch is deferred to the view's queue, the same as the gallery launch
			// after the camera.
			new_vm_to.post {
				performCropLocal(picUri)
			}
		}
	}

	/**
	 * Crop result. The URI comes from the result data or, failing that, from a parcelable extra
	 * named data, and becomes the selected photo in the view model.
	 */
	private val performImageCrop = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		if (it.resultCode == RESULT_OK && it.data != null) {
			val croppedImageUri = it.data!!.data ?: it.data!!.extras!!.getParcelable<Uri>("data")
			viewModel.applySelectPhotoCommand(croppedImageUri)
		}
	}

	// String resources naming each requested permission
	private val permissionToStringRes: Map<String, Int> = mapOf(
		"android.permission.RECORD_AUDIO" to R.string.microphone,
		"android.permission.WRITE_EXTERNAL_STORAGE" to R.string.storage,
		"android.permission.MODIFY_AUDIO_SETTINGS" to R.string.audio_settings
	)

	/**
	 * Opens the system image picker. If no activity handles ACTION_PICK, the error is logged and
	 * the photo stays as it was.
	 */
	private fun trySelectPicture() {
		try {
			// create an intent to pick photo from the gallery
			val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
			photoPickerIntent.type = "image/*"

			selectPicture.launch(photoPickerIntent)

			trackClick("photo_library")
		} catch (ex: ActivityNotFoundException) {
			KateLogger.error(LOG, CreateVoiceMailFragment::class.java.name, "No gallery: $ex")

		}
	}

	/**
	 * Prefers the intent's data URI and falls back to a parcelable extra named data. The result
	 * intent must be non-null, and if data is null the extras bundle must exist.
	 */
	private fun getPictureUri(it: ActivityResult): Uri? {

		val uri = it.data!!.data ?: it.data!!.extras!!.getParcelable<Uri>("data")

		return uri
	}

	/**
	 * Builds the CropActivity intent for the picked image. It launches only if a destination file
	 * could be created; on IOException the crop is silently skipped.
	 */
	private fun performCropLocal(picUri: Uri?) {
		// create explicit intent
		var cropIntent: Intent? = Intent(requireActivity(), CropActivity::class.java).apply {
			// set image
			data = picUri
		}

		var destinationFile: File? = null
		try {
			destinationFile = createImageFile()
		} catch (ignore: IOException) {
		}
		// Continue only if the file was successfully created
		destinationFile?.also {
			cropIntent!!.apply {
				// set destination
				putExtra("output", Uri.fromFile(it))
				// Zoom bounds passed to the crop screen: from half to four times.
				putExtra("minScale", 0.5f)
				putExtra("maxScale", 4f)
			}
			performImageCrop.launch(cropIntent)

		}
	}
	/**
	 * The add-contact click reads this and does nothing while it is true.
	 */
	private var mFetchingContacts: Boolean = false

    // Wires the fragment's lifecycle observers and the photo use case when the view is created.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding over the already inflated view. The lifecycle observers below share it, and each
        // one manages one part of the layout.
        val binding = FragmentCreateVoiceMailBinding.bind(view)

        // Both Bluetooth observers call getViewModel separately but get the same
        // OnBluetoothViewModel, because this fragment is the owner both times. Registering on
        // viewLifecycleOwner ties them to the view's lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(
            OnBluetoothConnected(
                this,
                getViewModel<OnBluetoothViewModel>(),
                viewModel
            )
        )

        viewLifecycleOwner.lifecycle.addObserver(
            OnBluetoothModeSelected(
                this,
                getViewModel<OnBluetoothViewModel>(),
                viewModel
            )
        )

        viewLifecycleOwner.lifecycle.addObserver(ResizeCreateVoiceMailNoteOnFocus(binding = binding))

        viewLifecycleOwner.lifecycle.addObserver(VisibilityShowRecipients(binding = binding))
        viewLifecycleOwner.lifecycle.addObserver(OnClickRecipientsCanSeeOthers(binding = binding))

        viewLifecycleOwner.lifecycle.addObserver(
            DiscoveryRecipientsCanSeeOthers(
                binding = binding,
                activity = requireActivity()
            )
        )

        viewLifecycleOwner.lifecycle.addObserver(
            AddingPrefixForReplyOrForward(
                binding = binding,
                bundle = arguments
            )
        )

        // Kept in a field, not only registered, because startEditing and closeEditMode call its
        // move methods directly.
        createVoiceMailOnSelectedPhoto = CreateVoiceMailOnSelectedPhoto(
            binding = binding,
            fragment = this@CreateVoiceMailFragment
        )
        viewLifecycleOwner.lifecycle.addObserver(createVoiceMailOnSelectedPhoto)

    }

    /**
     * Binds every view, reads the mode, subscribes to the view model's LiveData, and installs all
     * click, layout and permission logic. Most other methods use lateinit views or mAdapter, so
     * they assume this has run.
     */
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

        // A null mode from the arguments falls back to NEW.
        mTask = arguments.getCreateVoiceMailMode() ?: CreateVoiceMailMode.NEW

        // Each observer is bound to viewLifecycleOwner, so callbacks stop when the view is
        // destroyed. A recreated view receives the latest value again.
        viewModel.loadingEvent.observe(viewLifecycleOwner, progressIndicator::handleLoadingEvent)
        viewModel.viewEvent.observe(viewLifecycleOwner, ::onError)
        viewModel.contactsAndContactGroupsLiveData.observe(viewLifecycleOwner, ::onContactsAndContactGroups)
        viewModel.taggedMessageLiveData.observe(viewLifecycleOwner, ::onTaggedMessages)
        viewModel.sendAudio.observe(viewLifecycleOwner, ::onSendAudio)
        viewModel.activityOnNewIntent.observe(viewLifecycleOwner, ::activityOnNewIntent)
        viewModel.audioRawFilePath.observe(viewLifecycleOwner, ::tryRestoreAudioVisualizerState)
        viewModel.onAllRecipients.observe(viewLifecycleOwner, ::onAllRecipients)
        viewModel.onAudioPlaybackComplete.observe(viewLifecycleOwner, ::onAudioPlaybackComplete)
        viewModel.onForwarding.observe(viewLifecycleOwner, ::onForwarding)
        viewModel.onReplying.observe(viewLifecycleOwner, ::onReplying)
        viewModel.onReplyingOrForwarding.observe(viewLifecycleOwner, ::onReplyingOrForwarding)
        viewModel.onInitContact.observe(viewLifecycleOwner, ::onInitContact)
        viewModel.onShowSenderContactImage.observe(viewLifecycleOwner, ::onShowSenderContactImage)
        viewModel.onShowSenderContactInitials.observe(viewLifecycleOwner, ::onShowSenderContactInitials)
        viewModel.onFinishSending.observe(viewLifecycleOwner, ::onFinishSending)
        viewModel.onRetryDialog.observe(viewLifecycleOwner, ::onRetryDialog)

        mBluetoothPermissionsToAsk = ArrayList()

        // volume hardware buttons control the media stream
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC

        // disable screen turning off for this activity
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // setupContacts creates mAdapter, which onTokenAdded and the recipient checks dereference.
        // It therefore runs before initViewsCommand can lead to recipient tokens being added.
        setupContacts()

        titleTextView.setText(R.string.new_vm_new_message)
        viewModel.initViewsCommand(arguments)

        createVoiceMailUrgentButton.setOnClickListener(this::onCheckBoxClick)
        createVoiceMailConfidentialButton.setOnClickListener(this::onCheckBoxClick)

        // Returning false lets the IME's default done handling still run after focus is cleared.
        createVoiceMailNoteEditText.setOnEditorActionListener { _, action, _ ->
            if (action == EditorInfo.IME_ACTION_DONE) {
                // User pressed the done/enter key on keyboard
                createVoiceMailNoteEditText.clearFocus()
            }
            false
        }
        // Runs once, after the first layout. If the note field has no height, the scrub bar and
        // its mask are removed from layout (GONE); otherwise they keep their space but stay hidden
        // (INVISIBLE). closeEditMode applies the same rule.
        createVoiceMailNoteEditText.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    createVoiceMailNoteEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    if (createVoiceMailNoteEditText.height <= 0) {
                        sb_scrub_editing.visibility = View.GONE
                        masked_view.visibility = View.GONE
                    } else {
                        sb_scrub_editing.visibility = View.INVISIBLE
                        masked_view.visibility = View.INVISIBLE
                    }
                }
            })
        // Debug log of the size of input_images once it has been laid out.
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

        setupVisualizer()
        // Runs once: if the device has a navigation bar, it hides the bar in sticky immersive
        // mode, then removes itself.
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
                                // Whenever the system reports the fullscreen bit as cleared, the
                                // same flags are applied again so the bars hide once more.
                                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                                    decorView.systemUiVisibility = uiOptions
                                }
                            }
                        })
                    }

                    input_images.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)

                    // Turns the onResume timestamp into the milliseconds elapsed up to this first
                    // layout.
                    mTimeMs = Calendar.getInstance().getTimeInMillis() - mTimeMs
                    KateLogger.debug(
                        LOG, CreateVoiceMailConstants.LCAT + "_onGlobalLayoutListener: ",
                        "after get inputStream (" + mTimeMs + " millisec)"
                    )
                }
            })

        // let's find an audio codec supported by the platform
        mCodec = selectCodec("audio/3gpp", "audio/amr-wb", "audio/mp4a-latm")
        // A negative result means no encoder matched any of the three MIME types.
        if (mCodec < 0) {
            // if none found then let's use the default
            mCodec = MediaRecorder.AudioEncoder.AMR_NB
            KateLogger.debug(
                LOG, CreateVoiceMailConstants.LCAT,
                "No desired mCodec found. Trying Android default (MediaRecorder.AudioEncoder.AMR_NB)"
            )
        }

        // Photo button; permission handling lives in capturePhoto.
        btn_add_photo.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    capturePhoto()
                }
            })

        attachedExpandableImage.callback = object : AttachedImageView.Callback {
            override fun onClose() {
                // Closing the attachment deletes the selected photo file through the view model.
                viewModel.legacyDeleteSelectedPhotoFileCommand()

                // the add photo button stays hidden while forwarding
                btn_add_photo.visibility =
                    if (mTask == CreateVoiceMailMode.FORWARD) View.INVISIBLE
                    else View.VISIBLE
            }
        }
        cancel_new_vm.setOnClickListener(Helper().setClickListener(requireActivity()))
        // Send flow: debounce, check recipients, audio and confidentiality, stop any recording or
        // playback, then call send(). Each failed check shows a dialog and returns with the button
        // still enabled.
        send_new_vm.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(v: View) {
                    super.onClick(v)
                    // Example: a second tap 600 ms after an accepted one is dropped.
                    // mLastClickTime advances only on accepted taps.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000L) {
                        return
                    }
                    mLastClickTime = SystemClock.elapsedRealtime()
                    var hasAudio = true
                    // hasAudio is false exactly when the task argument equals
                    // CreateVoiceMailMode.FORWARD.value, so a forward can be sent without a
                    // recording. A null arguments bundle leaves it true.
                    if (arguments?.containsKey("task") != null
                        && arguments?.getString("task") == CreateVoiceMailMode.FORWARD.value
                    ) {
                            hasAudio = false
                    }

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
                        // Confidential messages cannot go to email recipients. The dialog offers
                        // to drop them through clearEmailRecipients, after which the user must tap
                        // send again.
                        if (createVoiceMailConfidentialButton.isChecked
                            && mAdapter!!.recipients.containEmailRecipients()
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
                        // Stops an active recording through the record button's own click path, so
                        // its tracking and UI updates run. That path drops clicks within 500 ms of
                        // the previous record click.
                        if (mRecording) {
                            new_vm_rec.performClick()
                        }
                        // Playback is paused and the visible play control reset before uploading.
                        // mWasPaused is left true, and the send countdown reads it.
                        if (mPCMAudioPlaybackManager != null && mPCMAudioPlaybackManager!!.isPlaying) {
                            mPCMAudioPlaybackManager!!.pause()
                        }
                        mAudioProgressThread?.stopProgress()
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
                        // Stays disabled until a result arrives. onSendAudio, onError, the retry
                        // dialog's Cancel and each early return in send enable it again.
                        send_new_vm.setEnabled(false)
                        // A JSONException escaping send is printed and swallowed here.
                        try {
                            send()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        trackClick("send")
                }
            })
        new_vm_rec.isSoundEffectsEnabled = false
        // Tapping the recording area clears focus from both text fields and syncs hideable_4 with
        // the suggestion dropdown.
        createVoiceMailRecordingRoot.setOnClickListener {
            onMostFrequentChanged()
            new_vm_to.clearFocus()
            createVoiceMailNoteEditText.clearFocus()
        }

        // Record button: starts or resumes recording when mRecording is false, and pauses it when
        // true.
        new_vm_rec.setOnClickListener(
             object : KateOnClickListener() {
                 override fun onClick(v: View) {
                     super.onClick(v)
                     // Example: taps at t=1000 ms and t=1400 ms; the second is within 500 ms and
                     // is ignored.
                     if (lastTimeRecordClicked != 0L &&
                         (System.currentTimeMillis() - lastTimeRecordClicked) <= 500) {
                         // ignore a second click within 500 ms
                         return
                     }
                     lastTimeRecordClicked = System.currentTimeMillis()

                     // Playback is stopped and audio focus released before either recording or
                     // pausing.
                     mAudioProgressThread?.stopProgress()
                     if (mPCMAudioPlaybackManager != null) {
                         if (mPCMAudioPlaybackManager!!.isPlaying && mCurrentState == CurrentState.PLAYING) {
                             mPCMAudioPlaybackManager!!.pause()
                         }
                     }
                     requestAudioFocus.release()

                     // The Sentry breadcrumb, tag and extras record the action and the recording
                     // flag so they travel with later crash reports.
                     Sentry.addBreadcrumb("User clicked " + (if (mRecording) "pause" else "record"))
                     Sentry.setTag("tagName", "record")
                     Sentry.setExtra("is recording already", java.lang.String.valueOf(mRecording))

                     if (!mRecording) {
                         Sentry.setExtra("task", mTask.value)

                         trackClick("record")

                         val audioRawFilePathValue = viewModel.audioRawFilePath.value
                         // No raw file yet means a fresh take: the start is counted under the
                         // mode's key and the view model creates the file. An existing path means
                         // resuming into the same take.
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

                             // If creating the file fails, the error snackbar is shown and
                             // recording does not start.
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

                         // Rechecked on every tap, so grants made in system settings since the
                         // last check are picked up.
                         mPermissionsToBeAsked =
                             AudioRecordingThread.PERMISSIONS_NEEDED.filter {
                                 requireActivity().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
                             }

                         // All granted: recording starts at once. The three branches below are
                         // mutually exclusive on the permission state.
                         if (mPermissionsToBeAsked.isEmpty()) {
                             Sentry.setExtra("permission", "no permissions needed")
                             recordStart()
                             KateLogger.debug(
                                 LOG, CreateVoiceMailConstants.LCAT + "_onClickRec: ",
                                 "Checking and enabling BT devices"
                             )
                         }

                         // Some permissions are missing but the system still offers a rationale
                         // for each of them, so they are requested again with code 99.
                         // onRequestPermissionsResult does not start recording, so the user taps
                         // again after granting.
                         if ((mPermissionsToBeAsked.isNotEmpty()) && !isPermissionsPermanentlyDisabled) {
                             Sentry.captureMessage("permissions needed")

                             Toast.makeText(
                                 requireActivity(),
                                 getString(R.string.permissions_were_not_granted),
                                 Toast.LENGTH_LONG,
                             )
                                 .show()
                             requestPermissions(mPermissionsToBeAsked.toTypedArray(), 99)
                         }
                         // At least one missing permission has no rationale. The dialog names the
                         // missing permissions and offers the app's page in system settings.
                         if ((mPermissionsToBeAsked.isNotEmpty()) && isPermissionsPermanentlyDisabled) {
                             val message = permissionPermanentlyDisabledMessage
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
                                 startActivityForResult(intent, 0)
                             }

                             builder.create().show()
                         }

                         // The resume shortcut on the time-left text is removed here;
                         // stopRecording installs it again.
                         tv_time_left.setOnClickListener(null)
                     } else {
                         // tracking for pause
                         TrackingLog.getInstance().appendIntValueByKey("send_voicemail.pause")
                         recordStop()
                     }
                 }
             })
        // Play, edit, delete and done all go through this fragment's onClick.
        createVoiceMailPlayPauseButton.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        createVoiceMailDeleteButton.setOnClickListener(this)
        tv_done.setOnClickListener(this)
        // Opens the contact picker with the current tabs, the ids already chosen and the blurred
        // bitmap if there is one. An intent that comes back with selected_contacts is handled by
        // activityOnNewIntent.
        new_vm_add_contact.setOnClickListener(
            object : KateOnClickListener() {
                override fun onClick(arg0: View) {
                    super.onClick(arg0)
                    if (mFetchingContacts) return

                    val selectContactsIntent = Intent(
                        requireActivity(),
                        SelectContactsActivity::class.java
                    )
                    selectContactsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    selectContactsIntent.putExtra("mTabs", mTabs)
                    // The ids let the picker mark recipients that are already present.
                    val recipientsId = mAdapter!!.recipients.map { it.id }
                    selectContactsIntent.putStringArrayListExtra(
                        "selected_contacts_ids",
                        ArrayList<String>(recipientsId)
                    )
                    selectContactsIntent.putExtra("multiple_forwarding", false)
                    mBitmapBlur?.let {
                        selectContactsIntent.putExtra("Image", it)
                    }

                    startActivity(selectContactsIntent)
                    requireActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                }
            })

        // Requests up front, with the same code 99 as the record button, every recording
        // permission not yet granted.
        mPermissionsToBeAsked =
            AudioRecordingThread.PERMISSIONS_NEEDED.filter {
                requireActivity().checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }
        if (mPermissionsToBeAsked.isNotEmpty()) {
            requestPermissions(mPermissionsToBeAsked.toTypedArray(), 99)
        }
        // Builds the discard dialog that the back-press callback shows.
        setupCancelConfirmationDialog()

        // Before the first recording, tapping the time-left text acts as the record button.
        tv_time_left.setOnClickListener(View.OnClickListener { new_vm_rec.performClick() })

        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mTrackingLog = TrackingLog.getInstance()
        setupSurvey()

        // Losing audio focus is handled like an incoming call: recording or playback is paused
        // through the buttons' click paths.
        requestAudioFocus.onAudioFocusLoss.observe(viewLifecycleOwner) {
            onIncomingCallStarted(requireContext())
        }
    }

    private val permissionPermanentlyDisabledMessage: String
        get() {
            // Joins the display names of the missing permissions into the recording-access
            // message. Every permission in mPermissionsToBeAsked needs an entry in
            // permissionToStringRes, or the !! throws.
            val permissions = mPermissionsToBeAsked.map { permissionToStringRes[it]!!.run(::getString) }.joinToString()
            return resources.getString(R.string.allow_access_for_recording, permissions)
        }

    // A permission counts as permanently denied when the system no longer offers a rationale for it.
    private val isPermissionsPermanentlyDisabled: Boolean
        get() = mPermissionsToBeAsked.any {
            // shouldShowRequestPermissionRationale also returns false for a permission that has
            // never been requested, so a false here covers that case too.
            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), it)
        }

    /**
     * Observer of onFinishSending, which onSendAudio posts 3 s after a successful send; the value
     * is ignored.
     */
    fun onFinishSending(sending: Boolean?) {
        finishSending()
    }

    /**
     * Keeps the replied or forwarded message's id and sender for send and for merging recipients.
     */
    fun onReplyingOrForwarding(messageMetadata: MessageMetadata) {
        mId = messageMetadata.uniqueId
        mOriginalSender = messageMetadata.contact.id
    }

    /**
     * Adds the initial recipient token and puts the caret after it.
     */
    fun onInitContact(contact: ContactRelatedData) {
        new_vm_to.addObject(contact)
        new_vm_to.setSelection(new_vm_to.text.length)
    }

    /**
     * Playback-completion callback: resets whichever play control is visible and releases focus.
     * In PLAYING or DELETING the next play starts from the beginning; in EDITING the offset is
     * kept and only the progress thread is stopped.
     */
    fun onAudioPlaybackComplete(status: Boolean) {
        when (mCurrentState) {
            CurrentState.PLAYING, CurrentState.DELETING -> {
                if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                    createVoiceMailPlayPauseButton.isActivated = false
                } else if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
                mSkipBytesFromPCM = 0
            }
            CurrentState.EDITING -> {
                if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                    createVoiceMailPlayPauseButton.isActivated = false
                } else if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
                if (mAudioProgressThread?.isRunning == true) {
                    mAudioProgressThread!!.stopProgress()
                }
            }
            else -> {}
        }
        requestAudioFocus.release()
        mPlaying = false
    }

    /**
     * Shows the sender's initials in place of the photo.
     */
    fun onShowSenderContactInitials(contactInitials: String) {
        contact_text.visibility = View.VISIBLE
        contact_image.visibility = View.INVISIBLE
        contact_text.text = contactInitials
    }

    /**
     * Loads the sender's photo into the contact image, cropped to a circle at the dp40 size.
     */
    fun onShowSenderContactImage(contactImageUrl: String) {
        contact_image.visibility = View.VISIBLE
        Picasso.with(requireContext())
                .load(contactImageUrl)
                .transform(CropCircleTransformation())
                .resize(getDimension(R.dimen.dp40), getDimension(R.dimen.dp40))
                .centerCrop()
                .into(contact_image)
    }

    /**
     * Switches the screen to forward mode: forward title and bent arrow, no photo input, and the
     * attachment view told it is forwarding. The argument is ignored.
     */
    fun onForwarding(forwarding: Boolean) {
        createVoiceMailBendArrow.visibility = View.VISIBLE
        mForwarding = true
        titleTextView.setText(R.string.new_vm_forward_message)
        input_images.visibility = View.INVISIBLE
        btn_add_photo.visibility = View.INVISIBLE
        attachedExpandableImage.createVoiceMailMode = CreateVoiceMailMode.FORWARD
    }

    /**
     * Adds every recipient of the original message as a token. Each one reaches mAdapter through
     * onTokenAdded while the token listener is attached.
     */
    fun onAllRecipients(recipients: List<RecipientsForMessageItem>) {
        recipients.forEach { contact -> new_vm_to.addObject(contact) }
    }

    /**
     * Removes every email recipient from both the token view and the adapter; used by the
     * confidential-message dialog.
     */
    private fun clearEmailRecipients() {
        mAdapter!!.recipients.emailContactsToRemove()
                .forEach {
                    new_vm_to.removeObject(it)
                    mAdapter!!.removeRecipients(it)
                }
    }

    private fun onCheckBoxClick(view: View) {
        setUpElementsIfConfidentialMessage()
    }

    /**
     * Recolors the top bar, the scrub thumb and the controls: dark confidential color when
     * checked, blue default otherwise. Runs on every click of either checkbox.
     */
    private fun setUpElementsIfConfidentialMessage() {
        if (createVoiceMailConfidentialButton.isChecked) {
            topBarRealBackgroundLayout.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.confidential_454545))
            sb_scrub_editing.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.shape_scrub_bar_confidential)
            setUpElementsMessage(R.color.confidential_454545)
        } else {
            topBarRealBackgroundLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_top_bar)!!
            sb_scrub_editing.thumb = ContextCompat.getDrawable(requireContext(), R.drawable.shape_scrub_bar)
            setUpElementsMessage(R.color.blue_1d70b6)
        }
    }

    /**
     * Applies one color to the record, play and delete icons, the done button background, the edit
     * label and the timeline thumb.
     */
    private fun setUpElementsMessage(tintColor: Int) {
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), tintColor))
        ImageViewCompat.setImageTintList(new_vm_rec, colorStateList)
        ImageViewCompat.setImageTintList(createVoiceMailPlayPauseButton, colorStateList)
        ImageViewCompat.setImageTintList(createVoiceMailDeleteButton, colorStateList)
        ViewCompat.setBackgroundTintList(tv_done, colorStateList)
        tv_edit.setTextColor(colorStateList)
        sb_scrub_timeline.setThumbTintList(colorStateList)
    }

    /**
     * Restores the visualizer only when the path is set, not blank, and the file has bytes.
     * Returns null for a null path and Unit otherwise.
     */
    fun tryRestoreAudioVisualizerState(audioRawFilePath: String?): Unit? =
        audioRawFilePath?.run {
            if (isNotBlank() && File(this).length() > 0) {
                restoreAudioVisualizerState(this)
            }
        }

    /**
     * Replays a saved raw file into the visualizer as if it were being recorded: enters RECORDING,
     * feeds each block as FFT data, then stops. recordStop leaves the screen in the paused state
     * with the resume prompt. The Boolean is View.post's result, true when the runnable was
     * queued.
     */
    private fun restoreAudioVisualizerState(audioRawFilePath: String): Boolean {
        return visualizer.post {
            visualizer.startRecording()
            setCurrentState(CurrentState.RECORDING)
            visualizer.visibility = View.VISIBLE
            input_images.visibility = View.VISIBLE

            val file = File(audioRawFilePath)
            // replay the recorded raw audio into the visualizer
            file.forEachBlock { buffer, bytesRead ->
                visualizer.updateVisualizerFFT(buffer.copyOf(bytesRead))
            }
            onRecordSuccess()
            visualizer.stopRecording()
            recordStop()
        }
    }

    /**
     * hideable_4 is shown only while the recipient suggestion dropdown is open.
     */
    private fun onMostFrequentChanged() {
        if (new_vm_to.isPopupShowing) {
            hideable_4.visibility = View.VISIBLE
        } else {
            hideable_4.visibility = View.GONE
        }
    }

    /**
     * Visualizer drawing: a 3 px anti-aliased gray stroke and a centered bar graph with 2 as its
     * first argument.
     */
    private fun setupVisualizer() {
        val paint = Paint()
        paint.strokeWidth = 3f
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(requireActivity(), R.color.r5_gray_dove_gray)

        val renderer = BarGraphRenderer(2, BarGraphRenderer.Position.CENTER)
        visualizer.setRenderer(renderer)
        visualizer.setRecordPaint(paint)
    }

    /**
     * Starts or resumes recording only while seconds remain. With 0 left the tap does nothing, so
     * a recording that used the full limit must be deleted before recording more.
     */
    private fun recordStart() {
        if (mRecordingSecondsLeft > 0) {
            if (visualizer.visibility == View.INVISIBLE) {
                visualizer.visibility = View.VISIBLE
            }
            createVoiceMailPlayPauseButton.isActivated = false
            createVoiceMailPlayPauseButton.visibility = View.INVISIBLE
            tv_edit.visibility = View.INVISIBLE
            tv_duration.visibility = View.INVISIBLE

            createVoiceMailDeleteButton.visibility = View.INVISIBLE

            setCurrentState(CurrentState.RECORDING)
            addDetailsForPossibleException("CREATE_VOICE_MAIL: RECORDING STARTED")
            startRecording()
            mRecording = true
            mWasPaused = false
            new_vm_rec.isActivated = true
            if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                createVoiceMailPlayPauseButton.isActivated = false
            } else {
                if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
            }
            createVoiceMailPlayPauseButton.setOnClickListener(this)
            // Any earlier countdown is cancelled so only one timer ticks at a time.
            if (mTimeLeftTimer != null) {
                mTimeLeftTimer!!.cancel()
                mTimeLeftTimer = null
            }
            mTimeLeftTimer = Timer()
            // count down the remaining recording time once per second
            mTimeLeftTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        val tv_time_left = view?.findViewById<TextView>(R.id.tv_time_left)
                        // Example with a 60-second limit: the flashing starts when the count drops
                        // to 9 after 51 ticks, and the 60th tick reaches 0 and stops the
                        // recording.
                        mRecordingSecondsLeft--
                        if (mRecordingSecondsLeft <= 9) {
                            if (mFlashingAnimation == null) {
                                mFlashingAnimation =
                                    AlphaAnimation(0.00f, 1.00f)
                                mFlashingAnimation!!.duration = 50
                                mFlashingAnimation!!.startOffset = 20

                                mFlashingAnimation!!.repeatMode = Animation.REVERSE
                                mFlashingAnimation!!.repeatCount = Animation.INFINITE
                                tv_time_left?.animation = mFlashingAnimation
                            }
                        }
                        // recordStop cancels mTimeLeftTimer, so no further ticks run after this
                        // one.
                        if (mRecordingSecondsLeft == 0) {
                            tv_time_left?.clearAnimation()
                            recordStop()
                        }
                        tv_time_left?.text = java.lang.String.format(
                            getString(R.string.time_left),
                            Helper.toTimeString(mRecordingSecondsLeft)
                        )
                    }
                }
            }, 1000, 1000)
            mPlaying = false
        }
    }

    /**
     * Creates a new recording thread for the raw file path. mRecordingSecondsLeft carries over
     * between pauses, so all resumed takes share one limit.
     */
    private fun startRecording() {
        // Starting to record invalidates any stored playback position.
        mSkipBytesFromPCM = 0
        try {
            checkAudioFileCanBeWritten()
        } catch (e: Exception) {
            recordFileException(e)
            return
        }
        // The cast relies on checkAudioFileCanBeWritten having confirmed a non-blank path just
        // before.
        val raw = File(viewModel.audioRawFilePath.value as String)
        // A leftover thread is stopped before the new one is created.
        mAudioRecordingThread?.stopRecording()

        // Each callback is dropped unless the fragment is at least RESUMED, because they touch
        // views and requireActivity from the recording thread.
        mAudioRecordingThread = AudioRecordingThread(
            raw,
            object : AudioRecordingHandler {
                override fun onFftDataCapture(bytes: ByteArray) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        this@CreateVoiceMailFragment.onFftDataCapture(bytes)
                    }
                }

                override fun onRecordSuccess() {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        requireActivity().runOnUiThread { this@CreateVoiceMailFragment.onRecordSuccess() }
                    }
                }

                override fun onRecordingError(e: Exception) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        requireActivity().runOnUiThread {
                            recordFileException(e)
                            recordStop()
                        }
                    }
                }
            },
            mThreadSync,
            {
                // The waveform is looked up through view?, so samples that arrive after the view
                // is gone are ignored.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    requireActivity().runOnUiThread {
                        // show the incoming samples in the waveform
                        view?.findViewById<WaveformView>(R.id.waveformView)?.setSamples(it)
                    }
                }
            }, requireContext().getSelectedSampleRate()
        )

        mAudioRecordingThread!!.start()
        visualizer.startRecording()
        tv_time_left.text =
            java.lang.String.format(
                getString(R.string.time_left),
                Helper.toTimeString(mRecordingSecondsLeft)
            )
        tv_time_left.visibility = View.VISIBLE
        sb_scrub_timeline.visibility = View.INVISIBLE
        // During recording the live waveform is shown and the visualizer hidden; stopRecording
        // swaps the two alphas back.
        waveformView.alpha = 1f
        visualizer.alpha = 0f
    }

    /**
     * Switches to the UI thread before feeding the bytes to the visualizer.
     */
    private fun onFftDataCapture(bytes: ByteArray) {
        requireActivity().runOnUiThread {
            Sentry.setExtra("visualizer updated", "true")
            visualizer.updateVisualizerFFT(bytes)
        }
    }

    /**
     * Reveals the play, edit, duration and delete controls once a take exists. Called from the
     * recording thread's success callback and from restoreAudioVisualizerState.
     */
    private fun onRecordSuccess() {
        createVoiceMailPlayPauseButton.visibility = View.VISIBLE
        tv_edit.visibility = View.VISIBLE
        tv_duration.visibility = View.VISIBLE
        createVoiceMailDeleteButton.visibility = View.VISIBLE
    }

    /**
     * Reports the failure to Sentry and Crashlytics and shows an indefinite snackbar with the
     * matching message. Up to 99 lines are allowed so long text is not cut.
     */
    private fun recordFileException(e: Exception) {
        Sentry.captureException(e)
        FirebaseCrashlytics.getInstance().recordException(e)
        val messageStringId: Int = getRecordStringError(e)
        val snackbar: Snackbar =
            Snackbar.make(requireActivity().findViewById(android.R.id.content), messageStringId, Snackbar.LENGTH_INDEFINITE)
        val textView: TextView = snackbar.view.findViewById(com.chat.sdk.R.id.snackbar_text)
        textView.maxLines = 99
        snackbar.setAction(R.string.dismiss) { v -> snackbar.dismiss() }.show()
    }

    /**
     * A silenced-microphone exception has its own message; every other exception gets the general
     * writing-problem message.
     */
    private fun getRecordStringError(e: Exception): Int {
        return if (e is AudioRecrodIsSilencedException)
            R.string.writing_audio_problems_is_silenced
        else
            R.string.writing_audio_problems
    }

    /**
     * Ends the current take and resets the record and play controls. isFromLifecircle is true only
     * when called from onStop, where an empty take must not open a dialog.
     */
    private fun recordStop(isFromLifecircle: Boolean = false) {
        stopRecording(isFromLifecircle)
        mRecording = false
        new_vm_rec.isActivated = false
        if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
            createVoiceMailPlayPauseButton.isActivated = false
        } else {
            if (tv_edit.text ==
                getString(R.string.media_controller_pause).toString()
            ) {
                tv_edit.setText(R.string.play)
            }
        }
        mPlaying = false
        mTimeLeftTimer?.cancel()
    }

    /**
     * Stops the thread, returns the visualizer to IDLE, shows the resume prompt with the seconds
     * left, and refreshes the duration label from the view model.
     */
    private fun stopRecording(isFromLifecircle: Boolean) {
        mAudioRecordingThread?.stopRecording()
        mAudioRecordingThread = null

        visualizer.apply {
            stopRecording()
            setCurrentState(CurrentState.IDLE)
            alpha = 1f
        }
        waveformView.alpha=0f
        tv_time_left.text =
            String.format(
                getString(R.string.tap_to_resume_recording).toString(),
                Helper.toTimeString(mRecordingSecondsLeft)
            )
        tv_time_left.setOnClickListener { new_vm_rec.performClick() }
        val currentAudioDuration = viewModel.getAudioDuration()
        tv_duration.text =
            Helper.toTimeString(currentAudioDuration)
        // Example: stopping before any audio was captured gives a duration below 1 and shows the
        // corrupt-recording dialog, unless the stop came from onStop.
        if (currentAudioDuration < 1 && !isFromLifecircle) {
           showAudioRecordingCorruptDialog()
        }
    }

    /**
     * Builds the tracking key. photo_library and take_photo (case-insensitive) share one key
     * across modes, e.g. send_voicemail.take_photo. Any other target gets the mode in the key, so
     * send in REPLY mode becomes send_voicemail.reply.send.
     */
    private fun trackClick(target: String) {
        if (target.equals("photo_library", ignoreCase = true) || target.equals("take_photo", ignoreCase = true)) {
            Helper.trackClick("send_voicemail.$target")
        } else {
            if (mTask === CreateVoiceMailMode.REPLY) {
                Helper.trackClick("send_voicemail.reply.$target")
            } else if (mTask === CreateVoiceMailMode.FORWARD) {
                Helper.trackClick("send_voicemail.forward.$target")
            } else {
                Helper.trackClick("send_voicemail.new.$target")
            }
        }
    }

    /**
     * Merges the contact picker's result into the token view. Picked ids not yet present are
     * added; present ids not picked are removed unless they are protected as original senders.
     * Focus is then cleared.
     */
    internal fun activityOnNewIntent(intent: Intent) {

        // Getting the new contacts coming from intent
        if (intent.hasExtra("selected_contacts")) {
            val bundle = intent.getBundleExtra("selected_contacts")
            val selectedContacts = bundle!!.getSerializable("contacts") as ArrayList<ContactRelatedData>
            // Keyed by id in insertion order, so a contact picked twice appears once and both
            // loops follow the picker's and the token view's order.
            val tempSelected: MutableMap<String, ContactRelatedData> = LinkedHashMap()
            for (data in selectedContacts) {
                tempSelected[data.id] = data
            }
            val recipients: Iterable<ContactRelatedData> = mAdapter!!.recipients
            val tempRecipients: MutableMap<String, ContactRelatedData> = LinkedHashMap()
            for (data in recipients) {
                tempRecipients[data.id] = data
            }
            KateLogger.debug(LOG, CreateVoiceMailConstants.LCAT + "_onNewIntent: ", selectedContacts.size.toString())

            // Compare the list of recipients against the newly selected list of contacts and if any
            // are new, add those to the recipients list
            for ((key, value) in tempSelected) {
                if (!tempRecipients.containsKey(key)) {
                    new_vm_to.addObject(value)
                    if (value is ContactResponse) {
                        KateLogger.debug(
                            LOG,
                            CreateVoiceMailConstants.LCAT + "_onNewIntent: ",
                            value.contactName
                        )
                    } else if (value is ContactGroupResponse) {
                        KateLogger.debug(
                            LOG,
                            CreateVoiceMailConstants.LCAT + "_onNewIntent: ",
                            value.name
                        )
                    } else if (value is Contact) {
                        KateLogger.debug(
                            LOG,
                            CreateVoiceMailConstants.LCAT + "_onNewIntent: ",
                            value.name
                        )
                    }
                }
            }

            // Compare the list of selected contact lists, compared to the current recipeints, and remove any
            // that don't match
            for ((key, value) in tempRecipients) {
                // The original sender, and anyone the view model still counts among the original
                // senders, stays even when not picked.
                if (!tempSelected.containsKey(key) && key != mOriginalSender && viewModel.isNotPartOfOriginalSenders(
                        key
                    )
                ) {
                    new_vm_to.removeObject(value)
                }
            }

            // If no contacts have been selected, and the current recipients isn't empty, we need to remove all
            // recipients except the from contact
            if (tempSelected.isEmpty() && !tempRecipients.isEmpty()) {
                // Effect of the condition below: in REPLY mode the original sender and the view
                // model's original senders are skipped and every other recipient is removed. In
                // all other modes every recipient is removed.
                for ((key, value) in tempRecipients) {
                    // If the task is reply, we don't remove mOriginalSender, since they are the recipient
                    if (mTask === CreateVoiceMailMode.REPLY &&
                        (mTask !== CreateVoiceMailMode.REPLY ||
                                key == mOriginalSender ||
                                !viewModel.isNotPartOfOriginalSenders(key))
                    ) {
                        continue
                    }
                    new_vm_to.removeObject(value)
                }
            }
        }

        // Clearing focus
        new_vm_to.clearFocus()
        // Re-syncs hideable_4, since the dropdown may have closed.
        onMostFrequentChanged()
    }

    /**
     * Throws IOException when the path is blank or File.canWrite is false; canWrite is also false
     * for a file that does not exist yet.
     */
    @Throws(IOException::class)
    private fun checkAudioFileCanBeWritten() {
        if (viewModel.audioRawFilePath.value.isNullOrBlank()) {
            throw IOException("Path to Audio File is blank")
        } else {
            val path = File(viewModel.audioRawFilePath.value!!)
            if (!path.canWrite()) {
                throw IOException("Audio File can't be written")
            }
        }
    }


    /**
     * Fills a SendAudioRequest from the checkboxes, note, photo and recipients, transcodes the raw
     * audio on an AsyncTask, then hands the request to the view model. A missing recording is
     * allowed only when the task is FWD.
     */
    @Throws(JSONException::class)
    private fun send() {
        mStartTime = System.currentTimeMillis()
        try {
            val sr = SendAudioRequest()
            // hideRecipients is set from createVoiceMailShowRecipients only when the
            // extra-features setting is on; otherwise the request keeps its default.
            val hasExtraFeatures: Boolean = Helper.getSetting("EXTRA_FEATURES_KEY")
            if (hasExtraFeatures) sr.hideRecipients = createVoiceMailShowRecipients.isChecked
            val path = viewModel.selectedPhoto.value?.path
            // A photo is attached only outside FORWARD mode, and only when the view model holds a
            // selected photo with a path.
            if (mTask != CreateVoiceMailMode.FORWARD && path != null) {
                sr.image = File(path)
                trackClick("attached_photo")
            }
            // Recipients are converted from the adapter's current list at this moment.
            sr.recipients = mAdapter!!.recipients.toRecipientsRequest()

            KateLogger.debug(
                LOG,
                CreateVoiceMailConstants.LCAT + "_sendAudio",
                sr.recipients.toString()
            )
            sr.note = createVoiceMailNoteEditText.text.toString()
            // mId is sent as messageId only for the FWD task.
            if (mId != null && mId != "") {
                if (arguments?.getString("task") == "FWD") {
                    sr.messageId = mId
                }
            }
            // urgent is an Int flag: 1 when checked, otherwise the request's default.
            if (createVoiceMailUrgentButton.isChecked) {
                sr.urgent = 1
            }
            if (createVoiceMailConfidentialButton.isChecked) {
                sr.confidential = true
            }

            // Chooses the mp3 destination. With no recording and a task other than FWD, the button
            // is re-enabled and send stops. With no recording and FWD, send continues with no
            // file. With a recording, a new temp .mp3 is created in the external cache, or null
            // with a toast if that fails.
            val finalFileToSend = if (viewModel.audioRawFilePath.value.isNullOrBlank()) {
                if (arguments?.getString("task") != "FWD") {
                    send_new_vm.isEnabled = true
                    return
                }

                send_new_vm.isEnabled = true
                null
            } else {
                var fileToSend: File? = null
                try {
                    fileToSend =
                        File.createTempFile("toSend", ".mp3", requireActivity().externalCacheDir)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(requireContext(), R.string.writing_audio_problems, Toast.LENGTH_LONG).show()
                }
                fileToSend
            }
            // A null destination stops everything except FWD, so a failed temp-file creation
            // re-enables the button and returns.
            if (finalFileToSend == null) {
                if (arguments?.getString("task") == null || arguments?.getString(
                        "task"
                    ) != "FWD"
                ) {
                    send_new_vm.isEnabled = true
                    return
                }
            }

            // doInBackground transcodes on a worker thread, then onPostExecute checks the result
            // and starts the upload on the UI thread.
            object : AsyncTask<String?, Void?, File?>() {
                // Transcodes the raw recording to mp3 unless it already is one
                override fun doInBackground(vararg params: String?): File? {
                    // The raw path is the task's only parameter; a blank path means there is
                    // nothing to transcode.
                    if (params[0].isNullOrBlank()) return null

                    val file = File(params[0]!!)
                    // A file whose name already contains .mp3 is sent as it is, without
                    // transcoding.
                    if (file.name.contains(".mp3")) return file

                    // Transcoding holds mThreadSync, the same lock object given to the recording
                    // thread.
                    synchronized(mThreadSync) {
                        val transcodeStartMs = System.currentTimeMillis()
                        if (Helper.transcodeToMp3(file, finalFileToSend)) {
                            KateLogger.debug(
                                LOG, "${CreateVoiceMailConstants.LCAT}_sendAudio: transcode time:",
                                "" + (System.currentTimeMillis() - transcodeStartMs) + "ms"
                            )
                            return finalFileToSend
                        }
                    }
                    return null
                }

                /**
                 * With no recording (FWD) the request goes out without a message file. Otherwise a
                 * null or invalid mp3 ends the send with the corrupt dialog and deletes the raw
                 * file, so the user must record again.
                 */
                override fun onPostExecute(result: File?) {
                    super.onPostExecute(result)
                    if (viewModel.audioRawFilePath.value.isNullOrBlank()) {
                        Log.d("mp3", "no transcoding!")
                    } else {
                        if (result == null || !Helper.checkIfAudioFileIsValid(result.absolutePath)) {
                            send_new_vm.isEnabled = true
                            viewModel.legacyHideProgressCommand()
                            showAudioRecordingCorruptDialog()
                            viewModel.legacyDeleteAudioRawFileCommand()
                            return
                        }
                        Log.d("mp3", "transcoding done!")
                        sr.message = result
                    }
                    viewModel.legacyHideProgressCommand()
                    // The returned Job lets the retry dialog's Cancel stop the upload.
                    mSendTask = viewModel.sendAudioCommand(sr)
                    mAudioSending = true

                    // Edit counters are flushed on each send attempt so onStop does not report
                    // them again.
                    if (mDoneWithoutEditCounter != 0) {
                        mTrackingLog!!.appendLongValueByKey(
                            "send_voicemail.edit.done_no_delete",
                            mDoneWithoutEditCounter.toLong()
                        )
                        mDoneWithoutEditCounter = 0
                    }
                    if (mDoneWithEditCounter != 0) {
                        mTrackingLog!!.appendLongValueByKey(
                            "send_voicemail.edit.done_with_delete",
                            mDoneWithEditCounter.toLong()
                        )
                        mDoneWithEditCounter = 0
                    }

                    // Counts down RETRY_TIMEOUT in 1 s ticks with no work per tick. When it
                    // finishes, the retry dialog opens only if mWasPaused is false.
                    mCdwSendTask = object : CountDownTimer(CreateVoiceMailConstants.RETRY_TIMEOUT, 1000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            if (!mWasPaused) {
                                onRetryDialog(true)
                            }
                        }
                    }
                    mCdwSendTask?.start()
                }
            }.execute(viewModel.audioRawFilePath.value)

            // Runs right after execute, while the transcode is still in progress.
            viewModel.showPrepareForSendDialogLegacyCommand()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }


    /**
     * Dismiss-only error dialog used for empty takes and failed transcodes.
     */
    private fun showAudioRecordingCorruptDialog() {
        Helper.showAlertDialog(requireActivity(),
            R.string.error_title_short_message,
            R.string.not_valid_audio,
            R.string.dismiss,
            null,
            null,
            null)
    }


    /**
     * Slow-send prompt. Cancel stops the upload job and re-enables sending; Keep trying restarts
     * the countdown, so the prompt can come back. The countdown is cancelled while the prompt is
     * up, and the argument is ignored.
     */
    fun onRetryDialog(val_: Boolean) {
        val builder = AlertDialog.Builder(requireActivity())
        val context =
            "It is taking a while to send the message. We can keep trying or you may cancel the current upload which will return you to your message and allow you to try again later."
        builder.setMessage(context)
            .setCancelable(false)
            .setNegativeButton("Cancel") { _, _ ->
                if (mSendTask != null) {
                    send_new_vm.isEnabled = true
                    mSendTask!!.cancel()
                }

                mWasPaused = false
            }
            .setPositiveButton("Keep trying now") { _, _ ->
                mCdwSendTask!!.start()
            }
        slowsend_alert = builder.create()
        slowsend_alert!!.show()
        if (mCdwSendTask != null) {
            mCdwSendTask!!.cancel()
        }
        val textView = slowsend_alert!!.findViewById<TextView>(android.R.id.message)
        textView.gravity = Gravity.CENTER
    }


    /**
     * Creates mAdapter and configures the token view. Touching it shows cached suggestions or
     * fetches them, duplicate tokens are refused, and tokens may collapse.
     */
    private fun setupContacts() {
        if (mTabs == null) mTabs = ArrayList()
        mAdapter = ContactTokenCompleteTextViewAdapter(requireContext())
        new_vm_to.setAdapter(mAdapter!!)
        // Returning false lets the view still handle the touch normally after the dropdown logic.
        new_vm_to.setOnTouchListener { v: View?, event: MotionEvent? ->
            onMostFrequentChanged()
            if (new_vm_to.contactTokenCompleteTextViewAdapter!!.hasData()) {
                new_vm_to.showDropDown()
            } else {
                getContacts()
            }
            false
        }
        new_vm_to.threshold = 0
        new_vm_to.setOnDismissListener {
            hideable_4.visibility = View.GONE
        }
        new_vm_to.setDropDownBackgroundResource(R.color.webley_dialog)
        new_vm_to.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
        new_vm_to.allowDuplicates(false)
        new_vm_to.allowCollapse(true)
        // setupUI installs touch listeners only on views that are not EditText, so EditText views
        // such as the note field keep their own listeners.
        setupUI(root)
    }



    /**
     * Leaves the screen after a successful send: deletes the raw audio, dismisses the success
     * dialog, and disables the back callback so the back press really navigates. Ends with a fade.
     */
    private fun finishSending() {
        viewModel.legacyDeleteAudioRawFileCommand()
        requireActivity().runOnUiThread {
            onFinishDialog?.dismiss()
            cancelConfirmDialogOnBackPressed.isEnabled = false
            requireActivity().onBackPressed()
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    /**
     * Mirrors an added token into mAdapter and rejects tokens that cannot take a message. Rejected
     * are bad Contact or ContactResponse objects, Contacts whose isKate, isGroup and isEmail are
     * all false, and ContactResponses with neither an email nor a Kate number.
     */
    override fun onTokenAdded(token: ContactRelatedData) {

        // Recipient items from the original message are added to the adapter before the type
        // checks below.
        if (token is RecipientsForMessageItem) {
            mAdapter!!.addRecipients(token)
        }
        if (token is Contact && token.isBad) {
            new_vm_to.removeObject(token)
            KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed bad token: $token")
        } else if (token is ContactResponse && token.isBad) {
            new_vm_to.removeObject(token)
            KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed bad token: $token")
        } else {
            if (token is Contact) {
                if (!token.isKate
                    && !token.isGroup
                    && !token.isEmail
                ) {
                    new_vm_to.removeObject(token)
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed non-mKate, non-email, non-group contact")
                } else if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is ContactResponse) {
                if (!token.hasEmail()
                    && !token.hasKateNumber()
                ) {
                    new_vm_to.removeObject(token)
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed non-mKate, non-email, non-group contact")
                } else if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is ContactGroupResponse) {
                if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            } else if (token is MessageSourceContact) {
                if (mAdapter!!.addRecipients(token)) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Added: $token")
                } else {
                    KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Added: $token, but addRecipients failed!!!")
                }
            }

            // Moves the caret to one before the end. With empty text the index is -1 and
            // setSelection throws, which is caught and printed.
            try {
                new_vm_to.setSelection(new_vm_to.text!!.length - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Re-runs the token view's filtering after the change.
        new_vm_to.filter()

    }

    /**
     * Mirrors a removed token out of mAdapter and out of the view model's original senders.
     */
    override fun onTokenRemoved(token: ContactRelatedData) {
        if (token is Contact) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else if (token is ContactResponse) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else if (token is ContactGroupResponse) {
            if (mAdapter!!.removeRecipients(token)) {
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token")
            } else {
                KateLogger.error(LOG, CreateVoiceMailConstants.LCAT, "Removed: $token, but removeRecipients failed!!!")
            }
        } else {
            mAdapter!!.removeRecipients(token)
        }

        viewModel.removeFromOriginalSendersCommand(token.id)
        // Once the original sender's token is removed, that contact loses its protection in
        // activityOnNewIntent.
        if (token.id == mOriginalSender) {
            mOriginalSender = ""
        }

        new_vm_to.filter()

    }

    /**
     * Returns true at the first recipient that can be addressed: a Contact or ContactResponse with
     * a non-empty name, or any group or MessageSourceContact. An empty list, or one holding only
     * unnamed contacts, gives false.
     */
    private fun checkForRecipients(): Boolean {
        for (tmp in mAdapter!!.recipients) {
            if (tmp is Contact) {
                if (tmp.name != null && !tmp.name!!.isEmpty()) {
                    return true
                }
            } else if (tmp is ContactResponse) {
                if (tmp.contactName != null && !tmp.contactName!!.isEmpty()) {
                    return true
                }
            } else if (tmp is ContactGroupResponse) {
                return true
            } else if (tmp is MessageSourceContact) {
                return true
            }
        }
        return false

    }

    /**
     * Hides the keyboard through the decor view's window token; without an attached window there
     * is nothing to hide.
     */
    private fun hideSoftKeyboard() {
        val view = requireActivity().window.decorView.rootView
        if (view.windowToken != null) {
            (requireActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Walks the view tree recursively. Views that are not EditText hide the keyboard and clear the
     * note's focus on touch down; EditText views show the keyboard when they gain focus.
     */
    private fun setupUI(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        hideSoftKeyboard()
                        createVoiceMailNoteEditText.clearFocus()
                    }
                    // Returning false keeps the touch flowing to the view's normal handling.
                    return false
                }
            })
        } else {
            view.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val inputMethodManager =
                        requireActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                    inputMethodManager.showSoftInput(v, 0)
                }
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    /**
     * Clears the keep-screen-on flag, flushes the edit counters, detaches the token listener that
     * onStart attaches, and stops any recording without the corrupt-take dialog.
     */
    override fun onStop() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (mDoneWithoutEditCounter != 0) {
            mTrackingLog!!.appendLongValueByKey(
                "send_voicemail.edit.done_no_delete",
                mDoneWithoutEditCounter.toLong()
            )
            mDoneWithoutEditCounter = 0
        }

        if (mDoneWithEditCounter != 0) {
            mTrackingLog!!.appendLongValueByKey(
                "send_voicemail.edit.done_with_delete",
                mDoneWithEditCounter.toLong()
            )
            mDoneWithEditCounter = 0
        }

        super.onStop()

        new_vm_to.setTokenListener(null)

        recordStop(true /*fromLifeCycle*/)
    }

    /**
     * Registers the call receiver, stamps the layout timer, resets MIN_EDITING_LENGTH, applies a
     * forwarded photo, and builds the contact tabs from the cached lists.
     */
    override fun onResume() {

        val intentFilter = IntentFilter()
        // NEW_OUTGOING_CALL is registered as well, so placing a call also reaches CallReceiver.
        intentFilter.addAction("android.intent.action.PHONE_STATE")
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        mCallReceiver = CallReceiver()
        mCallReceiver!!.setIncomingCallListener(this)
        requireActivity().registerReceiver(mCallReceiver, intentFilter)

        mTimeMs = Calendar.getInstance().timeInMillis
        // Resets the trimming window to 7000; tv_delete grows it during an edit.
        MIN_EDITING_LENGTH = 7000

        // When forwarding with a photo_url argument, the photo comes from the bundle and
        // input_images keeps its visibility. In every other case input_images is shown.
        if (mForwarding) {
            val bundle = arguments
            if (bundle?.containsKey("photo_url") == true) {
                this.viewModel.applySelectPhotoCommand(bundle)
            } else {
                input_images.visibility = View.VISIBLE

            }

        } else {
            input_images.visibility = View.VISIBLE

        }

        // Tabs are built only when all three cached lists exist and kate_contacts and
        // email_contacts are both non-empty. Groups goes to the front. Example: 3 kate contacts, 2
        // email contacts and 1 group give Groups, Kate, Email.
        if (mKate.email_contacts != null && mKate.kate_contacts != null && mKate.contact_groups != null) {
            if (!mKate.email_contacts.isEmpty()
                && !mKate.kate_contacts.isEmpty()
            ) {
                if (mTabs == null) {
                    mTabs = ArrayList()
                }
                if (!mTabs!!.contains("Kate")) {
                    if (mKate.kate_contacts.size > 0) {
                        mTabs!!.add("Kate")
                    }
                }
                if (!mTabs!!.contains("Email")) {
                    if (mKate.email_contacts.size > 0) {
                        mTabs!!.add("Email")
                    }
                }
                if (!mTabs!!.contains("Groups")) {
                    if (mKate.contact_groups.size > 0) {
                        mTabs!!.add(0, "Groups")
                    }
                }
            }
        }


        super.onResume()

        viewModel.recordResponseTimeForTrackClick()
    }


    /**
     * Chooses the suggestion source. With no stored selected contacts, the tagged-message seeding
     * runs; otherwise contacts and groups are fetched unless the dropdown is already open.
     */
    private fun getContacts() {
        if (!contactRepository.hasSelectedContacts()) {
            getTaggedMessages()
        } else if(!new_vm_to.isPopupShowing) {

                getContactsAndContactGroups()
        }
    }

    /**
     * The in-progress flag stops a second request while one is running;
     * getContactsAndContactGroups guards its request the same way.
     */
    private fun getTaggedMessages() {
        if (!viewModel.getTaggedMessagesInProgress) {
            viewModel.getTaggedMessagesCommand()
        }
    }

    /**
     * Seeding path: turns the tagged messages into up to 6 recipient names held in mKateNumbers,
     * then matches those names against the fetched contacts.
     */
    fun onTaggedMessages(contactsGroupsAndTagged: Triple<List<ContactGroupResponse>, List<ContactResponse>, TaggedMessages>) {
        val c_groups = contactsGroupsAndTagged.first
        val contacts = contactsGroupsAndTagged.second
        val taggedMessages = contactsGroupsAndTagged.third
        // Collect the mKate numbers from the tagged messages
        mKateNumbers = processTaggedMessages(taggedMessages)
        // A non-null mKateNumbers also makes onContactsAndContactGroups take the seeding path
        // later.
        sortByInitialSeeding(contacts, c_groups)
    }

    private fun getContactsAndContactGroups() {
        if (!viewModel.getContactsAndContactGroupsInProgress) {
            viewModel.getContactsAndContactGroupsCommand()
        }
    }

    //endregion
    internal fun onSendAudio(response: SendAudioRequest) {
        // Success handler for the upload: re-enables send, deletes the transcoded mp3, stops the
        // retry countdown and shows the success dialog. onFinishSending closes the screen 3 s
        // later.
        send_new_vm.isEnabled = true
        FirebaseCrashlytics.getInstance().log(CreateVoiceMailConstants.LCAT + "_processFinish Begin sendAudio")
        response.message?.let { Helper.rmTempFiles(it.path) }
        mCdwSendTask?.cancel()
        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.R5_Dialog_Wrapped
        )
        val view = android.view.View.inflate(
            requireActivity(),
            R.layout.dialog_success_r5,
            null
        )
        builder.setView(view)
        onFinishDialog = builder.create()
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
        onFinishDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        onFinishDialog?.show()

        // Example: send tapped at elapsedRealtime 10000 ms and success at 14500 ms gives 4.5
        // seconds for the reply-all tracking.
        val mElapsedSeconds = (SystemClock.elapsedRealtime() - mLastClickTime).toFloat() / 1000
        putReplyAllTrackClickEvent(mElapsedSeconds)

        // delete the temporary photo and audio files
        viewModel.legacyDeleteSelectedPhotoFileOnSendCommand()
        viewModel.legacyDeleteAudioRawFileCommand()
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                viewModel.onFinishSending.postValue(true)
            }
        }
        // postValue is used because TimerTask.run executes on the Timer's background thread.
        timer.schedule(task, 3000)

        FirebaseCrashlytics.getInstance().log(CreateVoiceMailConstants.LCAT + "_processFinish End sendAudio")
    }

    //region life cycle
    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed.
        try {
            requireActivity().unregisterReceiver(
                mCallReceiver
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        // Fade transition applied whenever the fragment pauses.
        requireActivity().overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

    /**
     * When camera or storage-read permission is missing, requests only CAMERA under code 999;
     * otherwise opens the camera screen.
     */
    private fun capturePhoto() {
        if (isCameraOrStoragePermissionNotGranted) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                999
            )
        } else {
            takePhoto()
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so this is true when either permission is not
     * granted.
     */
    private val isCameraOrStoragePermissionNotGranted: Boolean
        get() = requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != 0 || requireActivity().checkSelfPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) != 0

    /**
     * Request codes: 999 opens the camera on a single grant; 99 checks the recording permissions
     * without starting anything; the Bluetooth id code shows a toast at the first denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            999 -> {
                // Only a single result that was granted opens the camera.
                if (grantResults.size == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takePhoto()
                    }
                }
            }

            99 -> {
                // Returns at the first denial. If every permission was granted the loop just ends,
                // and recording still waits for the next record tap.
                if (grantResults.size == mPermissionsToBeAsked.size) {
                    for (i in grantResults.indices) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            continue
                        }
                        return
                    }
                }
            }

            R.id.createVoiceMailBluetoothPermission -> {
                if (grantResults.size == mBluetoothPermissionsToAsk!!.size) {
                    for (i in grantResults) {
                        if (i == PackageManager.PERMISSION_GRANTED) {
                            continue
                        } else {
                            val toast = Toast.makeText(
                                requireContext(),
                                "You can't record with bluetooth headset",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                            break
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Launches SquareCam with a new file from createImageFile as EXTRA_OUTPUT. If the file cannot
     * be created, nothing is launched or tracked.
     */
    private fun takePhoto() {
        val takePictureIntent = Intent(
            requireActivity(),
            SquareCam::class.java
        )
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // Error occurred while creating the File
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            takePictureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(photoFile)
            )
            takePhoto.launch(takePictureIntent)
            trackClick("take_photo")
        }
    }

    /**
     * With a non-null first argument, returns a File of that name in the app's Pictures directory
     * without creating it. Otherwise it creates an empty temp file whose name starts with JPEG_
     * and a timestamp and ends in .jpg.
     */
    @Throws(IOException::class)
    private fun createImageFile(vararg params: String?): File {
        // Create an image file name
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return if (params.isNotEmpty() && params[0] != null) {
            File(storageDir, params[0])
        } else {
            val timeStamp =
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.getDefault()
                ).format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
            image
        }
    }

    /**
     * Scans all encoders and maps a supported type to a MediaRecorder encoder: 3gpp to AMR_NB, mp4
     * to AAC, amr to AMR_WB. Returns -1 when nothing matches. Once a type has matched, later types
     * are skipped; within one type, every listed MIME string it contains is tried in order and the
     * last match sets the result.
     */
    private fun selectCodec(vararg mimeType: String): Int {
        var result = -1

        MediaCodecList.getCodecCount()
        // Create media codec list (1 - all codecs).
        val mediaCodecList =
            MediaCodecList(1)
        // Get holders of codecs info.
        val mediaCodecInfos = mediaCodecList.codecInfos
        // Loop over the encoders and pick the audio encoder matching the mime types.
        for (codecInfo in mediaCodecInfos) {
            if (codecInfo.isEncoder) {
                // Get supported types.
                val types = codecInfo.supportedTypes
                // Log supported types.
                KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, codecInfo.name + " supports: ")
                for (type in types) {
                    KateLogger.info(LOG, CreateVoiceMailConstants.LCAT, "$type, ")
                    // Example: an encoder that lists audio/3gpp first gives AMR_NB and stops
                    // further matching; one that lists only audio/mp4a-latm gives AAC.
                    if (result == -1) {
                        for (s in mimeType) {
                            if (type.contains(s)) {
                                if (s.contains("3gpp")) {
                                    KateLogger.info(
                                        LOG,
                                        CreateVoiceMailConstants.LCAT,
                                        "Using " + "MediaRecorder.AudioEncoder.AMR_NB"
                                    )
                                    result = MediaRecorder.AudioEncoder.AMR_NB
                                } else if (s.contains("mp4")) {
                                    KateLogger.info(
                                        LOG,
                                        CreateVoiceMailConstants.LCAT,
                                        "Using " + "MediaRecorder.AudioEncoder.AAC"
                                    )
                                    result = MediaRecorder.AudioEncoder.AAC
                                } else if (s.contains("amr")) {
                                    KateLogger.info(
                                        LOG,
                                        CreateVoiceMailConstants.LCAT,
                                        "Using " + "MediaRecorder.AudioEncoder.AMR_WB"
                                    )
                                    result = MediaRecorder.AudioEncoder.AMR_WB
                                }
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Builds the discard dialog once. Discard flushes the edit counters, stops playback, deletes
     * the raw audio, disables the back callback and leaves the screen.
     */
    private fun setupCancelConfirmationDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(R.string.are_you_sure_you_want_to_discard)
            .setCancelable(false)
            .setNegativeButton("Keep", null)
            .setPositiveButton(
                "Discard"
            ) { dialogInterface: DialogInterface?, i: Int ->
                if (mDoneWithoutEditCounter != 0) {
                    mTrackingLog!!.appendLongValueByKey(
                        "send_voicemail.edit.done_no_delete",
                        mDoneWithoutEditCounter.toLong()
                    )
                    mDoneWithoutEditCounter = 0
                }
                if (mDoneWithEditCounter != 0) {
                    mTrackingLog!!.appendLongValueByKey(
                        "send_voicemail.edit.done_with_delete",
                        mDoneWithEditCounter.toLong()
                    )
                    mDoneWithEditCounter = 0
                }
                // Discarding while editing or deleting marks the able-to-edit question as
                // answered, if it was not answered yet.
                if (
                    (mCurrentState == CurrentState.EDITING || mCurrentState == CurrentState.DELETING) &&
                    !Helper.answeredAbleToEdit()
                ) {
                    Helper.setAnsweredAbleToEdit()
                }
                stopPlaying()
                viewModel.legacyDeleteAudioRawFileCommand()
                cancelConfirmDialogOnBackPressed.isEnabled = false
                putReplyAllTrackClickEvent()
                requireActivity().onBackPressed()
                resetSco()
            }
        cancelConfirmDialog = builder.create()
    }

    /**
     * Sends reply-all tracking only in REPLY mode when ALL_RECIPIENTS_ARGUMENT_KEY is in the
     * arguments. sendTime is null when discarding and the elapsed send seconds on success.
     */
    private fun putReplyAllTrackClickEvent(sendTime: Float? = null) {
        if (mTask === CreateVoiceMailMode.REPLY) {
            val extras = arguments
            // if is a reply but not reply all we don't fire this tracking event
            if (extras != null && extras.containsKey("ALL_RECIPIENTS_ARGUMENT_KEY")) {
                // The cast of the recipients list assumes the adapter exposes a List.
                val args = requireArguments()
                val recipients = mAdapter!!.recipients as List<ContactRelatedData>
                val isUrgent = createVoiceMailUrgentButton.isChecked
                val isConfidential = createVoiceMailConfidentialButton.isChecked
                val replyAllMsgText = createVoiceMailNoteEditText.text.toString()
                val replyAllTrackClick = CreateVoiceMailViewModel.ReplyAllTrackClick(
                    args,
                    recipients,
                    isUrgent,
                    isConfidential,
                    replyAllMsgText,
                    sendTime
                )
                viewModel.putReplyAllTrackClickEventCommand(replyAllTrackClick)
            }
        }
    }

    /**
     * Builds the edit survey and the follow-up feedback dialog. Each answer logs to TrackingLog,
     * marks the question answered and shows the feedback dialog with centered text. Yes sits on
     * the negative button and No on the positive one.
     */
    fun setupSurvey() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage("Were you able to perform your edit?")
            .setCancelable(false)
            .setNegativeButton(
                "Yes"
            ) { dialogInterface: DialogInterface?, i: Int ->
                mTrackingLog!!.appendToLog("send_voicemail.edit.success", 1)
                Helper.setAnsweredAbleToEdit()
                mAdditionalFeedbackDialog!!.show()
                val messageView =
                    mAdditionalFeedbackDialog!!.findViewById<android.view.View>(android.R.id.message)
                (messageView as TextView).gravity = Gravity.CENTER
            }
            .setPositiveButton(
                "No"
            ) { dialogInterface: DialogInterface?, i: Int ->
                mTrackingLog!!.appendToLog("send_voicemail.edit.fail", 1)
                Helper.setAnsweredAbleToEdit()
                mAdditionalFeedbackDialog!!.show()
                val messageView =
                    mAdditionalFeedbackDialog!!.findViewById<android.view.View>(android.R.id.message)
                (messageView as TextView).gravity = Gravity.CENTER
            }
        val feedbackDialogBuilder = AlertDialog.Builder(requireActivity())
        feedbackDialogBuilder.setMessage("For additional feedback please please let us know in Settings > Feedback.")
            .setCancelable(false)
            .setPositiveButton(
                "OK"
            ) { dialogInterface: DialogInterface?, i: Int -> }
        mAbleToEditDialog = builder.create()
        mAdditionalFeedbackDialog = feedbackDialogBuilder.create()
    }

    /**
     * Attaches the token listener that onStop detaches, so onTokenAdded and onTokenRemoved are
     * wired only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        new_vm_to.setTokenListener(this)
    }

    //region listView popup methods
    /**
     * sorts a list of Contact, ContactResponse or ContactGroupResponse objects
     * by name, ignoring case. The type of the first compared object decides how
     * both are read; objects of other types sort first.
     *
     * @param cons the list to sort in place
     */
    private fun sortArrayListContact(cons: MutableList<Any?>) {
        Collections.sort(cons) { lhs: Any?, rhs: Any? ->
            val lhsName: String
            val rhsName: String

            // check for type Contact
            if (lhs is Contact) {
                lhsName = lhs.name
                rhsName = (rhs as Contact).name
            } else if (lhs is ContactResponse) { // check for type ContactResponse
                lhsName = lhs.contactName
                rhsName = (rhs as ContactResponse).contactName
            } else if (lhs is ContactGroupResponse) { // Contact Group Response class object
                lhsName = lhs.name
                rhsName = (rhs as ContactGroupResponse).name
            } else {
                // A left object of any other type is reported as smaller, whatever rhs is.
                return@sort -1
            }

            // Use Ascending order
            lhsName.compareTo(rhsName, ignoreCase = true)
        }
    }

    /**
     * invalidates the visualizer on the UI thread
     */
    fun invalidate() {
        // Lets other threads request a redraw of the visualizer through the UI thread.
        requireActivity().runOnUiThread { visualizer.invalidate() }
    }

 /**
  * Stops playback at a given position, from any thread. It stores progress as the next start
  * offset, moves the visualizer to the timeline's progress, and resets the play controls to
  * paused.
  */
 fun stopPlayingFromProgress(progress: Int) {
        requireActivity().runOnUiThread {
            mSkipBytesFromPCM = progress.toLong()
            visualizer.setAudioPosition(sb_scrub_timeline!!.progress)
            if (mPCMAudioPlaybackManager != null && mPCMAudioPlaybackManager!!.isPlaying) {
                mPCMAudioPlaybackManager!!.pause()
            }
            mAudioProgressThread?.stopProgress()
            requestAudioFocus.release()
            if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                createVoiceMailPlayPauseButton.setActivated(false)
            } else if (tv_edit.text == getString(R.string.media_controller_pause)) {
                tv_edit!!.setText(R.string.play)
            }
            mPlaying = false
            mWasPaused = true
        }
    }

    //==============================================================================================
    // UI Interactions
    //==============================================================================================
    override fun onClick(view: View) {
        // Kotlin gives && priority over ||, so play/pause runs for the play button or for tv_edit
        // in EDITING, and only when audio focus was granted.
        if ((view.id == R.id.createVoiceMailPlayPauseButton || view.id == R.id.tv_edit && mCurrentState === CurrentState.EDITING) && requestAudioFocus.request()) {
            onPlayPauseClicked()
        }
        // Outside EDITING, tv_edit opens the trimming editor instead of playing.
        if (view.id == R.id.tv_edit && mCurrentState !== CurrentState.EDITING) {
            onEditClicked()
        }
        when (view.id) {
            // The scrub popup's button toggles between DELETING and EDITING and counts undo and
            // delete taps.
            R.id.btn_popup -> when (mCurrentState) {
                CurrentState.DELETING -> {
                    mUndoCounter++
                    goToEditMode()
                }
                CurrentState.EDITING -> {
                    mDeleteCounter++
                    goToDeleteMode()
                }
                else -> {}
            }
            // Asks for confirmation, then deletes the take: the view model removes the raw file,
            // the controls hide, and the full recording limit is restored.
            R.id.createVoiceMailDeleteButton -> {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(R.string.are_you_sure_you_want_to_discard)
                    .setCancelable(false)
                    .setNegativeButton("Keep", null)
                    .setPositiveButton("Discard") { _, _ ->
                        viewModel.legacyDeleteAudioRawFileCommand()
                        visualizer.clear()
                        tv_time_left!!.setText(R.string.tap_to_record)
                        createVoiceMailDeleteButton!!.visibility = View.INVISIBLE
                        tv_edit!!.visibility = View.INVISIBLE
                        tv_duration!!.visibility = View.INVISIBLE
                        createVoiceMailPlayPauseButton!!.visibility = View.INVISIBLE
                        visualizer!!.visibility = View.INVISIBLE
                        sb_scrub_timeline!!.visibility = View.INVISIBLE
                        mRecordingSecondsLeft = getRecordingSecondsLimit()
                    }
                builder.create().show()
            }
            // Extends the trimming window by up to 7000 at a time, capped by chunk, the recorded
            // length given as seconds used times 1000.
            R.id.tv_delete -> {
                val chunk = (getRecordingSecondsLimit() - mRecordingSecondsLeft) * 1000
                // Example with a 60 s limit: 15 s recorded gives chunk 15000, and since that is
                // not below 14000, MIN becomes 14000 and progress moves by 7000. With 10 s
                // recorded, chunk 10000 is below 14000, so MIN, max and progress all become 10000.
                if (chunk < MIN_EDITING_LENGTH + 7000) {
                    val diff = chunk - MIN_EDITING_LENGTH
                    MIN_EDITING_LENGTH += diff
                    sb_scrub_editing!!.max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.progress = MIN_EDITING_LENGTH
                } else {
                    MIN_EDITING_LENGTH += 7000
                    sb_scrub_editing!!.max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.progress = sb_scrub_editing!!.progress + 7000
                }
                visualizer.setAudioTime(chunk.toLong())
                val max = sb_scrub_editing!!.max
                // The seek bar is reversed, so the visualizer receives max minus progress.
                visualizer.setSeekPosition(max - sb_scrub_editing!!.progress)
                visualizer.setAudioPosition(0)
                visualizer.invalidate()
            }
            // Done from EDITING just leaves the editor. From DELETING it crops to the kept length,
            // and the editor closes after the crop.
            R.id.tv_done -> when (mCurrentState) {
                CurrentState.EDITING -> {
                    closeEditMode()
                }
                CurrentState.DELETING -> {
                    // If the window was never extended (max equals MIN_EDITING_LENGTH), the kept
                    // length is the full duration minus progress; otherwise it is the extended max
                    // minus progress. Example: duration 12000 and progress 3000 keep 9000.
                    if (sb_scrub_editing!!.max == MIN_EDITING_LENGTH) {
                        val totalTime = mPCMAudioPlaybackManager!!.duration.toLong()
                        val progressTime = sb_scrub_editing!!.progress
                        val endTime = totalTime - progressTime
                        crop(endTime)
                    } else {
                        val totalTime = sb_scrub_editing!!.max.toLong()
                        val progressTime = sb_scrub_editing!!.progress.toLong()
                        val endTime = totalTime - progressTime
                        crop(endTime)
                    }
                }
                else -> {}
            }
        }
    }

    //Edit
    private fun onEditClicked() {
        // Opens the trimming editor. From RECORDING it first creates a playback manager so the
        // duration is known; from PLAYING it reuses the existing manager.
        tv_duration!!.visibility = View.INVISIBLE
        visualizer.alpha = 1f
        tv_time_left!!.visibility = View.INVISIBLE
        tv_time_left!!.clearAnimation()
        mFlashingAnimation = null
        visualizer!!.visibility = View.VISIBLE
        when (mCurrentState) {
            CurrentState.PLAYING -> {
                // Only the first edit start is stamped.
                if (mEditStartTime == 0L) mEditStartTime = Calendar.getInstance().timeInMillis
                val max: Int

                //if the recording is longer than MIN_EDITING_LENGTH,
                //limit the editable range and the shown time to it
                if (mPCMAudioPlaybackManager!!.duration > MIN_EDITING_LENGTH) {
                    max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.max = max
                    visualizer.setAudioTime(max.toLong())
                } else {
                    visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration.toLong())
                }
                startEditing()
            }
            CurrentState.RECORDING -> {
                if (mEditStartTime == 0L) mEditStartTime = Calendar.getInstance().timeInMillis
                // New manager starting at offset 0; its completion goes to
                // audioPlaybackCompleteCommand.
                mPCMAudioPlaybackManager = PCMAudioPlaybackManager(
                    {
                        viewModel.audioPlaybackCompleteCommand()
                    },
                    0,
                    viewModel.audioRawFilePath.value!!
                )
                val max: Int

                //if the recording is longer than MIN_EDITING_LENGTH,
                //limit the editable range and the shown time to it
                if (mPCMAudioPlaybackManager!!.duration > MIN_EDITING_LENGTH) {
                    max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.max = max
                    visualizer.setAudioTime(max.toLong())
                } else {
                    visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration.toLong())
                }
                // The visualizer is switched to EDITING here before startEditing sets the
                // fragment's state.
                visualizer.setCurrentState(CurrentState.EDITING)
                visualizer.invalidate()
                startEditing()
            }
            else -> {}
        }
    }


    /**
     * Play/pause toggle. It starts fresh through playAudio, resumes from mSkipBytesFromPCM when
     * mWasPaused is set, or pauses and stores the position when playing. A blank path or an active
     * recording makes it do nothing unless playback is already running.
     */
    private fun onPlayPauseClicked() {

        createVoiceMailRecordingRoot.visibility = View.VISIBLE
        visualizer.alpha = 1.0f
        if (!viewModel.audioRawFilePath.value.isNullOrBlank() && !mRecording && !mPlaying) {
            // not already recording or playing
            if (!mWasPaused) {
                // normal play mode
                playAudio()
            } else {

                // paused mode
                mWasPaused = false
                // Resuming builds a new manager at the stored offset rather than restarting the
                // paused one.
                mPCMAudioPlaybackManager = PCMAudioPlaybackManager(viewModel::audioPlaybackCompleteCommand, mSkipBytesFromPCM, viewModel.audioRawFilePath.value)
                mPCMAudioPlaybackManager!!.start()

                // lazy instantiation
                if (mAudioProgressThread == null) {
                    // The timeline seek bar is wired in only in PLAYING state. The thread is
                    // created once, then reused by swapping in the new manager.
                    mAudioProgressThread = AudioProgressThread(this, visualizer, if (mCurrentState == CurrentState.PLAYING) sb_scrub_timeline else null,
                            mPCMAudioPlaybackManager)
                    mAudioProgressThread!!.start()
                }

                mAudioProgressThread!!.setAudioPlaybackManager(mPCMAudioPlaybackManager)
                mAudioProgressThread!!.resumeProgress()


            }
            if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                createVoiceMailPlayPauseButton.isActivated = true
            } else {
                if (tv_edit.text == getString(R.string.play)) {
                    tv_edit.setText(R.string.media_controller_pause)
                }
            }
            mPlaying = true
        } else if (mPlaying) {

            // playing sound, stop it
            mPCMAudioPlaybackManager?.let { mSkipBytesFromPCM = it.pause() }
            // The position returned by pause() above becomes the offset for the next resume.
            mAudioProgressThread?.stopProgress()

            if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
                createVoiceMailPlayPauseButton.isActivated = false
            } else {
                if (tv_edit.text == getString(R.string.media_controller_pause)) {
                    tv_edit.setText(R.string.play)
                }
            }
            mPlaying = false
            requestAudioFocus.release()
            mWasPaused = true
        }

    }

    /**
     * Starts playback from the beginning, or in EDITING from the trimming cut. The first play
     * after recording switches RECORDING to PLAYING.
     */
    private fun playAudio() {

        if (mCurrentState == CurrentState.EDITING) {
            mTrackingLog!!.appendIntValueByKey("send_voicemail.play")
            // Example: duration 12000, window max 7000 equal to MIN, and progress 3000 give an
            // offset of 9000. With an extended max of 14000 and progress 10000, the offset is
            // 4000.
            mSkipBytesFromPCM =
                    if (sb_scrub_editing.max == MIN_EDITING_LENGTH) (mPCMAudioPlaybackManager!!.duration - sb_scrub_editing.progress).toLong() else (sb_scrub_editing.max - sb_scrub_editing.progress).toLong()
        }

        if (mCurrentState == CurrentState.RECORDING) {
            setCurrentState(CurrentState.PLAYING)
        }

        mPCMAudioPlaybackManager = PCMAudioPlaybackManager(viewModel::audioPlaybackCompleteCommand, mSkipBytesFromPCM, viewModel.audioRawFilePath.value)
        // The timeline seek bar is visible only in PLAYING; while editing it stays hidden.
        sb_scrub_timeline.visibility = if (mCurrentState == CurrentState.PLAYING) View.VISIBLE else View.INVISIBLE
        mAudioProgressThread = AudioProgressThread(this, visualizer, if (mCurrentState == CurrentState.PLAYING) sb_scrub_timeline else null,
                mPCMAudioPlaybackManager)
        // The timeline position is stored only when it is more than 100 short of the end. Later
        // manager constructions read it; the manager built above does not.
        if (sb_scrub_timeline.progress < sb_scrub_timeline.max - 100 && mCurrentState == CurrentState.PLAYING) {
            mSkipBytesFromPCM = sb_scrub_timeline.progress.toLong()
        }

        mPCMAudioPlaybackManager!!.start()
        mAudioProgressThread!!.start()
    }

    /**
     * Keeps the fragment's state and the visualizer's in step.
     */
    private fun setCurrentState(currentState: CurrentState) {
        mCurrentState = currentState
        visualizer.currentState = mCurrentState!!
    }

    /**
     * Cuts the raw PCM file to the kept length on a background task. The length is in the units of
     * the manager's duration; it is scaled to bytes by file length over duration and rounded down
     * to an even byte count.
     */
    private fun crop(byteLengthToKeep: Long) {
        object : AsyncTask<String, Void, File>() {
            override fun doInBackground(vararg params: String?): File? {
                try {
                    val fileLength = RandomAccessFile(params[0], "r").use { it.length() }
                    val totalAudioLen = (mPCMAudioPlaybackManager!!.duration).toLong()
                    // A zero duration would divide by zero, so the crop stops with a toast.
                    if (totalAudioLen == 0L) {
                        requireActivity().runOnUiThread { Toast.makeText(requireContext(), "There was a problem cropping your message", Toast.LENGTH_LONG).show() }
                        return null
                    }
                    // Example: a 100000-byte file with duration 4000, keeping 1001, gives 25025
                    // bytes; that is odd, so 25024 bytes are copied.
                    var lengthToKeep = (fileLength * byteLengthToKeep / totalAudioLen)
                    if (lengthToKeep % 2 == 1L) {
                        //to avoid mis-sampling the PCM
                        lengthToKeep -= 1
                    }
                    val croppedFile = File.createTempFile("cropped-raw", ".pcm", requireActivity().externalCacheDir)
                    Helper.copyPartOfFile(File(params[0]), croppedFile, lengthToKeep.toInt())
                    return croppedFile
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            /**
             * On success the new file replaces the raw path; on failure the old recording stays.
             * The editor closes either way.
             */
            override fun onPostExecute(newFile: File?) {

                if (newFile != null) {
                    viewModel.legacyDeleteAudioRawFileCommand()
                    viewModel.legacySetPathAudioRawFileCommand(newFile)
                }
                closeEditMode()

            }
        }.execute(viewModel.audioRawFilePath.value)
    }

    // Switches the screen into trimming mode with the scrub editor and its time popups.
    private fun startEditing() {
        // Playback stops first so the editor opens without playback running.
        if (mCurrentState == CurrentState.PLAYING) {
            stopPlaying()
        }
        mTrackingLog!!.appendIntValueByKey("send_voicemail.edit.count")
        sb_scrub_editing!!.visibility = View.VISIBLE
        masked_view!!.visibility = View.VISIBLE
        sb_scrub_timeline!!.visibility = View.INVISIBLE
        sb_scrub_editing!!.isEnabled = true
        // The editable range equals the time that onEditClicked set on the visualizer.
        sb_scrub_editing!!.max = visualizer.audioTime.toInt()
        new_vm_rec!!.visibility = View.INVISIBLE
        tv_edit!!.setText(R.string.play)
        new_vm_urgent_chk!!.visibility = View.INVISIBLE
        viewTopBackground!!.visibility = View.INVISIBLE
        send_new_vm!!.visibility = View.INVISIBLE
        cancel_new_vm!!.visibility = View.INVISIBLE
        titleTextView!!.visibility = View.INVISIBLE
        tv_done!!.visibility = View.VISIBLE
        createVoiceMailDeleteButton!!.visibility = View.INVISIBLE
        createVoiceMailPlayPauseButton!!.visibility = View.INVISIBLE
        input_images!!.visibility = View.INVISIBLE
        tv_delete!!.visibility = View.VISIBLE
        input_images!!.post { input_images!!.visibility = View.INVISIBLE }
        createVoiceMailNoteEditText!!.visibility = View.INVISIBLE
        attachedExpandableImage!!.visibility = View.GONE
        hideable_1!!.visibility = View.VISIBLE
        hideable_3!!.visibility = View.VISIBLE
        if (mCurrentState != CurrentState.EDITING) {
            setCurrentState(CurrentState.EDITING)
        }
        createVoiceMailOnSelectedPhoto.moveViewsToCenter()
        // Popups are built once per fragment and reused across edits. mScrubPopup is given this
        // fragment as its click listener.
        if (mScrubPopup == null) {
            mScrubPopup = BasePopup(requireContext(), this)
        }
        if (mTimePopup == null) {
            mTimePopup = BasePopup(requireContext(), null as View.OnClickListener?).also {
                it.withoutPaddings()
            }
            mTimePopup!!.setTextSize(
                    resources.getDimensionPixelSize(R.dimen.text_size_normal).toFloat())
            mTimePopup!!.setTextColor(resources.getColor(R.color.r5_gray_dove_gray))
        }
        if (mCurrentTimePopup == null) {
            mCurrentTimePopup = BasePopup(requireContext(), null as View.OnClickListener?).also {
                it.withoutPaddings()
            }
            mCurrentTimePopup!!.setTextSize(
                    resources.getDimensionPixelSize(R.dimen.text_size_normal).toFloat())
            mCurrentTimePopup!!.setTextColor(resources.getColor(R.color.r5_gray_dove_gray))
        }
        // The total-time popup shows the manager's duration divided by 1000.
        mTimePopup!!.setText(Helper.toTimeString(
                mPCMAudioPlaybackManager!!.duration / 1000))
        sb_scrub_editing.postDelayed({ setUpTotalTimePopup() }, 300)
        sb_scrub_editing.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 means no cut, so both popups are dismissed.
                if (progress > 0) {
                    // Example: duration 9000 and progress 3000 show toTimeString(6).
                    mCurrentTimePopup!!.setText(
                            Helper.toTimeString((mPCMAudioPlaybackManager!!.duration - progress) / 1000))
                    // The seek bar is reversed, so the thumb position is measured from the right edge.
                    val xPosition = sb_scrub_editing!!.width - sb_scrub_editing.seekBarThumb.bounds.exactCenterX().toInt()
                    if (!mScrubPopup!!.isShowing) {
                        sb_scrub_editing.postDelayed({
                            mScrubPopup!!.showBelowViewWithOffset(sb_scrub_editing,
                                    xPosition + Helper.pxFromDP(3), 0, BasePopup.PopupGravity.LEFT)
                        }, 300)
                    } else {
                        mScrubPopup!!.updateXPosition(xPosition + Helper.pxFromDP(3))
                    }
                    if (!mCurrentTimePopup!!.isShowing) {
                        // Vertical offset centers the popup on the scrub editor's height and lifts
                        // it by 7 dp.
                        val y = (sb_scrub_editing.height / 2.0f + resources.getDimensionPixelSize(
                                R.dimen.r5_scrub_editor_height) / 2.0f - Helper.pxFromDP(7))
                        mCurrentTimePopup!!.showBelowViewWithOffset(sb_scrub_editing, xPosition + Helper.pxFromDP(2), y.toInt(),
                                BasePopup.PopupGravity.LEFT)
                    } else {
                        mCurrentTimePopup!!.updateXPosition(xPosition + Helper.pxFromDP(2))
                    }
                } else {
                    if (mScrubPopup!!.isShowing) {
                        mScrubPopup!!.dismiss()
                    }
                    if (mCurrentTimePopup!!.isShowing) {
                        mCurrentTimePopup!!.dismiss()
                    }
                }
                // A drag by the user stops playback, resets the controls and moves the cut on the
                // visualizer. mWasPaused false makes the next play start from the new cut through
                // playAudio.
                if (fromUser) {
                    if (createVoiceMailPlayPauseButton!!.visibility != View.INVISIBLE) {
                        createVoiceMailPlayPauseButton!!.isActivated = false
                    } else {
                        if (tv_edit!!.text == getString(R.string.media_controller_pause)) {
                            tv_edit!!.setText(R.string.play)
                        }
                    }
                    mPlaying = false
                    mWasPaused = false
                    if (mPCMAudioPlaybackManager != null && mPCMAudioPlaybackManager!!.isPlaying) {
                        mPCMAudioPlaybackManager!!.pause()
                    }
                    if (mAudioProgressThread != null && mAudioProgressThread!!.isRunning) {
                        mAudioProgressThread!!.stopProgress()
                    }
                    requestAudioFocus!!.release()
                    visualizer!!.setSeekPosition(sb_scrub_editing.max - sb_scrub_editing.progress)
                    visualizer!!.setAudioPosition(0)
                    visualizer!!.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Drags that end at the far end (progress equals max) are counted separately from
            // other drags.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress == sb_scrub_editing!!.max) {
                    mScissorsMovedToLeftCounter++
                } else {
                    mScissorsMovedCounter++
                }
            }
        })
        // Initial cut: 3000 when the range exceeds 3000, otherwise 1000.
        if (sb_scrub_editing!!.max > 3000) {
            sb_scrub_editing.progress = 3000
        } else {
            sb_scrub_editing.progress = 1000
        }
        visualizer!!.setSeekPosition(sb_scrub_editing.max - sb_scrub_editing.progress)
        visualizer!!.setAudioPosition(0)
        tv_time_left!!.visibility = View.INVISIBLE
        mWasPaused = false
        mPlaying = false
    }

    /**
     * Anchors mTimePopup to the seek bar's right side, inset 16 dp, and offset vertically by half
     * the seek bar minus half the scrub editor height plus 10 dp.
     */
    private fun setUpTotalTimePopup() {
        mTimePopup!!.showBelowViewWithOffset(
            sb_scrub_editing,
            -Helper.pxFromDP(16),
            sb_scrub_editing.height / 2 - resources.getDimensionPixelSize(R.dimen.r5_scrub_editor_height) / 2 + Helper.pxFromDP(
                10
            ),
            BasePopup.PopupGravity.RIGHT
        )
    }

    /**
     * Marks the selected part for deletion: the scrub bar, mask and play button hide, and the
     * popup offers undo.
     */
    private fun goToDeleteMode() {
        setCurrentState(CurrentState.DELETING)
        mScrubPopup!!.setText(getString(R.string.undo))
        sb_scrub_editing.visibility = View.INVISIBLE
        masked_view.visibility = View.INVISIBLE
        createVoiceMailPlayPauseButton.visibility = View.INVISIBLE
        visualizer.invalidate()
    }

    /**
     * Back from DELETING: the scrub bar returns and the popup offers delete again.
     */
    private fun goToEditMode() {
        setCurrentState(CurrentState.EDITING)
        mScrubPopup!!.setText(getString(R.string.delete))
        sb_scrub_editing.visibility = View.VISIBLE
        masked_view.visibility = View.VISIBLE
        visualizer.invalidate()
    }

    /**
     * Returns every control to the post-recording layout. It sets mCurrentState to RECORDING
     * directly, while the visualizer goes to AFTER_EDITING and then IDLE. It also stops playback
     * and resets MIN_EDITING_LENGTH.
     */
    private fun closeEditMode() {
        new_vm_rec.visibility = View.VISIBLE
        if (mScrubPopup!!.isShowing) {
            mScrubPopup!!.dismiss()
        }
        if (mTimePopup!!.isShowing) {
            mTimePopup!!.dismiss()
        }
        if (mCurrentTimePopup!!.isShowing) {
            mCurrentTimePopup!!.dismiss()
        }
        sb_scrub_editing.visibility = View.GONE
        masked_view.visibility = View.GONE
        // Same note-height rule as the one-shot layout listener in initViews.
        if (createVoiceMailNoteEditText.height <= 0) {
            sb_scrub_editing.visibility = View.GONE
            masked_view.visibility = View.GONE
        } else {
            sb_scrub_editing.visibility = View.INVISIBLE
            masked_view.visibility = View.INVISIBLE
        }
        ViewCompat.setElevation(viewTopBackground, 0F)
        hideable_1.visibility = View.INVISIBLE
        hideable_3.visibility = View.INVISIBLE
        attachedExpandableImage.showIfImageWasSet()
        viewTopBackground.visibility = View.VISIBLE
        send_new_vm.visibility = View.VISIBLE
        cancel_new_vm.visibility = View.VISIBLE
        titleTextView.visibility = View.VISIBLE
        // RECORDING is the state onEditClicked and playAudio expect after a take. The next edit
        // therefore creates a fresh playback manager, and the next play switches to PLAYING.
        mCurrentState = CurrentState.RECORDING
        if (viewModel.selectedPhoto.value == null) {
            createVoiceMailOnSelectedPhoto.moveViewsToCenter()
        } else {
            // With a photo attached, the recording controls move into their panel; without one
            // they are centered.
            createVoiceMailOnSelectedPhoto.moveViewsToRecordingControlsPanel()
        }
        createVoiceMailPlayPauseButton.visibility = View.VISIBLE
        mScrubPopup!!.setText(getString(R.string.delete))
        tv_time_left.visibility = View.VISIBLE
        visualizer.setCurrentState(CurrentState.AFTER_EDITING)
        visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration.toLong())
        visualizer.setAudioPosition(0)
        visualizer.setCurrentState(CurrentState.IDLE)
        visualizer.invalidate()
        visualizer.alpha = 1F
        new_vm_urgent_chk.visibility = View.VISIBLE
        input_images.visibility = View.VISIBLE
        createVoiceMailNoteEditText.visibility = View.VISIBLE
        createVoiceMailDeleteButton.visibility = View.VISIBLE
        tv_edit.visibility = View.VISIBLE
        tv_duration.visibility = View.VISIBLE
        tv_edit.setText(R.string.edit)
        tv_done.visibility = View.INVISIBLE
        tv_delete.text = getString(R.string.delete)
        tv_delete.visibility = View.INVISIBLE
        mWasPaused = false
        stopPlaying()
        MIN_EDITING_LENGTH = 7000
    }

    /**
     * Stops progress, any recording thread and playback, resets the play controls, and sets the
     * next start offset to 0.
     */
    private fun stopPlaying() {
        if (mAudioProgressThread != null) {
            if (mAudioProgressThread!!.isRunning) {
                mAudioProgressThread!!.stopProgress()
            }
        }
        if (mAudioRecordingThread != null) {
            mAudioRecordingThread!!.stopRecording()
            mAudioRecordingThread = null
        }
        if (mPCMAudioPlaybackManager != null) {
            if (mPCMAudioPlaybackManager!!.isPlaying) {
                mPCMAudioPlaybackManager!!.pause()
            }
        }
        mPlaying = false
        mSkipBytesFromPCM = 0
        if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
            createVoiceMailPlayPauseButton.isActivated = false
        } else {
            if (tv_edit.text == getString(R.string.media_controller_pause)) {
                tv_edit.setText(R.string.play)
            }
        }
        requestAudioFocus.release()
    }

    // The members below handle
    // the loading and sorting of contacts and contact groups into the recipient
    // adapter, the reaction to error and info events, processing of tagged
    // messages, and the incoming call listener callbacks.

    override fun onIncomingCallStarted(context: Context) {
        // Ignored once the fragment is not added, because the handlers use views and
        // requireActivity.
        if (!isAdded) {
            return
        }
        Log.d("call", "started")
        // Pauses by simulating the button taps, so the usual tracking and UI updates run. The
        // record button's 500 ms debounce still applies.
        if (mRecording) {
            new_vm_rec.performClick()
        } else {
            if (mPCMAudioPlaybackManager != null) {
                if (mPCMAudioPlaybackManager!!.isPlaying) {
                    createVoiceMailPlayPauseButton.performClick()
                }
            }
        }
    }

    /**
     * Nothing resumes after the call; the user has to tap again.
     */
    override fun onIncomingCallEnded(context: Context) {
    }

    /**
     * Sorts the group list in place by name and adds a Groups tab when groups exist. Suggestions
     * are then ordered by the tagged-message seed if one was loaded, otherwise by stored selection
     * history.
     */
    internal fun onContactsAndContactGroups(result: Pair<List<ContactGroupResponse>, List<ContactResponse>>) {
        val contactList = result.first
        val contactResponseList = result.second

        sortArrayListContact(contactList as MutableList<Any?>)

        if (mTabs == null) {
            mTabs = ArrayList()
        }

        if (contactList.isNotEmpty()) {
            if (!mTabs!!.contains("Groups")) {
                mTabs!!.add(0, "Groups")
            }

        }

        if (this.mKateNumbers != null) {
            sortByInitialSeeding(contactResponseList, contactList)
        } else {
            sortContactsBasedOnMostClicked(contactResponseList, contactList)
        }
    }

    /**
     * Error events re-enable send and show a mode-based message rather than the event's text.
     * Wording about a lock or expiry starts the logout service instead of a dialog. Info events
     * show a plain info message.
     */
    internal fun onError(viewError: ViewEvent?) {
        if (viewError is ViewEvent.Error) {
            this.send_new_vm.isEnabled = true
            // The message comes only from getErrorMessageIfBlank, so the checks below test those
            // resource strings.
            val errorMessage: String = getErrorMessageIfBlank()

            FirebaseCrashlytics.getInstance()
                .log(CreateVoiceMailConstants.LCAT + "_processFinish Error on : " + errorMessage)

            if (errorMessage.contains("locked")
                || errorMessage.contains("expired or otherwise become invalid")
            ) {
                requireActivity().startService(
                    Intent(
                        requireActivity(),
                        LockedAccountLogoutService::class.java
                    ).putExtra("error_notice", errorMessage)
                )
            } else if (errorMessage.isNotEmpty() && errorMessage != "Task Cancelled") {

                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(errorMessage)
                    .setCancelable(true)
                    .setNegativeButton("Ok", null)

                val alert = builder.create()

                // The slow-send prompt is dismissed first so the two dialogs do not stack.
                if (slowsend_alert != null) {
                    if (slowsend_alert!!.isShowing) {
                        slowsend_alert!!.dismiss()
                    }

                }
                alert.show()

                mCdwSendTask?.cancel()
                mAudioSending = false
                mWasPaused = false

                val messageText = alert.findViewById<View>(android.R.id.message) as TextView
                messageText.gravity = Gravity.CENTER

            }
        } else if (viewError is ViewEvent.Info) {
            showInfo(viewError.message)
        }

    }

    /**
     * Forward failures and other failures have separate messages.
     */
    private fun getErrorMessageIfBlank(): String {
        return if (mTask == CreateVoiceMailMode.FORWARD) {
            getString(R.string.message_fail_to_sent_forwarding)
        } else {
            getString(R.string.sorry_problem_to_sent)
        }
    }

    internal fun onReplying(result: Boolean) {

    }

    /**
     * Fills mAdapter.allContacts with the groups first, then the cached kate_contacts, then
     * email_contacts_unique.
     */
    private fun loadMergedContactsToAdapter(contactGroupResponse: List<ContactGroupResponse>) {
        var contactsAndOtherContacts: ArrayList<ContactRelatedData>

        Helper.sortContacts()

        contactsAndOtherContacts = ArrayList<ContactRelatedData>()
        contactsAndOtherContacts.addAll(contactGroupResponse)
        contactsAndOtherContacts.addAll(mKate.kate_contacts)
        contactsAndOtherContacts.addAll(mKate.email_contacts_unique)
        mAdapter!!.allContacts = contactsAndOtherContacts
    }

    /**
     * For each seed name in order, takes the first contact whose first_name, a space and last_name
     * match it. All contacts are then merged into the adapter; if any matched, their ids are
     * stored and they are shown as most frequent.
     */
    private fun sortByInitialSeeding(
        contactResponses: List<ContactResponse>,
        contactGroupResponse: List<ContactGroupResponse>
    ) {
        val sortedContacts: ArrayList<ContactRelatedData> = ArrayList<ContactRelatedData>()

        for (seedContact in mKateNumbers!!) {
            for (contact in contactResponses) {
                val contactName: String = contact.first_name + " " + contact.last_name
                if (!TextUtils.isEmpty(contactName) && contactName == seedContact) {
                    sortedContacts.add(contact)
                    break
                }
            }
        }

        loadMergedContactsToAdapter(contactGroupResponse)

        if (sortedContacts.size > 0) {
            // Ids are stored in reverse order. Example: matches A then B store B's id first and
            // A's last.
            for (i in sortedContacts.indices.reversed()) {
                contactRepository.addSelectedContact((sortedContacts[i] as ContactResponse).id)
            }

            mAdapter!!.mostFrequentContacts = sortedContacts
            mAdapter!!.setForDisplayingMostFrequentContacts()

            new_vm_to.showDropDown()
            onMostFrequentChanged()
        }
    }

    /**
     * History path: walks the stored selections in order. For each id it adds the first matching
     * contact that has a non-empty kate_number and the first matching group. The dropdown opens
     * only while resumed.
     */
    private fun sortContactsBasedOnMostClicked(
        contactResponses: List<ContactResponse>,
        contactGroupResponse: List<ContactGroupResponse>
    ) {
        val selectedContactEntityList =
            contactRepository.getSelectedContacts()

        val sortedContacts: ArrayList<ContactRelatedData> = ArrayList<ContactRelatedData>()

        for (contact: SelectedContactEntity in selectedContactEntityList) {
            val (id) = contact

            for (fetchedContact: ContactResponse in contactResponses) {
                // A contact matching the id but lacking kate_number is skipped.
                if (fetchedContact.id == id && !TextUtils.isEmpty(fetchedContact.kate_number)) {
                    sortedContacts.add(fetchedContact)
                    break
                }
            }

            for (contactGroup: ContactGroupResponse in contactGroupResponse) {
                if (contactGroup.id == id) {
                    sortedContacts.add(contactGroup)
                    break
                }
            }
        }

        mAdapter!!.mostFrequentContacts = sortedContacts
        mAdapter!!.setForDisplayingMostFrequentContacts()

        loadMergedContactsToAdapter(contactGroupResponse)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            new_vm_to.showDropDown()
            onMostFrequentChanged()
        }
    }

    /**
     * Finds the first view whose lowercased name contains #sent items and collects distinct
     * recipient names from its messages in order, stopping at 6. Returns an empty list when views
     * is null or no such view exists.
     */
    private fun processTaggedMessages(taggedMessages: TaggedMessages): MutableList<String?> {
        val recipientList: MutableList<String?> = ArrayList<String?>()
        if (taggedMessages.views == null) return recipientList
        var sentItemPosition = -1

        for (i in taggedMessages.views.indices) {
            val lowerCaseViewName = taggedMessages.views[i].name.lowercase()
            if (lowerCaseViewName.contains("#sent items")) {
                sentItemPosition = i
                break
            }
        }

        if (sentItemPosition != -1) {

            for (messageId: String in taggedMessages.views[sentItemPosition].messages) {
                for (message: MessageMetadata in taggedMessages.messages) {
                    if (message.uniqueId == messageId) {
                        val recipients: List<MessageRecipients>? = message.recipients
                        recipients?.let {
                            for (recipient in recipients) {
                                val recipientName: String =
                                    recipient.first_name + " " + recipient.last_name

                                if (!TextUtils.isEmpty(recipientName)
                                    && !recipientList.contains(recipientName)
                                ) {
                                    recipientList.add(recipientName)

                                    // Example: if the first message yields 4 new names and the
                                    // second 5, collection stops after the second name of the
                                    // second message, with 6 names in total.
                                    if (recipientList.size == 6) {
                                        break
                                    }
                                }
                            }
                        }
                        // Only the first metadata entry with a matching id is used.
                        break
                    }
                }

                // Leaves the walk over message ids once the list is full.
                if (recipientList.size == 6) {
                    break
                }
            }
        }

        return recipientList
    }



	/**
	 * These values belong to the class, so every instance of the fragment shares them.
	 */
	companion object {

		/**
		 * Whether playback is running. The pause, stop, record-start and completion paths all set
		 * it back to false.
		 */
		var  mPlaying:Boolean =  false
		/**
		 * Current trimming window length, reset to 7000 in onResume and closeEditMode and grown by
		 * tv_delete. JvmField exposes it to Java as a plain static field.
		 */
		@JvmField
		  var MIN_EDITING_LENGTH = 7000
	}
}
