/*
 * Suspending remote fetch of TaggedMessages, plus an extension that checks for emptiness.
 */
package com.garmelix.fresh.domain.repository.message.tagged.remote

import com.garmelix.katemobile.MessageObjects.TaggedMessages

interface GetTaggedMessagesRemote {
    suspend fun get(): TaggedMessages
}

/**
 * True only when tags holds zero entries.
 */
fun TaggedMessages.isEmpty() = tags.size < 1
