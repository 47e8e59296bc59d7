/*
 * Maps MoveMessageToInboxCache to MoveMessageToInboxDatabase, which receives the
 * MoveMessageToInboxDao resolved from Koin at creation time. A missing DAO definition makes the
 * lookup throw.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.MoveMessageToInboxDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToInboxCache
import org.koin.core.definition.Definition

val MoveMessageToInboxCacheDefinition : Definition<MoveMessageToInboxCache> = {
    MoveMessageToInboxDatabase(
        moveMessageToInboxDao = get<MoveMessageToInboxDao>()
    )
}
