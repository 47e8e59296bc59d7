/*
 * Registers use cases with Koin so that other code can ask the container for them by type. Each
 * entry either builds a class directly, filling its constructor arguments with get() from whatever
 * the container already holds, or hands single a named definition value that does that work.
 * Entries are built when first requested, not when the module loads, so their order here doesn't
 * matter. But every type that a get() asks for must be registered in some loaded module, or
 * resolution fails at that moment.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.audio.samplerate.test.TestSampleRate
import com.garmelix.fresh.domain.usecases.auth.GetAccountInfo
import com.garmelix.fresh.domain.usecases.contacts.CreateContact
import com.garmelix.fresh.domain.usecases.contacts.CreateGroup
import com.garmelix.fresh.domain.usecases.contacts.DeleteGroup
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.ReverseLookup
import com.garmelix.fresh.domain.usecases.contacts.UpdateContact
import com.garmelix.fresh.domain.usecases.contacts.UpdateGroup
import com.garmelix.fresh.domain.usecases.favorites.GetFavorites
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.phonesettings.GetSavedAccountInfo
import com.garmelix.fresh.domain.usecases.tags.GetTaggedMessages
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Nothing here can be injected until this module is passed to Koin when it starts.
 */
val useCaseModule: Module = module {
    //Auth
    single { GetAccountInfo(get()) }
    // The named values passed as definition are Koin Definition lambdas. The registered type is
    // whatever each lambda returns, so changing that return type changes what callers can inject.
    single(definition = SignInFactory)
    single(definition = LogoutFactory)
    single(definition = AcceptEULADefinition)
    single(definition = GetCopyrightDefinition)
    single(definition = ContinueInitAppAfterAccountDataDefinition)
    single(definition = OnAppBackgroundFactory)

    //Phone Settings
    single { GetSavedAccountInfo(get()) }
    single(definition = UpdatePhoneSettingsDefinition)
    single(definition = GetSubscriptionClosureReasonsFactory)
    single(definition = RequestSubscriptionClosureFactory)
    single(definition = GetGreetingDefinition)
    single(definition = GetNameRecordingDefinition)
    single(definition = PostGreetingDefinition)
    single(definition = PostNameRecordingDefinition)
    single(definition = SaveProfilePhotoFactory)
    single(definition = GetProfilePhotoFactory)

    //Contacts
    single { CreateContact(get()) }
    single { CreateGroup(get()) }
    single { DeleteGroup(get()) }
    single { ReverseLookup(get()) }
    single { UpdateContact(get()) }
    single { UpdateGroup(get()) }
    single { GetContactsBackedByCache(get()) }
    single { GetGroupsBackedByCache(get()) }
    single(definition = GetContactsUseCaseDefinition)
    single(definition = GetGroupsFactory)
    single(definition = DeleteContactFactory)
    single(definition = GetInitDataForSelectContactsDefinition)

    //Audio
    single { PostAudio(get()) }
    single(definition = GetAudioFileFactory)

    //AudioSampleRate
    factory { TestSampleRate(get()) }

    // Cache Use Cases
    single { GetMessagesForTagCacheUseCase(get()) }
    single(definition = GetMessagesByFolderCacheUseCaseFactory)
    single(definition = GetDetailDataCacheUseCaseFactory)
    // The three get() calls fill three constructor parameters by their declared types. Each of
    // those types needs its own registration, or building this use case throws.
    single { GetTaggedMessagesBackedByCache(get(), get(), get()) }

    // Remote Use Cases
    single { GetTaggedMessages(get()) }
    single(definition = GetInitMessagesPageFactory)
    single(definition = GetMessagesNextPageFactory)
    single(definition = GetMessagesUpdatedWithFreshFactory)
    single(definition = GetLastMessagesFolderFactory)
    single(definition = GetVoiceMessageCountersDefinition)
    single(definition = MoveMessageDefinition)
    single(definition = PostMessageFlagDefinition)
    single(definition = PostMessageNoteDefinition)
    single(definition = RecallMessageFactory)
    single(definition = SaveMessageImageToSharedFactory)
    single(definition = GetAllRecipientsForMessageFactory)
    single(definition = GetAllRecipientsForSendingMessageFactory)
    single(definition = GetInteractionsByPageFactory)

    //Tags
    single(definition = AddTagToMessageFactory)
    single(definition = RemoveTagFromMessageFactory)
    single(definition = GetSuggestTagsFactory)

    //Mobile
    single(definition = GetMobileSettingsBackedByCacheFactory)
    single(definition = SavePushNotificationSettingsFactory)
    single(definition = PostTrackClicksFactory)
    single(definition = PostTrackLoginDefinition)
    single(definition = PostMobileDebugFactory)
    single(definition = PutLandingPageTrackClickToLocalFactory)
    single(definition = PutMessageTrackClickToLocalFactory)

    //Favorites
    single { GetFavorites(get()) }

}
