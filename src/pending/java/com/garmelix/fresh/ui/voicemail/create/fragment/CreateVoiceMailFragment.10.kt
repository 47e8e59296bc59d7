package com.garmelix.fresh.ui.voicemail.create.fragment

import android.app.AlertDialog
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView
import java.util.Calendar

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(), TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener, CallReceiver.IncomingCallListener {
    //==============================================================================================
    // View
    //==============================================================================================
    lateinit var visualizer: VisualizerView
    private lateinit var createVoiceMailDeleteButton: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var sb_scrub_editing: ReversedSeekBar
    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var tv_delete: TextView
    private lateinit var tv_done: TextView
    private lateinit var tv_duration: TextView
    private lateinit var tv_edit: TextView
    private lateinit var tv_time_left: TextView
    private var mRecordingSecondsLeft = 0

    //==============================================================================================
    // Animation
    //==============================================================================================
    private var mFlashingAnimation: Animation? = null

    //==============================================================================================
    //SCRUB BAR / PLAYING
    //==============================================================================================
    private var mWasPaused = false
    private var mCurrentState: CurrentState? = null
    private var mEditStartTime: Long = 0
    private var mSkipBytesFromPCM: Long = 0
    private var mUndoCounter = 0
    private var mDeleteCounter = 0
    //==============================================================================================
    // Interfaces
    //==============================================================================================
    private var mAudioProgressThread: AudioProgressThread? = null

    //==============================================================================================
    // Player
    //==============================================================================================
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null

    private lateinit var requestAudioFocus: RequestAudioFocus

 /**
  * Runs on the UI thread because it touches views. It stores the stop point in mSkipBytesFromPCM
  * and leaves mWasPaused set, so a later resume can continue from there.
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
            // When the play/pause button is hidden, tv_edit serves as the play/pause control, so
            // its label is reset instead.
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
        // Parsed as PlayPause || (tv_edit && EDITING). Audio focus is requested only for those
        // clicks, and a refused request leaves playback untouched.
        if ((view.id == R.id.createVoiceMailPlayPauseButton || view.id == R.id.tv_edit && mCurrentState === CurrentState.EDITING) && requestAudioFocus.request()) {
            onPlayPauseClicked()
        }
        // Outside EDITING, tv_edit opens edit mode instead of toggling playback.
        if (view.id == R.id.tv_edit && mCurrentState !== CurrentState.EDITING) {
            onEditClicked()
        }
        when (view.id) {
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
            R.id.createVoiceMailDeleteButton -> {
                val builder = AlertDialog.Builder(requireActivity())
                // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick
                // Keep or Discard.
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
                        // Discarding restores the full recording allowance.
                        mRecordingSecondsLeft = recordingSecondsLimit
                    }
                builder.create().show()
            }
            R.id.tv_delete -> {
                // Recorded length in ms, e.g. limit 60 s with 45 s left gives 15000.
                val chunk = (recordingSecondsLimit - mRecordingSecondsLeft) * 1000
                // Each tap widens the editable window by 7000 ms but never past the recorded
                // length. With MIN_EDITING_LENGTH 7000 and chunk 10000, diff is 3000 and the
                // window becomes 10000. diff is negative when chunk is shorter, which shrinks the
                // window to chunk.
                if (chunk < MIN_EDITING_LENGTH + 7000) {
                    val diff = chunk - MIN_EDITING_LENGTH
                    // MIN_EDITING_LENGTH lives in the companion, so the widened window persists
                    // across fragment instances.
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
                // The bar is reversed, so the visualizer's seek position is measured from the max
                // end.
                visualizer.setSeekPosition(max - sb_scrub_editing!!.progress)
                visualizer.setAudioPosition(0)
                visualizer.invalidate()
            }
            R.id.tv_done -> when (mCurrentState) {
                CurrentState.EDITING -> {
                    closeEditMode()
                }
                CurrentState.DELETING -> {
                    // While the bar's max still equals the window, the end time is taken from the
                    // real playback duration. Otherwise it comes from the widened bar max. E.g.
                    // max 14000 with progress 4000 crops at 10000.
                    if (sb_scrub_editing!!.max == MIN_EDITING_LENGTH) {
                        val totalTime = mPCMAudioPlaybackManager!!.duration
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
        tv_duration!!.visibility = View.INVISIBLE
        visualizer.alpha = 1f
        tv_time_left!!.visibility = View.INVISIBLE
        tv_time_left!!.clearAnimation()
        mFlashingAnimation = null
        visualizer!!.visibility = View.VISIBLE
        when (mCurrentState) {
            CurrentState.PLAYING -> {
                // Zero means unset, so only the first entry into editing records the start time.
                if (mEditStartTime == 0L) mEditStartTime = Calendar.getInstance().timeInMillis
                val max: Int

                //if the recording is longer than MIN_EDITING_LENGTH,
                //limit the editable range and the shown time to it
                if (mPCMAudioPlaybackManager!!.duration > MIN_EDITING_LENGTH) {
                    max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.max = max
                    visualizer.setAudioTime(max.toLong())
                } else {
                    // A recording within the window shows its full duration, and the bar max is
                    // left as it was.
                    visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration)
                }
                startEditing()
            }
            CurrentState.RECORDING -> {
                if (mEditStartTime == 0L) mEditStartTime = Calendar.getInstance().timeInMillis
                // Entering edit straight from RECORDING builds a new player over the raw file at
                // offset 0. The !! throws if no file path is set.
                mPCMAudioPlaybackManager = PCMAudioPlaybackManager(
                    {
                        viewModel.audioPlaybackCompleteCommand()
                    },
                    0,
                    viewModel.getAudioRawFilePath().value!!
                )
                val max: Int

                //if the recording is longer than MIN_EDITING_LENGTH,
                //limit the editable range and the shown time to it
                if (mPCMAudioPlaybackManager!!.duration > MIN_EDITING_LENGTH) {
                    max = MIN_EDITING_LENGTH
                    sb_scrub_editing!!.max = max
                    visualizer.setAudioTime(max.toLong())
                } else {
                    visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration)
                }
                visualizer.setCurrentState(CurrentState.EDITING)
                visualizer.invalidate()
                startEditing()
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Shared by all instances, so the playing flag is not per fragment.
         */
        private var mPlaying = false
        @JvmField
        var MIN_EDITING_LENGTH = 7000
    }

}
