package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.View
import android.view.animation.Animation
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.qos.logback.classic.Logger
import com.newventuresoftware.waveform.WaveformView
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.resetSco
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.CreateVoiceMailOnSelectedPhoto
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.voicemail.create.navigation.navigationFun
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.fresh.ui.widgets.AttachedImageView
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.popup.BasePopup
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.media.CropActivity
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView
import java.io.File
import java.io.IOException
import java.util.Timer
import kotlinx.coroutines.Job
import org.koin.androidx.viewmodel.ext.android.sharedStateViewModel
import org.koin.java.KoinJavaComponent
import org.slf4j.LoggerFactory

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(R.layout.fragment_create_voice_mail),
		TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener,
		CallReceiver.IncomingCallListener {
	/**
	 * Scoped to the host activity with saved state, so fragments of the same activity share one
	 * instance.
	 */
	val viewModel by sharedStateViewModel<CreateVoiceMailViewModel>()
	override fun provideViewModel() = viewModel
	override fun provideNavigationFunction() = navigationFun(this)
	//Audio manager
	private lateinit var mAudioManager: AudioManager
	/**
	 * The cast assumes slf4j is bound to logback; any other binding fails here with
	 * ClassCastException.
	 */
	private val LOG: Logger = LoggerFactory.getLogger(CreateVoiceMailFragment::class.java) as Logger


	private var mCallReceiver: CallReceiver? = null

	//Mode state field
	var mCurrentState: CurrentState? = null
	private var mLastClickTime: Long = 0


	private var mTask = CreateVoiceMailMode.NEW // indicates current record voice mail screen state(Task to perform)

	private lateinit var mPCMAudioPlaybackManager: PCMAudioPlaybackManager
	private lateinit var titleTextView: TextView

	//Recording Flag
	private var mRecording = false


	private var mForwarding = false

	//Bluetooth
	private var mBluetoothPermissionsToAsk: ArrayList<String>? = null

	private var mTimePopup: BasePopup? = null
	private var mCurrentTimePopup: BasePopup? = null
	private var mScrubPopup: BasePopup? = null

	private var mTimeMs: Long = 0

	private var onFinishDialog: AlertDialog? = null
	private var cancelConfirmDialog: AlertDialog? = null
	private var cancelConfirmDialogOnBackPressed: OnBackPressedCallback? = null
	private var mAbleToEditDialog: AlertDialog? = null
	private var mAdditionalFeedbackDialog: AlertDialog? = null
	private var slowsend_alert: AlertDialog? = null


	private var mFlashingAnimation: Animation? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// This is set in onCreate; reading mAudioManager any earlier throws
		// UninitializedPropertyAccessException.
		mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager


		val dispatcher = requireActivity().onBackPressedDispatcher
		// The callback is tied to this fragment's lifecycle, so it is removed automatically when
		// the fragment is destroyed.
		cancelConfirmDialogOnBackPressed = dispatcher.addCallback(this) {

			val path = viewModel.audioRawFilePath.value
			// Leaving needs confirmation once there is anything to lose: a non-blank recorded
			// audio path, a selected photo, or at least one recipient. Both cancelConfirmDialog
			// and mAdapter must already be assigned before the first back press, or the !! throws.
			if ((!path.isNullOrBlank() || viewModel.selectedPhoto.value != null || mAdapter!!.recipients.size > 0)) {

				cancelConfirmDialog!!.show()
			} else {
				// Disable this callback before forwarding the press, so that onBackPressed reaches
				// the next handler instead of re-entering this one.
				isEnabled = false
				requireActivity().onBackPressed()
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
	private var mCdwSendTask: CountDownTimer? = null



	//Counters

	private var mDeleteCounter: Int = 0
	private var mDoneWithEditCounter: Int = 0
	private var mDoneWithoutEditCounter: Int = 0
	private var mScissorsMovedCounter: Int = 0
	private var mScissorsMovedToLeftCounter: Int = 0
	private var mUndoCounter: Int = 0
	private var mEditStartTime: Long = 0
	private var mAudioSending: Boolean = false

	private lateinit var btn_add_photo: ImageView

	private lateinit var input_images: ConstraintLayout


	private var mAudioProgressThread: AudioProgressThread? = null
	private var mAudioRecordingThread: AudioRecordingThread? = null


	//Bitmap for user image blur
	private var mBitmapBlur: Bitmap? = null

	private var mSkipBytesFromPCM: Long = 0


	private var mAdapter: ContactTokenCompleteTextViewAdapter? = null


	//Kate numbers
	private var mKateNumbers: List<String>? = null

	//Syncing mech
	private val mThreadSync = Any()


	private var mCodec = 1
	private var mId: String? = null
	private var mOriginalSender: String? = null
	private var mStartTime: Long = 0
	private var mTrackingLog: TrackingLog? = null


	private val mKate: KateMobile = KateMobile.getInstance()



	//tabs
	var mTabs: ArrayList<String>? = null


	//Time left
	private var mTimeLeftTimer: Timer? = null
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

	private var lastTimeRecordClicked = 0L
	private lateinit var createVoiceMailOnSelectedPhoto: CreateVoiceMailOnSelectedPhoto
	private lateinit var masked_view:  View


	private fun getRecordingSecondsLimit(): Int {
		return Helper.getSettingInt("VOICE_LENGTH_LIMIT_KEY")
	}


	private val requestAudioFocus: RequestAudioFocus = RequestAudioFocus()

	/**
	 * Resolved from Koin when the fragment is constructed, not lazily.
	 */
	var contactRepository: SelectedContactRepository =
		KoinJavaComponent.get(SelectedContactRepository::class.java)

	private val takePhoto = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		if (it.resultCode == RESULT_OK) {
			// A missing result Intent or a missing flag counts as not from the camera, so the
			// gallery picker opens next. Posting defers that launch until this result callback has
			// returned.
			if (!(it.data?.getBooleanExtra("IS_FROM_CAMERA_KEY", false) ?: false)) {
				new_vm_to.post {
					trySelectPicture()
				}

			}
		}
		if (it.resultCode == RESULT_OK) {
			// The == true check implies that data is non-null, which getPictureUri depends on.
			if (it.data?.getBooleanExtra("IS_FROM_CAMERA_KEY", false) == true) {
				val picUri = getPictureUri(it)
				viewModel.applySelectPhotoCommand(picUri)
			}
		}

	}

	private val selectPicture = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		// Only a successful pick that returns an Intent goes on to cropping.
		if (it.resultCode == RESULT_OK && it.data != null) {
			val picUri = getPictureUri(it)
			new_vm_to.post {
				performCropLocal(picUri)
			}
		}
	}

	private val performImageCrop = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		if (it.resultCode == RESULT_OK && it.data != null) {
			// The same lookup as getPictureUri: the data Uri first, then the "data" extra. A null
			// result is passed on unchanged.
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

	private fun trySelectPicture() {
		try {
			// create an intent to pick photo from the gallery
			val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
			photoPickerIntent.type = "image/*"

			selectPicture.launch(photoPickerIntent)

			// This line is reached only when launch did not throw, so a click is tracked only when
			// a picker actually opened.
			trackClick("photo_library")
		} catch (ex: ActivityNotFoundException) {
			KateLogger.error(LOG, CreateVoiceMailFragment::class.java.name, "No gallery: $ex")

		}
	}

	private fun getPictureUri(it: ActivityResult): Uri? {

		// The Uri in data is preferred, with the "data" parcelable extra as the fallback. The
		// result Intent must be non-null, and if it carries no Uri, its extras must be non-null
		// too. The returned value can still be null.
		val uri = it.data!!.data ?: it.data!!.extras!!.getParcelable<Uri>("data")

		return uri
	}

	private fun performCropLocal(picUri: Uri?) {
		// create explicit intent
		var cropIntent: Intent? = Intent(requireActivity(), CropActivity::class.java).apply {
			// set image
			data = picUri
		}

		var destinationFile: File? = null
		try {
			// If the destination file cannot be created, the IOException is dropped and no crop is
			// launched, so the picked photo is ignored.
			destinationFile = createImageFile()
		} catch (ignore: IOException) {
		}
		// Continue only if the file was successfully created
		destinationFile?.also {
			cropIntent!!.apply {
				// set destination
				putExtra("output", Uri.fromFile(it))
				// The scale bounds are extras read by CropActivity, allowing scales from 0.5 up to
				// 4.
				putExtra("minScale", 0.5f)
				putExtra("maxScale", 4f)
			}
			performImageCrop.launch(cropIntent)

		}
	}
	private var mFetchingContacts: Boolean = false



	companion object {

		/**
		 * This lives in the companion object, so one value is shared by every instance of this
		 * fragment.
		 */
		var  mPlaying:Boolean =  false
		/**
		 * Exposed to Java as a plain mutable static field, with no getter or setter.
		 */
		@JvmField
		  var MIN_EDITING_LENGTH = 7000
	}

}
