package com.garmelix.fresh.ui.voicemail.create.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.media.MediaCodecList
import android.media.MediaRecorder
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import ch.qos.logback.classic.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.audio.resetSco
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.SquareCam
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Screen for recording and sending a voice mail. It listens for recipient tokens, clicks and
 * incoming calls, and owns the dialogs and temporary files of one send.
 */
class CreateVoiceMailFragment :
    BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData?>,
    View.OnClickListener,
    CallReceiver.IncomingCallListener {
    //region properties
    private val LOG: Logger
    private var mCurrentState: CurrentState? = null

    // the address book
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null

    private var mPermissionsToBeAsked: MutableList<String>

    private var mBluetoothPermissionsToAsk: ArrayList<String?>? = null
    private var mCallReceiver: CallReceiver? = null
    private var mCdwSendTask: CountDownTimer? = null
    private var onFinishDialog: AlertDialog? = null
    private var mAbleToEditDialog: AlertDialog? = null
    private var mAdditionalFeedbackDialog: AlertDialog? = null
    private var cancelConfirmDialog: AlertDialog? = null
    private lateinit var cancelConfirmDialogOnBackPressed: OnBackPressedCallback
    private var mDoneWithEditCounter = 0
    private var mDoneWithoutEditCounter = 0
    private var mTask: CreateVoiceMailMode? = null
    private var mTrackingLog: TrackingLog? = null
    /**
     * Time in elapsedRealtime milliseconds; onSendAudio subtracts it from the current time to get
     * the send duration.
     */
    private var mLastClickTime = 0L

    //region views
    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var createVoiceMailConfidentialButton: CheckBox
    private lateinit var createVoiceMailNoteEditText: EditText
    private lateinit var createVoiceMailUrgentButton: CheckBox
    internal lateinit var visualizer: VisualizerView
    private lateinit var send_new_vm: ImageView

    // launches the camera activity
    private val takePhoto: ActivityResultLauncher<Intent>

    //endregion
    internal fun onSendAudio(response: SendAudioRequest) {
        // The send button is enabled again once a send response arrives.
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
        // A transparent background lets the inflated layout draw its own shape without the default
        // dialog frame.
        onFinishDialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        onFinishDialog?.show()

        // Seconds since mLastClickTime on the elapsedRealtime clock. For example, 12_500 ms minus
        // 10_000 ms gives 2.5.
        val mElapsedSeconds = (SystemClock.elapsedRealtime() - mLastClickTime).toFloat() / 1000
        putReplyAllTrackClickEvent(mElapsedSeconds)

        // delete the temporary photo and audio files
        viewModel.legacyDeleteSelectedPhotoFileOnSendCommand()
        viewModel.legacyDeleteAudioRawFileCommand()
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so postValue is used rather than
                // setValue.
                viewModel.onFinishSending.postValue(true)
            }
        }
        // Sending is reported as finished 3000 ms after the success dialog is shown, so the dialog
        // stays visible that long.
        timer.schedule(task, 3000)

        FirebaseCrashlytics.getInstance().log(CreateVoiceMailConstants.LCAT + "_processFinish End sendAudio")
    }

    //region life cycle
    override fun onPause() {
        super.onPause()
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; catching it keeps onPause from crashing.
            requireActivity().unregisterReceiver(
                mCallReceiver
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        requireActivity().overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }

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

    private val isCameraOrStoragePermissionNotGranted: Boolean
        get() = requireActivity().checkSelfPermission(Manifest.permission.CAMERA) != 0 || requireActivity().checkSelfPermission(
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) != 0

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            999 -> {
                // The photo is taken only for exactly one granted result; an empty result array,
                // as after a cancelled request, does nothing.
                if (grantResults.size == 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takePhoto()
                    }
                }
            }

            99 -> {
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
                // mBluetoothPermissionsToAsk must be set before this result arrives, or the !!
                // throws.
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
                            // The toast is shown at most once, on the first denied permission.
                            break
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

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

    @Throws(IOException::class)
    private fun createImageFile(vararg params: String?): File {
        // Create an image file name
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // With a non-null first argument the name is used as given and no file is created on disk.
        return if (params.isNotEmpty() && params[0] != null) {
            File(storageDir, params[0])
        } else {
            val timeStamp =
                SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.getDefault()
                ).format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            // createTempFile adds random digits between the prefix and ".jpg" and creates the
            // empty file, so names never collide.
            val image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
            image
        }
    }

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
                    // The first encoder type that matches wins, because later types are skipped
                    // once result is set. Types are still logged.
                    if (result == -1) {
                        // Within one type, every requested mime string is checked, so a later
                        // argument that also matches overrides an earlier one.
                        for (s in mimeType) {
                            // This is a substring test. "audio/mp4a-latm" matches "mp4", and
                            // "audio/amr-wb" matches "amr".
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
        // -1 means no encoder supports any of the requested types.
        return result
    }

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
                if (
                    (mCurrentState == CurrentState.EDITING || mCurrentState == CurrentState.DELETING) &&
                    !Helper.answeredAbleToEdit()
                ) {
                    Helper.setAnsweredAbleToEdit()
                }
                stopPlaying()
                viewModel.legacyDeleteAudioRawFileCommand()
                // The back callback is disabled before onBackPressed, so the back press pops the
                // screen instead of reopening this dialog.
                cancelConfirmDialogOnBackPressed.isEnabled = false
                // Called without a send time; only onSendAudio passes the elapsed seconds.
                putReplyAllTrackClickEvent()
                requireActivity().onBackPressed()
                resetSco()
            }
        cancelConfirmDialog = builder.create()
    }

    private fun putReplyAllTrackClickEvent(sendTime: Float? = null) {
        // Reply tracking fires only for replies whose arguments carry the reply-all key. mAdapter
        // must be set.
        if (mTask === CreateVoiceMailMode.REPLY) {
            val extras = arguments
            // if is a reply but not reply all we don't fire this tracking event
            if (extras != null && extras.containsKey("ALL_RECIPIENTS_ARGUMENT_KEY")) {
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
                // The message view is looked up after show(), because AlertDialog builds its
                // content views on first show.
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
        val builder2 = AlertDialog.Builder(requireActivity())
        builder2.setMessage("For additional feedback please please let us know in Settings > Feedback.")
            .setCancelable(false)
            .setPositiveButton(
                "OK"
            ) { dialogInterface: DialogInterface?, i: Int -> }
        // Both dialogs are only built here; callers decide when to show them.
        mAbleToEditDialog = builder.create()
        mAdditionalFeedbackDialog = builder2.create()
    }

    override fun onStart() {
        super.onStart()
        // The token listener is set again on every start.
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
            val cs1: String
            val cs2: String

            // check for type Contact
            if (lhs is Contact) {
                cs1 = lhs.name
                // The rhs cast assumes a list of one type; a mixed list throws ClassCastException.
                cs2 = (rhs as Contact).name
            } else if (lhs is ContactResponse) { // check for type ContactResponse
                cs1 = lhs.contactName
                cs2 = (rhs as ContactResponse).contactName
            } else if (lhs is ContactGroupResponse) { // Contact Group Response class object
                cs1 = lhs.name
                cs2 = (rhs as ContactGroupResponse).name
            } else {
                // Any lhs of another type is ordered before its partner, whatever rhs is.
                return@sort -1
            }

            // Use Ascending order
            cs1.compareTo(cs2, ignoreCase = true)
        }
    }

    /**
     * invalidates the visualizer on the UI thread
     */
    fun invalidate() {
        // requireActivity throws IllegalStateException when the fragment is detached;
        // runOnUiThread allows calls from any thread.
        requireActivity().runOnUiThread { visualizer.invalidate() }
    }

}
