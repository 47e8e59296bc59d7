/*
 * Streams a raw mono 16-bit PCM file into an AudioTrack on its own thread. The constructor opens
 * the file, skips to a start offset given in milliseconds, creates and starts the track and shows
 * the message on the media display. run() then copies the file into the track in 4096-byte chunks
 * until the data ends or pause() sets the paused flag. That flag is shared across threads, and the
 * buffer read and the stream close in pause() both take the object's lock. Positions convert
 * between bytes and milliseconds using the selected sample rate at two bytes per sample.
 */
package com.garmelix.audio.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garmelix.audio.handlers.CompletionHandler;
import com.garmelix.fresh.data.repository.samplerate.preferences.GetSelectedSampleRateKt;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.mediaplayerservice.MediaPlayerService;
import com.garmelix.mediaplayerservice.Song;

import io.sentry.Sentry;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * The PCMAudioPlaybackManager plays through an audio file, of type PCM.
 */

public class PCMAudioPlaybackManager extends Thread {

    private String LCAT = this.getClass().getSimpleName();
    private FileInputStream mFileInputStream; //the file input stream
    private AudioTrack mAudioTrack;  //audio track used for playback
    private byte[] mByteData;
    private AudioManager audioManager = (AudioManager) KateMobile.getInstance().getSystemService(Context.AUDIO_SERVICE);
    private CompletionHandler mCompletionHandler; //upon completion of voice file, run the injected handler
    /**
     * Length of the file in bytes, and the basis for every millisecond figure that duration and
     * position methods return.
     */
    private long mFileSize;
    /**
     * Volatile because pause() sets it on the caller's thread while the playback thread polls it.
     */
    private volatile boolean mPaused;
    private volatile boolean mCompleted;
    /**
     * One reused chunk buffer that is filled only inside readChunk, under the object's lock.
     */
    private byte[] mBuffer;

    public PCMAudioPlaybackManager(CompletionHandler callback, long startingPosition, String theFile) {
        mCompletionHandler = callback;

        if (theFile != null && !"".equals(theFile)) {
            // Converts the start offset from milliseconds to bytes as rate × ms × 2 / 1000; at
            // 16000 Hz, 1500 ms gives 48,000,000 / 1000 = 48000 bytes.
            long bytePosition = getSamplingRate() * startingPosition * 2;
            bytePosition = (long)((float)bytePosition / 1000L);
            // An odd offset is rounded up to the next even byte, so reading starts on a 16-bit
            // sample boundary rather than halfway through one.
            if (bytePosition % 2 == 1) {
                bytePosition += 1;
            }
            File f = new File(theFile);
            mFileSize = f.length();
            mFileInputStream = null;
            try {
                mFileInputStream = SentryFileInputStream.Factory.create(new FileInputStream(f), f);
                mFileInputStream.skip(bytePosition);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().log(LCAT + " file " + theFile + " was null!");
            }
            mBuffer = new byte[4096];
            int minBufferSize = AudioTrack.getMinBufferSize(getSamplingRate(), AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            int duration = (int)(mFileSize / 16.0);

            // Ensure that the single instance of audiotrack is released before creating a new one
            if (mAudioTrack != null) {
                mAudioTrack.release();
            }
            try {
                mAudioTrack = new AudioTrack(getStream(), getSamplingRate(), AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Sentry.captureException(e);
            }
            // If the track could not be created it is still null here, and the resulting
            // NullPointerException is caught with IllegalStateException so the constructor still
            // returns.
            try {
                mAudioTrack.play();
                Song position = new Song("", "Your voice message", "", "CommuniKate", 1, duration, Calendar.getInstance().get(Calendar.YEAR), 1);
                MediaPlayerService.updateDisplay(position, true);
            } catch (IllegalStateException | NullPointerException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Sentry.captureException(e);
            }
        }

    }

    /**
     * Uses the voice-call stream while Bluetooth SCO is on, and the music stream otherwise.
     */
    private int getStream() {
        return this.audioManager.isBluetoothScoOn() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    public static int getSamplingRate() {
        return GetSelectedSampleRateKt.getSelectedSampleRate(KateMobile.getInstance()).getValue();
    }


    @Override
    public void run() {
        super.run();
        // The stream stays null when no file name was given or opening it failed, and the track
        // when it could not be created; then nothing plays and the handler is never called.
        if (mFileInputStream == null || mAudioTrack == null)
        {
            return;
        }
        // Starts the track here when it is initialized but still stopped, for example when play()
        // failed in the constructor.
        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED
                && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.play();
        }
        try {
            int length;
            // The flag is tested both here and inside readChunk, so a pause that lands between
            // checks still ends the loop. A stream-mode write blocks until its bytes are queued.
            while (!mPaused && ((length = readChunk()) != -1)) {
                mAudioTrack.write(mBuffer, 0, length);
            }
            // The display is cleared whether the loop ended by pause or at end of file.
            Song position = new Song("", "Your voice message", "", "CommuniKate", 1, 0, Calendar.getInstance().get(Calendar.YEAR), 1);
            MediaPlayerService.updateDisplay(position, false);
            if (mPaused) {//user stopped playing, don't call completion handler.
                return;
            }
            // Set before release, so isPlaying() reports false from here on even if a later step
            // throws.
            mCompleted = true;
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mAudioTrack.stop();
            }
            // The track is released before the completion handler runs, and the stream is closed
            // only after it.
            mAudioTrack.release();
            if (mCompletionHandler != null) {
                mCompletionHandler.onCompletion();
            }
            mFileInputStream.close();
        } catch (IOException | NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /** Reads the next chunk, or returns -1 once pause() has been called. */
    private synchronized int readChunk() throws IOException {
        return mPaused ? -1 : mFileInputStream.read(mBuffer);
    }

    /**
     * Returns the paused position in milliseconds: with a 64000-byte file, 32000 bytes still
     * available and 16000 Hz, 32000 / 16000 / 2 × 1000 gives 1000. It returns 0 when the track is
     * missing or the stream cannot report its position.
     */
    public long pause() {
        mPaused = true;
        try {
            mAudioTrack.pause();
        } catch (IllegalStateException | NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0L;
        }
        try {
            // Under the lock that readChunk takes, so no read is running when the stream closes.
            synchronized (this) {
                //value is in bytes
                float value = (float) (mFileSize - mFileInputStream.available());
                mFileInputStream.close();
                //value is in milliseconds, divide mFileSize by 2, because it's 16bit
                return (long)(1000L * (value / getSamplingRate() / 2L));
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The whole file length in milliseconds: 64000 bytes at 16000 Hz gives 64000 / 16000 / 2 ×
     * 1000 = 2000.
     */
    public int getDuration()
    {
        return (int)(1000f * ((float)mFileSize / getSamplingRate() / 2f));
    }

    /**
     * Counts the bytes consumed from the start of the file, skipped bytes included, and converts
     * them to milliseconds as pause() does. It returns 0 when there is no stream.
     */
    public int getCurrentPosition()
    {
        try
        {
            float remain = (float) (mFileSize - mFileInputStream.available());
            float millis = remain / getSamplingRate() / 2f * 1000f;
            return (int)millis;
        }
        catch (IOException | NullPointerException e)
        {
            FirebaseCrashlytics.getInstance().log(LCAT + " file input stream was null!");
            return 0;
        }
    }

    /**
     * True until pause() is called or playback reaches the end of the file.
     */
    public boolean isPlaying()
    {
        return !mPaused && !mCompleted;
    }
}
