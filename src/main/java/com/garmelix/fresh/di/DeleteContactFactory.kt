/*
 * Builds a DeleteContact use case, resolving its ContactsRepository from the Koin scope passed in.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeleteContactFactory : Function2<Scope, ParametersHolder, DeleteContact> {
    /**
     * Parameters go unused; each call constructs a new DeleteContact.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): DeleteContact {
        return DeleteContact(
            repository = scope.get<ContactsRepository>(),
        )
    }
}
