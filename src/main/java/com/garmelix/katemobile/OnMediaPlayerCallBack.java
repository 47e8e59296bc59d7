/*
 * Receives playback events from KateMobileMediaPlayer; durations and positions are in
 * milliseconds.
 */
package com.garmelix.katemobile;

public interface OnMediaPlayerCallBack {
    void onMediaPlayerStart(int mediaPlayerDuration);

    void onMediaPlayerOnCompletion();

    void onMediaPlayerProgressUpdate(int mediaPlayerCurrentPosition, int mediaPlayerDuration);

    void onMediaPlayerPause();
}
