package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.AlertDialog
import android.content.res.Resources
import android.os.AsyncTask
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout

import ch.qos.logback.classic.Logger
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.mapper.toRecipientsRequest
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Job

import org.json.JSONException

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener,
    CallReceiver.IncomingCallListener {
    private val LOG: Logger = KateLogger.getLogger(CreateVoiceMailFragment::class.java.name)

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var createVoiceMailNoteEditText: EditText
    private lateinit var createVoiceMailShowRecipients: CheckBox
    private lateinit var createVoiceMailConfidentialButton: CheckBox
    private lateinit var createVoiceMailUrgentButton: CheckBox
    private lateinit var send_new_vm: ImageView
    private lateinit var root: ConstraintLayout
    private var mCdwSendTask: CountDownTimer? = null
    private var mSendTask: Job? = null
    private lateinit var hideable_4: View
    private var slowsend_alert: AlertDialog? = null
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null
    private var onFinishDialog: AlertDialog? = null
    private var mTask: CreateVoiceMailMode? = null

    private var mId: String? = null
    private var mWasPaused = false
    private var mTabs: ArrayList<String>? = null

    private var mStartTime: Long = 0
    private var mAudioSending = false


    private lateinit var cancelConfirmDialogOnBackPressed: OnBackPressedCallback
    private val mThreadSync = Any()
    private var mDoneWithoutEditCounter = 0
    private var mDoneWithEditCounter = 0
    private var mTrackingLog: TrackingLog? = null


    @Throws(JSONException::class)
    private fun send() {
        mStartTime = System.currentTimeMillis()
        try {
            val sr = SendAudioRequest()
            val hasExtraFeatures: Boolean = Helper.getSetting("EXTRA_FEATURES_KEY")
            // hideRecipients is left at its default unless the extra features setting is on.
            if (hasExtraFeatures) sr.hideRecipients = createVoiceMailShowRecipients.isChecked
            val path = viewModel.selectedPhoto.value?.path
            // A forward never carries a photo, even when one is selected.
            if (mTask != CreateVoiceMailMode.FORWARD && path != null) {
                sr.image = File(path)
                trackClick("attached_photo")
            }
            sr.recipients = mAdapter!!.recipients.toRecipientsRequest()

            KateLogger.debug(
                LOG,
                CreateVoiceMailConstants.LCAT + "_sendAudio",
                sr.recipients.toString()
            )
            sr.note = createVoiceMailNoteEditText.text.toString()
            // messageId is set only when forwarding with a non-empty id.
            if (mId != null && mId != "") {
                if (arguments?.getString("task") == "FWD") {
                    sr.messageId = mId
                }
            }
            if (createVoiceMailUrgentButton.isChecked) {
                sr.urgent = 1
            }
            if (createVoiceMailConfidentialButton.isChecked) {
                sr.confidential = true
            }

            // With no raw recording, only a forward may go on, sending no new audio. Any other
            // mode re-enables the send button and stops here.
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
                }
                fileToSend
            }
            // If the temp mp3 could not be created, only a forward may continue. Any other mode
            // re-enables the send button and gives up.
            if (finalFileToSend == null) {
                if (arguments?.getString("task") == null || arguments?.getString(
                        "task"
                    ) != "FWD"
                ) {
                    send_new_vm.isEnabled = true
                    return
                }
            }

            object : AsyncTask<String?, Void?, File?>() {
                // Transcodes the raw recording to mp3 unless it already is one
                override fun doInBackground(vararg params: String?): File? {
                    // A blank path means nothing was recorded. The result is null, and
                    // onPostExecute then sends without a message file.
                    if (params[0].isNullOrBlank()) return null

                    val file = File(params[0]!!)
                    // A name holding ".mp3" anywhere is sent as is, with no transcoding and no use
                    // of the temp file.
                    if (file.name.contains(".mp3")) return file

                    // Transcoding is done one at a time per fragment, so two sends never write at
                    // once.
                    synchronized(mThreadSync) {
                        val s = System.currentTimeMillis()
                        if (Helper.transcodeToMp3(file, finalFileToSend)) {
                            KateLogger.debug(
                                LOG, "${CreateVoiceMailConstants.LCAT}_sendAudio: transcode time:",
                                "" + (System.currentTimeMillis() - s) + "ms"
                            )
                            return finalFileToSend
                        }
                    }
                    return null
                }

                override fun onPostExecute(result: File?) {
                    super.onPostExecute(result)
                    if (viewModel.audioRawFilePath.value.isNullOrBlank()) {
                        Log.d("mp3", "no transcoding!")
                    } else {
                        // A missing or unplayable mp3 ends the send. The button is re-enabled,
                        // progress hidden and the raw file deleted, so the user has to record
                        // again.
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
                    mSendTask = viewModel.sendAudioCommand(sr)
                    mAudioSending = true

                    // Edit counters are added to the tracking log and reset. Each send then
                    // reports only what happened since the last one.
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

                    // The tick is unused. After RETRY_TIMEOUT ms the retry dialog appears, unless
                    // the fragment was paused meanwhile.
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

            // The prepare dialog is shown as soon as the task starts. onPostExecute hides it on
            // every path.
            viewModel.showPrepareForSendDialogLegacyCommand()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }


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
     * Shown when a send outlasts the timer. It stops the timer, and "Keep trying" restarts it, so
     * the prompt comes back after another RETRY_TIMEOUT.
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
        // The message view exists only once the dialog is shown, so it is centred after show().
        val textView = slowsend_alert!!.findViewById<TextView>(android.R.id.message)
        textView.gravity = Gravity.CENTER
    }


    private fun setupContacts() {
        if (mTabs == null) mTabs = ArrayList()
        mAdapter = ContactTokenCompleteTextViewAdapter(requireContext())
        new_vm_to.setAdapter(mAdapter!!)
        // The listener returns false so normal touch handling, such as cursor and keyboard, still
        // runs. Contacts are fetched if the adapter has no data yet.
        new_vm_to.setOnTouchListener { v: View?, event: MotionEvent? ->
            onMostFrequentChanged()
            if (new_vm_to.contactTokenCompleteTextViewAdapter!!.hasData()) {
                new_vm_to.showDropDown()
            } else {
                getContacts()
            }
            false
        }
        // A threshold of 0 lets the drop-down open before any text is typed.
        new_vm_to.threshold = 0
        new_vm_to.setOnDismissListener {
            hideable_4.visibility = View.GONE
        }
        new_vm_to.setDropDownBackgroundResource(R.color.webley_dialog)
        new_vm_to.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
        // The same contact cannot be added twice as a recipient.
        new_vm_to.allowDuplicates(false)
        new_vm_to.allowCollapse(true)
        setupUI(root)
    }



    private fun finishSending() {
        viewModel.legacyDeleteAudioRawFileCommand()
        // Callers may be off the main thread, so the UI work is posted to it.
        requireActivity().runOnUiThread {
            onFinishDialog?.dismiss()
            // The back callback is turned off first, so onBackPressed leaves the screen without
            // the cancel confirmation.
            cancelConfirmDialogOnBackPressed.isEnabled = false
            requireActivity().onBackPressed()
            requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

}
