package com.garmelix.audio.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * CheapSoundFile is the base class for simple sound file reading.
 * Each subclass represents a particular type of file (wav, mp3)
 * and makes it easy to query for some metadata.
 */
public class CheapSoundFile {
	/**
	 * Order matters: a later factory claiming the same extension replaces an earlier one in
	 * sExtensionMap.
	 */
	static Factory sSubclassFactories[] = {
			CheapWav.getFactory(),
			CheapMP3.getFactory(),
	};
	static ArrayList<String> sSupportedExtensions = new ArrayList<>();
	static HashMap<String, Factory> sExtensionMap = new HashMap<>();

	static {
		// Uses the collections declared above, so this block must stay below their declarations.
		for (Factory f : sSubclassFactories) {
			for (String extension : f.getSupportedExtensions()) {
				sSupportedExtensions.add(extension);
				sExtensionMap.put(extension, f);
			}
		}
	}

	protected ProgressListener mProgressListener = null;
	protected File mInputFile = null;

	/**
	 * A CheapSoundFile.Factory is an object whose only job is to create
	 * CheapSoundFiles - one for each sound file subclass such as CheapWav
	 * or CheapMP3.
	 */
	public interface Factory {
		CheapSoundFile create();

		String[] getSupportedExtensions();
	}

	/**
	 * The progress listener is passed to create to make it
	 * easy to report back to the caller how much progress has been made
	 * on loading sound files.
	 */
	public interface ProgressListener {
		boolean reportProgress(double fractionComplete);
	}

	// Factory method to create the right soundfile object for the
	// filename extension.
	public static CheapSoundFile create(String fileName,
			ProgressListener progressListener)
			throws FileNotFoundException, IOException {
		// First check that the file exists
		File f = new File(fileName);
		if (!f.exists()) {
			throw new FileNotFoundException(fileName);
		}

		// Find the right factory based on the filename extension
		String[] components = f.getName().toLowerCase().split("\\.");
		// Only the text after the last dot counts, so "a.b.MP3" selects the mp3 factory. A name
		// without a dot returns null, as does an unknown extension.
		if (components.length < 2) {
			return null;
		}
		Factory factory = sExtensionMap.get(
				components[components.length - 1]);
		if (factory == null) {
			return null;
		}

		// Create the soundfile object using the factory and set the
		// parameters.
		CheapSoundFile soundFile = factory.create();
		// Set before ReadFile, which reports progress while scanning.
		soundFile.setProgressListener(progressListener);
		soundFile.ReadFile(f);
		return soundFile;
	}

	/**
	 * The CheapSoundFile constructor should never be called explicitly -
	 * you should always use factory methods.
	 */
	protected CheapSoundFile() {
	}

	/**
	 * ReadFile is called by create after your object is initialized to read
	 * in the sound data.
	 */
	public void ReadFile(File f)
			throws FileNotFoundException, IOException {
		// Subclasses call this first because they read mInputFile.
		mInputFile = f;
	}

	public void setProgressListener(ProgressListener progressListener) {
		mProgressListener = progressListener;
	}

	/**
	 * Get the number of frames with this file - the number of pixels we need
	 * to fully represent the waveform when zoomed all the way out.
	 */
	public int getNumFrames() {
		// Base defaults; subclasses return values found by ReadFile.
		return 0;
	}

	public int getSamplesPerFrame() {
		return 0;
	}

	public int getSampleRate() {
		return 0;
	}
}
