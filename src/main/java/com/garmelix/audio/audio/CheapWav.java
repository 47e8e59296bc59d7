package com.garmelix.audio.audio;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * CheapWav is a reader for uncompressed PCM WAV files (8 or 16 bit).
 * It reads the format from the header and the peak gain of each frame
 * of 1024 samples for quick-and-dirty waveform display.
 */
public class CheapWav extends CheapSoundFile {

	private static final int SAMPLES_PER_FRAME = 1024;

	private int mNumFrames;
	private int[] mFrameGains;
	private int mSampleRate;

	/**
	 * Default constructor.
	 */
	public CheapWav() {
		super();
	}

	// Factory method for CheapSoundFile
	public static Factory getFactory() {
		return new Factory() {
			public CheapSoundFile create() {
				return new CheapWav();
			}

			public String[] getSupportedExtensions() {
				return new String[]{"wav"};
			}
		};
	}

	// Getter methods
	public int getNumFrames() {
		return mNumFrames;
	}

	public int getSamplesPerFrame() {
		return SAMPLES_PER_FRAME;
	}

	public int getSampleRate() {
		return mSampleRate;
	}

	/**
	 * One value per frame, 0..255: the frame's loudest sample on any channel.
	 */
	public int[] getFrameGains() {
		return mFrameGains;
	}

	/**
	 * Walks the RIFF chunks: "fmt " gives channels, sample rate and sample size, and "data" is
	 * scanned frame by frame. Other chunks are skipped. Throws IOException for anything that is
	 * not PCM WAV.
	 */
	@Override
	public void ReadFile(File inputFile)
			throws FileNotFoundException, IOException {
		super.ReadFile(inputFile);

		mNumFrames = 0;
		mFrameGains = new int[0];
		mSampleRate = 0;
		int channels = 0;
		int bitsPerSample = 0;
		long fileSize = mInputFile.length();

		try (DataInputStream in = new DataInputStream(new BufferedInputStream(
				SentryFileInputStream.Factory.create(new FileInputStream(mInputFile), mInputFile)))) {

			byte[] riff = new byte[12];
			in.readFully(riff);
			if (!isTag(riff, 0, "RIFF") || !isTag(riff, 8, "WAVE")) {
				throw new IOException("Not a WAV file: " + mInputFile);
			}

			long offset = riff.length;
			byte[] chunkHeader = new byte[8];
			while (offset + chunkHeader.length <= fileSize) {
				in.readFully(chunkHeader);
				offset += chunkHeader.length;
				long chunkLen = readInt(chunkHeader, 4) & 0xffffffffL;

				if (isTag(chunkHeader, 0, "fmt ")) {
					if (chunkLen < 16 || chunkLen > 1024) {
						throw new IOException("WAV file has a bad fmt chunk");
					}
					byte[] fmt = new byte[(int) chunkLen];
					in.readFully(fmt);
					int format = readShort(fmt, 0);
					channels = readShort(fmt, 2);
					mSampleRate = readInt(fmt, 4);
					bitsPerSample = readShort(fmt, 14);
					// 1 is integer PCM; anything else (float, ADPCM, ...) is compressed or unsupported.
					if (format != 1 || channels < 1 || mSampleRate <= 0
							|| (bitsPerSample != 8 && bitsPerSample != 16)) {
						throw new IOException("Unsupported WAV encoding");
					}
				} else if (isTag(chunkHeader, 0, "data")) {
					if (channels == 0) {
						throw new IOException("WAV file has its data chunk before the fmt chunk");
					}
					// A recording that was not closed properly leaves the length 0 or too large;
					// then the rest of the file is the data.
					if (chunkLen == 0 || offset + chunkLen > fileSize) {
						chunkLen = fileSize - offset;
					}
					readFrameGains(in, chunkLen, channels, bitsPerSample / 8);
					// Anything after the samples is metadata.
					return;
				} else {
					skipFully(in, chunkLen);
				}

				// Chunks are padded to an even length.
				if ((chunkLen & 1) == 1) {
					skipFully(in, 1);
					offset++;
				}
				offset += chunkLen;
			}
		}
	}

	private void readFrameGains(DataInputStream in, long dataLen, int channels, int bytesPerSample)
			throws IOException {
		int frameBytes = SAMPLES_PER_FRAME * channels * bytesPerSample;
		int maxFrames = (int) ((dataLen + frameBytes - 1) / frameBytes);
		mFrameGains = new int[maxFrames];
		byte[] frame = new byte[frameBytes];
		long read = 0;

		while (read < dataLen && mNumFrames < maxFrames) {
			int len = (int) Math.min(frameBytes, dataLen - read);
			in.readFully(frame, 0, len);
			read += len;

			int peak = 0;
			if (bytesPerSample == 2) {
				// Little-endian signed 16 bit; >> 7 maps 0..32768 onto 0..256.
				for (int i = 0; i + 1 < len; i += 2) {
					int sample = (short) ((frame[i] & 0xff) | (frame[i + 1] << 8));
					peak = Math.max(peak, Math.abs(sample) >> 7);
				}
			} else {
				// Unsigned 8 bit centred on 128.
				for (int i = 0; i < len; i++) {
					peak = Math.max(peak, Math.abs((frame[i] & 0xff) - 128) * 2);
				}
			}
			mFrameGains[mNumFrames++] = Math.min(peak, 255);

			// Report progress and stop if the listener asks to
			if (mProgressListener != null && !mProgressListener.reportProgress(read * 1.0 / dataLen)) {
				break;
			}
		}
	}

	private static boolean isTag(byte[] bytes, int offset, String tag) {
		for (int i = 0; i < tag.length(); i++) {
			if (bytes[offset + i] != tag.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	private static int readShort(byte[] bytes, int offset) {
		return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8);
	}

	private static int readInt(byte[] bytes, int offset) {
		return (bytes[offset] & 0xff)
				| ((bytes[offset + 1] & 0xff) << 8)
				| ((bytes[offset + 2] & 0xff) << 16)
				| ((bytes[offset + 3] & 0xff) << 24);
	}

	private static void skipFully(DataInputStream in, long count) throws IOException {
		while (count > 0) {
			long skipped = in.skip(count);
			if (skipped <= 0) {
				if (in.read() < 0) {
					throw new EOFException();
				}
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
