/*
 * Binds MoveMessageToSavedCache to MoveMessageToSavedDatabase. get() has no type argument here, so
 * the DAO type is inferred from the constructor parameter.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.MoveMessageToSavedDatabase
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToSavedCache
import org.koin.core.definition.Definition

val MoveMessageToSavedCacheDefinition : Definition<MoveMessageToSavedCache> = {
    MoveMessageToSavedDatabase(moveMessageToSavedDao = get())
}
