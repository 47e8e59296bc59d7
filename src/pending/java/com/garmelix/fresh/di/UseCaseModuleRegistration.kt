/*
 * Fills a Koin module with definitions for the domain use cases and for OnAppBackground from the
 * UI layer. When the class is invoked with a Module, each call adds a definition whose lambda
 * builds the object by resolving its constructor arguments with get(). No object is created while
 * invoke runs. Koin runs each lambda only when the type is first requested, so the order of the
 * registrations below does not matter. Every dependency resolved by get() must be defined in some
 * loaded module, or resolving the requesting type fails at that moment.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.audio.samplerate.test.TestSampleRate
import com.garmelix.fresh.domain.usecases.auth.GetAccountInfo
import com.garmelix.fresh.domain.usecases.auth.Logout
import com.garmelix.fresh.domain.usecases.auth.SignIn
import com.garmelix.fresh.domain.usecases.contacts.CreateContact
import com.garmelix.fresh.domain.usecases.contacts.CreateGroup
import com.garmelix.fresh.domain.usecases.contacts.DeleteContact
import com.garmelix.fresh.domain.usecases.contacts.DeleteGroup
import com.garmelix.fresh.domain.usecases.contacts.GetContacts
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroups
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetInitDataForSelectContacts
import com.garmelix.fresh.domain.usecases.contacts.ReverseLookup
import com.garmelix.fresh.domain.usecases.contacts.UpdateContact
import com.garmelix.fresh.domain.usecases.contacts.UpdateGroup
import com.garmelix.fresh.domain.usecases.favorites.GetFavorites
import com.garmelix.fresh.domain.usecases.greeting.GetGreeting
import com.garmelix.fresh.domain.usecases.greeting.PostGreeting
import com.garmelix.fresh.domain.usecases.interactions.GetInteractionsByPage
import com.garmelix.fresh.domain.usecases.message.GetLastMessagesFolder
import com.garmelix.fresh.domain.usecases.message.counter.GetVoiceMessageCounters
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.GetInitMessagesPage
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesNextPage
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesUpdatedWithFresh
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.move.MoveMessage
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.fresh.domain.usecases.message.recall.RecallMessage
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForMessage
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForSendingMessage
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.domain.usecases.mobile.PostMobileDebug
import com.garmelix.fresh.domain.usecases.mobile.PostTrackLogin
import com.garmelix.fresh.domain.usecases.mobile.settings.ContinueInitAppAfterAccountData
import com.garmelix.fresh.domain.usecases.mobile.settings.GetMobileSettingsBackedByCache
import com.garmelix.fresh.domain.usecases.mobile.settings.SavePushNotificationSettings
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutLandingPageTrackClickToLocal
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutMessageTrackClickToLocal
import com.garmelix.fresh.domain.usecases.namerecording.GetNameRecording
import com.garmelix.fresh.domain.usecases.namerecording.PostNameRecording
import com.garmelix.fresh.domain.usecases.phonesettings.AcceptEULA
import com.garmelix.fresh.domain.usecases.phonesettings.GetCopyright
import com.garmelix.fresh.domain.usecases.phonesettings.GetSavedAccountInfo
import com.garmelix.fresh.domain.usecases.phonesettings.UpdatePhoneSettings
import com.garmelix.fresh.domain.usecases.photo.GetProfilePhoto
import com.garmelix.fresh.domain.usecases.photo.SaveMessageImageToShared
import com.garmelix.fresh.domain.usecases.photo.SaveProfilePhoto
import com.garmelix.fresh.domain.usecases.subscription.closure.reasons.GetSubscriptionClosureReasons
import com.garmelix.fresh.domain.usecases.subscription.closure.request.RequestSubscriptionClosure
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.GetDetailDataCacheUseCase
import com.garmelix.fresh.domain.usecases.tags.GetSuggestTags
import com.garmelix.fresh.domain.usecases.tags.GetTaggedMessages
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import com.garmelix.fresh.ui.application.OnAppBackground
import org.koin.core.module.Module

// Registers the use cases in the Koin module; all are singletons except TestSampleRate.
internal class UseCaseModuleRegistration : (Module) -> Unit {

    /**
     * Because the class implements the function type (Module) -> Unit, an instance can be called
     * like a lambda on a module or passed wherever such a lambda is accepted. This method only
     * declares definitions; it resolves nothing itself.
     */
    override fun invoke(module: Module) {
        // The type argument is the key callers resolve by, so this object is obtainable only as
        // GetAccountInfo. A single definition means any state a use case keeps in fields is shared
        // by every caller for as long as the container lives.
        module.single<GetAccountInfo> { GetAccountInfo(get()) }

        module.single<GetSavedAccountInfo> { GetSavedAccountInfo(get()) }

        // Each get() is looked up by the type of the constructor parameter in that position, so
        // the two arguments here may be different services. Two parameters of the same type would
        // receive the same instance.
        module.single<SignIn> { SignIn(get(), get()) }

        module.single<UpdatePhoneSettings> { UpdatePhoneSettings(get()) }

        module.single<GetContacts> { GetContacts(get()) }

        module.single<GetSubscriptionClosureReasons> { GetSubscriptionClosureReasons(get()) }

        module.single<RequestSubscriptionClosure> { RequestSubscriptionClosure(get()) }

        module.single<GetGroups> { GetGroups(get()) }

        module.single<DeleteContact> { DeleteContact(get()) }

        // factory runs the lambda on every resolution, so each injection site gets a fresh
        // TestSampleRate and no state is shared between them. It takes no arguments, so it never
        // touches the container.
        module.factory<TestSampleRate> { TestSampleRate() }

        module.single<CreateContact> { CreateContact(get()) }

        module.single<UpdateContact> { UpdateContact(get()) }

        module.single<CreateGroup> { CreateGroup(get()) }

        module.single<UpdateGroup> { UpdateGroup(get()) }

        module.single<DeleteGroup> { DeleteGroup(get()) }

        module.single<ReverseLookup> { ReverseLookup(get()) }

        // The cache-backed use cases here and below take two dependencies, resolved lazily on
        // first request. If either type has no definition, the first request for this use case
        // fails rather than startup.
        module.single<GetContactsBackedByCache> { GetContactsBackedByCache(get(), get()) }

        module.single<GetGroupsBackedByCache> { GetGroupsBackedByCache(get(), get()) }

        // Three constructor arguments are resolved in parameter order, and all three must be
        // resolvable when PostAudio is first requested.
        module.single<PostAudio> { PostAudio(get(), get(), get()) }

        module.single<GetTaggedMessagesBackedByCache> { GetTaggedMessagesBackedByCache(get(), get()) }

        module.single<GetMessagesForTagCacheUseCase> { GetMessagesForTagCacheUseCase(get(), get()) }

        module.single<GetTaggedMessages> { GetTaggedMessages(get()) }

        module.single<GetFavorites> { GetFavorites(get()) }

        module.single<GetAudioFile> { GetAudioFile(get()) }

        module.single<SaveProfilePhoto> { SaveProfilePhoto(get()) }

        module.single<Logout> { Logout(get()) }

        module.single<GetMessagesNextPage> { GetMessagesNextPage(get()) }

        module.single<GetMobileSettingsBackedByCache> { GetMobileSettingsBackedByCache(get(), get()) }

        module.single<SavePushNotificationSettings> { SavePushNotificationSettings(get()) }

        // Both arguments are resolved once, when the singleton is built, and are then held for
        // every later call.
        module.single<PostTrackClicks> { PostTrackClicks(get(), get()) }

        module.single<GetProfilePhoto> { GetProfilePhoto(get()) }

        module.single<SaveMessageImageToShared> { SaveMessageImageToShared(get()) }

        module.single<GetDetailDataCacheUseCase> { GetDetailDataCacheUseCase(get(), get()) }

        module.single<AddTagToMessage> { AddTagToMessage(get()) }

        module.single<RemoveTagFromMessage> { RemoveTagFromMessage(get()) }

        module.single<GetSuggestTags> { GetSuggestTags(get()) }

        module.single<GetVoiceMessageCounters> { GetVoiceMessageCounters(get()) }

        module.single<MoveMessage> { MoveMessage(get()) }

        module.single<PostMessageNote> { PostMessageNote(get(), get()) }

        module.single<PostMessageFlag> { PostMessageFlag(get()) }

        // Like every single here, this is built on its first request. Something must therefore
        // resolve it before its work can run, because registering it alone runs nothing.
        module.single<ContinueInitAppAfterAccountData> { ContinueInitAppAfterAccountData(get(), get()) }

        module.single<GetCopyright> { GetCopyright(get()) }

        module.single<AcceptEULA> { AcceptEULA(get(), get()) }

        module.single<GetInitDataForSelectContacts> { GetInitDataForSelectContacts(get()) }

        module.single<GetGreeting> { GetGreeting(get()) }

        module.single<GetNameRecording> { GetNameRecording(get()) }

        // PostGreeting and PostNameRecording below each resolve three dependencies when first
        // requested. Any failure while building the object surfaces to whichever caller requested
        // it first.
        module.single<PostGreeting> { PostGreeting(get(), get(), get()) }

        module.single<PostNameRecording> { PostNameRecording(get(), get(), get()) }

        module.single<PostTrackLogin> { PostTrackLogin(get()) }

        module.single<GetInitMessagesPage> { GetInitMessagesPage(get()) }

        module.single<GetMessagesUpdatedWithFresh> { GetMessagesUpdatedWithFresh(get()) }

        module.single<PostMobileDebug> { PostMobileDebug(get()) }

        module.single<GetInteractionsByPage> { GetInteractionsByPage(get()) }

        module.single<GetAllRecipientsForMessage> { GetAllRecipientsForMessage(get()) }

        // This constructor takes no arguments, so this single only caches one instance and depends
        // on nothing else in the container.
        module.single<GetAllRecipientsForSendingMessage> { GetAllRecipientsForSendingMessage() }

        module.single<PutMessageTrackClickToLocal> { PutMessageTrackClickToLocal(get()) }

        // This definition takes eight arguments, each resolved by its parameter's type when
        // OnAppBackground is first requested. A missing definition for any one of them makes that
        // request fail. Since this is a single, the resolved arguments are kept for the life of
        // the container.
        module.single<OnAppBackground> { OnAppBackground(get(), get(), get(), get(), get(), get(), get(), get()) }

        module.single<PutLandingPageTrackClickToLocal> { PutLandingPageTrackClickToLocal(get()) }

        module.single<GetLastMessagesFolder> { GetLastMessagesFolder(get()) }

        // Two dependencies are resolved here, as with PostMessageNote and the cache-backed use
        // cases.
        module.single<RecallMessage> { RecallMessage(get(), get()) }

        // This is the last definition: three dependencies, resolved and held the same way as the
        // other singletons.
        module.single<GetMessagesByFolderCacheUseCase> { GetMessagesByFolderCacheUseCase(get(), get(), get()) }
    }
}
