/*
 * Opens the details screen for a chosen voice mail from the list. It first records the selected id
 * and the stored last-folder setting as extra detail for a possible exception, then turns off
 * media autoplay. Finally it starts VoiceMailDetailsActivity for a result, passing both ids as
 * extras, and replaces the default transition with a fade.
 */
package com.garmelix.fresh.ui.voicemail.list.navigation

import android.content.Context
import android.content.Intent
import com.garmelix.fresh.domain.usecases.auth.addDetailsForPossibleException
import com.garmelix.fresh.ui.voicemail.details.activity.VoiceMailDetailsActivity
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService

fun VoiceMailsActivity.startDetails(
    currentVoiceMessageId: String? = null,
    selectedVoiceMessageId: String
){
    addDetailsForPossibleException("selected id from voice mails: $selectedVoiceMessageId")

    addDetailsForPossibleException("voice mails current folder: ${
        Helper.getSetting(this as Context,
            resources.getString(R.string.kate_last_folder),
            "")
    }")

    MediaPlayerService.disableAutoPlay()
    startActivityForResult(
        Intent(this, VoiceMailDetailsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("SELECTED_VOICE_MESSAGE_ID", selectedVoiceMessageId)
            // currentVoiceMessageId defaults to null, so this extra may be stored as null when no
            // message is playing.
            putExtra("CURRENTLY_PLAYING_VOICE_MESSAGE_ID", currentVoiceMessageId)
        },
        12399
    )

    overridePendingTransition(
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
}
