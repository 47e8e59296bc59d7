/*
 * Runs a started, unbound Android service that drives a shared KateMobileMediaPlayer from intent
 * actions. onCreate prepares the player and registers this service as its listener. onStartCommand
 * then dispatches on the action string: Play and Seek either act on the file already loaded or
 * load the requested one, and Pause stops playback. Only the completion callback does anything; it
 * posts true to a static event that callers observe through getOnPlayerStop.
 */
package com.garmelix.mediaplayerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.LiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garmelix.fresh.ui.core.SingleLiveEvent;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.KateMobileMediaPlayer;
import com.garmelix.katemobile.OnMediaPlayerCallBack;

public class MediaPlayerServiceOld extends Service implements OnMediaPlayerCallBack {
    /**
     * The event is handed out as read-only LiveData, and observers receive true each time playback
     * completes.
     */
    public static LiveData<Boolean> getOnPlayerStop() {
        return onPlayerStop;
    } private static final SingleLiveEvent<Boolean> onPlayerStop= new SingleLiveEvent<>();
    public static String PLAY = "Play";
    public static String PAUSE = "Pause";
    public static String SEEK = "Seek";

    KateMobileMediaPlayer myMediaPlayer;

    // Initialisation
    public MediaPlayerServiceOld() {
        super();
        // The player is fetched with the application instance before the service has its own
        // context; onCreate may replace it.
        this.myMediaPlayer = KateMobileMediaPlayer.get(KateMobile.getInstance());
    }

    @Override
    public void onCreate() {
        // A player left in a non-idle state is released before a new one is fetched with the
        // service context.
        if (null != myMediaPlayer) {
            if (myMediaPlayer.getState() != KateMobileMediaPlayer.MP_STATES.MPS_IDLE) {
                myMediaPlayer.release();
                myMediaPlayer = null;
            }
        }
        myMediaPlayer = KateMobileMediaPlayer.get(getApplicationContext());
        // Without this registration, completion would never reach onPlayerStop.
        myMediaPlayer.setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getAction() != null) {
                try {
                    if (intent.getAction().equals(PLAY)) {
                        String sPath = intent.getStringExtra("file");
                        int playStartFrom = intent.getIntExtra("offset", 0);
                        // Playback resumes only when the player is paused on the same path. For
                        // example, Play with a.mp3 and offset 5000 while paused on a.mp3 seeks to
                        // 5000 and plays; any other state loads the file at that offset.
                        if (myMediaPlayer.getState() == KateMobileMediaPlayer.MP_STATES.MPS_PAUSED &&
                                myMediaPlayer.getPath().equals(sPath)) {
                            // Checking for the extra keeps the paused position when no offset is
                            // sent, instead of seeking to the default 0.
                            if (intent.hasExtra("offset")) {
                                myMediaPlayer.seekTo(playStartFrom);
                            }
                            myMediaPlayer.play();
                        } else {
                            myMediaPlayer.setFile(sPath, Long.MAX_VALUE, playStartFrom);
                        }
                    } else if (intent.getAction().equals(SEEK)) {
                        String sPath = intent.getStringExtra("file");
                        int newOffset = intent.getIntExtra("offset", 0);
                        int barMax = intent.getIntExtra("barmax", 0);
                        if ((myMediaPlayer.getState() == KateMobileMediaPlayer.MP_STATES.MPS_PAUSED ||
                                myMediaPlayer.getState() == KateMobileMediaPlayer.MP_STATES.MPS_STARTED) &&
                                myMediaPlayer.getPath().equals(sPath)) {
                            // A positive barmax goes to the two-argument seek together with the
                            // offset, while a missing or zero barmax uses the plain offset.
                            if (barMax > 0) {
                                myMediaPlayer.seekTo(newOffset, barMax);
                            } else {
                                myMediaPlayer.seekTo(newOffset);
                            }
                        } else if (barMax > 0) {
                            myMediaPlayer.setFile(sPath, Long.MAX_VALUE, newOffset, barMax);
                        } else {
                            myMediaPlayer.setFile(sPath, Long.MAX_VALUE, newOffset);
                        }
                    } else if (intent.getAction().equals(PAUSE)) {
                        // The Pause action calls stop rather than pause.
                        myMediaPlayer.stop();
                    }
                } catch (Exception e) {
                    // Exceptions are recorded and not rethrown, so one failing intent does not
                    // crash the service.
                    FirebaseCrashlytics.getInstance().recordException(e);

                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        myMediaPlayer.release();
    }

    // MediaPlayer callbacks
    @Override
    public void onMediaPlayerPause() {

    }

    @Override
    public void onMediaPlayerStart(int duration) {
    }

    @Override
    public void onMediaPlayerProgressUpdate(int iProgressPercent, int iProgress) {
    }

    @Override
    public void onMediaPlayerOnCompletion() {
        // Observers of getOnPlayerStop receive this value.
        onPlayerStop.setValue(true);
    }

}
