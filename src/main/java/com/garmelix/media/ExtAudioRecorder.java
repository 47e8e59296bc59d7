package com.garmelix.media;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import ch.qos.logback.classic.Logger;

import com.garmelix.logback.KateLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.slf4j.LoggerFactory;

/**
 * Records the microphone to a file, either uncompressed through AudioRecord (16-bit mono PCM in a
 * WAV container) or compressed through MediaRecorder (AMR-NB in 3GPP). Use it in this order:
 * getInstanse, setOutputFile, prepare, start, stop, release. A call in the wrong state moves the
 * recorder to ERROR.
 */
@SuppressLint("MissingPermission")
public class ExtAudioRecorder {

    public enum State {
        /** Recorder created; the output file may be set. */
        INITIALIZING,
        /** Prepared; start() may be called. */
        READY,
        RECORDING,
        /** A call failed or came in the wrong state; only release() or reset() help. */
        ERROR,
        STOPPED
    }

    private static final String LCAT = "ExtAudioRecorder";
    private static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final short CHANNELS = 1;
    private static final short BITS_PER_SAMPLE = 16;
    /** Audio read per AudioRecord.read call, in ms. */
    private static final int READ_INTERVAL_MS = 120;
    private static final int WAV_HEADER_SIZE = 44;

    private final Logger log = (Logger) LoggerFactory.getLogger(ExtAudioRecorder.class);

    private final boolean mUncompressed;
    private final int mSampleRate;

    private AudioRecord mAudioRecord;
    private MediaRecorder mMediaRecorder;
    private int mBufferSize;
    private String mFilePath;
    private RandomAccessFile mWavFile;
    private Thread mReadThread;
    private long mPayloadSize;
    private volatile State mState;

    /**
     * Uncompressed recording tries 44100, 22050, 11025 and 8000 Hz and keeps the first rate the
     * device accepts; compressed recording uses 8000 Hz AMR. The result is in ERROR when nothing
     * worked.
     */
    public static ExtAudioRecorder getInstanse(Boolean recordingCompressed) {
        if (recordingCompressed) {
            return new ExtAudioRecorder(false, SAMPLE_RATES[SAMPLE_RATES.length - 1]);
        }

        ExtAudioRecorder result = null;
        for (int sampleRate : SAMPLE_RATES) {
            result = new ExtAudioRecorder(true, sampleRate);
            if (result.getState() == State.INITIALIZING) {
                break;
            }
            result.release();
        }
        return result;
    }

    private ExtAudioRecorder(boolean uncompressed, int sampleRate) {
        mUncompressed = uncompressed;
        mSampleRate = sampleRate;
        init();
    }

    private void init() {
        try {
            if (mUncompressed) {
                int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
                if (minBufferSize <= 0) {
                    throw new IllegalStateException("Unsupported sample rate " + mSampleRate);
                }
                // Room for at least two reads, so the platform buffer never overflows between them.
                mBufferSize = Math.max(minBufferSize, 2 * getReadSize());
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, CHANNEL_CONFIG,
                        AUDIO_FORMAT, mBufferSize);
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord initialization failed at " + mSampleRate + " Hz");
                }
            } else {
                mMediaRecorder = new MediaRecorder();
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            mFilePath = null;
            mPayloadSize = 0;
            mState = State.INITIALIZING;
        } catch (Exception e) {
            fail("init", e);
        }
    }

    public State getState() {
        return mState;
    }

    /**
     * Only valid while INITIALIZING.
     */
    public void setOutputFile(String path) {
        try {
            if (mState != State.INITIALIZING) {
                throw new IllegalStateException("setOutputFile called in state " + mState);
            }
            mFilePath = path;
            if (!mUncompressed) {
                mMediaRecorder.setOutputFile(path);
            }
        } catch (Exception e) {
            fail("setOutputFile", e);
        }
    }

    /**
     * Needs an output file. For WAV it truncates the file and writes a header whose sizes stop()
     * fills in.
     */
    public void prepare() {
        try {
            if (mState != State.INITIALIZING || mFilePath == null) {
                throw new IllegalStateException("prepare called in state " + mState + " with file " + mFilePath);
            }
            if (mUncompressed) {
                mWavFile = new RandomAccessFile(mFilePath, "rw");
                mWavFile.setLength(0);
                writeWavHeader(0);
            } else {
                mMediaRecorder.prepare();
            }
            mState = State.READY;
        } catch (Exception e) {
            fail("prepare", e);
        }
    }

    /**
     * Only valid when READY. Uncompressed audio is read and appended to the file on a background
     * thread until stop().
     */
    public void start() {
        try {
            if (mState != State.READY) {
                throw new IllegalStateException("start called in state " + mState);
            }
            if (mUncompressed) {
                mPayloadSize = 0;
                mAudioRecord.startRecording();
                mState = State.RECORDING;
                mReadThread = new Thread(this::readAudio, LCAT);
                mReadThread.start();
            } else {
                mMediaRecorder.start();
                mState = State.RECORDING;
            }
        } catch (Exception e) {
            fail("start", e);
        }
    }

    private void readAudio() {
        byte[] buffer = new byte[getReadSize()];
        try {
            while (mState == State.RECORDING) {
                int read = mAudioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    mWavFile.write(buffer, 0, read);
                    mPayloadSize += read;
                } else if (read < 0) {
                    throw new IOException("AudioRecord.read returned " + read);
                }
            }
        } catch (IOException e) {
            fail("readAudio", e);
            // Gives the microphone back at once; release() frees the recorder.
            mAudioRecord.stop();
        }
    }

    /**
     * Only valid while RECORDING. For WAV it waits for the last read, then writes the final sizes
     * into the header and closes the file.
     */
    public void stop() {
        try {
            if (mState != State.RECORDING) {
                throw new IllegalStateException("stop called in state " + mState);
            }
            if (mUncompressed) {
                // The read loop ends once the state changes; stopping the record unblocks its read.
                mState = State.STOPPED;
                mAudioRecord.stop();
                mReadThread.join();
                mReadThread = null;
                writeWavHeader(mPayloadSize);
                mWavFile.close();
                mWavFile = null;
            } else {
                // Throws when stopped before any audio was recorded.
                mMediaRecorder.stop();
            }
            mState = State.STOPPED;
        } catch (Exception e) {
            fail("stop", e);
        }
    }

    /**
     * Frees the platform recorder. A recording in progress is stopped first; a prepared WAV file
     * that never recorded is deleted.
     */
    public void release() {
        if (mState == State.RECORDING) {
            stop();
        } else if (mState == State.READY && mUncompressed) {
            closeWavFile();
            if (mFilePath != null && !new File(mFilePath).delete()) {
                KateLogger.warn(log, LCAT, "Could not delete " + mFilePath);
            }
        }
        closeWavFile();

        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Releases everything and starts over with a fresh recorder in INITIALIZING, so the same
     * instance can record again after setOutputFile and prepare.
     */
    public void reset() {
        release();
        init();
    }

    private int getReadSize() {
        return mSampleRate * READ_INTERVAL_MS / 1000 * CHANNELS * BITS_PER_SAMPLE / 8;
    }

    /**
     * The canonical 44-byte PCM header; RandomAccessFile writes big-endian, so values are
     * byte-reversed into the little-endian order WAV uses.
     */
    private void writeWavHeader(long payloadSize) throws IOException {
        int byteRate = mSampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
        mWavFile.seek(0);
        mWavFile.writeBytes("RIFF");
        mWavFile.writeInt(Integer.reverseBytes((int) (WAV_HEADER_SIZE - 8 + payloadSize)));
        mWavFile.writeBytes("WAVE");
        mWavFile.writeBytes("fmt ");
        mWavFile.writeInt(Integer.reverseBytes(16));
        mWavFile.writeShort(Short.reverseBytes((short) 1)); // PCM
        mWavFile.writeShort(Short.reverseBytes(CHANNELS));
        mWavFile.writeInt(Integer.reverseBytes(mSampleRate));
        mWavFile.writeInt(Integer.reverseBytes(byteRate));
        mWavFile.writeShort(Short.reverseBytes((short) (CHANNELS * BITS_PER_SAMPLE / 8)));
        mWavFile.writeShort(Short.reverseBytes(BITS_PER_SAMPLE));
        mWavFile.writeBytes("data");
        mWavFile.writeInt(Integer.reverseBytes((int) payloadSize));
        mWavFile.seek(mWavFile.length());
    }

    private void closeWavFile() {
        if (mWavFile != null) {
            try {
                mWavFile.close();
            } catch (IOException e) {
                KateLogger.warn(log, LCAT, "Could not close " + mFilePath + ": " + e.getMessage());
            }
            mWavFile = null;
        }
    }

    private void fail(String step, Exception e) {
        KateLogger.error(log, LCAT, step + " failed: " + e);
        mState = State.ERROR;
    }
}
