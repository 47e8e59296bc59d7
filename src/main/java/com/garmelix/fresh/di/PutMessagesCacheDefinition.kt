/*
 * Wires PutMessagesCache to PutMessagesDatabase and supplies the PutMessagesDao resolved from
 * Koin. Callers see only the domain cache interface, never the database class.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.PutMessagesDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import org.koin.core.definition.Definition

val PutMessagesCacheDefinition : Definition<PutMessagesCache> = {
    val putMessagesDao = get<PutMessagesDao>()

    PutMessagesDatabase(putMessagesDao = putMessagesDao)
}
