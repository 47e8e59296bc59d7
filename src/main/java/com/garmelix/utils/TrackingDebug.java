/*
 * Keeps a debug log of JSON objects as a single JSON array string inside a SharedPreferences file,
 * under a key read from a string resource. init must run before getInstance, which returns null
 * until then; once an instance exists, later init calls are ignored. appendLog parses the stored
 * array, adds the object and writes the whole array back, and getLog wraps the array in an object.
 */
package com.garmelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmelix.katemobile.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingDebug {
    private static TrackingDebug sInstance;

    private SharedPreferences mSharedPreferences;
    private Context mContext;
    private File mLogFile;

    private TrackingDebug(String name, Context context) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mContext = context;
    }

    public static synchronized void init(String name, Context context) {
        if (sInstance == null) {
            sInstance = new TrackingDebug(name, context);
        }
    }

    public static TrackingDebug getInstance() {
        return sInstance;
    }

    public void appendLog(JSONObject json) {
        JSONArray jsonArray = null;
        String debugLogStr = mSharedPreferences.getString(mContext.getString(R.string.url_trackdebug), "");

        // An empty string means no log has been stored yet, so a new array is started.
        if (debugLogStr.equals("")) {
            jsonArray = new JSONArray();
            jsonArray.put(json);
        } else {
            try {
                jsonArray = new JSONArray(debugLogStr);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonArray != null)
            mSharedPreferences.edit().putString(mContext.getString(R.string.url_trackdebug), jsonArray.toString()).apply();

    }

    public String getLog() {
        String debugLogStr = mSharedPreferences.getString(mContext.getString(R.string.url_trackdebug), "");

        if (debugLogStr.equals(""))
            return "";

        // The result has the form {"debugcontent":[...]}, holding every appended object in order.
        JSONObject json = new JSONObject();

        try {
            json.put("debugcontent", new JSONArray(debugLogStr));
        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable stored text gives "", just as an empty log does.
            return "";
        }

        return json.toString();

    }

    public void clear() {
        // Clears every key in the file, not only the log key.
        mSharedPreferences.edit().clear().apply();
    }
}
