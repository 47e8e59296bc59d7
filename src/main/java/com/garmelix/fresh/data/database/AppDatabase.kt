/*
 * Declares the tables Room manages and the DAOs the rest of the app obtains from one database
 * object; Room supplies the concrete subclass, and each accessor returns a DAO bound to this same
 * database, so their transactions are this database's transactions. The version number and the
 * autoMigrations list belong together: an install at version 1, 2 or 3 is brought to 4 by running
 * the listed steps in turn, for example 1 to 2, then 2 to 3, then 3 to 4. Changing an entity's
 * columns without raising version makes Room refuse an existing database, because the stored
 * schema hash no longer matches. A change therefore needs version 5 plus an AutoMigration from 4
 * to 5. Auto-migrations are worked out by comparing the exported schemas of the two versions, so
 * those schema files must be kept.
 */
package com.garmelix.fresh.data.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataViewCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.entities.SelectedContactEntity

/**
 * The app's Room database: selected contacts and the cached message metadata with its tags, views
 * and recipients. AppDatabase_Impl is its generated implementation (schema version 4).
 */
@Database(
    entities = [
        SelectedContactEntity::class,
        MessageMetadataRoom::class,
        MessageSourceContactRoom::class,
        MessageTagRoom::class,
        MessageMetadataTagCrossRefRoom::class,
        MessageMetadataViewCrossRefRoom::class,
        MessageViewRoom::class,
        MessageMetadataRecipientRoom::class,
        MessageMetadataRecipientCrossRefRoom::class,
        MessageTagsLoaded::class
    ],
    version = 4,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4)
    ]
)
/**
 * Abstract so Room can supply the subclass; each accessor there returns a DAO implementation, such
 * as GetMessageDao_Impl, that wraps this database.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * A function, while every other accessor is a property; Room accepts either form, so callers
     * write contactDao() here and plain property reads below.
     */
    abstract fun contactDao(): SelectedContactDao

    /**
     * One list DAO per folder: new, inbox, saved and deleted.
     */
    abstract val messageMetadataListNewFolderDao: GetMessageMetadataListNewFolderDao
    abstract val messageMetadataListInboxFolderDao: GetMessageMetadataListInboxFolderDao
    abstract val messageMetadataListSavedFolderDao: GetMessageMetadataListSavedFolderDao
    abstract val messageMetadataListDeletedFolderDao: GetMessageMetadataListDeletedFolderDao
    /**
     * Readers for tagged messages, for the messages of one tag, and for whether a message's
     * hashtags were loaded, which the MessageTagsLoaded entity from version 4 records.
     */
    abstract val taggedMessagesDao: GetTaggedMessagesDao
    abstract val messagesForTagDao: GetMessagesForTagDao
    abstract val hashTagForMessageLoadedDao: GetHashTagForMessageLoadedDao
    /**
     * Removing a tag from a message and listing the tags of one message.
     */
    abstract val removeTagDao: RemoveTagFromMessageDao
    abstract val getTagsForMessageDao: GetTagsForMessageDao
    /**
     * Writers for messages, tagged messages, loaded-hashtag marks, a single tag and a list of
     * tags.
     */
    abstract val putMessagesDao: PutMessagesDao
    abstract val putTaggedMessagesDao: PutTaggedMessagesDao
    abstract val putHashTagForMessageLoadedDao: PutHashTagForMessageLoadedDao
    abstract val putTagDao: PutTagDao
    abstract val putTagsDao: PutTagsDao
    /**
     * Deletion comes in two forms, a list of messages or a single one.
     */
    abstract val deleteMessagesDao: DeleteMessagesDao
    abstract val deleteMessageDao: DeleteMessageDao
    /**
     * Backed by GetMessageDao_Impl, which reads one message by uniqueId together with its source
     * contact and recipients in one transaction, and returns null when no row matches.
     */
    abstract val getMessageDao: GetMessageDao
    /**
     * Updates to a stored message's flags and to its note.
     */
    abstract val updateMessageFlagsDao: UpdateMessageFlagsDao
    abstract val updateMessageNoteDao: UpdateMessageNoteDao
    /**
     * One DAO per target folder for moving a message: deleted, inbox and saved.
     */
    abstract val moveMessageToDeletedDao: MoveMessageToDeletedDao
    abstract val moveMessageToInboxDao: MoveMessageToInboxDao
    abstract val moveMessageToSavedDao: MoveMessageToSavedDao
}
