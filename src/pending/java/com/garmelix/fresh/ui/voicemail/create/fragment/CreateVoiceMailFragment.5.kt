package com.garmelix.fresh.ui.voicemail.create.fragment

import android.graphics.Paint
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.newventuresoftware.waveform.WaveformView
import com.garmelix.audio.audio.AudioRecordingHandler
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.audio.view.visualizer.renderer.BarGraphRenderer
import com.garmelix.fresh.data.repository.samplerate.preferences.getSelectedSampleRate
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.autocomplete.view.CustomTokenCompleteTextView
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView
import io.sentry.Sentry
import java.io.File
import java.util.Timer
import java.util.TimerTask

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>, View.OnClickListener,
    CallReceiver.IncomingCallListener {

    private lateinit var new_vm_to: CustomTokenCompleteTextView
    private lateinit var hideable_4: View
    private lateinit var tv_time_left: TextView
    private lateinit var tv_duration: TextView
    private lateinit var waveformView: WaveformView
    private lateinit var tv_edit: TextView
    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var createVoiceMailPlayPauseButton: ImageView

    private lateinit var createVoiceMailDeleteButton: ImageView

    private lateinit var new_vm_rec: ImageView
    lateinit var visualizer: VisualizerView
    private lateinit var input_images: ConstraintLayout

    private var mTimeLeftTimer: Timer? = null
    private var mAudioRecordingThread: AudioRecordingThread? = null

    private val mThreadSync = Object()

    private var mRecording = false
    private var mWasPaused = false
    private var mSkipBytesFromPCM: Long = 0
    private var mRecordingSecondsLeft = 0

    private var mFlashingAnimation: Animation? = null

    /**
     * Returns the result of View.post, which is true when the replay was queued, not when it
     * finished. The replay runs on the UI thread and drives the visualizer through a full
     * start-record-stop cycle from the saved raw file.
     */
    private fun restoreAudioVisualizerState(audioRawFilePath: String): Boolean {
        return visualizer.post {
            visualizer.startRecording()
            setCurrentState(CurrentState.RECORDING)
            visualizer.visibility = View.VISIBLE
            input_images.visibility = View.VISIBLE

            // forEachBlock reuses one buffer, so each chunk is cut to bytesRead before it is
            // passed on; otherwise a short last block would carry stale bytes.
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

    private fun onMostFrequentChanged() {
        if (new_vm_to.isPopupShowing) {
            hideable_4.visibility = View.VISIBLE
        } else {
            hideable_4.visibility = View.GONE
        }
    }

    private fun setupVisualizer() {
        val paint = Paint()
        paint.strokeWidth = 3f
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(requireActivity(), R.color.r5_gray_dove_gray)

        val renderer = BarGraphRenderer(2, BarGraphRenderer.Position.CENTER)
        visualizer.setRenderer(renderer)
        visualizer.setRecordPaint(paint)
    }

    private fun recordStart() {
        // Nothing happens when no recording time is left.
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
            // Any earlier countdown is cancelled first; two live timers would take two seconds off
            // per tick.
            if (mTimeLeftTimer != null) {
                mTimeLeftTimer!!.cancel()
                mTimeLeftTimer = null
            }
            mTimeLeftTimer = Timer()
            // count down the remaining recording time once per second
            mTimeLeftTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    requireActivity().runOnUiThread {
                        // view is null once the fragment's view is gone, so every use here goes
                        // through safe calls.
                        val tv_time_left = view?.findViewById<TextView>(R.id.tv_time_left)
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
                        // At zero the flashing and the recording stop; the label below still
                        // updates to show the zero.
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
            // mPlaying lives in the companion object, so every instance of this fragment shares
            // it.
            mPlaying = false
        }
    }

    private fun startRecording() {
        // The skip offset starts again at zero for every new recording.
        mSkipBytesFromPCM = 0
        try {
            checkAudioFileCanBeWritten()
        } catch (e: Exception) {
            // When the file can't be written, the error is reported and no recording thread is
            // created.
            recordFileException(e)
            return
        }
        val raw = File(viewModel.audioRawFilePath.value as String)
        // Any earlier thread is stopped before it is replaced, so two threads never write the same
        // raw file.
        mAudioRecordingThread?.stopRecording()

        mAudioRecordingThread = AudioRecordingThread(
            raw,
            object : AudioRecordingHandler() {
                override fun onFftDataCapture(bytes: ByteArray) {
                    // These callbacks come from the recording thread. They are only passed on
                    // while the fragment is at least RESUMED.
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
                // Waveform samples are only drawn while the fragment is resumed, and always on the
                // UI thread.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    requireActivity().runOnUiThread {
                        // show the incoming samples in the waveform
                        view?.findViewById<WaveformView>(R.id.waveformView)?.setSamples(it)
                    }
                }
            }, getSelectedSampleRate(requireContext())
        )

        mAudioRecordingThread!!.start()
        visualizer.startRecording()
        tv_time_left.text =
            java.lang.String.format(
                getString(R.string.time_left),
                Helper.toTimeString(mRecordingSecondsLeft)
            )
        tv_time_left.visibility = View.VISIBLE
        // While recording, the scrub bar is hidden and the waveform is shown. The visualizer keeps
        // getting data but is made transparent.
        sb_scrub_timeline.visibility = View.INVISIBLE
        waveformView.alpha = 1f
        visualizer.alpha = 0f
    }

    private fun onFftDataCapture(bytes: ByteArray) {
        // FFT data arrives off the UI thread, so it is posted before it reaches the view.
        requireActivity().runOnUiThread {
            Sentry.setExtra("visualizer updated", "true")
            visualizer.updateVisualizerFFT(bytes)
        }
    }

    private fun onRecordSuccess() {
        createVoiceMailPlayPauseButton.visibility = View.VISIBLE
        tv_edit.visibility = View.VISIBLE
        tv_duration.visibility = View.VISIBLE
        createVoiceMailDeleteButton.visibility = View.VISIBLE
    }

    companion object {
        private var mPlaying = false
    }
}
