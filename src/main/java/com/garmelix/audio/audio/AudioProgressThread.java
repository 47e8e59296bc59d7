/*
 * Keeps a SeekBar and a VisualizerView in step with PCM playback by animating their "progress" and
 * "audioPosition" properties linearly from the current playback position to the end. The
 * constructor syncs the views with the playback manager, and start() builds and runs both
 * animators. stopProgress() and resumeProgress() act on those animators, so they rely on start()
 * having run first. User taps on the seek bar are handed to the fragment as a new playback
 * position.
 */
package com.garmelix.audio.audio;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.garmelix.audio.view.visualizer.VisualizerView;
import com.garmelix.fresh.ui.voicemail.create.fragment.CreateVoiceMailFragment;

public class AudioProgressThread {
    private SeekBar mSeekBar;
    private ObjectAnimator mSeekBarAnimator;
    private VisualizerView mVisualizerView;
    private ObjectAnimator mVisualizerViewAnimator;
    /**
     * Set true once the constructor has finished wiring the views; isRunning() reports it and
     * nothing in this class sets it back to false.
     */
    private boolean mUpdating;

    private CreateVoiceMailFragment fragment;
    public AudioProgressThread(CreateVoiceMailFragment fragment, VisualizerView visualizerView, SeekBar seekBar, PCMAudioPlaybackManager audioPlaybackManager) {
        if(visualizerView == null || audioPlaybackManager == null) {
            return;
        }
        mVisualizerView = visualizerView;

        // When the visualizer is already set to the MIN_EDITING_LENGTH window it keeps that window
        // instead of taking the full recording length.
        if(mVisualizerView.getAudioTime() != CreateVoiceMailFragment.MIN_EDITING_LENGTH) {
            mVisualizerView.setAudioTime(audioPlaybackManager.getDuration());
        }
        mAudioPlaybackManager = audioPlaybackManager;

        if(seekBar != null) {
            mSeekBar = seekBar;
            mSeekBar.setProgress(mAudioPlaybackManager.getCurrentPosition());
            mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mSeekBar.setMax(mAudioPlaybackManager.getDuration());
            // Swallow drag gestures so the seek bar only reacts to taps
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }
        mUpdating = true;
        this.fragment = fragment;
    }

    public void setAudioPlaybackManager(PCMAudioPlaybackManager audioPlaybackManager) {
        mAudioPlaybackManager = audioPlaybackManager;
    }

    private PCMAudioPlaybackManager mAudioPlaybackManager;

    public void stopProgress() {
        if(mSeekBarAnimator != null) {
            mSeekBarAnimator.cancel();
        }
        mVisualizerViewAnimator.cancel();
    }

    public void resumeProgress() {
        Log.d("pcm","current position is :"+mAudioPlaybackManager.getCurrentPosition());
        if(mSeekBarAnimator != null) {
            mSeekBarAnimator.start();
            // Starting the animator alone would replay from its first value, so it is jumped
            // forward by the playback position to line up with the audio.
            mSeekBarAnimator.setCurrentPlayTime(mAudioPlaybackManager.getCurrentPosition());
        }
        if(mVisualizerViewAnimator != null) {
            mVisualizerViewAnimator.start();
            if(mVisualizerView.getAudioTime()==CreateVoiceMailFragment.MIN_EDITING_LENGTH) {
                mVisualizerViewAnimator.setCurrentPlayTime(mAudioPlaybackManager.getCurrentPosition()-(mAudioPlaybackManager.getDuration()-mVisualizerView.getAudioTime()));
            } else {
                mVisualizerViewAnimator.setCurrentPlayTime(mAudioPlaybackManager.getCurrentPosition());
            }
        }
    }

    public boolean isRunning() {
        return mUpdating;
    }

    public void start() {
        int start = mAudioPlaybackManager.getCurrentPosition();
        int duration = mAudioPlaybackManager.getDuration();

        if(mSeekBar != null) {
            mSeekBarAnimator = ObjectAnimator.ofInt(mSeekBar, "progress", start,duration);
            // The animation lasts exactly the remaining time, so progress rises by one unit per
            // millisecond and matches the playback position.
            mSeekBarAnimator.setDuration(duration-start);
            mSeekBarAnimator.setInterpolator(new LinearInterpolator());
            mSeekBarAnimator.start();
        }

        // The visualizer only shows the tail of the recording, so map the position into its window
        if(mVisualizerView.getAudioTime()==CreateVoiceMailFragment.MIN_EDITING_LENGTH) {
            // Example: recording 30000 ms, position 25000, window 10000 gives start 10000 - 5000 =
            // 5000, animating 5000 to 10000 over the 5000 ms left.
            duration = (int)mVisualizerView.getAudioTime();
            start = duration-(mAudioPlaybackManager.getDuration()-mAudioPlaybackManager.getCurrentPosition());
        }
        mVisualizerViewAnimator = ObjectAnimator.ofInt(mVisualizerView, "audioPosition", start,duration);
        mVisualizerViewAnimator.setDuration(duration-start);
        mVisualizerViewAnimator.setInterpolator(new LinearInterpolator());
        mVisualizerViewAnimator.start();

    }
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Animator updates arrive with fromUser false, so only real taps reach the fragment
            // and animation frames do not loop back into playback.
            if(fromUser) {
                mSeekBar.setProgress(progress);
                fragment.stopPlayingFromProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
