/*
 * Counts how often each key is hit, across several named SharedPreferences files, through one
 * instance shared by the whole process. appendIntValue opens each file once and caches it in a map
 * by file name. It then reads the stored int for the key and writes it back one higher. clear
 * empties only the files already in that cache, so a file never appended to in this process is
 * left untouched.
 */
package com.garmelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AggregatedStatisticsLogging {
	private static AggregatedStatisticsLogging sInstance;
	private static final Object LOCK = new Object();

	private final Context mContext;
	private final Map<String, SharedPreferences> mPreferences = new HashMap<String, SharedPreferences>();

	public static AggregatedStatisticsLogging getInstance(Context context) {
		if (sInstance == null) {
			synchronized (LOCK) {
				sInstance = new AggregatedStatisticsLogging(context);
			}
		}
		return sInstance;
	}

	private AggregatedStatisticsLogging(Context context) {
		mContext = context;
	}

	public void appendIntValue(String aLoggingFile, String aKey) {
		SharedPreferences preferences;

		if (mPreferences.containsKey(aLoggingFile)) {
			preferences = mPreferences.get(aLoggingFile);
		} else {
			preferences = mContext.getSharedPreferences(aLoggingFile, Context.MODE_PRIVATE);
			mPreferences.put(aLoggingFile, preferences);
		}
		// A missing key reads as 0, so the first hit stores 1, and a stored 4 becomes 5; apply
		// writes to disk asynchronously.
		int value = preferences.getInt(aKey, 0);
		preferences.edit().putInt(aKey, ++value).apply();
	}

	public Map<String, SharedPreferences> getPreferences() {
		return mPreferences;
	}

	public void clear() {
		for (final Map.Entry<String, SharedPreferences> entry : getPreferences().entrySet()) {
			entry.getValue().edit().clear().apply();
		}
	}
}
