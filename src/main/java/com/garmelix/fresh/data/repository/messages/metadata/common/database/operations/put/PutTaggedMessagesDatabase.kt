/*
 * Turns one TaggedMessages batch into lists of Room entities and writes them in a single DAO call.
 * The put method builds each list from the batch's messages, tags or views using the mapper
 * extension functions, then passes all eight lists to putTaggedMessagesDao together. Contacts are
 * deduplicated by id. Every other list is mapped as it comes, so any repeats in the input reach
 * the DAO unchanged.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageMetadataRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.toMessageSourceContactRoom
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataRecipientCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataRecipientRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataTagCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageMetadataViewCrossRefRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageTagRoom
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.toMessageViewRoom
import com.garmelix.fresh.domain.repository.message.tagged.cache.PutTaggedMessagesCache
import com.garmelix.katemobile.MessageObjects.TaggedMessages

/**
 * Implements PutTaggedMessagesCache by writing through the DAO. The DAO is its only state.
 */
class PutTaggedMessagesDatabase(
    private val putTaggedMessagesDao: PutTaggedMessagesDao
) : PutTaggedMessagesCache {
    /**
     * All lists are built before the DAO is called, so a mapper that throws stops the call before
     * anything is written. Empty messages, tags or views just give empty lists.
     */
    override suspend fun put(taggedMessages: TaggedMessages) {
        val sourceContactRoomList = getSourceContactRoomList(taggedMessages)
        val messagesMetadataRoomList = getMessagesMetadataRoomList(taggedMessages)
        val messageTagRoomList = getMessageTagRoomList(taggedMessages)
        val messageTagCrossRefRoom = getMessageTagCrossRefRoom(taggedMessages)
        val messageViewRoomList = getMessageViewRoomList(taggedMessages)
        val messageViewCrossRefRoom = getMessageViewCrossRefRoom(taggedMessages)
        val messageMetadataRecipientRoom = getMessageMetadataRecipientRoom(taggedMessages)
        val messageMetadataRecipientCrossRefRoom = getMessageMetadataRecipientCrossRefRoom(taggedMessages)
        // The arguments are positional, and the metadata list comes before the contact list,
        // unlike the build order above. Any change to the DAO's parameter order must be matched
        // here.
        putTaggedMessagesDao.putTaggedMessageMetadataList(
            messagesMetadataRoomList, sourceContactRoomList,
            messageTagRoomList, messageTagCrossRefRoom, messageViewRoomList, messageViewCrossRefRoom,
            messageMetadataRecipientRoom, messageMetadataRecipientCrossRefRoom)
    }

    // One contact per id, keeping the first one met
    private fun getSourceContactRoomList(taggedMessages: TaggedMessages) =
        taggedMessages.messages.mapNotNull { it.contact }.toList().groupBy { it.id }
            .values.map { it.first() }.map { it.toMessageSourceContactRoom() }

    /**
     * Every message is mapped with the same false argument.
     */
    private fun getMessagesMetadataRoomList(taggedMessages: TaggedMessages) =
        taggedMessages.messages.map { it.toMessageMetadataRoom(false) }

    private fun getMessageTagRoomList(taggedMessages: TaggedMessages) =
        taggedMessages.tags.map { it.toMessageTagRoom() }

    /**
     * Each tag maps to a list of cross-ref rows, and flatMap joins them into one list. For
     * example, tags giving 3 and 2 rows produce 5. Views at the next cross-ref builder work the
     * same way.
     */
    private fun getMessageTagCrossRefRoom(taggedMessages: TaggedMessages) =
        taggedMessages.tags.flatMap { it.toMessageMetadataTagCrossRefRoom() }

    private fun getMessageViewRoomList(taggedMessages: TaggedMessages) =
        taggedMessages.views.map { it.toMessageViewRoom() }

    private fun getMessageViewCrossRefRoom(taggedMessages: TaggedMessages) =
        taggedMessages.views.flatMap { it.toMessageMetadataViewCrossRefRoom() }

    /**
     * Recipient rows from all messages are concatenated without the per-id deduplication applied
     * to contacts.
     */
    private fun getMessageMetadataRecipientRoom(taggedMessages: TaggedMessages) =
        taggedMessages.messages.flatMap { it.toMessageMetadataRecipientRoom() }

    private fun getMessageMetadataRecipientCrossRefRoom(taggedMessages: TaggedMessages) =
        taggedMessages.messages.flatMap { it.toMessageMetadataRecipientCrossRefRoom() }
}
