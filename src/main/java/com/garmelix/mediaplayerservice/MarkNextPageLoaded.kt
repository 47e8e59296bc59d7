/*
 * Next-page callback that ignores the loaded messages and only posts true to
 * mOnGetMessagesNextPage.
 */
package com.garmelix.mediaplayerservice

import com.garmelix.katemobile.MessageObjects.MessageMetadata

internal object MarkNextPageLoaded : (List<MessageMetadata>) -> Unit {
    override fun invoke(messages: List<MessageMetadata>) {
        MediaPlayerService.mOnGetMessagesNextPage.value = true
    }
}
