/*
 * Builds the contacts repository and its use case for Koin. The repository combines a remote
 * source, a cache reader and a cache writer. The use case receives whatever repository the scope
 * resolves, and both definitions ignore their parameters.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsBackedByCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import com.garmelix.fresh.data.repository.contacts.get.PutContactsToCache
import com.garmelix.fresh.domain.usecases.contacts.GetContacts as GetContactsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetContactsDefinition : Function2<Scope, ParametersHolder, GetContacts> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetContacts {
        // The arguments are positional, so their order must follow the GetContactsBackedByCache
        // constructor.
        return GetContactsBackedByCache(
            scope.get<GetContactsRest>(),
            scope.get<GetContactsCache>(),
            scope.get<PutContactsToCache>()
        )
    }
}

internal object GetContactsUseCaseDefinition : Function2<Scope, ParametersHolder, GetContactsUseCase> {
    /**
     * The resolved type is inferred from the use case's repository parameter rather than named
     * here.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetContactsUseCase = GetContactsUseCase(repository = scope.get())
}
