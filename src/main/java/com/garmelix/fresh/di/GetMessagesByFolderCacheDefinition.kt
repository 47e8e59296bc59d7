/*
 * Assembles the folder-listing cache. Four separate DAOs, one each for the new, inbox, saved and
 * deleted folders, are pulled from Koin and handed together to GetMessagesByFolderDatabase, which
 * is exposed as GetMessagesByFolderCache. Every one of the four DAOs must already be registered,
 * or creating this instance fails.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.GetMessagesByFolderDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import org.koin.core.definition.Definition

/**
 * The locals carry no declared type, so the explicit type argument on each get is what selects the
 * DAO. Named constructor arguments keep each DAO tied to its own folder parameter, even if the
 * lookups are reordered.
 */
val GetMessagesByFolderCacheDefinition : Definition<GetMessagesByFolderCache> = {
    val newFolderDao = get<GetMessageMetadataListNewFolderDao>()
    val inboxFolderDao = get<GetMessageMetadataListInboxFolderDao>()
    val savedFolderDao = get<GetMessageMetadataListSavedFolderDao>()
    val deletedFolderDao = get<GetMessageMetadataListDeletedFolderDao>()

    GetMessagesByFolderDatabase(
        getMessageMetadataListNewFolderDao = newFolderDao,
        getMessageMetadataListInboxFolderDao = inboxFolderDao,
        getMessageMetadataListSavedFolderDao = savedFolderDao,
        getMessageMetadataListDeletedFolderDao = deletedFolderDao
    )
}
