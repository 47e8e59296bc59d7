package com.garmelix.fresh.ui.voicemail.create.fragment

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmelix.audio.audio.AudioProgressThread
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
import com.garmelix.utils.TrackingLog
import com.tokenautocomplete.TokenCompleteTextView

class CreateVoiceMailFragment : BasicFragment<CreateVoiceMailNavEvents>(),
        TokenCompleteTextView.TokenListener<ContactRelatedData>,
        View.OnClickListener, CallReceiver.IncomingCallListener {
    private lateinit var createVoiceMailOnSelectedPhoto: CreateVoiceMailOnSelectedPhoto

    private val requestAudioFocus: RequestAudioFocus = RequestAudioFocus()

    private lateinit var sb_scrub_timeline: SeekBar
    private lateinit var sb_scrub_editing: ReversedSeekBar

    private lateinit var tv_time_left: TextView
    private lateinit var tv_done: TextView
    private lateinit var tv_edit: TextView
    private lateinit var tv_delete: TextView

    private lateinit var titleTextView: TextView
    private lateinit var new_vm_rec: ImageView
    private lateinit var send_new_vm: ImageView
    private lateinit var viewTopBackground: ImageView
    private lateinit var masked_view: View
    internal lateinit var visualizer: VisualizerView
    private lateinit var cancel_new_vm: AppCompatTextView
    private lateinit var input_images: ConstraintLayout
    private lateinit var createVoiceMailNoteEditText: EditText
    private lateinit var attachedExpandableImage: AttachedImageView
    private lateinit var new_vm_urgent_chk: LinearLayout
    private lateinit var createVoiceMailDeleteButton: ImageView
    private lateinit var createVoiceMailPlayPauseButton: ImageView
    private lateinit var hideable_1: View
    private lateinit var hideable_3: View

    private var mAudioProgressThread: AudioProgressThread? = null
    private var mCurrentState: CurrentState? = null
    private var mCurrentTimePopup: BasePopup? = null
    private var mPCMAudioPlaybackManager: PCMAudioPlaybackManager? = null
    private var mScissorsMovedCounter = 0
    private var mScissorsMovedToLeftCounter = 0
    private var mScrubPopup: BasePopup? = null
    private var mTimePopup: BasePopup? = null
    private var mTrackingLog: TrackingLog? = null
    private var mWasPaused = false

    // Switches the screen into trimming mode with the scrub editor and its time popups.
    private fun startEditing() {
        // Playback is stopped first so the audio is not running while the trim point is moved.
        if (mCurrentState == CurrentState.PLAYING) {
            stopPlaying()
        }
        mTrackingLog!!.appendIntValueByKey("send_voicemail.edit.count")
        sb_scrub_editing!!.visibility = View.VISIBLE
        masked_view!!.visibility = View.VISIBLE
        sb_scrub_timeline!!.visibility = View.INVISIBLE
        sb_scrub_editing!!.isEnabled = true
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
        // Hidden again on the next main-thread pass, so it stays invisible even if an update
        // already queued shows it.
        input_images!!.post { input_images!!.visibility = View.INVISIBLE }
        createVoiceMailNoteEditText!!.visibility = View.INVISIBLE
        attachedExpandableImage!!.visibility = View.GONE
        hideable_1!!.visibility = View.VISIBLE
        hideable_3!!.visibility = View.VISIBLE
        // State is only changed on entry, so calling this again while already editing does not
        // repeat the transition.
        if (mCurrentState != CurrentState.EDITING) {
            setCurrentState(CurrentState.EDITING)
        }
        createVoiceMailOnSelectedPhoto.moveViewsToCenter()
        // The popups are created once and reused on later calls. Only their text and position
        // change.
        if (mScrubPopup == null) {
            mScrubPopup = BasePopup(requireContext(), this)
        }
        if (mTimePopup == null) {
            mTimePopup = BasePopup(requireContext(), null as View.OnClickListener?).also {
                it.withoutPaddings()
            }
            mTimePopup!!.setTextSize(
                    resources.getDimensionPixelSize(R.dimen.text_size_normal))
            mTimePopup!!.setTextColor(resources.getColor(R.color.r5_gray_dove_gray))
        }
        if (mCurrentTimePopup == null) {
            mCurrentTimePopup = BasePopup(requireContext(), null as View.OnClickListener?).also {
                it.withoutPaddings()
            }
            mCurrentTimePopup!!.setTextSize(
                    resources.getDimensionPixelSize(R.dimen.text_size_normal))
            mCurrentTimePopup!!.setTextColor(resources.getColor(R.color.r5_gray_dove_gray))
        }
        // Duration is in milliseconds, so a duration of 65000 shows 65 seconds.
        mTimePopup!!.setText(Helper.toTimeString(
                mPCMAudioPlaybackManager!!.duration / 1000))
        // This runs 300 ms later, after the layout pass queued by the visibility changes above.
        sb_scrub_editing.postDelayed({ setUpTotalTimePopup() }, 300)
        sb_scrub_editing.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // At progress 0 there is no trim point, so both popups are dismissed.
                if (progress > 0) {
                    // The popup shows the time left after the trim point, in whole seconds. With a
                    // duration of 10000 and progress 3000, it shows 7 seconds.
                    mCurrentTimePopup!!.setText(
                            Helper.toTimeString((mPCMAudioPlaybackManager!!.duration - progress) / 1000))
                    // The seek bar is reversed, so the thumb position is measured from the right edge.
                    val xPosition = sb_scrub_editing!!.width - sb_scrub_editing.seekBarThumb.bounds.exactCenterX().toInt()
                    // The first showing waits 300 ms. While a popup is already showing, only its x
                    // position is moved.
                    if (!mScrubPopup!!.isShowing) {
                        sb_scrub_editing.postDelayed({
                            mScrubPopup!!.showBelowViewWithOffset(sb_scrub_editing,
                                    xPosition + Helper.pxFromDP(3), 0, BasePopup.PopupGravity.LEFT)
                        }, 300)
                    } else {
                        mScrubPopup!!.updateXPosition(xPosition + Helper.pxFromDP(3))
                    }
                    if (!mCurrentTimePopup!!.isShowing) {
                        // This places the time popup half the seek bar height plus half the scrub
                        // editor height below the bar's top, raised by 7 dp. With a 40 px bar and
                        // a 60 px editor, that is 50 px minus 7 dp.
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
                // Only user drags stop playback. Programmatic progress changes only move the
                // popups.
                if (fromUser) {
                    // In editing mode the play/pause button is hidden, so the tv_edit label
                    // carries the play/pause state instead.
                    if (createVoiceMailPlayPauseButton!!.visibility != View.INVISIBLE) {
                        createVoiceMailPlayPauseButton!!.isActivated = false
                    } else {
                        if (tv_edit!!.text == getString(R.string.media_controller_pause)) {
                            tv_edit!!.setText(R.string.play)
                        }
                    }
                    // mPlaying lives in the companion object, so this flag is shared by every
                    // instance of this fragment.
                    mPlaying = false
                    mWasPaused = false
                    if (mPCMAudioPlaybackManager != null && mPCMAudioPlaybackManager!!.isPlaying) {
                        mPCMAudioPlaybackManager!!.pause()
                    }
                    if (mAudioProgressThread != null && mAudioProgressThread!!.isRunning) {
                        mAudioProgressThread!!.stopProgress()
                    }
                    requestAudioFocus!!.release()
                    // The reversed bar counts from the other end, so the visualizer gets max minus
                    // progress. With max 10000 and progress 3000, that is 7000.
                    visualizer!!.setSeekPosition(sb_scrub_editing.max - sb_scrub_editing.progress)
                    visualizer!!.setAudioPosition(0)
                    visualizer!!.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // A drag that ends at max is counted separately from any other scissors move.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress == sb_scrub_editing!!.max) {
                    mScissorsMovedToLeftCounter++
                } else {
                    mScissorsMovedCounter++
                }
            }
        })
        // The listener is registered above before this first progress is set, so the popups appear
        // at the initial trim point. That call arrives with fromUser false, so playback and the
        // visualizer are left alone there.
        if (sb_scrub_editing!!.max > 3) {
            sb_scrub_editing.progress = 3000
        } else {
            sb_scrub_editing.progress = 1000
        }
        // Repeated here because the fromUser false path above never updates the visualizer. With
        // max 10000 and progress 3000, the seek position is 7000.
        visualizer!!.setSeekPosition(sb_scrub_editing.max - sb_scrub_editing.progress)
        visualizer!!.setAudioPosition(0)
        tv_time_left!!.visibility = View.INVISIBLE
        mWasPaused = false
        mPlaying = false
    }

    companion object {
        var mPlaying = false
    }
}
