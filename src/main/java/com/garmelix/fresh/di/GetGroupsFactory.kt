/*
 * Builds a GetGroups use case, resolving its ContactsRepository from the Koin scope passed in.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetGroupsFactory : Function2<Scope, ParametersHolder, GetGroups> {
    /**
     * Parameters go unused; each call constructs a new GetGroups.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetGroups {
        return GetGroups(
            repository = scope.get<ContactsRepository>(),
        )
    }
}
