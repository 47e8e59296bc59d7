/*
 * Stores one UUID as a string under a single key in the application's shared preferences: exists
 * checks for it, get and getAsString read it and yield null when absent, getInstance stores a
 * fresh random one, and clear removes it.
 */
package com.garmelix.katemobile.notifications;

import android.content.SharedPreferences;

import com.garmelix.katemobile.KateMobile;

import java.util.UUID;

import javax.annotation.Nullable;

public class KateNotifID {
    static public boolean exists() {
        String k = "katenotifid";
        return KateMobile.getInstance().prefs.contains(k);
    }
    /**
     * UUID.fromString throws IllegalArgumentException if the stored text is not UUID-shaped, which
     * can happen after save(String) with arbitrary text.
     */
    static public UUID get() {
        String s = getAsString();
        UUID result = null;
        if (s != null) {
            result = UUID.fromString(s);
        }
        return result;
    }
    @Nullable
    static public String getAsString() {
        String k = "katenotifid";
        return KateMobile.getInstance().prefs.getString(k, null);
    }
    /**
     * Always replaces any stored id with a new random one, then returns it by reading it back from
     * preferences.
     */
    static public UUID getInstance() {
        UUID kateNotifid = UUID.randomUUID();
        KateNotifID.save(kateNotifid);
        return get();
    }
    static void save(final UUID notifId) {
        save(notifId.toString());
    }
    static public void save(final String notifId) {
        String k = "katenotifid";
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putString(k, notifId);
        // commit writes synchronously, unlike apply, so storage is updated before this method
        // returns.
        editor.commit();
    }
    static public void clear() {
        String k = "katenotifid";
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.remove(k);
        editor.commit();
    }
}
