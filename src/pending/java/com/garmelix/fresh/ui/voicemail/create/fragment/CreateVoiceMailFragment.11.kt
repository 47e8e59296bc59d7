package com.garmelix.fresh.ui.voicemail.create.fragment

import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(), TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener, CallReceiver.IncomingCallListener {
    companion object {
        /**
         * This flag lives in the companion, so it is shared by every instance of this fragment.
         */
        private var mPlaying = false
        @JvmField
        var MIN_EDITING_LENGTH = 7000
    }

    lateinit var visualizer: VisualizerView
    private val requestAudioFocus: RequestAudioFocus = RequestAudioFocus()
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
    private var mAudioProgressThread: AudioProgressThread? = null

    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var sb_scrub_editing: ReversedSeekBar
    private var mSkipBytesFromPCM = 0L
    private var mCurrentState: CurrentState? = null
    private var mRecording = false
    private var mWasPaused = false
    private var mTrackingLog: TrackingLog? = null
    private lateinit var createVoiceMailRecordingRoot: ConstraintLayout
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var tv_edit: TextView


    private fun onPlayPauseClicked() {

        createVoiceMailRecordingRoot.visibility = View.VISIBLE
        visualizer.alpha = 1.0f
        // Clicks do nothing while recording or when there is no raw audio path.
        if (!viewModel.audioRawFilePath.value.isNullOrBlank() && !mRecording && !mPlaying) {
            // not already recording or playing
            if (!mWasPaused) {
                // normal play mode
                playAudio()
            } else {

                // paused mode
                mWasPaused = false
                // Each resume builds a new playback manager from the saved offset rather than
                // reusing the paused one.
                mPCMAudioPlaybackManager = PCMAudioPlaybackManager(viewModel::audioPlaybackCompleteCommand, mSkipBytesFromPCM, viewModel.audioRawFilePath.value)
                mPCMAudioPlaybackManager!!.start()

                // lazy instantiation
                if (mAudioProgressThread == null) {
                    mAudioProgressThread = AudioProgressThread(this, visualizer, if (mCurrentState == CurrentState.PLAYING) sb_scrub_timeline else null,
                            mPCMAudioPlaybackManager)
                    mAudioProgressThread!!.start()
                }

                // The progress thread is kept across pauses, so it must be pointed at the newly
                // created manager before it resumes.
                mAudioProgressThread!!.audioPlaybackManager = mPCMAudioPlaybackManager
                mAudioProgressThread!!.resumeProgress()


            }
            // When the play/pause button is hidden, the edit label carries the play or pause state
            // instead.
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
            // This makes the next click resume at the saved offset instead of calling playAudio.
            mWasPaused = true
        }

    }

    private fun playAudio() {

        if (mCurrentState == CurrentState.EDITING) {
            mTrackingLog!!.appendIntValueByKey("send_voicemail.play")
            // The editing seek bar is reversed, so the skip is counted back from its end. At
            // MIN_EDITING_LENGTH the full playback duration is used instead of the bar's max.
            mSkipBytesFromPCM =
                    if (sb_scrub_editing.max == MIN_EDITING_LENGTH) mPCMAudioPlaybackManager!!.duration - sb_scrub_editing.progress else (sb_scrub_editing.max - sb_scrub_editing.progress).toLong()
        }

        // The state is switched before the progress thread is built, so that the timeline seek bar
        // is passed in and made visible.
        if (mCurrentState == CurrentState.RECORDING) {
            setCurrentState(CurrentState.PLAYING)
        }

        mPCMAudioPlaybackManager = PCMAudioPlaybackManager(viewModel::audioPlaybackCompleteCommand, mSkipBytesFromPCM, viewModel.audioRawFilePath.value)
        sb_scrub_timeline.visibility = if (mCurrentState == CurrentState.PLAYING) View.VISIBLE else View.INVISIBLE
        mAudioProgressThread = AudioProgressThread(this, visualizer, if (mCurrentState == CurrentState.PLAYING) sb_scrub_timeline else null,
                mPCMAudioPlaybackManager)
        if (sb_scrub_timeline.progress < sb_scrub_timeline.max - 100 && mCurrentState == CurrentState.PLAYING) {
            mSkipBytesFromPCM = sb_scrub_timeline.progress.toLong()
        }

        mPCMAudioPlaybackManager!!.start()
        mAudioProgressThread!!.start()
    }

    private fun setCurrentState(currentState: CurrentState) {
        mCurrentState = currentState
        visualizer.currentState = mCurrentState!!
    }

    private fun crop(byteLengthToKeep: Long) {
        object : AsyncTask<String, Void, File>() {
            override fun doInBackground(vararg params: String?): File? {
                try {
                    val f = RandomAccessFile(params[0], "r")
                    val totalAudioLen = (mPCMAudioPlaybackManager!!.duration)
                    // A zero duration would divide by zero in the scaling below. Returning null
                    // makes onPostExecute keep the current raw file and only leave edit mode.
                    if (totalAudioLen == 0L) {
                        requireActivity().runOnUiThread { Toast.makeText(requireContext(), "There was a problem cropping your message", Toast.LENGTH_LONG).show() }
                        return null
                    }
                    // This scales the byte length of the file by the share of the duration to
                    // keep. For example, a 96000-byte file with duration 6000 and 4500 to keep
                    // gives 72000 bytes.
                    var lengthToKeep = (f.length() * byteLengthToKeep / totalAudioLen)
                    if (lengthToKeep % 2 == 1L) {
                        //to avoid mis-sampling the PCM
                        lengthToKeep -= 1
                    }
                    val f2 = File.createTempFile("cropped-raw", ".pcm", requireActivity().externalCacheDir)
                    Helper.copyPartOfFile(File(params[0]), f2, lengthToKeep.toInt())
                    return f2
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun onPostExecute(newFile: File?) {

                // The old raw file is deleted only when a cropped copy was produced.
                if (newFile != null) {
                    viewModel.legacyDeleteAudioRawFileCommand()
                    viewModel.legacySetPathAudioRawFileCommand(newFile)
                }
                closeEditMode()

            }
        }.execute(viewModel.audioRawFilePath.value)
    }

}
