/*
 * Requests the audio file of the playlist message chosen by getNext ahead of autoplay. It does so
 * only when autoplay should start and a next message exists, and the result is discarded.
 */
package com.garmelix.mediaplayerservice

import com.garmelix.fresh.domain.usecases.audio.GetAudioFile

internal suspend fun prepareForAutoplayNextVoiceMails() {
    val playList = MediaPlayerService.sInstance!!.getPlayList()
    val nextMessage = MediaPlayerService.getNext(playList)
    if (MediaPlayerService.shouldStartAutoPlay() && nextMessage != null) {
        val audioFileParams = GetAudioFile.Params(
            nextMessage.uniqueId,
            nextMessage.filename,
            nextMessage.length
        )
        MediaPlayerService.sInstance?.getAudioFile?.invoke(audioFileParams)
    }
}
