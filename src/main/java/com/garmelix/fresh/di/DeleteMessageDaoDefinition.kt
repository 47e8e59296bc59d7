/*
 * Exposes the message-deletion DAO to Koin by reading it off the AppDatabase that the scope
 * resolves.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.database.AppDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteMessageDaoDefinition : Function2<Scope, ParametersHolder, DeleteMessageDao> {
    /**
     * Nothing is constructed here; the DAO object comes directly from the database's property, and
     * the parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteMessageDao = scope.get<AppDatabase>().deleteMessageDao
}
