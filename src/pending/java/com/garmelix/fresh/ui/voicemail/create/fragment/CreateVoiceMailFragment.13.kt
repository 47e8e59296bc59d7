package com.garmelix.fresh.ui.voicemail.create.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.garmelix.audio.audio.AudioProgressThread
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.audio.audio.PCMAudioPlaybackManager
import com.garmelix.audio.view.visualizer.VisualizerView
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CurrentState
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.CreateVoiceMailOnSelectedPhoto
import com.garmelix.fresh.ui.voicemail.create.navigation.CreateVoiceMailNavEvents
import com.garmelix.fresh.ui.widgets.AttachedImageView
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.R
import com.garmelix.katemobile.popup.BasePopup
import com.garmelix.katemobile.view.ReversedSeekBar
import com.garmelix.mediaplayerservice.usecases.RequestAudioFocus
import com.garmelix.utils.CallReceiver
import com.tokenautocomplete.TokenCompleteTextView

/**
 * Screen for recording a voice mail, then editing and playing it back, with recipients entered as
 * tokens and an optional photo and note.
 */
class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
    TokenCompleteTextView.TokenListener<ContactRelatedData>,
    View.OnClickListener,
    CallReceiver.IncomingCallListener {
    private var mScrubPopup: BasePopup? = null
    private var mCurrentTimePopup: BasePopup? = null
    private var mTimePopup: BasePopup? = null
    private val requestAudioFocus = RequestAudioFocus()
    private lateinit var viewTopBackground: ImageView
    private lateinit var new_vm_rec: ImageView
    private lateinit var createVoiceMailDeleteButton: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var masked_view: View
    private lateinit var createVoiceMailNoteEditText: EditText
    private lateinit var new_vm_urgent_chk: LinearLayout
    private lateinit var input_images: ConstraintLayout
    private lateinit var hideable_1: View
    private lateinit var hideable_3: View
    private lateinit var send_new_vm: ImageView
    private lateinit var cancel_new_vm: AppCompatTextView
    private lateinit var titleTextView: TextView
    private lateinit var mCurrentState: CurrentState
    lateinit var visualizer: VisualizerView
    private lateinit var attachedExpandableImage: AttachedImageView
    private lateinit var tv_time_left: TextView
    private lateinit var tv_duration: TextView
    private lateinit var tv_edit: TextView
    private lateinit var tv_delete: TextView
    private lateinit var tv_done: TextView
    private lateinit var sb_scrub_editing: ReversedSeekBar
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
    private var mAudioProgressThread: AudioProgressThread? = null
    private var mAudioRecordingThread: AudioRecordingThread? = null
    private var mSkipBytesFromPCM: Long = 0
    private var mWasPaused: Boolean = false
    private lateinit var createVoiceMailOnSelectedPhoto: CreateVoiceMailOnSelectedPhoto

    private fun setUpTotalTimePopup() {
        // Needs mTimePopup to exist already. The y offset centres the popup on the seek bar, then
        // moves it 10dp down. For example, a 100px bar, a 60px scrub editor and 10dp = 20px give
        // 50 - 30 + 20 = 40px.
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
     * In delete mode the scrub popup offers "undo", and the scrubber and playback controls are
     * hidden. Edit mode switches the popup back to "delete".
     */
    private fun goToDeleteMode() {
        setCurrentState(CurrentState.DELETING)
        mScrubPopup!!.setText(getString(R.string.undo))
        sb_scrub_editing.visibility = View.INVISIBLE
        masked_view.visibility = View.INVISIBLE
        createVoiceMailPlayPauseButton.visibility = View.INVISIBLE
        visualizer.invalidate()
    }

    private fun goToEditMode() {
        setCurrentState(CurrentState.EDITING)
        mScrubPopup!!.setText(getString(R.string.delete))
        sb_scrub_editing.visibility = View.VISIBLE
        masked_view.visibility = View.VISIBLE
        visualizer.invalidate()
    }

    private fun closeEditMode() {
        new_vm_rec.visibility = View.VISIBLE
        // Each popup is dismissed only if it is showing, so this works whichever popups were
        // opened.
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
        // A note field with no height has not been laid out or is collapsed, so the editing views
        // give up their space. Otherwise they stay INVISIBLE and keep their space, so the layout
        // does not jump.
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
        mCurrentState = CurrentState.RECORDING
        // With no photo selected, the views are centred. With a photo, they are moved into the
        // recording controls panel.
        if (viewModel.selectedPhoto.value == null) {
            createVoiceMailOnSelectedPhoto.moveViewsToCenter()
        } else {
            createVoiceMailOnSelectedPhoto.moveViewsToRecordingControlsPanel()
        }
        createVoiceMailPlayPauseButton.visibility = View.VISIBLE
        mScrubPopup!!.setText(getString(R.string.delete))
        tv_time_left.visibility = View.VISIBLE
        // Duration and position are set while the visualizer is in AFTER_EDITING, between the two
        // state changes. Needs a playback manager, or the !! throws.
        visualizer.setCurrentState(CurrentState.AFTER_EDITING)
        visualizer.setAudioTime(mPCMAudioPlaybackManager!!.duration)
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
        // This is a companion value shared by every instance, so leaving edit mode always restores
        // the 7000 default.
        MIN_EDITING_LENGTH = 7000
    }

    private fun stopPlaying() {
        if (mAudioProgressThread != null) {
            if (mAudioProgressThread!!.isRunning) {
                mAudioProgressThread!!.stopProgress()
            }
        }
        if (mAudioRecordingThread != null) {
            mAudioRecordingThread!!.stopRecording()
            // Only the recording thread is dropped. The progress thread and playback manager are
            // kept so playback can start again.
            mAudioRecordingThread = null
        }
        if (mPCMAudioPlaybackManager != null) {
            if (mPCMAudioPlaybackManager!!.isPlaying) {
                mPCMAudioPlaybackManager!!.pause()
            }
        }
        // mPlaying lives in the companion object, so this clears it for every instance of the
        // fragment.
        mPlaying = false
        // Resetting the offset makes the next playback start from the beginning of the PCM data.
        mSkipBytesFromPCM = 0
        // When the play button is hidden, the edit label works as the play/pause control, so it is
        // set back to "play".
        if (createVoiceMailPlayPauseButton.visibility != View.INVISIBLE) {
            createVoiceMailPlayPauseButton.isActivated = false
        } else {
            if (tv_edit.text == getString(R.string.media_controller_pause)) {
                tv_edit.setText(R.string.play)
            }
        }
        // Audio focus is released on every stop, even if nothing was playing.
        requestAudioFocus.release()
    }

    companion object {
        var MIN_EDITING_LENGTH = 7000
        private var mPlaying = false
    }
}
