/*
 * Registers MoveMessageToDeletedDatabase as the MoveMessageToDeletedCache implementation and gives
 * it the MoveMessageToDeletedDao found in Koin. That DAO must be declared in the container before
 * this resolves.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.MoveMessageToDeletedDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToDeletedCache
import org.koin.core.definition.Definition

val MoveMessageToDeletedCacheDefinition : Definition<MoveMessageToDeletedCache> = {
    MoveMessageToDeletedDatabase(
        moveMessageToDeletedDao = get<MoveMessageToDeletedDao>()
    )
}
