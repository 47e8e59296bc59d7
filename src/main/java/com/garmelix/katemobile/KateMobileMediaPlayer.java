/*
 * Wraps one shared ExoMedia AudioPlayer in a singleton that keeps its own playback state and
 * reports start, pause, progress and completion to a single OnMediaPlayerCallBack. A caller sets a
 * source with setUrl or setFile; each resets to idle and leaves the player preparing. onPrepared
 * may then correct the duration, seeks to any requested start point and starts playback itself.
 * While playing, a Handler runnable polls the position every increment milliseconds and reports it
 * through onProgressUpdate, which also ends playback once the position reaches the duration. play,
 * pause and seekTo act only in the states their switch lists and ignore the command otherwise.
 */
package com.garmelix.katemobile;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.garmelix.audio.audio.CheapMP3;
import com.garmelix.audio.audio.CheapSoundFile;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class KateMobileMediaPlayer implements OnCompletionListener, OnErrorListener, OnPreparedListener {

    // region MP States enum
    public enum MP_STATES
    {
        /**
         * Of these states, this class only assigns IDLE, INITIALIZED, PREPARING, PREPARED,
         * STARTED, PAUSED and PLAYBACK_COMPLETED.
         */
        MPS_IDLE,
        MPS_INITIALIZED,
        MPS_PREPARING,
        MPS_PREPARED,
        MPS_STARTED,
        MPS_STOPPED,
        MPS_PAUSED,
        MPS_PLAYBACK_COMPLETED,
        MPS_ERROR,
        MPS_END
    }
    // endregion

    private static KateMobileMediaPlayer s_mpm = null;
    /**
     * Guards the creation of the shared instance in get.
     */
    private static final Object LOCK = new Object();

    /**
     * Set to null by release, which makes the next get call build a fresh wrapper and player.
     */
    private AudioPlayer m_mp;

    // region Interfaces
    private OnMediaPlayerCallBack mListener;

    public void setListener(OnMediaPlayerCallBack _listener)
    {
        this.mListener = _listener;
    }

    public OnMediaPlayerCallBack getListener()
    {
        return this.mListener;
    }
    // endregion

    private KateMobileMediaPlayer(Context ctx)
    {
        m_mp = new AudioPlayer(ctx);
        m_mp.setOnCompletionListener(this);
        m_mp.setOnErrorListener(this);
        m_mp.setOnPreparedListener(this);
        m_eState = MP_STATES.MPS_IDLE;
    }

    /**
     * Returns the cached instance, and builds a new one when there is none yet or after release
     * has dropped the player. Each new instance uses the Context passed to that call.
     */
    public static KateMobileMediaPlayer get(Context ctx)
    {
        if (s_mpm == null || s_mpm.m_mp == null) {
            synchronized (LOCK) {
                s_mpm = new KateMobileMediaPlayer(ctx);
            }
        }

        return s_mpm;
    }

    private MP_STATES m_eState;

    public MP_STATES getState()
    {
        return m_eState;
    }

    /**
     * Only stored by setFile and returned by getFd; the player is never given this descriptor.
     */
    private FileDescriptor fd;

    /**
     * Playback position in increment units, so 2530 ms with increment 100 gives 25. The runnable
     * writes it.
     */
    int mCurrentPosition;

    public FileDescriptor getFd()
    {
        return this.fd;
    }

    /**
     * A source set here gets no start offset and no expected duration, because all three fields
     * are zeroed, so onPrepared skips the duration check and starts from the beginning.
     */
    public void setUrl(String szUrl)
    {
        // reset the mediaplayer back to the idle state
        bringToIdleState();
        this.kvm_dur = 0;
        this.offset = 0;
        this.progratio = 0;
        try {
            m_mp.setMedia(Uri.parse(szUrl));
            m_eState = MP_STATES.MPS_INITIALIZED;
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // setMedia also starts preparing (ExoMedia 5 has no separate prepareAsync).
        m_eState = MP_STATES.MPS_PREPARING;
    }

    /**
     * Duration in ms is frames times samples per frame divided by sample rate. For example, 1000
     * frames of 1152 samples at 44100 Hz gives 26122. A null file returns -1.
     */
    public static long getDuration(CheapSoundFile soundfile){
        if(soundfile == null){
            return -1;
        }
        int sampleRate = soundfile.getSampleRate();
        int samplesPerFrame = soundfile.getSamplesPerFrame();

        return (long) (soundfile.getNumFrames() * 1000.0F * samplesPerFrame / sampleRate);
    }

    /**
     * Returns {duration in ms, MPEG version or null}. The first slot stays the boxed Integer -1
     * for an empty or null path or a read failure, and becomes a Long on success, so readers
     * should go through Number.
     */
    public static Object[] getDuration(String szUrl){
        Object[] fileout = new Object[]{-1, null};
        if(szUrl == null || szUrl.length() <= 0) return fileout;

        try {
            CheapSoundFile soundFile = CheapSoundFile.create(szUrl, null);
            fileout[0] = getDuration(soundFile);
            if (soundFile instanceof CheapMP3) {
                fileout[1] = ((CheapMP3)soundFile).getMpegVersion();
            }

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileout;
    }

    private String path;

    // set up AP with a string or fd.
    private int offset = 0;
    /**
     * progratio is the fraction of the duration to start at, and offset is a start position in ms.
     * kvm_dur is a caller-supplied expected duration in ms; a value of 0 means unknown and skips
     * the duration check in onPrepared.
     */
    private double progratio;
    private long kvm_dur;

    /**
     * Accepts only an exact String or FileDescriptor source. Any exception while setting it logs
     * and returns, leaving the player idle. Only a String source is handed to the player and
     * records path and kvm_dur for the duration check.
     */
    public void setFile(Object src, long ds_length, int... params){
        if(m_mp != null) {
            bringToIdleState();

            try{
                if (src.getClass().equals(FileDescriptor.class)) {
                    this.fd = (FileDescriptor) src;
                } else if (src.getClass().equals(String.class)) {
                    m_mp.setMedia(Uri.parse((String) src));
                    this.path = (String) src;
                    this.kvm_dur = ds_length;
                } else {
                    throw new IllegalArgumentException("This implementation can only accept String and FileDescriptor(s) as MediaPlayer Source");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            } catch (SecurityException e) {
                e.printStackTrace();
                return;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            }

            // Reached only when the source was accepted without an exception.
            m_eState = MP_STATES.MPS_INITIALIZED;

            // setMedia above also started preparing (ExoMedia 5 has no separate prepareAsync), so
            // nothing in this try throws and the single retry below (reset, set the source once
            // more) is not reached.
            try{
            } catch (IllegalStateException e) {
                m_mp.reset();
                try{
                    if (src instanceof FileDescriptor) {
                        this.fd = (FileDescriptor) src;
                    } else if (src.getClass().equals(String.class)) {
                        m_mp.setMedia(Uri.parse((String) src));
                        this.path = (String) src;
                        this.kvm_dur = ds_length;
                    } else {
                        throw new IllegalArgumentException("This implementation can only accept String and FileDescriptor(s) as MediaPlayer Source");
                    }
                } catch (IllegalArgumentException ex) {
                    e.printStackTrace();
                    return;
                } catch (SecurityException ex) {
                    e.printStackTrace();
                    return;
                } catch (IllegalStateException ex) {
                    e.printStackTrace();
                    return;
                }
            }


            m_eState = MP_STATES.MPS_PREPARING;

            // Two params give a fraction, so (1, 2) starts at half the duration. One positive
            // param is an absolute start in ms. Anything else starts at 0.
            if(params.length > 1){
                this.progratio = (double)params[0]/params[1];
                this.offset = 0;
            } else if(params.length > 0 && params[0] > 0){
                this.offset = params[0];
                this.progratio = 0;
            } else {
                this.progratio = 0;
                this.offset = 0;
            }
        }
    }

    /**
     * Starts only from PREPARED or PAUSED. A freshly set source does not need this call, because
     * onPrepared starts it.
     */
    public void play()
    {
        Log.d("test221","ON_PLAY_COMMAND");
        switch(m_eState) {
            case MPS_PREPARED:
            case MPS_PAUSED:
                m_mp.start();
                onStart();
                m_eState = MP_STATES.MPS_STARTED;
                break;
            case MPS_IDLE:
            case MPS_INITIALIZED:
            case MPS_PREPARING:
            case MPS_STARTED:
            case MPS_STOPPED:
            case MPS_PLAYBACK_COMPLETED:
            case MPS_ERROR:
            case MPS_END:
            default:
                // no change to state on play command
                break;
        }
    }

    public long getCurrentPosition(){
        return m_mp.getCurrentPosition();
    }

    /**
     * Two params seek to a fraction of the duration: (1, 4) on 200000 ms goes to 50000. One
     * positive param is an absolute ms position. One negative param moves back from the current
     * position when the result stays at or above 0. Every other case, including no params, seeks
     * to 0.
     */
    public void seekTo(int... params)
    {
        switch(m_eState) {
            case MPS_PREPARED:
            case MPS_PAUSED:
            case MPS_STARTED:
                if (params.length > 1){
                    long msec = m_mp.getDuration() * params[0] / params[1];
                    m_mp.seekTo((int)msec);
                } else if (params.length > 0 && params[0] > 0){
                    m_mp.seekTo(params[0]);
                } else if (params.length > 0 && params[0] < 0 && (m_mp.getCurrentPosition() + params[0]) >= 0){
                    m_mp.seekTo(m_mp.getCurrentPosition() + params[0]);
                }  else {
                    m_mp.seekTo(0);
                }
                // Reports the new position at once instead of waiting for the next tick.
                onProgressUpdate();
                break;
            case MPS_PREPARING:
            case MPS_INITIALIZED:
            case MPS_IDLE:
            case MPS_STOPPED:
            case MPS_PLAYBACK_COMPLETED:
            case MPS_ERROR:
            case MPS_END:
            default:
                // no change to state on seek command
                break;
        }
    }

    // increment (ms) drives the progress updates for the seekbar.
    //region Playing the thread and the play etc
    private Handler mHandler = new Handler();
    /**
     * Polling period in ms of the runnable, and also the unit of mCurrentPosition.
     */
    int increment = 100;

    /**
     * In STARTED it reposts itself, so it keeps ticking until a pause, reset, release or
     * completion removes it. In PAUSED or PLAYBACK_COMPLETED it records the position once and
     * stops. Every run reports progress.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {

            switch (m_eState) {
                case MPS_STARTED: {
                    mCurrentPosition = (int) m_mp.getCurrentPosition() / increment;
                    mHandler.postDelayed(this, increment);
                    break;
                }
                case MPS_PAUSED:
                case MPS_PLAYBACK_COMPLETED: {
                    mCurrentPosition = (int)m_mp.getCurrentPosition() / increment;
                    break;
                }
                default:
                    break;
            }
            onProgressUpdate();
        }
    };

    /**
     * Hands the listener the duration as an int, then schedules the first progress tick.
     */
    private void onStart(){
        Log.d("test221","ON_START");
        if (mListener != null)
            mListener.onMediaPlayerStart((int) m_mp.getDuration());
        mHandler.postDelayed(mRunnable, increment);
    }
    //endregion

    public void pause()
    {
        Log.d("test221","ON_PAUSE_COMMAND");
        switch(m_eState) {
            case MPS_STARTED:
                if(m_mp != null) {
                    m_mp.pause();
                }
                onPause();
                m_eState = MP_STATES.MPS_PAUSED;
                break;
            case MPS_PAUSED:
            case MPS_IDLE:
            case MPS_INITIALIZED:
            case MPS_PREPARING:
            case MPS_PREPARED:
            case MPS_STOPPED:
            case MPS_PLAYBACK_COMPLETED:
            case MPS_ERROR:
            case MPS_END:
            default:
                // no change to state on pause command
                break;
        }
    }

    /**
     * Stops the player directly and leaves m_eState unchanged.
     */
    public void stop()
    {
        m_mp.stop();
    }

    private void onPause(){
        Log.d("test221","ON_PAUSE");
        if (mListener!= null)
            mListener.onMediaPlayerPause();
        // Removing the runnable stops the polling while paused; onStart posts it again on the next
        // play.
        mHandler.removeCallbacks(mRunnable);
    }

    public void release()
    {
        Log.d("test221","ON_RELEASE");
        // The pending tick is removed first so that it cannot touch the player after it is
        // released.
        mHandler.removeCallbacks(mRunnable);
        if (m_mp != null) {
            m_mp.release();
        }
        m_mp = null;
    }

    /**
     * Clears any pending tick before the reset, so no stale progress is reported for the old
     * source.
     */
    public void bringToIdleState()
    {
        Log.d("test221","ON_RESET");
        mHandler.removeCallbacks(mRunnable);

        if(m_mp != null) {
            m_mp.reset();
        }

        m_eState = MP_STATES.MPS_IDLE;
    }


    //region Listener functions for the mediaplayer

    public void onPrepared() {

        // Player callback once the source is ready. It always ends in STARTED unless the duration
        // value read back fails the Number cast, in which case it returns early without seeking or
        // starting.
        m_eState = MP_STATES.MPS_PREPARED;
        Log.d("test221","ON_PREPARE");
        // pratio and ratio are the percentage errors of the parsed duration and the player
        // duration against kvm_dur. The one closer to kvm_dur wins if it is within 15%; otherwise
        // kvm_dur is used. With equal errors, or when the player is closer and within 15%, nothing
        // is overridden. Afterwards, when the parser reports MPEG version 25 and a parsed duration
        // longer than kvm_dur, the parsed duration overrides anyway.
        if (kvm_dur != 0){
            Log.d("test221","ON_PREPARE_PSEUDO_DURATION");
            Object[] gdur = getDuration(path);
            long pdur;
            try{
                pdur = ((Number) gdur[0]).longValue();
            } catch (ClassCastException e){
                return;
            }

            int mpgv = gdur[1] == null ? -1 : (int)gdur[1];
            long dur = m_mp.getDuration();

            System.out.println(String.format("MEL DEBUG: on prepared: duration from song: %s; duration from ap: %s; duration from mp3 parsing %s", kvm_dur, dur, pdur));

            // Example: kvm_dur 200000, player 260000 and parsed 205000 give ratio 30 and pratio 2,
            // so the parsed duration is used.
            long pratio = Math.abs((pdur - (int)kvm_dur) * 100) / kvm_dur;
            long ratio = Math.abs((dur - (int)kvm_dur) * 100) / kvm_dur;
            System.out.println(String.format("MEL DEBUG: on prepared: apr ratio: %s%s, parsed ratio: %s%s", ratio, "%", pratio, "%"));

            if(pratio < ratio){
                if (pratio > 15){
                    m_mp.overrideDuration(kvm_dur);
                    System.out.println(String.format("MEL DEBUG: on prepared: both dur off by too much, overridding with kvm_dur: %s", kvm_dur));
                } else {
                    System.out.println(String.format("MEL DEBUG: on prepared: overridding with parseddur: %s", pdur));
                    m_mp.overrideDuration(pdur);
                }
            } else if (ratio < pratio){
                if(ratio > 15) {
                    m_mp.overrideDuration(kvm_dur);
                    System.out.println(String.format("MEL DEBUG: on prepared: both dur off by too much, overridding with kvm_dur: %s", kvm_dur));
                }
            }

            // see whether the file is coming from an API or not, if it is, trust the parsed dur
            if (mpgv == 25 && pdur - kvm_dur > 0){
                System.out.println(String.format("MEL DEBUG: on prepared: file is likely from api, and parseddur does not agree with dur from db, overridding with parseddur: %s", pdur));
                m_mp.overrideDuration(pdur);
            }
        }

        Log.d("test221","ON_END_PREPARE");

        // offset takes precedence over progratio; with both at 0, playback starts from the
        // player's reset position.
        if(this.offset > 0){
            m_mp.seekTo(this.offset);
        } else if (this.progratio > 0){
            m_mp.seekTo((int)(m_mp.getDuration() * this.progratio));
        }

        m_mp.start();
        onStart();
        m_eState = MP_STATES.MPS_STARTED;
    }

    /**
     * Returns to IDLE, so play, pause and seekTo ignore commands until a new source prepares.
     */
    public boolean onError(Exception e) {
        Log.d("test221","ON_ERROR");
        m_eState = MP_STATES.MPS_IDLE;
        return false;
    }

    public void onCompletion() {
        Log.d("test221","ON_COMPLETE");
        if(mListener != null) {
            mListener.onMediaPlayerOnCompletion();
        }
        // Stops the polling, so the runnable does not keep reposting after the end.
        mHandler.removeCallbacks(mRunnable);
        m_eState = MP_STATES.MPS_PLAYBACK_COMPLETED;
    }

    /**
     * Sends the position and duration as ints. Only while a listener is set, it also treats a
     * position at or past the duration as the end: it stops the player and runs onCompletion.
     */
    protected void onProgressUpdate() {
        Log.d("test221","ON_PROGRESS ");
        if (mListener != null) {
            mListener.onMediaPlayerProgressUpdate((int) m_mp.getCurrentPosition(), (int) m_mp.getDuration());
            if (m_mp.getDuration()<=m_mp.getCurrentPosition()){
                m_mp.stop();
                onCompletion();
            }
        }
    }

    public String getPath(){
        return this.path;
    }

    // endregion

    // playback speed extra fun
    private float mAudioSpeed = 1f;
    public void setPlaybackSpeed(float p_speed)
    {
        this.m_mp.setPlaybackSpeed(p_speed);
    }

    /**
     * Returns 0 after release instead of touching a released player.
     */
    public long getDuration() {
        return m_mp == null ? 0 : m_mp.getDuration();
    }
}
