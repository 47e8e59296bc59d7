package com.garmelix.fresh.di

import com.garmelix.fresh.data.repository.contacts.CreateContactRest
import com.garmelix.fresh.data.repository.contacts.ReverseLookupRest
import com.garmelix.fresh.data.repository.contacts.UpdateContactRest
import com.garmelix.fresh.data.repository.contacts.get.GetContacts
import com.garmelix.fresh.data.repository.contacts.get.GetContactsBackedByCache
import com.garmelix.fresh.data.repository.contacts.get.GetContactsCache
import com.garmelix.fresh.data.repository.contacts.get.PutContactsToCache
import com.garmelix.fresh.data.repository.groups.CreateGroupRest
import com.garmelix.fresh.data.repository.groups.DeleteGroupRest
import com.garmelix.fresh.data.repository.groups.UpdateGroupRest
import com.garmelix.fresh.data.repository.groups.get.GetGroups
import com.garmelix.fresh.data.repository.groups.get.GetGroupsBackedByCache
import com.garmelix.fresh.data.repository.groups.get.GetGroupsCache
import com.garmelix.fresh.data.repository.groups.get.PutGroupsToCache
import com.garmelix.fresh.data.repository.session.GetAccount
import com.garmelix.fresh.data.repository.session.SignIn
import org.koin.dsl.module

val repositoryDelegatesModule = module {
    single<GetAccount> { GetAccount(get(), get()) }
    single<SignIn> { SignIn(get(), get(), get(), get(), get()) }

    // Because this is a single, the instance is built on first resolution and reused, so only the
    // forceFresh passed that first time takes effect.
    single<GetContacts> { (forceFresh: Boolean) -> GetContactsBackedByCache(get(), get(), forceFresh, get()) }

    single<CreateContactRest> { CreateContactRest(get(), get()) }
    single<UpdateContactRest> { UpdateContactRest(get(), get()) }
    single<DeleteGroupRest> { DeleteGroupRest(get(), get()) }
    single<CreateGroupRest> { CreateGroupRest(get(), get()) }
    single<UpdateGroupRest> { UpdateGroupRest(get(), get()) }
    single<ReverseLookupRest> { ReverseLookupRest(get(), get()) }

    // Registered under GetGroups only, so asking Koin for GetGroupsBackedByCache by its own type
    // finds no definition.
    single<GetGroups> { GetGroupsBackedByCache(get(), get(), get()) }
    // Being singles, these cache objects are shared by every consumer for the whole Koin lifetime.
    single<GetContactsCache> { GetContactsCache() }
    single<PutContactsToCache> { PutContactsToCache() }
    single<GetGroupsCache> { GetGroupsCache() }
    single<PutGroupsToCache> { PutGroupsToCache() }
}
