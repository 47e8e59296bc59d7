/*
 * Creates the first builder for the player notification: ongoing, high priority, transport
 * category, with a starting text.
 */
package com.garmelix.mediaplayerservice.notification

import android.content.Context

import androidx.core.app.NotificationCompat

import com.garmelix.katemobile.R

fun Context.createMediaPlayerNotification(): NotificationCompat.Builder {
    // On Android 8 and later the notification only shows if a channel with this id is registered.
    return NotificationCompat.Builder(this, "com.garmelix.mediaplayerservice.MEDIA_PLAYER_NOTIFICATION_CHANNEL_ID")
            .setSmallIcon(R.drawable.svg_media_player_notification_icon)
            .setContentTitle(getString(R.string.media_player))
            .setContentText(getString(R.string.starting_player))
            .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            .setShowWhen(false)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
}
