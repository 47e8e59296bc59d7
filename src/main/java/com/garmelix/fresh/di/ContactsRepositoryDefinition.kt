/*
 * Supplies Koin with the ContactsRepository implementation, a V2ApiContactsRepository assembled
 * from twelve delegates resolved from the calling scope. For contacts and groups it receives both
 * the Rest getters and the plain GetContacts and GetGroups getters. It also receives create,
 * update and delete delegates for each, plus reverse lookup and search. Callers receive only the
 * ContactsRepository interface.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.contacts.CreateContactRest
import com.garmelix.fresh.data.repository.contacts.DeleteContactRest
import com.garmelix.fresh.data.repository.contacts.ReverseLookupRest
import com.garmelix.fresh.data.repository.contacts.SearchContactsRest
import com.garmelix.fresh.data.repository.contacts.UpdateContactRest
import com.garmelix.fresh.data.repository.contacts.V2ApiContactsRepository
import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsRest
import com.garmelix.fresh.data.repository.groups.CreateGroupRest
import com.garmelix.fresh.data.repository.groups.DeleteGroupRest
import com.garmelix.fresh.data.repository.groups.UpdateGroupRest
import com.garmelix.fresh.data.repository.groups.get.GetGroups
import com.garmelix.fresh.data.repository.groups.get.GetGroupsRest
import com.garmelix.fresh.domain.repository.ContactsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactsRepositoryDefinition :
    Function2<Scope, ParametersHolder, ContactsRepository> {

    /**
     * Arguments are positional, so they must follow the constructor's parameter order. Each
     * scope.get call fails at resolution time if its type has no Koin definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactsRepository =
        V2ApiContactsRepository(
            scope.get<GetContactsRest>(),
            scope.get<GetGroupsRest>(),
            scope.get<GetContacts>(),
            scope.get<GetGroups>(),
            scope.get<DeleteContactRest>(),
            scope.get<CreateContactRest>(),
            scope.get<UpdateContactRest>(),
            scope.get<DeleteGroupRest>(),
            scope.get<CreateGroupRest>(),
            scope.get<UpdateGroupRest>(),
            scope.get<ReverseLookupRest>(),
            scope.get<SearchContactsRest>()
        )
}
