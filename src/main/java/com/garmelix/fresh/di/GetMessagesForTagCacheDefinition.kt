/*
 * Binds the GetMessagesForTagCache interface to its database implementation, so callers who ask
 * Koin for the cache get a GetMessagesForTagDatabase built over the scoped DAO.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.GetMessagesForTagDatabase
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.domain.repository.message.tagged.cache.GetMessagesForTagCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMessagesForTagCacheDefinition : Function2<Scope, ParametersHolder, GetMessagesForTagCache> {
    /**
     * The declared return type is the interface, which hides the database class from anyone who
     * consumes this definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetMessagesForTagCache {
        return GetMessagesForTagDatabase(scope.get<GetMessagesForTagDao>())
    }
}
