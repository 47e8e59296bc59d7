package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsBackedByCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import com.garmelix.fresh.data.repository.contacts.get.PutContactsToCache

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that ignores its parameters and resolves all three collaborators from the same
 * scope. If any one is unregistered, resolution of GetContacts fails.
 */
internal object GetContactsDefinition : Function2<Scope, ParametersHolder, GetContacts> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetContacts {
        // Arguments are positional, so their order must match the GetContactsBackedByCache
        // constructor.
        return GetContactsBackedByCache(
            scope.get<GetContactsRest>(),
            scope.get<GetContactsCache>(),
            scope.get<PutContactsToCache>()
        )
    }
}
