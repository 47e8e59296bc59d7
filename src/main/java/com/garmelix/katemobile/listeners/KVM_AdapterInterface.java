/*
 * Contract a message list adapter uses to pass user actions back to its host: audio playback,
 * context menus, delete, reply or forward, item and contact clicks, detail navigation and edit
 * state.
 */
package com.garmelix.katemobile.listeners;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.garmelix.katemobile.MessageObjects.MessageMetadata;
import com.garmelix.mediaplayerservice.MediaPlayerServiceKt;

public interface KVM_AdapterInterface extends LifecycleOwner {
    void playAudio(final MessageMetadata metadata);
    void pauseAudio();
    void getAudio(final String uri);
    /**
     * Default asks the media player service's static helper, so implementers need not override it
     * unless they track playback themselves.
     */
    default boolean mediaPlayerIsPlaying() {
        return MediaPlayerServiceKt.mediaPlayerIsPlaying();
    }
    void openContextMenu(View anchorView, String messageUid);
    void doDelete(MessageMetadata messageMetadata);
    void doReplyForward(MessageMetadata messageMetadata, int code);
    int getReplyCode();
    int getForwardCode();
    void TrackClick(final String trackID);
    void onItemClick(MessageMetadata metadata);
    void processContactClick(MessageMetadata metadata);
    void gotoDetailView(View v, MessageMetadata metadata);
    boolean isEditing();
}
