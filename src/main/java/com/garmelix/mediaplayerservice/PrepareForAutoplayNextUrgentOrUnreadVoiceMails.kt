/*
 * Requests the audio file of the next urgent or unread playlist message ahead of autoplay. It does
 * so only when the service says autoplay should start and such a message exists, and the call's
 * result is not kept.
 */
package com.garmelix.mediaplayerservice

import com.garmelix.fresh.domain.usecases.audio.GetAudioFile

internal suspend fun prepareForAutoplayNextUrgentOrUnreadVoiceMails() {
    val playList = MediaPlayerService.sInstance!!.getPlayList()
    val nextMessage = MediaPlayerService.getNextUrgentOrUnread(playList)
    if (MediaPlayerService.shouldStartAutoPlay() && nextMessage != null) {
        val audioFileParams = GetAudioFile.Params(
            nextMessage.uniqueId,
            nextMessage.filename,
            nextMessage.length
        )
        MediaPlayerService.sInstance?.getAudioFile?.invoke(audioFileParams)
    }
}
