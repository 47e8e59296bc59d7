/*
 * Fills the player notification with the current message's details and media controls, then
 * reposts it under the shared notification id. updateAllData rebuilds everything, while
 * updateActionButtons only refreshes the previous, play/pause and next buttons, whose middle form
 * is read from MediaPlayerService.playing at call time. The contact name and artwork depend on
 * whether MediaPlayerService.currentMessage has recipients. Artwork loads asynchronously through
 * Picasso on the main thread and is applied only if its load is still the latest one.
 */
package com.garmelix.mediaplayerservice.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver

import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.legacy.MainActivity
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.katemobile.view.messageList.mapMessageMetadataToRecipientImage
import com.garmelix.katemobile.view.messageList.mapMessageMetadataToRecipientName
import com.garmelix.mediaplayerservice.MediaPlayerService
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Changes the receiver builder in place and posts it, so later calls such as updateActionButtons
 * keep these texts and intents.
 */
fun NotificationCompat.Builder.updateAllData(
        messageMetadata: MessageMetadata,
        mediaSessionToken: MediaSessionCompat.Token
) {
    // The title is the note, or the message time when the note is blank; a note of only spaces
    // yields the time.
    this.setContentTitle(getNotificationContentText(messageMetadata))
    // The branch is chosen from MediaPlayerService.currentMessage, but the name itself is taken
    // from messageMetadata.
    this.setContentText(getContactName(messageMetadata))
    resetActionButtons()
    // Swiping the notification away sends a stop media-button action.
    this.setDeleteIntent(getDeleteIntent())
    // Compact indices 0, 1 and 2 match the three buttons added in the order previous, play/pause,
    // next.
    this.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(mediaSessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
    )
    // Clearing the icon and the target together makes a late bitmap from an earlier load fail the
    // identity check in onBitmapLoaded.
    this.setLargeIcon(null as Bitmap?)
    notificationImageTarget = null
    // A null or blank URL skips loading, so the notification keeps no large icon.
    getImageUrl()?.takeIf { it.isNotBlank() }?.let { this.updatePlayerNotificationLargeIcon(it) }
    // Tapping opens MainActivity with this message's id as the currently playing voice message.
    this.setContentIntent(KateMobile.getInstance().createContentIntent(messageMetadata.uniqueId))
    this.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
    this.setOngoing(true)
    // Posted before the artwork arrives; the image callback reposts once the bitmap loads.
    NotificationManagerCompat.from(KateMobile.getInstance()).notify(R.id.mediaPlayerNotificationId, this.build())
}

/**
 * Call after playing changes, so the middle button flips between play and pause.
 */
fun NotificationCompat.Builder.updateActionButtons() {
    this.clearActions()
    this.addAction(getPreviousAction())
    this.addAction(getPlayOrPauseAction())
    this.addAction(getNextAction())
    NotificationManagerCompat.from(KateMobile.getInstance()).notify(R.id.mediaPlayerNotificationId, this.build())
}

/**
 * Same buttons as updateActionButtons, but without posting, because updateAllData posts once at
 * its end.
 */
private fun NotificationCompat.Builder.resetActionButtons() {
    this.clearActions()
    this.addAction(getPreviousAction())
    this.addAction(getPlayOrPauseAction())
    this.addAction(getNextAction())
}

private fun getContactName(messageMetadata: MessageMetadata): String {
    return if (MediaPlayerService.currentMessage?.recipients.isNullOrEmpty()) {
        messageMetadata.getContact().contactName
    } else {
        messageMetadata.mapMessageMetadataToRecipientName()
    }
}

private fun getDeleteIntent(): PendingIntent {
    return MediaButtonReceiver.buildMediaButtonPendingIntent(
            KateMobile.getInstance(),
            PlaybackStateCompat.ACTION_STOP)
}

private fun getNotificationContentText(messageMetadata: MessageMetadata): String {
    return if (messageMetadata.note.isBlank()) messageMetadata.time else messageMetadata.note
}

private fun getNextAction(): NotificationCompat.Action {
    return NotificationCompat.Action(
            R.drawable.svg_media_player_notification_next,
            getString(R.string.next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    KateMobile.getInstance(),
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
}

/**
 * Icon, label and action each read the playing flag; while playing this gives the pause icon, the
 * pause label and ACTION_PAUSE.
 */
private fun getPlayOrPauseAction(): NotificationCompat.Action {
    val playOrPauseIcon = getPlayerNotificationPlayOrPauseIcon()
    val playbackAction = getPlayBackAction()
    val notificationText = getNotificationText()

    return NotificationCompat.Action(
            playOrPauseIcon,
            notificationText,
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    KateMobile.getInstance(),
                    playbackAction))
}

private fun getNotificationText(): String {
    return if (MediaPlayerService.playing) {
        getString(R.string.media_controller_pause)
    } else {
        getString(R.string.media_controller_play)
    }
}

private fun getPlayBackAction(): Long {
    return if (MediaPlayerService.playing) {
        PlaybackStateCompat.ACTION_PAUSE
    } else {
        PlaybackStateCompat.ACTION_PLAY
    }
}

private fun getPreviousAction(): NotificationCompat.Action {
    return NotificationCompat.Action(
            R.drawable.svg_media_player_notification_previous,
            getString(R.string.previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                    KateMobile.getInstance(),
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
}

private fun getPlayerNotificationPlayOrPauseIcon(): Int {
    return if (MediaPlayerService.playing) {
        R.drawable.svg_media_player_notification_pause
    } else {
        R.drawable.svg_media_player_notification_play
    }
}

/**
 * Gives the contact photo when currentMessage has no recipients, otherwise the recipient image;
 * with no current message it returns null.
 */
private fun getImageUrl(): String? {
    return if (MediaPlayerService.currentMessage?.recipients.isNullOrEmpty()) {
        MediaPlayerService.currentMessage?.contact?.photo_url
    } else {
        MediaPlayerService.currentMessage?.let {
            it.mapMessageMetadataToRecipientImage()
        }
    }
}

// Keeps the pending target strongly reachable and marks which load is current.
@Volatile
private var notificationImageTarget: Target? = null

/**
 * Picasso's into() with a Target must run on the main thread, so posting lets this be called from
 * any thread.
 */
private fun NotificationCompat.Builder.updatePlayerNotificationLargeIcon(imageUrl: String) {
    Handler(Looper.getMainLooper()).post {
        val target = this.getNotificationImageTarget()
        // Assigned before into(), so a bitmap delivered straight from the memory cache during the
        // call already passes the identity check.
        notificationImageTarget = target
        Picasso.with(KateMobile.getInstance()).load(imageUrl).into(target)
    }
}

private fun NotificationCompat.Builder.getNotificationImageTarget(): Target {
    return object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            // A newer updateAllData call has replaced or cleared the field, so this result is
            // stale and ignored.
            if (this !== notificationImageTarget) return
            // Sets the bitmap on the same builder the load started from, then reposts it.
            this@getNotificationImageTarget.setLargeIcon(bitmap)
            NotificationManagerCompat.from(KateMobile.getInstance()).notify(R.id.mediaPlayerNotificationId, this@getNotificationImageTarget.build())
        }

        /**
         * On failure the notification keeps no large icon, as cleared in updateAllData.
         */
        override fun onBitmapFailed(errorDrawable: Drawable?) { }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }
    }
}

/**
 * The fixed request code with FLAG_UPDATE_CURRENT makes each call replace the extra of the earlier
 * intent, so only the latest message id is delivered.
 */
private fun Context.createContentIntent(selectedVoiceMessageId: String): PendingIntent {
    val notificationIntent = Intent(this, MainActivity::class.java).apply {
        // Clears the existing task, so MainActivity starts fresh and receives the extra.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        putExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID",
                selectedVoiceMessageId)
    }

    return PendingIntent.getActivity(
            this,
            R.id.mediaNotificationPendingIntentId,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
