package com.garmelix.audio.audio;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * CheapMP3 is a reader for MP3 sound files.
 * It collects the bitrate and gain of each frame
 * for quick-and-dirty waveform display.
 */
public class CheapMP3 extends CheapSoundFile {

	public final static int MPEG1 = 1;
	public final static int MPEG2 = 2;
	public final static int MPEG25 = 25;

	private int[] mFrameGains;
	private int mFileSize;
	private int mAvgBitRate;
	private int mBitrateSum;
	private int mGlobalSampleRate;

	private int mGlobalChannels;
	private int mNumFrames;
	private int mMaxFrames;
	private int mMinGain;
	private int mMaxGain;
	private int samplesperframe;
	private int mpegVersion;

	private static int[] BITRATES_MPEG1_L3 = {
			0, 32, 40, 48, 56, 64, 80, 96,
			112, 128, 160, 192, 224, 256, 320, 0
	};

	private static int[] BITRATES_MPEG2_L3 = {
			0, 8, 16, 24, 32, 40, 48, 56,
			64, 80, 96, 112, 128, 144, 160, 0
	};

	private static int[] SAMPLERATES_MPEG1_L3 = {
			44100, 48000, 32000, 0
	};

	private static int[] SAMPLERATES_MPEG2_L3 = {
			22050, 24000, 16000, 0
	};

	private static int[] SAMPLERATES_MPEG2_5_L3 = {
			11025, 12000, 8000, 0
	};

	/**
	 * Default constructor.
	 */
	public CheapMP3() {
		// Call CheapSoundFiles's constructor first
		super();
	}

	// Factory method for CheapSoundFile
	public static Factory getFactory() {
		return new Factory() {
			public CheapSoundFile create() {
				return new CheapMP3();
			}

			public String[] getSupportedExtensions() {
				return new String[]{"mp3", "3ga"};
			}
		};
	}

	// Getter methods
	public int getNumFrames() {
		return mNumFrames;
	}

	public int getSamplesPerFrame() {
		return samplesperframe;
	}

	public void setSamplesPerFrame (int samples)
	{
		samplesperframe = samples;
	}

	public int[] getFrameGains() {
		return mFrameGains;
	}

	public int getFileSizeBytes() {
		return mFileSize;
	}

	public int getAvgBitrateKbps() {
		return mAvgBitRate;
	}

	public int getSampleRate() {
		return mGlobalSampleRate;
	}

	public int getChannels() {
		return mGlobalChannels;
	}

	/**
	 * Reads an input file as a binary file and scans through the frame headers,
	 * collecting the bitrate and gain of each frame.
	 */
	@Override
	public void ReadFile(File inputFile)
			throws FileNotFoundException, IOException {
		super.ReadFile(inputFile);

		// Set up members and arrays to hold the sparse data we're collecting.
		mNumFrames = 0;
		// Initial capacity; grown from a file-size estimate once full.
		mMaxFrames = 64;  // Beefed up later.
		mFrameGains = new int[mMaxFrames];
		mBitrateSum = 0;
		// Start at the opposite ends of 0..255 so the first frame sets both.
		mMinGain = 255;
		mMaxGain = 0;
		mFileSize = (int)mInputFile.length();


		//
		// Open the input file and read the 12-byte headers one by one.
		// [Header][Data Bytes][Header ...
		//

		FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(mInputFile), mInputFile);
		try {

		byte[] hdr = new byte[12];
		int bytesRead = 0;
		int bytesToRead = hdr.length;
		int offset = 0;

		// Stops when fewer than 12 bytes remain, so a trailing partial header is never parsed.
		while (offset < mFileSize - hdr.length) {
			// Fills from bytesRead, so bytes kept after a slide are not read again.
			while (bytesRead < bytesToRead) {
				int count = in.read(hdr, bytesRead, bytesToRead - bytesRead);
				if (count < 0) {
					break;
				}
				bytesRead = bytesRead + count;
			}
			if (bytesRead < bytesToRead) {
				break; // end of stream reached before a full header could be read
			}

			// A byte of -1 is 0xFF, the start of the sync word. If none is found, r is 12 and the
			// whole header is dropped.
			int r = 0, w = 0;
			while (r < hdr.length && hdr[r] != -1) r++;  // Skip over garbage -- looking for the frame sync bits

			// Report progress and stop if the listener asks to
			if (mProgressListener != null) {
				double fractionComplete = offset * 1.0 / mFileSize;
				boolean keepGoing = mProgressListener.reportProgress(fractionComplete);
				if (!keepGoing) {
					break;
				}
			}

			// if r is non-zero then all bytes are not in frames and we need to slide over garbage
			if (r > 0) {
				offset += r;
				while (r < hdr.length) {
					hdr[w++] = hdr[r++];    // Shift byte data left
				}
				bytesRead = w; // only the rest of the header has to be read again
				continue; // start reading frame at new offset (after syncword)
			}

			//Store the MPEG version 25 = mpeg 2.5, 2=mpeg2, 1=mpeg1
			int header = hdr[1];
			// Second header byte (Layer III): 0xFA/0xFB = MPEG 1, 0xF2/0xF3 = MPEG 2, 0xE2/0xE3 = MPEG 2.5
			if (header == -6 || header == -5) {
				mpegVersion = MPEG1;
			} else if (header == -14 || header == -13) {
				mpegVersion = MPEG2;
			} else if (header == -30 || header == -29) {
				mpegVersion = MPEG25;
			} else {
				// Not a Layer III frame header: slide one byte and retry
				for (int i = 0; i < hdr.length - 1; i++) {
					hdr[i] = hdr[i + 1];
				}
				offset++;
				bytesRead = hdr.length - 1;
				continue;
			}


			int bitrate, samplerate, pad, framesize;
			if (mpegVersion == MPEG1) {
				// Indexes 0 and 15 map to 0 and are rejected below. The same applies to
				// sample-rate index 3.
				bitrate = BITRATES_MPEG1_L3[(hdr[2] & 0xf0) >> 4];
				samplerate = SAMPLERATES_MPEG1_L3[(hdr[2] & 0xc) >> 2];
				setSamplesPerFrame(1152);
			} else if (mpegVersion == MPEG2) {
				bitrate = BITRATES_MPEG2_L3[(hdr[2] & 0xf0) >> 4];
				samplerate = SAMPLERATES_MPEG2_L3[(hdr[2] & 0xc) >> 2];
				setSamplesPerFrame(576);
			} else {
				// MPEG 2.5 shares the MPEG 2 bitrate table.
				bitrate = BITRATES_MPEG2_L3[(hdr[2] & 0xf0) >> 4];
				samplerate = SAMPLERATES_MPEG2_5_L3[(hdr[2] & 0xc) >> 2];
				setSamplesPerFrame(576);
			}

			// Invalid bitrate or sample rate: slide two bytes and retry
			if (bitrate == 0 || samplerate == 0) {
				// Drops the sync byte and the version byte.
				for (int i = 0; i < hdr.length - 2; i++) {
					hdr[i] = hdr[i + 2];
				}
				offset += 2;
				bytesRead = hdr.length - 2;
				continue;
			}

			mGlobalSampleRate = samplerate;
			pad = (hdr[2] & 0x2) >> 1;
			// Integer math in this order. MPEG 1 at 128 kbps and 44100 Hz gives 144 * 128000 /
			// 44100 = 417 bytes, plus 1 if padded.
			framesize = getSamplesPerFrame() / 8 * bitrate * 1000 / samplerate + pad;

			int avgGain = 0; // Gain value used to draw the waveform.

			// Read the global gain from the frame's side information.
			if ((hdr[3] & 0xC0) == 0xC0) {
				mGlobalChannels = 1;
				if (mpegVersion == 1) {
					// One high bit plus seven low bits give a gain of 0..255.
					int scale = (hdr[10] & 0x01) << 7;
					int gain = (hdr[11] & 0xfe) >> 1;
					avgGain = scale + gain;
				} else {
					// Two high bits plus six low bits.
					int scale = ((hdr[9] & 0x03) << 6);
					int gain = ((hdr[10] & 0xfc) >> 2);
					avgGain = scale + gain;
				}
			} else {
				// For stereo MPEG 2 and 2.5 frames, avgGain stays 0.
				mGlobalChannels = 2;
				if (mpegVersion == 1) {
					int scale = ((hdr[9] & 0x7f) << 1);
					int gain = ((hdr[10] & 0x80) >> 7);
					avgGain = scale + gain;
				}
			}
			mBitrateSum += bitrate;

			// Save just the values we're extracting so we don't overload system resources
			mFrameGains[mNumFrames] = avgGain;
			if (avgGain < mMinGain) mMinGain = avgGain;
			if (avgGain > mMaxGain) mMaxGain = avgGain;
			mNumFrames++;
			if (mNumFrames >= mMaxFrames) {  // Size arrays upwards if we run out of room
				// Update the average bitrate
				mAvgBitRate = mBitrateSum / mNumFrames;

				// Allocate new arrays -- enough space for all the existing data -- and
				// estimate the total number of frames from the file size (with 1.1x headroom)
				int estimatedTotalFrames = mFileSize / mAvgBitRate * samplerate / 144000 * 11 / 10;
				// Example: 4,000,000 bytes at 128 kbps and 44100 Hz gives 31250 * 44100 / 144000 *
				// 11 / 10 = 10527. Capacity at least doubles either way.
				if (estimatedTotalFrames < mMaxFrames*2) {
					estimatedTotalFrames = mMaxFrames*2;
				}
				int max = estimatedTotalFrames;
				int[] frameGains2 = new int[max];
				int[] frameLens2 = new int[max];
				int[] frameOffsets2 = new int[max];
				for (int i = 0; i < mNumFrames; i++) {
					frameGains2[i] = mFrameGains[i];
				}
				mFrameGains = frameGains2;
				mMaxFrames = max;
			}

			// Skip the rest of the frame after the header bytes already read
			in.skip(framesize - hdr.length);
			offset += framesize;
			bytesRead = 0;
		}
		} finally {
			in.close();
		}

		// Update the average bitrate
		if (mNumFrames > 0) {
			// In kbps; 0 when no valid frame was found.
			mAvgBitRate = mBitrateSum / mNumFrames;
		} else {
			mAvgBitRate = 0;
		}
	}

	public int getMpegVersion() {
		return mpegVersion;
	}

	public String getFiletype() {
		return "MP3";
	}
}
