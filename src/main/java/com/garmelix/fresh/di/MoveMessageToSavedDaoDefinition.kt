/*
 * Exposes the DAO that moves a message to saved, taken from the AppDatabase the scope resolves, to
 * Koin.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.database.AppDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MoveMessageToSavedDaoDefinition : Function2<Scope, ParametersHolder, MoveMessageToSavedDao> {
    /**
     * The DAO is read straight off the database property rather than constructed, and the
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MoveMessageToSavedDao = scope.get<AppDatabase>().moveMessageToSavedDao
}
