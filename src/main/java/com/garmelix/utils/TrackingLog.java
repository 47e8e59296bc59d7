/*
 * Stores tracking counters and values in a single SharedPreferences file behind one instance,
 * which init creates once; getInstance returns null until then. Every write uses commit, which
 * writes to disk synchronously, except clear, which uses apply.
 */
package com.garmelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class TrackingLog {
    private static TrackingLog sInstance;
    private SharedPreferences mSharedPreferences;

    private TrackingLog(String aTrackingFile, Context context) {
        mSharedPreferences = context.getSharedPreferences(aTrackingFile, Context.MODE_PRIVATE);
    }

    public static synchronized void init(String aTrackingFile, Context aContext) {
        if (sInstance == null) {
            sInstance = new TrackingLog(aTrackingFile, aContext);
        }
    }

    public static TrackingLog getInstance() {
        return sInstance;
    }

    public void appendToLog(String aKey, Object aValue) {
        if (aValue instanceof Integer) {
            // Only Integer and String values are stored, overwriting whatever the key held; any
            // other type, null included, is ignored.
            mSharedPreferences.edit().putInt(aKey, (Integer) aValue).commit();
        } else if (aValue instanceof String) {
            mSharedPreferences.edit().putString(aKey, (String) aValue).commit();
        }
    }

    public void appendIntValueByKey(String aKey) {
        int value = mSharedPreferences.getInt(aKey, 0);
        // A missing key counts as 0, so the first call stores 1.
        mSharedPreferences.edit().putInt(aKey, ++value).commit();
    }

    public void appendLongValueByKey(String aKey, long aValue) {
        long value = mSharedPreferences.getLong(aKey, 0);
        // Adds to the stored total; for example, adding 1500 and then 250 stores 1750.
        mSharedPreferences.edit().putLong(aKey, value + aValue).commit();
    }

    public Map<String, ?> getAllLog() {
        return mSharedPreferences.getAll();
    }

    public void clear() {
        mSharedPreferences.edit().clear().apply();
    }

    public boolean checkIfIntIsSet(String aKey) {
        boolean value = false;
        // A stored 0 and a missing key both count as not set.
        if (mSharedPreferences.getInt(aKey, 0) != 0)
            value = true;
        return value;
    }
}
