package com.garmelix.audio.handlers;

/**
 * Called once when audio playback has played to its end.
 */
public interface CompletionHandler {
    void onCompletion();
}
