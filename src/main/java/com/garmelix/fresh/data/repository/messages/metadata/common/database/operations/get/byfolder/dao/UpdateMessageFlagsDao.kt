package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R

interface UpdateMessageFlagsDao {

    /**
     * Both flags are written first. Urgent adds the important-to-me tag; if neither flag is set,
     * that tag and the 'New' view are removed, otherwise the 'New' view is added.
     */
    @Transaction
    fun update(urgent: Boolean, isNew: Boolean, id: String) {
        updateMessages(id = id, isNew = isNew, urgent = urgent)
        // The tag name is a string resource, so it follows the device locale.
        val importantToMeHashtag = getString(R.string.important_to_me)
        if (urgent) {
            // The link needs the tag's row, which the tagged list may not have stored yet.
            addTag(importantToMeHashtag = importantToMeHashtag)
            addToTags(id = id, importantToMeHashtag = importantToMeHashtag)
        }
        if (!isNew && !urgent) {
            deleteFromTags(id = id, importantToMeHashtag = importantToMeHashtag)
            deleteFromViews(id = id)
        } else addToUnreadViews(id = id)
    }

    /**
     * The important-to-me tag is a system tag; an existing row is left as it is.
     */
    @Query("INSERT OR IGNORE INTO MessageTags (tag, system, curated) VALUES (:importantToMeHashtag, 1, 0)")
    fun addTag(importantToMeHashtag: String)

    /**
     * Inserting through SELECT adds nothing when no message matches id, which is compared with
     * LIKE.
     */
    @Query(
        "INSERT INTO message_metadata_tags (messageId, tagName) " +
            "SELECT message_metadata.messageGuidId, :importantToMeHashtag FROM message_metadata WHERE message_metadata.messageGuidId LIKE :id"
    )
    fun addToTags(id: String, importantToMeHashtag: String)

    @Query("DELETE FROM message_metadata_tags WHERE messageId=:id AND tagName=:importantToMeHashtag")
    fun deleteFromTags(id: String, importantToMeHashtag: String)

    @Query(
        "INSERT INTO message_metadata_views (messageId, viewName) " +
            "SELECT message_metadata.messageGuidId, 'New' FROM message_metadata WHERE message_metadata.messageGuidId LIKE :id"
    )
    fun addToUnreadViews(id: String)

    @Query("DELETE FROM message_metadata_views WHERE messageId LIKE :id AND viewName LIKE 'New'")
    fun deleteFromViews(id: String)

    @Query("UPDATE message_metadata SET isNew=:isNew, isUrgent=:urgent WHERE messageGuidId LIKE :id")
    fun updateMessages(urgent: Boolean, isNew: Boolean, id: String)
}
