/*
 * Holds mobile settings for Gson. Only voiceLengthLimit is renamed; the other fields map by their
 * own names.
 */
package com.garmelix.katemobile;

import com.google.gson.annotations.SerializedName;

public class MobileSettings {
    public PushSettings push;
    public boolean wwg_button;
    @SerializedName("voice_length_limit")
    public int voiceLengthLimit;
    public String account_number;

    public static class PushSettings {
        public int enabled;
        public int vibrate;
        public int sound;
    }
}
