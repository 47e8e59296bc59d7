/*
 * Supplies the Koin definition for DeleteMessagesCache. It resolves a DeleteMessagesDao from the
 * container and wraps it in DeleteMessagesDatabase, so callers depend only on the domain cache
 * type.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.DeleteMessagesDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache
import org.koin.core.definition.Definition

val DeleteMessagesCacheDefinition : Definition<DeleteMessagesCache> = {
    val deleteMessagesDao = get<DeleteMessagesDao>()

    DeleteMessagesDatabase(deleteMessagesDao = deleteMessagesDao)
}
