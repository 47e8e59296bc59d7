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
import com.garmelix.fresh.data.api.HttpClientConfiguration
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiRestService
import com.garmelix.fresh.data.api.login.LoginRefreshTokenApiService
import com.garmelix.fresh.data.database.AppDatabase
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao
import com.garmelix.fresh.data.repository.sdk.ForceLogoutSDK
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTRest
import com.garmelix.fresh.data.repository.token.refersh.rest.AcknowledgeRefreshTokenRest
import com.garmelix.fresh.domain.dao.SelectedContactDao
import com.garmelix.fresh.domain.repository.logout.ForceLogout
import com.garmelix.fresh.domain.repository.token.AcknowledgeRefreshToken
import com.garmelix.fresh.domain.repository.token.RefreshJWT
import com.garmelix.katemobile.GSON_EXCLUDE_AnnotationExclusionStrategy
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.InGroupDeserializer
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.Executors

val dataModule: Module = module {
  // General
  single<OkHttpClient>(named(HttpClientConfiguration.BASIC), definition = BasicOkHttpClientDefinition)
  // This Gson is shared by all consumers. ContactResponse.InGroup is always parsed by
  // InGroupDeserializer, and the exclusion strategy applies to every serialization.
  single<Gson> {
    GsonBuilder()
      .setExclusionStrategies(GSON_EXCLUDE_AnnotationExclusionStrategy())
      .registerTypeAdapter(ContactResponse.InGroup::class.java, InGroupDeserializer())
      .create()
  }

  // APIs
  single<AWSAppSyncClient> {
    // The same configuration object goes to both the credentials provider and the client, so the
    // two read identical settings.
    val awsConfiguration = AWSConfiguration(androidApplication())
    val credentialsProvider = CognitoCachingCredentialsProvider(androidApplication(), awsConfiguration)

    AWSAppSyncClient.builder()
      .context(androidApplication())
      .awsConfiguration(awsConfiguration)
      .credentialsProvider(credentialsProvider)
      .build()
  }
  // Because this is a single, the parameters in it only matter on the first resolution. Later
  // lookups return the cached instance and ignore any parameters they pass.
  single { AmplifyDefinition(this, it) }
  // The qualifier must match the one on the OkHttpClient definition. An unqualified get() would
  // not find that client.
  single<LoginRefreshTokenApiService>(named(HttpClientConfiguration.REFRESH_JWT)) {
    val okHttpClient: OkHttpClient = get(named(HttpClientConfiguration.REFRESH_JWT))
    val gson: Gson = get()
    LoginRefreshTokenApiRestService(okHttpClient, gson).provide()
  }
  // Token
  single<RefreshJWT> {
    // Both token singles resolve the same qualified service, so they share one Retrofit-backed
    // instance and its client.
    val loginRefreshTokenApiService: LoginRefreshTokenApiService = get(named(HttpClientConfiguration.REFRESH_JWT))
    RefreshJWTRest(loginRefreshTokenApiService)
  }
  single<AcknowledgeRefreshToken> {
    val loginRefreshTokenApiService: LoginRefreshTokenApiService = get(named(HttpClientConfiguration.REFRESH_JWT))
    AcknowledgeRefreshTokenRest(loginRefreshTokenApiService)
  }
  // Force logout
  single<ForceLogout> { ForceLogoutSDK() }
  // DAOs
  single<AppDatabase> {
    // Room does not throw when these DAOs are queried on the main thread. The query callback runs
    // on its own single-thread executor, so it never blocks the calling thread.
    Room.databaseBuilder(get<Context>(), AppDatabase::class.java, "database")
      // Queries are passed to the callback without being acted on
      .setQueryCallback(RoomDatabase.QueryCallback { sqlQuery, bindArgs ->
      }, Executors.newSingleThreadExecutor())
      .allowMainThreadQueries()
      .build()
  }
  // Every DAO below comes from the one AppDatabase single, so they all work against the same open
  // database.
  single<SelectedContactDao> { get<AppDatabase>().contactDao() }
  single<GetMessageMetadataListNewFolderDao> { get<AppDatabase>().messageMetadataListNewFolderDao }
  single<GetMessageMetadataListInboxFolderDao> { get<AppDatabase>().messageMetadataListInboxFolderDao }
  single<GetMessageMetadataListSavedFolderDao> { get<AppDatabase>().messageMetadataListSavedFolderDao }
  single<GetMessageMetadataListDeletedFolderDao> { get<AppDatabase>().messageMetadataListDeletedFolderDao }
  single<GetTaggedMessagesDao> { get<AppDatabase>().taggedMessagesDao }
  single<GetMessagesForTagDao> { get<AppDatabase>().messagesForTagDao }
  // Repositories
  single(definition = MessageMetadataRepositoryDefinition)
  single(definition = RemovableTagRepositoryDefinition)
  single(definition = MarkAsReadRepositoryDefinition)
  single(definition = MarkAsUnreadRepositoryDefinition)
  single(definition = TagMessageRepositoryDefinition)
  single(definition = UntagMessageRepositoryDefinition)
  single(definition = SoftDeleteMessageRepositoryDefinition)
  single(definition = MoveOutOfTrashRepositoryDefinition)
  single(definition = SaveMessageForLaterRepositoryDefinition)
}
