package com.garmelix.fresh.ui.voicemail.create.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ch.qos.logback.classic.Logger
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.newventuresoftware.waveform.WaveformView
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.audio.AudioRecrodIsSilencedException
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.adapter.ContactTokenCompleteTextViewAdapter
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.R
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.logback.KateLogger
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView
import io.sentry.Sentry
import org.slf4j.LoggerFactory
import java.io.File
import java.io.IOException
import java.util.Timer

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>,
    View.OnClickListener,
    CallReceiver.IncomingCallListener {

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var new_vm_rec: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var tv_time_left: TextView
    private lateinit var tv_duration: TextView
    private lateinit var waveformView: WaveformView
    internal lateinit var visualizer: VisualizerView

    private lateinit var tv_edit: TextView
    private var mAdapter: ContactTokenCompleteTextViewAdapter? = null
    private var mRecording = false
    private val LOG: Logger = LoggerFactory.getLogger(CreateVoiceMailFragment::class.java) as Logger

    private var mTask: CreateVoiceMailMode? = null
    private var mOriginalSender: String? = null

    // Audio Recording variables
    private var mTimeLeftTimer: Timer? = null
    private var mRecordingSecondsLeft = 0 // This is used to hold the number of seconds left to record

    private var mAudioRecordingThread: AudioRecordingThread? = null

    companion object {
        /**
         * Kept in the companion object, so one playing flag is shared by every instance of this
         * fragment.
         */
        private var mPlaying = false // This is a reference to if the audio is playing back
    }

    private fun recordFileException(e: Exception) {
        Sentry.captureException(e)
        FirebaseCrashlytics.getInstance().recordException(e)
        val messageStringId: Int = getRecordStringError(e)
        val snackbar: Snackbar =
            Snackbar.make(requireActivity().findViewById(android.R.id.content), messageStringId, Snackbar.LENGTH_INDEFINITE)
        val textView: TextView = snackbar.view.findViewById(com.chat.sdk.R.id.snackbar_text)
        // Raises the line limit so long error text is not cut off.
        textView.maxLines = 99
        snackbar.setAction(R.string.dismiss) { v -> snackbar.dismiss() }.show()
    }

    private fun getRecordStringError(e: Exception): Int {
        // A silenced-recording error gets its own message. Any other exception gets the generic
        // writing error.
        return if (e is AudioRecrodIsSilencedException)
            R.string.writing_audio_problems_is_silenced
        else
            R.string.writing_audio_problems
    }

    private fun recordStop(isFromLifecircle: Boolean = false) {
        stopRecording(isFromLifecircle)
        mRecording = false
        new_vm_rec.isActivated = false
        // When the play/pause button is hidden, tv_edit carries the playback label, so its "pause"
        // text is switched back to "play".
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
        // A cancelled Timer cannot be scheduled again, so the countdown needs a new Timer on the
        // next start.
        mTimeLeftTimer?.cancel()
    }

    private fun stopRecording(isFromLifecircle: Boolean) {
        mAudioRecordingThread?.stopRecording()
        // Cleared so a second stop call does nothing to the finished thread.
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
        // Tapping the remaining-time text acts like tapping the record button, which resumes
        // recording.
        tv_time_left.setOnClickListener { new_vm_rec.performClick() }
        val currentAudioDuration = viewModel.audioDuration
        tv_duration.text =
            Helper.toTimeString(currentAudioDuration)
        // A recording shorter than one second is reported as corrupt. Stops triggered by the
        // lifecycle skip the dialog so it is not shown while the screen is going away.
        if (currentAudioDuration < 1 && !isFromLifecircle) {
           showAudioRecordingCorruptDialog()
        }
    }

    private fun trackClick(target: String) {
        // Photo targets are tracked without a mode. Others get the mode, e.g. target "send" in
        // reply mode gives "send_voicemail.reply.send".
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

    internal fun activityOnNewIntent(intent: Intent) {

        // Getting the new contacts coming from intent
        if (intent.hasExtra("selected_contacts")) {
            val bundle = intent.getBundleExtra("selected_contacts")
            // Throws if the extra is present but holds no bundle, or if "contacts" is not an
            // ArrayList.
            val selectedContacts = bundle!!.getSerializable("contacts") as ArrayList<ContactRelatedData>
            // Keyed by id, so duplicate ids in the selection collapse to the last one.
            // LinkedHashMap keeps selection order, so new tokens are added in the order they were
            // picked.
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
                // Only ids not already shown are added, so re-selecting an existing contact does
                // not create a second token.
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
                // Recipients missing from the new selection are dropped, except the original
                // sender and anyone counted among the original senders, so a reply keeps its
                // addressees.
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
                // In reply mode the original sender and anyone counted among the original senders
                // are kept. In any other mode every current recipient is removed.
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
        onMostFrequentChanged()
    }

    @Throws(IOException::class)
    private fun checkAudioFileCanBeWritten() {
        // A null or blank path fails before any File is built.
        if (viewModel.audioRawFilePath.value.isNullOrBlank()) {
            throw IOException("Path to Audio File is blank")
        } else {
            val path = File(viewModel.audioRawFilePath.value!!)
            // File.canWrite is false when the file does not exist yet, so the file must already be
            // created.
            if (!path.canWrite()) {
                throw IOException("Audio File can't be written")
            }
        }
    }

}
