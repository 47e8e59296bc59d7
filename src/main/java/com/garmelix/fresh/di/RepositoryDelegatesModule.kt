/*
 * Registers data-layer delegates with Koin so that the rest of the app can get them by type. Each
 * entry is a `single`, so Koin builds one shared instance the first time it is requested and
 * returns it on every later request. Constructor arguments come from `get()` calls, which Koin
 * resolves by type from all loaded modules when the instance is built, not when this module is
 * declared. So the order of entries does not matter. A dependency that no loaded module provides
 * fails only when something first asks for the type that needs it.
 */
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

/**
 * The module is only a set of definitions. Nothing in it is built until a consumer asks Koin for
 * one of its types.
 */
val repositoryDelegatesModule = module {
    // Each `get()` here is resolved against the parameter type it fills, in constructor order.
    // Changing the constructor's parameter types therefore means some loaded module must provide
    // the new types.
    single<GetAccount> { GetAccount(get(), get()) }
    // Five constructor arguments are resolved independently, so each must have exactly one type
    // Koin can pick.
    single<SignIn> { SignIn(get(), get(), get(), get(), get()) }

    // The explicit type argument binds the cache-backed implementation under `GetContacts`.
    // Consumers that ask for `GetContacts` receive `GetContactsBackedByCache` without naming it.
    single<GetContacts> { GetContactsBackedByCache(get(), get(), get()) }

    // These REST delegates are registered under their own concrete types. Callers must therefore
    // request these exact classes rather than an interface.
    single<CreateContactRest> { CreateContactRest(get(), get()) }
    single<UpdateContactRest> { UpdateContactRest(get(), get()) }
    single<DeleteGroupRest> { DeleteGroupRest(get(), get()) }
    single<CreateGroupRest> { CreateGroupRest(get(), get()) }
    single<UpdateGroupRest> { UpdateGroupRest(get(), get()) }
    single<ReverseLookupRest> { ReverseLookupRest(get(), get()) }

    // This mirrors the contacts binding: `GetGroups` resolves to the cache-backed implementation
    // built from three injected dependencies.
    single<GetGroups> { GetGroupsBackedByCache(get(), get(), get()) }
    // The cache classes take no arguments. Because each is a `single`, every class that injects
    // one of these types receives the same instance.
    single<GetContactsCache> { GetContactsCache() }
    single<PutContactsToCache> { PutContactsToCache() }
    single<GetGroupsCache> { GetGroupsCache() }
    single<PutGroupsToCache> { PutGroupsToCache() }

    // Here the definition lambda is a named value, so the registered type is whatever that
    // definition returns. Each value is registered once, as one lazily created singleton.
    single(definition = UpdatePhoneSettingsRestDefinition)
    single(definition = GetGroupsRestDefinition)
    single(definition = GetContactsRestDefinition)
    single(definition = DeleteContactRestDefinition)
    single(definition = SearchContactsRestDefinition)
    single(definition = LogoutRestDefinition)
    single(definition = GetNameRecordingRestDefinition)
    single(definition = GetGreetingRestDefinition)
    single(definition = PostMessageRestDefinition)
    single(definition = GetVoiceMessageCountersRestDefinition)
    single(definition = GetAudioFileRestDefinition)
    single(definition = GetAudioFileLocalDefinition)
    single(definition = GetAudioFileAWSDefinition)
    single(definition = GetMessagePhotoRestDefinition)
    single(definition = SaveMessageImageToSharedDefinition)
    single(definition = MoveMessageRestDefinition)
    single(definition = PostMessageNoteRestDefinition)
    single(definition = PostMessageFlagRestDefinition)
    single(definition = TrackMessageFromAWSRestDefinition)
    single(definition = GetSavedAccountDefinition)
    single(definition = SaveAccountDefinition)
    single(definition = SaveProfilePhotoDefinition)
    single(definition = SaveProfilePhotoRestDefinition)
    single(definition = GetProfilePhotoRestDefinition)
    single(definition = GetPhoneSettingsDefinition)
    single(definition = GetMobileSettingsDefinition)
    single(definition = GetMobileSettingsRestDefinition)
    single(definition = GetMobileSettingsPreferencesDefinition)
    single(definition = SaveMobileSettingsDefinition)
    single(definition = SaveMobileSettingsInconsistentRestDefinition)
    single(definition = PostTrackClickRestDefinition)
    single(definition = GetTrackClickMemoryDefinition)
    single(definition = GetTagsForMessageRestDefinition)
    single(definition = AddTagToMessageRestDefinition)
    single(definition = RemoveTagFromMessageRestDefinition)
    single(definition = GetSuggestTagsRestDefinition)
    single(definition = GetSubscriptionClosureReasonsDefinition)
    single(definition = PostSubscriptionClosureDefinition)
    single(definition = PostTrackLoginRestDefinition)
    single(definition = PostMobileDebugRestDefinition)
    single(definition = GetLogPreferencesDefinition)
    single(definition = GetCopyrightRestDefinition)
    single(definition = AcceptEULARestDefinition)
    single(definition = DeregisterForNotificationRestDefinition)
    single(definition = RegisterForNotificationRestDefinition)
    single(definition = PostGreetingLocalDefinition)
    single(definition = PostNameRecordingLocalDefinition)
    single(definition = PostNameRecordingRestDefinition)
    single(definition = PostGreetingRestDefinition)
    single(definition = GetGreetingLocalDefinition)
    single(definition = GetNameRecordingLocalDefinition)
}
