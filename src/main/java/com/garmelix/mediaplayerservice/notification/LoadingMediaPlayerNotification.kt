/*
 * Switches the shared player notification into a loading state and reposts it at once under the
 * fixed notification id.
 */
package com.garmelix.mediaplayerservice.notification

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

fun NotificationCompat.Builder.setMediaNotificationToLoading(mediaSessionToken: MediaSessionCompat.Token) {
    setContentTitle(getString(R.string.loading_three_dots))
    setContentText(getString(R.string.media_player))
    // Drops the buttons left from the previous track so nothing can be pressed while loading.
    clearActions()
    // The cast picks the Bitmap overload, which clears old artwork.
    setLargeIcon(null as Bitmap?)
    setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSessionToken))
    NotificationManagerCompat.from(KateMobile.getInstance()).notify(R.id.mediaPlayerNotificationId, build())
}
