/*
 * Callback that receives an audio download's result as background data plus a history flag.
 */
package com.garmelix.katemobile.listeners;

import com.garmelix.katemobile.BackgroundData;

public interface AudioDownloadListener {
    void onAudioDownloadResult(BackgroundData data, boolean backFromHistory);
}
