package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao

import androidx.room.Transaction
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R

interface MoveMessageToSavedDao {

    // Moves the message and, if it is a sent message, tags it as saved-sent.
    @Transaction
    fun move(id: String) {
        // The folder update comes first and shares one transaction with the tag, so both commit or
        // neither does.
        update(id)
        val ifSentMessage = getIfSentMessage(id)
        // A null or blank result skips the tag, and the tag text is the localized string prefixed
        // with "#".
        if(!ifSentMessage.isNullOrBlank()) addToSavedSent(id, "#${getString(R.string.saved_sent)}")
    }

    fun update(id: String)

    fun getIfSentMessage(id: String): String?

    fun addToSavedSent(id: String, savedSentHashTag: String)
}
