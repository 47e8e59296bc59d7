package com.garmelix.audio.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;

import com.garmelix.audio.fft.NewFFT;
import com.garmelix.fresh.data.repository.samplerate.SampleRate;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Thread that records audio into the given raw audio file while holding the given lock object.
 * Thread also sets up {@link AudioDataReceive} to receive raw audio data while recording
 * {@link AudioRecordingHandler} to handle FFT data and errors while recording
 * {@link File} final audio file to save data
 */
@SuppressLint("MissingPermission")
public class AudioRecordingThread extends Thread {

	public static final String[] PERMISSIONS_NEEDED = new String[]{Manifest.permission.RECORD_AUDIO,
			Manifest.permission.MODIFY_AUDIO_SETTINGS};
	private static final int FFT_POINTS = 256; //Number of FFT data to capture, data should be power of 2 number
	/**
	 * Each sample is multiplied by 10^(MAGIC_SCALE * 0.03). With 10 that is 10^0.3, about 1.995,
	 * so roughly +6 dB.
	 */
	private static final int MAGIC_SCALE = 10; //scale factor applied to recorded samples

	private int recordingBufferSizeInBytes;
	private int minRecordingBufferSizeInBytes;

	private volatile boolean mIsRecording;
	private final byte[] mYByte = new byte[FFT_POINTS * 2];
	private final double[] mReal = new double[FFT_POINTS];
	private final double[] mImg = new double[FFT_POINTS];

	private final File mFileRawName;
	private final AudioRecordingHandler handler;
	private final AudioDataReceive mAudioDataReceiveListener;
	private final Object mThreadSync;
	private final SampleRate sampleRate;
	private final AudioManager audioManager = (AudioManager) KateMobile.getInstance()
			.getSystemService(Context.AUDIO_SERVICE);

	private byte[] mAudioBuffer;
	/**
	 * Also read by the recording callback, which runs on a different thread from run().
	 */
	private volatile AudioRecord audioRecord;
	/**
	 * Only the recording callback sets this. Once it is true it is never reset, and the next loop
	 * pass throws.
	 */
	private volatile boolean isSilenced;
	private volatile StringBuilder isSilencedDebug = new StringBuilder();
	private Object audioRecordingCallback;

	/**
	 * Thread to record audio to any given input
	 *
	 * @param mFileRawName file the raw audio data is appended to
	 * @param handler      receives FFT data, errors and the end of recording
	 * @param threadSync   lock held while recording
	 * @param listener     receives raw audio data, may be null
	 * @param sampleRate   recording sample rate
	 */
	public AudioRecordingThread(File mFileRawName, AudioRecordingHandler handler, Object threadSync,
			AudioDataReceive listener, SampleRate sampleRate) {

		this.mFileRawName = mFileRawName;
		this.handler = handler;
		// Starts true. If stopRecording() is called before start(), run() sets up, starts and
		// stops without reading any audio.
		this.mIsRecording = true;
		this.mThreadSync = threadSync;
		this.mAudioDataReceiveListener = listener;
		this.sampleRate = sampleRate;
	}

	/**
	 * Records while holding the shared thread lock
	 */
	@Override
	public void run() {
		// The lock is held through recording, cleanup and the handler callbacks. Another thread
		// synchronizing on threadSync waits until all of these finish.
		synchronized (mThreadSync) {
			recording();
		}
	}

	private void recording() {
		// Append mode keeps existing data in the raw file, and new samples follow it.
		try (FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(mFileRawName, true),
				mFileRawName, true)) {
			//Sets a byte buffer size
			minRecordingBufferSizeInBytes = getMinRecordingBufferSizeInBytes();
			// Example: a 3584-byte minimum gives a 7168-byte working buffer. It is filled by
			// 1792-byte reads (minimum / 2) and backed by a 14336-byte AudioRecord buffer (minimum
			// * 4).
			recordingBufferSizeInBytes = minRecordingBufferSizeInBytes * 2;
			//Actually we will record to a temporary buffer to be able to process it
			mAudioBuffer = new byte[recordingBufferSizeInBytes];

			//Builds the AudioRecord
			audioRecord = buildAudioRecord();
			// An uninitialized record cannot be started, so this fails early and the handler gets
			// an IOException.
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IOException("audioRecord state is not INITIALIZED");
			}

			registerAudioRecordingCallbackIfAndroidApiIsAbove28();

			audioRecord.startRecording();
			processData(fos);
		} catch (Exception e) {
			// Every failure ends here, including silencing. Try-with-resources has already closed
			// the file stream.
			this.handler.onRecordingError(e);
			return;
		} finally {
			// Null when setup failed before buildAudioRecord returned.
			if (audioRecord != null) {
				if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					audioRecord.stop();
				}
				audioRecord.release();
			}
			unregisterAudioRecordingCallbackIfAndroidApiIsAbove28();
		}
		// Reached only when recording ended without an error.
		this.handler.onRecordSuccess();
	}

	/**
	 * Return given minimal buffer size
	 */
	private int getMinRecordingBufferSizeInBytes() throws IOException {
		int minByteBufferSize = AudioRecord.getMinBufferSize(sampleRate.getValue(), AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize reports failure as negative codes instead of throwing.
		if (minByteBufferSize == AudioRecord.ERROR_BAD_VALUE || minByteBufferSize == AudioRecord.ERROR) {
			throw new IOException(String.format("%s == AudioRecord.ERROR_BAD_VALUE", minByteBufferSize));
		}
		return minByteBufferSize;
	}

	/**
	 * Return newly created AudioRecord
	 */
	private AudioRecord buildAudioRecord() {
		return new AudioRecord.Builder()
				.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
				.setAudioFormat(new AudioFormat.Builder()
						.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
						.setSampleRate(sampleRate.getValue())
						.setChannelMask(AudioFormat.CHANNEL_IN_MONO).build())
				.setBufferSizeInBytes(minRecordingBufferSizeInBytes * 4).build();
	}

	private void registerAudioRecordingCallbackIfAndroidApiIsAbove28() {
		// Only on API 29 and above. On older versions isSilenced stays false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			audioManager.registerAudioRecordingCallback(getAudioRecordingCallback(), null);
		}
	}

	/**
	 * Process recorded audio
	 * 1. Validate recording state
	 * 2. Amplify samples and calculate FFT
	 * 3. Write samples to the file
	 *
	 * @param recordingStream - output stream to destination recording file
	 * @throws IOException                 - if there were problems reading
	 * @throws AudioRecrodIsSilencedException when the system reports that this recording is silenced
	 */
	private void processData(FileOutputStream recordingStream) throws IOException, AudioRecrodIsSilencedException {
		//Recording read chunks
		final int remainingRecordingBufferByteSize = minRecordingBufferSizeInBytes / 2;
		// The offset and size pair is updated after each chunk, so a read never goes past the end
		// of mAudioBuffer.
		int acceptedByteDataSize = remainingRecordingBufferByteSize;
		int remainingAudioBufferChunkSpace = 0;
		while (mIsRecording) {
			//Read bytes chunk
			int readBytesFromAudioBuffer = audioRecord.read(mAudioBuffer, remainingAudioBufferChunkSpace,
					acceptedByteDataSize);

			//Validate if recording is not silenced
			if (isSilenced) {
				// Checked after every read, so a silenced recording ends within one chunk.
				throw new AudioRecrodIsSilencedException(String.format("isSilenced - %s, isSilencedDebug - %s",
						isSilenced, isSilencedDebug));
			}

			//Validate state
			if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
					|| readBytesFromAudioBuffer == AudioRecord.ERROR_DEAD_OBJECT
					|| readBytesFromAudioBuffer == AudioRecord.ERROR_INVALID_OPERATION
					|| readBytesFromAudioBuffer == AudioRecord.ERROR
					|| readBytesFromAudioBuffer == AudioRecord.ERROR_BAD_VALUE) {
				throw new IOException(String.format("read - %s ; recording state - %s ;",
						readBytesFromAudioBuffer, audioRecord.getRecordingState()));
			}

			// If this fails, nothing is written and the offset stays, so the next read overwrites
			// the same region.
			if (readBytesFromAudioBuffer > 0 && !Helper.isByteArrayHasOnlyZeroes(mAudioBuffer)) {
				//Work time - amplify scale on audio data chunk
				for (int i = 0; i < readBytesFromAudioBuffer; i += 2) {
					int j = i + remainingAudioBufferChunkSpace;
					// Little-endian 16-bit PCM. The low byte is masked and the high byte keeps its
					// sign when shifted, giving -32768..32767 before scaling.
					float x = (float) (mAudioBuffer[j] & 0xFF | mAudioBuffer[j + 1] << 8)
							* (float) Math.pow(10.0, MAGIC_SCALE * 0.03);
					if (x >= Short.MAX_VALUE) {
						mAudioBuffer[j] = (byte) 0xff;
						mAudioBuffer[j + 1] = (byte) 0x7f;
					} else if (x <= Short.MIN_VALUE) {
						mAudioBuffer[j] = (byte) 0x00;
						mAudioBuffer[j + 1] = (byte) 0x80;
					} else {
						int rounded = (int) (x + 0.5f);
						mAudioBuffer[j] = (byte) (rounded & 0xff);
						mAudioBuffer[j + 1] = (byte) ((rounded >> 8) & 0xff);
					}
				}

				//If we have subscription on audio raw data
				if (mAudioDataReceiveListener != null) {
					// Receives the whole working buffer, including earlier chunks, not only the
					// new bytes.
					mAudioDataReceiveListener.onAudioDataReceived(mAudioBuffer);
				}

				// Works on the already amplified samples.
				calculateFft();

				//Save recording chunk to the final FileOutputStream
				recordingStream.write(mAudioBuffer, remainingAudioBufferChunkSpace, readBytesFromAudioBuffer);

				//Read next chunk
				remainingAudioBufferChunkSpace += readBytesFromAudioBuffer;
				// Once full, the buffer wraps and earlier chunks are overwritten.
				if (remainingAudioBufferChunkSpace >= recordingBufferSizeInBytes) { // Buffer filled up - read again
					remainingAudioBufferChunkSpace = 0;
					acceptedByteDataSize = remainingRecordingBufferByteSize;
				} else if (remainingAudioBufferChunkSpace < recordingBufferSizeInBytes) { // Buffer partially filled up
					int difference = recordingBufferSizeInBytes - remainingAudioBufferChunkSpace;
					// Example with 7168 bytes and 1792-byte chunks: offsets are 0, 1792, 3584,
					// 5376, then wrap. If only 1000 bytes were free, exactly 1000 would be
					// requested.
					if (difference > remainingRecordingBufferByteSize) { // Not enough space to fill up, just read whatever can be read at this point
						acceptedByteDataSize = remainingRecordingBufferByteSize;
					} else { // Accept just the required amount for the chunk to be filled
						acceptedByteDataSize = difference;  // Will be filled up with the next read
					}
				}
			}
		}
	}

	/**
	 * Calculates the FFT of the first samples in the buffer and passes it to the handler
	 */
	private void calculateFft() {
		int bytesPerSample = 2;
		int high = 1;
		int low = 0;
		// Always uses the first 512 bytes of mAudioBuffer, whatever the chunk offset. The buffer
		// must be at least that long.
		for (int i = 0; i < FFT_POINTS; i++) {
			int value = (mAudioBuffer[bytesPerSample * i + low] & 0xff)
					| ((mAudioBuffer[bytesPerSample * i + high]) << 8);
			// Dividing by 32768 gives -1..1, so the scaled value lies in -10..10.
			mReal[i] = ((double) value / 32768.0) * 10;
			mImg[i] = 0;
		}
		new NewFFT(FFT_POINTS).fft(mReal, mImg);
		// Byte 0 holds bin 0, byte 1 the last bin, then real/imaginary pairs for bins 1..254. The
		// byte cast keeps only the low 8 bits of the truncated value, so values beyond -128..127
		// wrap.
		mYByte[0] = (byte) mReal[0];
		mYByte[1] = (byte) mReal[mReal.length - 1];
		for (int i = 1; i < mReal.length - 1; i++) {
			mYByte[i * 2] = (byte) mReal[i];
			mYByte[i * 2 + 1] = (byte) mImg[i];
		}
		if (handler != null) {
			handler.onFftDataCapture(mYByte);
		}
	}

	private void unregisterAudioRecordingCallbackIfAndroidApiIsAbove28() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			audioManager.unregisterAudioRecordingCallback(getAudioRecordingCallback());
		}
	}

	/**
	 * This callback observes whether our recording gets silenced by the system,
	 * e.g. when another app takes the microphone.
	 */
	private AudioManager.AudioRecordingCallback getAudioRecordingCallback() {
		if (audioRecordingCallback == null) {
			audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
				@Override
				public void onRecordingConfigChanged(final List<AudioRecordingConfiguration> configs) {
					// Replaced on each callback so the text describes only the latest
					// configuration list.
					isSilencedDebug = new StringBuilder();
					for (AudioRecordingConfiguration config : configs) {
						// Only this record's audio session can set isSilenced. Other clients are
						// just logged.
						if (config.getClientAudioSessionId() == audioRecord.getAudioSessionId()
								&& config.isClientSilenced()) {
							isSilencedDebug.append(
									String.format("This.Audio source %s This.Client audio source %s ;",
											config.getAudioSource(),
											config.getClientAudioSource()));
							isSilenced = true;
						} else {
							isSilencedDebug.append(String.format("Audio source %s Client audio source %s ;",
									config.getAudioSource(),
									config.getClientAudioSource()));
						}
					}
				}
			};
		}


		// The same instance is returned every time, so unregistering removes exactly the
		// registered callback.
		return (AudioManager.AudioRecordingCallback) audioRecordingCallback;
	}

	public synchronized void stopRecording() {
		// The loop checks this once per pass, so recording ends after the current read returns.
		mIsRecording = false;
	}

	/**
	 * Listener for raw audio data
	 */
	public interface AudioDataReceive {
		void onAudioDataReceived(byte[] data);
	}
}
