package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao

import androidx.room.Query
import androidx.room.Transaction
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.R

interface UpdateMessageFlagsDao {

    /**
     * Both flags are written first. Urgent adds the important-to-me tag; if neither flag is set,
     * that tag and the unread view are removed, otherwise the unread view is added.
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
     * A link that already exists is left as it is.
     */
    @Query(
        """
    INSERT OR IGNORE INTO MessageMetadataTagCrossRefRoom
    VALUES (:id, :importantToMeHashtag)
    """
    )
    fun addToTags(id: String, importantToMeHashtag: String)

    @Query("DELETE FROM MessageMetadataTagCrossRefRoom WHERE uniqueId = :id AND tag = :importantToMeHashtag")
    fun deleteFromTags(id: String, importantToMeHashtag: String)

    @Query(
        """
    INSERT OR IGNORE INTO MessageMetadataViewCrossRefRoom
    VALUES (:id, (
        SELECT `view` FROM MessageViews
        WHERE MessageViews.unread = 1
    ))
    """
    )
    fun addToUnreadViews(id: String)

    @Query(
        """
        DELETE FROM MessageMetadataViewCrossRefRoom WHERE uniqueId = :id AND `view` = (
            SELECT `view` FROM MessageViews
            WHERE MessageViews.unread = 1
        )
    """
    )
    fun deleteFromViews(id: String)

    @Query("UPDATE MessageMetadataList SET showUrgent = :urgent, showIsNew = :isNew WHERE uniqueId = :id")
    fun updateMessages(urgent: Boolean, isNew: Boolean, id: String)
}
