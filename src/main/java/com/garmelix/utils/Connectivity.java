package com.garmelix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the active network for tracking, e.g. "WIFI" or "MOBILE LTE".
 */
public class Connectivity {

    private Connectivity() {
    }

    /**
     * The type name of the active connected network, followed by its subtype (the radio
     * technology, such as LTE or HSPA+) when it has one. Returns "" when nothing is connected or
     * the network has no type name.
     */
    public static String getConnectionTypeAndInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected() || info.getTypeName() == null) {
            return "";
        }

        String type = info.getTypeName();
        String subtype = info.getSubtypeName();
        if (subtype == null || subtype.isEmpty()) {
            return type;
        }
        return type + " " + subtype;
    }
}
