/*
 * Sets up the data layer for Koin: a shared Gson and date formatter, the AppSync and REST clients,
 * the token operations, one Room database with each of its DAOs, and then the repositories and
 * caches. Every entry is a single, so each type and qualifier pair resolves to one instance per
 * Koin application. That instance is created the first time something asks for it. Many entries
 * pass a ready-made definition value instead of a lambda. Those values resolve their own
 * dependencies from this same module in the same way.
 */
@file:JvmName("DataModuleKt")

package com.garmelix.fresh.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garmelix.fresh.data.api.AWSApiRestServiceProvider
import com.garmelix.fresh.data.api.AWSApiService
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.V1ApiRestServiceProvider
import com.garmelix.fresh.data.api.V1ApiService
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiRestService
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.data.database.AppDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.item.GetMessageDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.flags.UpdateMessageFlagsDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.UpdateMessageNoteDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao
import com.garmelix.fresh.data.repository.messages.ordering.GetNewFolderOrderingPreference
import com.garmelix.fresh.data.repository.sdk.ForceLogoutSDK
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTRest
import com.garmelix.fresh.data.repository.token.refersh.rest.AcknowledgeRefreshTokenRest
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.domain.repository.message.GetNewFolderOrderingCache
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageFlagsCache
import com.garmelix.fresh.domain.repository.message.common.cache.UpdateMessageNoteCache
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken
import com.garmelix.fresh.domain.repository.token.RefreshJWT
import com.garmelix.katemobile.GSON_EXCLUDE_AnnotationExclusionStrategy
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.InGroupDeserializer
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Declaration order does not set build order. Each get() is resolved only when an instance is
 * first requested, so an entry can depend on one declared further down. A requested type with no
 * matching binding throws at that point, not when the module loads.
 */
val dataModule: Module = module {
  // General
  // This Gson is shared by all consumers. ContactResponse.InGroup is always parsed by
  // InGroupDeserializer, and the exclusion strategy applies to every serialization.
  single<Gson> {
    // Both settings have to be applied before create(), because a built Gson instance cannot be
    // changed afterwards.
    GsonBuilder()
      .setExclusionStrategies(GSON_EXCLUDE_AnnotationExclusionStrategy())
      .registerTypeAdapter(ContactResponse.InGroup::class.java, InGroupDeserializer())
      .create()
  }
  // The pattern ends in milliseconds and a numeric zone offset such as +0100. The default locale
  // is read once, when this single is first built, and is not read again.
  single<SimpleDateFormat> { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault()) }
  // Passing a definition value here works the same as an inline lambda: it runs once, on first
  // request, and its result is kept as the single.
  single(definition = KateMobileDefinition)
  single(definition = GetExchangedOAuthToJWTDefinition)

  // APIs
  single<AWSAppSyncClient> {
    // One AWSConfiguration object is built and shared with both the credentials provider and the
    // client, so the two read identical settings.
    val awsConfiguration = AWSConfiguration(androidApplication())
    // The caching provider keeps the Cognito identity between launches, so later runs can reuse it
    // instead of fetching a new one.
    val credentialsProvider = CognitoCachingCredentialsProvider(androidApplication(), awsConfiguration)

    // The application context is used, not an Activity, because this client lives as long as the
    // Koin container.
    AWSAppSyncClient.builder()
      .context(androidApplication())
      .awsConfiguration(awsConfiguration)
      .credentialsProvider(credentialsProvider)
      .build()
  }
  // Resolved by its declared type alone, with no qualifier.
  single(definition = KateApiServiceDefinition)
  // The unqualified service, read by SignIn; the REFRESH_JWT one below serves the token refresh.
  single(definition = LoginRefreshTokenApiServiceDefinition)
  // The last argument is looked up under the AWS qualifier, so an OkHttpClient must be registered
  // under that name. Without one, the first request for AWSApiService fails.
  single<AWSApiService> { AWSApiRestServiceProvider(get(), androidContext(), get(named(HttpClientConfiguration.AWS))).provide() }
  // Unlike the AWS service, this provider gets no qualified HTTP client, only the value resolved
  // by get() and the context.
  single<V1ApiService> { V1ApiRestServiceProvider(get(), androidContext()).provide() }
  // This entry can sit alongside the unqualified LoginRefreshTokenApiService because Koin keys
  // bindings by type plus qualifier. A plain get() still returns the unqualified one, not this
  // one.
  single<LoginRefreshTokenApiService>(named(HttpClientConfiguration.REFRESH_JWT)) {
    // The explicit type is needed so Koin's reified get() knows which type to look up together
    // with the REFRESH_JWT qualifier.
    val okHttpClient: OkHttpClient = get(named(HttpClientConfiguration.REFRESH_JWT))
    val gson: Gson = get()
    LoginRefreshTokenApiRestService(okHttpClient, gson).provide()
  }
  // Token
  single<RefreshJWT> {
    // The qualifier must match the one on the service definition above. Without it, this would
    // pick up the unqualified service instead.
    val loginRefreshTokenApiService: LoginRefreshTokenApiService = get(named(HttpClientConfiguration.REFRESH_JWT))
    RefreshJWTRest(loginRefreshTokenApiService)
  }
  single<AcknowledgeRefreshToken> {
    // This resolves to the same single as RefreshJWT, so both token operations send their calls
    // through one service and one OkHttpClient.
    val loginRefreshTokenApiService: LoginRefreshTokenApiService = get(named(HttpClientConfiguration.REFRESH_JWT))
    AcknowledgeRefreshTokenRest(loginRefreshTokenApiService)
  }
  // Force logout
  single<ForceLogout> { ForceLogoutSDK() }
  // DAOs
  single<AppDatabase> {
    // Room names its file from "database". Changing that name makes Room open a new, empty file,
    // and the data already stored stays in the old one.
    Room.databaseBuilder(get<Context>(), AppDatabase::class.java, "database")
      // Queries are passed to the callback without being acted on
      .setQueryCallback(RoomDatabase.QueryCallback { sqlQuery, bindArgs ->
      }, Executors.newSingleThreadExecutor())
      .allowMainThreadQueries()
      .build()
  }
  // Every DAO below is read from the single AppDatabase, so they all share one database instance
  // and its connections. None of them opens its own database.
  single<SelectedContactDao> { get<AppDatabase>().contactDao() }
  // The four folder DAOs follow the same pattern: each one is taken from AppDatabase once and kept
  // as its own single.
  single<GetMessageMetadataListNewFolderDao> { get<AppDatabase>().messageMetadataListNewFolderDao }
  single<GetMessageMetadataListInboxFolderDao> { get<AppDatabase>().messageMetadataListInboxFolderDao }
  single<GetMessageMetadataListSavedFolderDao> { get<AppDatabase>().messageMetadataListSavedFolderDao }
  single<GetMessageMetadataListDeletedFolderDao> { get<AppDatabase>().messageMetadataListDeletedFolderDao }
  single<GetTaggedMessagesDao> { get<AppDatabase>().taggedMessagesDao }
  single<GetMessagesForTagDao> { get<AppDatabase>().messagesForTagDao }
  single<GetHashTagForMessageLoadedDao> { get<AppDatabase>().hashTagForMessageLoadedDao }
  single<RemoveTagFromMessageDao> { get<AppDatabase>().removeTagDao }
  single<GetTagsForMessageDao> { get<AppDatabase>().getTagsForMessageDao }
  single<PutTaggedMessagesDao> { get<AppDatabase>().putTaggedMessagesDao }
  single<PutHashTagForMessageLoadedDao> { get<AppDatabase>().putHashTagForMessageLoadedDao }
  single<PutTagDao> { get<AppDatabase>().putTagDao }
  single<PutTagsDao> { get<AppDatabase>().putTagsDao }
  single<PutMessagesDao> { get<AppDatabase>().putMessagesDao }
  single<DeleteMessagesDao> { get<AppDatabase>().deleteMessagesDao }
  single<GetMessageDao> { get<AppDatabase>().getMessageDao }
  single<UpdateMessageFlagsDao> { get<AppDatabase>().updateMessageFlagsDao }
  single<UpdateMessageNoteDao> { get<AppDatabase>().updateMessageNoteDao }
  single<MoveMessageToDeletedDao> { get<AppDatabase>().moveMessageToDeletedDao }
  single<MoveMessageToInboxDao> { get<AppDatabase>().moveMessageToInboxDao }
  // Given as a definition value rather than a lambda like the DAOs above. It is still a single,
  // resolved on first use.
  single(definition = MoveMessageToSavedDaoDefinition)
  // Repositories
  single(definition = LegacySelectedContactRepositoryDefinition)
  // The repository definitions from here down are resolved on first use. They may ask for the
  // services, DAOs and caches bound in this module, whatever their position in the list.
  single(definition = SessionRepositoryDefinition)
  single(definition = CacheRepositoryDefinition)
  single(definition = GlideDefinition)
  single(definition = LegacyHttpErrorMapperDefinition)
  single(definition = LegacyUnsuccessfulResponseMapperDefinition)
  // The two refresh entries are separate definitions. Each must produce a different type, or a
  // different qualifier, otherwise the later one overrides the earlier binding or Koin reports a
  // conflict.
  single(definition = RefreshJWTForLegacyClientDefinition)
  single(definition = RefreshJWTForLegacyClientRepeatingRequestDefinition)
  single(definition = PhoneSettingsRepositoryDefinition)
  single(definition = MobileRepositoryDefinition)
  single(definition = ContactsRepositoryDefinition)
  single(definition = MessagesRepositoryDefinition)
  single(definition = GetMessagesSinglePageRepositoryDefinition)
  single(definition = GetMessagesRepositoryDefinition)
  single(definition = GetMessagesNextPageRepositoryDefinition)
  single(definition = LocalMessagesRepositoryDefinition)
  single(definition = TagsRepositoryDefinition)
  single(definition = FavoritesRepositoryDefinition)
  single(definition = GetFavoritesLegacySQLDefinition)
  single(definition = AWSMessagesRepositoryDefinition)
  single(definition = GetInteractionsByPageRepositoryDefinition)
  single(definition = RecipientsCacheRepositoryDefinition)
  single(definition = RecipientsRestRepositoryDefinition)
  single(definition = GetLastMessagesFolderRepositoryDefinition)
  single(definition = TrackClickLocalRepositoryDefinition)
  single(definition = NetworkRepositoryDefinition)
  // Caches
  single(definition = PutMessagesCacheDefinition)
  single(definition = GetMessagesByFolderCacheDefinition)
  single(definition = MoveMessageToDeletedCacheDefinition)
  single(definition = MoveMessageToInboxCacheDefinition)
  single(definition = MoveMessageToSavedCacheDefinition)
  single(definition = DeleteMessagesCacheDefinition)
  // Built with no arguments, so this preference-backed cache takes nothing from Koin.
  single<GetNewFolderOrderingCache> { GetNewFolderOrderingPreference() }
  // Each of these three database-backed caches gets its dependency through get(). Koin resolves
  // that from the constructor's parameter type, so the type must be bound above.
  single<GetMessageCache> { GetMessageDatabase(get()) }
  single<UpdateMessageNoteCache> { UpdateMessageNoteDatabase(get()) }
  single<UpdateMessageFlagsCache> { UpdateMessageFlagsDatabase(get()) }
  // The caches from here on are definition values as well, so any DAOs or services they need are
  // looked up from this module on first use.
  single(definition = GetTaggedMessagesRemoteDefinition)
  single(definition = GetTaggedMessagesCacheDefinition)
  single(definition = PutTaggedMessagesCacheDefinition)
  single(definition = GetMessagesForTagCacheDefinition)
  single(definition = GetTagsForMessageCacheDefinition)
  single(definition = PutTagToCacheDefinition)
  single(definition = RemoveTagFromMessageCacheDefinition)
  single(definition = GetHashTagForMessageLoadedDefinition)
  single(definition = PutHashTagForMessageLoadedDefinition)
  // The last entry in the module. A new binding added after it is treated the same as any other,
  // since position in the list does not affect resolution.
  single(definition = PutTagsToDatabaseDefinition)
}
