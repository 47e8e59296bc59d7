/*
 * Binds RemoveTagFromMessageCache to RemoveTagFromMessageDatabase, which takes its DAO from the
 * Koin scope; the definition parameters are ignored.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.remove.RemoveTagFromMessageDatabase
import com.garmelix.fresh.domain.repository.message.tag.RemoveTagFromMessageCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoveTagFromMessageCacheDefinition : Function2<Scope, ParametersHolder, RemoveTagFromMessageCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveTagFromMessageCache {
        // The DAO is imported from the common put package, while the implementation lives under
        // the tagged tags remove package, and resolution fails unless a RemoveTagFromMessageDao
        // definition is registered.
        return RemoveTagFromMessageDatabase(scope.get<RemoveTagFromMessageDao>())
    }
}
