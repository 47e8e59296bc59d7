/*
 * Registers the data layer's shared objects with a Koin module. These cover JSON and date
 * formatting, remote API services, the app database and its DAOs, repositories, mappers and
 * message caches. Each binding is a Koin single keyed by its explicit type argument, so consumers
 * resolve that type and get one shared instance per Koin context. Building each object is left to
 * a matching definition function, which runs only when its type is first requested, so the order
 * of registration here does not set the order of construction. The only binding with a qualifier
 * is the second LoginRefreshTokenApiService.
 */
package com.garmelix.fresh.di

import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garmelix.fresh.data.api.AWSApiService
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.KateApiService
import com.garmelix.fresh.data.api.V1ApiService
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.data.aws.AWSMessagesRepository
import com.garmelix.fresh.data.database.AppDatabase
import com.garmelix.fresh.data.legacy.LegacyHttpErrorMapper
import com.garmelix.fresh.data.legacy.LegacyUnsuccessfulResponseMapper
import com.garmelix.fresh.data.repository.local.messages.LocalMessagesRepository
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
import com.garmelix.fresh.data.repository.subscription.closure.reasons.GetSubscriptionClosureReasonsRest
import com.garmelix.fresh.data.repository.subscription.closure.request.PostSubscriptionClosureRest
import com.garmelix.fresh.data.repository.token.exchange.GetExchangedOAuthToJWT
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClient
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClientRepeatingRequest
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.repository.ContactsRepository
import com.garmelix.fresh.domain.repository.FavoritesRepository
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import com.garmelix.fresh.domain.repository.MessagesRepository
import com.garmelix.fresh.domain.repository.MobileRepository
import com.garmelix.fresh.domain.repository.NetworkRepository
import com.garmelix.fresh.domain.repository.PhoneSettingsRepository
import com.garmelix.fresh.domain.repository.RecipientsCacheRepository
import com.garmelix.fresh.domain.repository.RecipientsRestRepository
import com.garmelix.fresh.domain.repository.SelectedContactRepository
import com.garmelix.fresh.domain.repository.SessionRepository
import com.garmelix.fresh.domain.repository.TagsRepository
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.domain.repository.message.GetNewFolderOrderingCache
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.DeleteMessagesCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessagesByFolderCache
import com.garmelix.fresh.domain.repository.message.common.cache.PutMessagesCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageFlagsCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageNoteCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToDeletedCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToInboxCache
import com.garmelix.fresh.domain.repository.message.common.cache.move.MoveMessageToSavedCache
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesNextPageRepository
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesRepository
import com.garmelix.fresh.domain.repository.message.common.remote.list.GetMessagesSinglePageRepository
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken
import com.garmelix.fresh.domain.repository.token.RefreshJWT
import com.garmelix.fresh.domain.repository.trackclick.TrackClickLocalRepository
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.cache.CacheRepository

import java.text.SimpleDateFormat

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Implements the function type (Module) -> Unit, so the whole set of bindings is applied to a Koin
 * Module by invoking the object with it. It keeps no state of its own, so applying it to two
 * modules registers every binding in both.
 */
internal object DataModuleDefinitions : (Module) -> Unit {
    /**
     * Only declares bindings, and none of the definition lambdas runs here. Koin stores each
     * lambda and executes it the first time its type is resolved. Inside the lambda the receiver
     * is the resolving Koin Scope, so code running there has that Scope available for looking up
     * other bindings.
     */
    override fun invoke(module: Module) {
        // Gson is registered first, but resolution is lazy. Any later definition that asks for
        // Gson gets this one shared instance whenever it is first built, wherever that request
        // sits in this list.
        module.single<Gson> { gsonDefinition() }
        module.single<AWSAppSyncClient> { appSyncClientDefinition() }
        module.single<SimpleDateFormat> { simpleDateFormatDefinition() }
        module.single<KateMobile> { kateMobileDefinition() }
        module.single<GetExchangedOAuthToJWT> { getExchangedOAuthToJwtDefinition() }
        // The four API service bindings starting here are unqualified, so a plain lookup of any of
        // these service types returns the instance built by that type's own definition function.
        module.single<KateApiService> { kateApiServiceDefinition() }
        // This unqualified LoginRefreshTokenApiService and the named one registered just after it
        // can coexist because Koin keys bindings by type plus qualifier. A lookup without
        // named(HttpClientConfiguration.REFRESH_JWT) always returns this one. Dropping the
        // qualifier from the second would make the two definitions collide.
        module.single<LoginRefreshTokenApiService> { loginRefreshTokenApiServiceDefinition() }
        module.single<AWSApiService> { awsApiServiceDefinition() }
        module.single<V1ApiService> { v1ApiServiceDefinition() }
        // Separate instance used only for refreshing the JWT
        module.single<LoginRefreshTokenApiService>(named(HttpClientConfiguration.REFRESH_JWT)) { refreshTokenLoginApiServiceDefinition() }
        // Which of the two LoginRefreshTokenApiService instances RefreshJWT,
        // AcknowledgeRefreshToken and ForceLogout end up using is decided inside their definition
        // functions, not by their position after the token service bindings.
        module.single<RefreshJWT> { refreshJwtDefinition() }
        module.single<AcknowledgeRefreshToken> { acknowledgeRefreshTokenDefinition() }
        module.single<ForceLogout> { forceLogoutDefinition() }
        // Binding AppDatabase as a single means every consumer that resolves AppDatabase gets the
        // same instance for the lifetime of the Koin context.
        module.single<AppDatabase> { appDatabaseDefinition() }
        // Every DAO from here through DeleteMessageDao gets its own binding under its own type. A
        // cache or repository can therefore depend on one narrow DAO, and each definition function
        // decides where its DAO comes from.
        module.single<SelectedContactDao> { selectedContactDaoDefinition() }
        // The four folder list DAOs are separate types, so each must be requested by its exact
        // type. Koin matches the bound type, so asking for a shared supertype would not find any
        // of these bindings.
        module.single<GetMessageMetadataListNewFolderDao> { getMessageMetadataListNewFolderDaoDefinition() }
        module.single<GetMessageMetadataListInboxFolderDao> { getMessageMetadataListInboxFolderDaoDefinition() }
        module.single<GetMessageMetadataListSavedFolderDao> { getMessageMetadataListSavedFolderDaoDefinition() }
        module.single<GetMessageMetadataListDeletedFolderDao> { getMessageMetadataListDeletedFolderDaoDefinition() }
        // The tagged-message and tag DAOs follow the same pattern of one binding per type. A new
        // DAO needs its own line here and its own definition function, or resolving it fails at
        // runtime because Koin finds no definition.
        module.single<GetTaggedMessagesDao> { getTaggedMessagesDaoDefinition() }
        module.single<GetMessagesForTagDao> { getMessagesForTagDaoDefinition() }
        module.single<GetHashTagForMessageLoadedDao> { getHashTagForMessageLoadedDaoDefinition() }
        module.single<RemoveTagFromMessageDao> { removeTagFromMessageDaoDefinition() }
        module.single<GetTagsForMessageDao> { getTagsForMessageDaoDefinition() }
        module.single<PutTaggedMessagesDao> { putTaggedMessagesDaoDefinition() }
        module.single<PutHashTagForMessageLoadedDao> { putHashTagForMessageLoadedDaoDefinition() }
        module.single<PutTagDao> { putTagDaoDefinition() }
        module.single<PutTagsDao> { putTagsDaoDefinition() }
        module.single<PutMessagesDao> { putMessagesDaoDefinition() }
        module.single<DeleteMessagesDao> { deleteMessagesDaoDefinition() }
        module.single<GetMessageDao> { getMessageDaoDefinition() }
        module.single<UpdateMessageFlagsDao> { updateMessageFlagsDaoDefinition() }
        module.single<UpdateMessageNoteDao> { updateMessageNoteDaoDefinition() }
        module.single<MoveMessageToDeletedDao> { moveMessageToDeletedDaoDefinition() }
        module.single<MoveMessageToInboxDao> { moveMessageToInboxDaoDefinition() }
        module.single<MoveMessageToSavedDao> { moveMessageToSavedDaoDefinition() }
        module.single<DeleteMessageDao> { deleteMessageDaoDefinition() }
        // Repository and mapper bindings start here and mix domain interfaces with data-layer
        // classes. Each is still keyed only by its type argument, so the concrete class returned
        // by the definition function stays hidden behind the bound type.
        module.single<SelectedContactRepository> { selectedContactRepositoryDefinition() }
        module.single<SessionRepository> { sessionRepositoryDefinition() }
        module.single<CacheRepository> { cacheRepositoryDefinition() }
        module.single<Glide> { glideDefinition() }
        // The two legacy mappers are bound under their own class types, so consumers must ask for
        // LegacyHttpErrorMapper or LegacyUnsuccessfulResponseMapper exactly as written.
        module.single<LegacyHttpErrorMapper> { legacyHttpErrorMapperDefinition() }
        module.single<LegacyUnsuccessfulResponseMapper> { legacyUnsuccessfulResponseMapperDefinition() }
        // RefreshJWTForLegacyClient and RefreshJWTForLegacyClientRepeatingRequest are separate
        // bindings with separate definitions. A lookup of one never yields the other, even though
        // they are registered side by side.
        module.single<RefreshJWTForLegacyClient> { refreshJwtForLegacyClientDefinition() }
        module.single<RefreshJWTForLegacyClientRepeatingRequest> { refreshJwtForLegacyClientRepeatingRequestDefinition() }
        module.single<PhoneSettingsRepository> { phoneSettingsRepositoryDefinition() }
        module.single<MobileRepository> { mobileRepositoryDefinition() }
        module.single<ContactsRepository> { contactsRepositoryDefinition() }
        // MessagesRepository and the three paged message repositories are distinct bindings.
        // GetMessagesNextPageRepository comes after the subscription closure types, which has no
        // effect on behaviour because each lambda runs only when its type is requested.
        module.single<MessagesRepository> { messagesRepositoryDefinition() }
        module.single<GetMessagesSinglePageRepository> { getMessagesSinglePageRepositoryDefinition() }
        module.single<GetMessagesRepository> { getMessagesRepositoryDefinition() }
        module.single<GetSubscriptionClosureReasonsRest> { getSubscriptionClosureReasonsRestDefinition() }
        module.single<PostSubscriptionClosureRest> { postSubscriptionClosureRestDefinition() }
        module.single<GetMessagesNextPageRepository> { getMessagesNextPageRepositoryDefinition() }
        // LocalMessagesRepository and AWSMessagesRepository are bound under their own class types
        // rather than a domain interface, so callers have to depend on those classes directly to
        // resolve them.
        module.single<LocalMessagesRepository> { localMessagesRepositoryDefinition() }
        module.single<TagsRepository> { tagsRepositoryDefinition() }
        module.single<FavoritesRepository> { favoritesRepositoryDefinition() }
        module.single<AWSMessagesRepository> { awsMessagesRepositoryDefinition() }
        module.single<GetInteractionsByPageRepository> { getInteractionsByPageRepositoryDefinition() }
        module.single<RecipientsCacheRepository> { recipientsCacheRepositoryDefinition() }
        module.single<RecipientsRestRepository> { recipientsRestRepositoryDefinition() }
        module.single<GetLastMessagesFolderRepository> { getLastMessagesFolderRepositoryDefinition() }
        module.single<TrackClickLocalRepository> { trackClickLocalRepositoryDefinition() }
        module.single<NetworkRepository> { networkRepositoryDefinition() }
        // The message cache bindings close the list. A cache's definition can still resolve a DAO
        // or repository registered anywhere in this method, since every lookup happens at first
        // use, after all bindings are in place.
        module.single<PutMessagesCache> { putMessagesCacheDefinition() }
        module.single<GetMessagesByFolderCache> { getMessagesByFolderCacheDefinition() }
        module.single<MoveMessageToDeletedCache> { moveMessageToDeletedCacheDefinition() }
        module.single<MoveMessageToInboxCache> { moveMessageToInboxCacheDefinition() }
        module.single<MoveMessageToSavedCache> { moveMessageToSavedCacheDefinition() }
        module.single<DeleteMessagesCache> { deleteMessagesCacheDefinition() }
        module.single<DeleteMessageCache> { deleteMessageCacheDefinition() }
        // GetNewFolderOrderingCache is imported from the message package rather than the common
        // cache package, but it is registered with the other caches. Like the rest it is a single,
        // so any state it holds is shared by every consumer.
        module.single<GetNewFolderOrderingCache> { getNewFolderOrderingCacheDefinition() }
        module.single<GetMessageCache> { getMessageCacheDefinition() }
        module.single<UpdateMessageNoteCache> { updateMessageNoteCacheDefinition() }
        // Being last carries no meaning. A new binding can be added anywhere in this method, as
        // long as its type and qualifier pair is not already registered.
        module.single<UpdateMessageFlagsCache> { updateMessageFlagsCacheDefinition() }
    }
}
