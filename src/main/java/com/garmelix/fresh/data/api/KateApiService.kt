/*
 * Declares the Retrofit endpoints of the main voicemail API. It covers profile media, push
 * registration, settings, message listing and handling, tags, contacts, greetings, subscription
 * closure and notes. Methods returning Response<Unit> or Response<ResponseBody> hand the HTTP
 * status back to the caller. Those returning a model type give the parsed body and throw on a
 * non-2xx reply. Paths without a leading slash resolve under the base URL's /v3/ path.
 */
package com.garmelix.fresh.data.api

import com.garmelix.fresh.data.api.entities.ApiContact
import com.garmelix.fresh.data.api.entities.ApiGroupCreateData
import com.garmelix.fresh.data.api.entities.ApiGroupUpdateData
import com.garmelix.fresh.domain.entities.FoundAccount
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.SearchContactsRequest
import com.garmelix.fresh.domain.entities.SearchContactsResponse
import com.garmelix.fresh.domain.entities.SubscribeForNotificationRequest
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.entities.Uuid
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.tracking.TrackLogin
import com.garmelix.fresh.domain.subscription.closure.reasons.entity.ClosureReason
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureInput
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureResponse
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.MobileSettings
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface KateApiService {

    /**
     * The caller builds the whole RequestBody, so its media type and encoding are chosen there,
     * not here.
     */
    @POST("kate/savephoto")
    suspend fun savePhoto(
        @Body request: RequestBody
    ): Response<Unit>

    @POST("kate/savenamerecording")
    suspend fun postNameRecording(
        @Body request: RequestBody
    ): Response<Unit>

    /**
     * Returned as a raw ResponseBody so the binary recording can be streamed to disk, for example
     * with tryWriteToFile, instead of parsed as JSON.
     */
    @GET("kate/getnamerecording")
    suspend fun getNameRecording(): Response<ResponseBody>

    @GET("kate/getphoto")
    suspend fun getProfilePhoto(): Response<ResponseBody>

    @POST("kate/voicemail/sendmessage")
    suspend fun sendMessage(
        @Body request: RequestBody
    ): Response<Unit>

    @POST("kate/mobile/tracklogin")
    suspend fun postMobileTrackLogin(
        @Body request: TrackLogin
    ): Response<Unit>

    @POST("kate/mobile/unregister")
    suspend fun deregisterFromNotification(
        @Body request: Uuid
    ): Response<Unit>

    @POST("kate/mobile/register")
    suspend fun registerForNotification(
        @Body request: SubscribeForNotificationRequest
    ): Response<Unit>

    @POST("kate/mobile/updatesettings")
    suspend fun postMobileSettings(
        @Body body: SavePushNotificationData
    ): Response<Unit>

    /**
     * Sent as form fields rather than JSON; Retrofit leaves a null link_account_type out of the
     * form entirely.
     */
    @POST("kate/phonereverselookup")
    @FormUrlEncoded
    suspend fun reverselookup(
        @Field("phone_number") phone_number: String,
        @Field("link_account_type") link_account_type: Int?
    ): List<FoundAccount>

    @GET("kate/mobile/settings")
    suspend fun getMobileSettings(): MobileSettings

    @GET("kate/account")
    suspend fun getAccount(): AccountInfo

    /**
     * Typed as Any, so Gson parses the reply into generic maps and lists and callers get no model
     * back.
     */
    @POST("kate/updatephonesettings")
    suspend fun updatePhoneSettings(@Body phoneSettings: AccountInfo.PhoneSettings): Any

    @POST("kate/mobile/mobiledebug")
    suspend fun postMobileDebug(
        @Body request: RequestBody
    ): Response<Unit>

    @POST("kate/mobile/trackclick")
    suspend fun postTrackClick(
        @Body request: RequestBody
    ): Response<Unit>

    /**
     * The fixed confidential=true query stays in the URL and selectFolder is appended after it, so
     * folder value F gives listmessages?confidential=true&selectFolder=F.
     */
    @GET("kate/voicemail/listmessages?confidential=true")
    suspend fun getVoiceMessagesInformation(
        @Query("selectFolder") selectFolder: String
    ): ArrayList<MessageMetadata>

    @GET("kate/voicemail/counts?confidential=true")
    suspend fun getVoiceMessageCounters(): VoiceMessageCounters

    /**
     * With encoded = true, slashes in location pass through unescaped, so a multi-segment relative
     * path resolves under the base URL. The VoiceMailFolder enum is turned into query text by
     * Retrofit's string conversion.
     */
    @GET("{location}?confidential=true")
    suspend fun getVoiceMessagesInformation(
        @Path("location", encoded = true) location: String,
        @Query("selectFolder") selectFolder: VoiceMailFolder,
        @Query("page") page: Int
    ): List<MessageMetadata>

    /**
     * Same request as the folder-only overload plus a page query; Kotlin picks the overload by
     * argument types and count.
     */
    @GET("kate/voicemail/listmessages?confidential=true")
    suspend fun getVoiceMessagesInformation(
        @Query("selectFolder") selectFolder: String,
        @Query("page") page: Int
    ): ArrayList<MessageMetadata>

    @GET("kate/voicemail/trackremoteaudio/id/{uniqueId}")
    suspend fun trackRemoteAudio(@Path("uniqueId") id: String): Response<Unit>

    /**
     * The leading slash drops the base path, so this resolves to /v2/ at the host root rather than
     * under /v3/.
     */
    @GET("/v2/kate/voicemail/recipients/id/{id}")
    suspend fun getRecipientsForMessage(@Path("id") id: String): List<RecipientsForMessageItem>

    @GET("kate/voicemail/recall/id/{uniqueId}")
    suspend fun recallMessage(@Path("uniqueId") id: String): RecallStatus

    /**
     * Both the id and the flag enum go into the path, the flag turned into text by Retrofit's
     * string conversion.
     */
    @POST("kate/voicemail/mark/id/{id}/status/{status}")
    suspend fun postMessageFlag(
        @Path("id") id: String,
        @Path("status") status: VoiceMailFlag
    ): Response<Unit>

    /**
     * toFolder is a plain string here, unlike the VoiceMailFolder enum taken by the paged listing
     * call.
     */
    @POST("kate/voicemail/move/id/{id}/toFolder/{toFolder}")
    suspend fun moveMessage(
        @Path("id") id: String,
        @Path("toFolder") toFolder: String
    ): Response<Unit>

    @GET("kate/voicemail/tags/id/{uniqueId}")
    suspend fun getTagsForMessage(@Path("uniqueId") id: String): List<Tag>

    @GET("kate/tag/search")
    suspend fun getSuggestTags(@Query("tag") search: String): List<Tag>

    @POST("kate/tag/add")
    suspend fun addTagToMessage(
        @Body request: AddTagToMessage.Params
    ): Response<Unit>

    @POST("kate/tag/remove")
    suspend fun removeTagFromMessage(
        @Body request: RemoveTagFromMessage.Params
    ): Response<Unit>

    /**
     * Raw ResponseBody keeps the audio bytes unparsed so the caller can stream them to a file.
     */
    @GET("kate/voicemail/getaudio/id/{uniqueId}")
    suspend fun getAudioFile(@Path("uniqueId") id: String): Response<ResponseBody>

    @GET("kate/tag/listmessages/system_tag/false?confidential=true")
    suspend fun getTaggedMessages(): TaggedMessages


    // region group contacts

    @GET("kate/contactgroup/list")
    suspend fun listGroups(): List<ContactGroupResponse>

    @POST("kate/contactgroup/create")
    suspend fun createGroup(
        @Body data: ApiGroupCreateData
    ): Response<Unit>

    /**
     * The id goes in the path and only the changed data in the JSON body.
     */
    @POST("kate/contactgroup/update/{id}")
    suspend fun updateGroup(
        @Path("id") id: String,
        @Body data: ApiGroupUpdateData
    ): Response<Unit>

    @POST("kate/contactgroup/delete/{id}")
    suspend fun deleteGroup(
        @Path("id") id: String
    ): Response<Unit>

    // endregion

    // region push contacts

    @GET("kate/contact/list")
    suspend fun listContacts(): List<ContactResponse>

    @POST("kate/contact/create")
    suspend fun createContact(
        @Body account: ApiContact
    ): Response<Unit>

    @POST("kate/contact/update/{id}")
    suspend fun updateContact(
        @Path("id") id: String,
        @Body account: ApiContact
    ): Response<Unit>

    @POST("kate/contact/delete/{id}")
    suspend fun deleteContact(
        @Path("id") id: String
    ): Response<Unit>

    /**
     * Unlike the create, update and delete calls, this returns the parsed result and throws on a
     * non-2xx reply.
     */
    @POST("kate/contact/search")
    suspend fun searchContacts(
        @Body request: SearchContactsRequest
    ): SearchContactsResponse

    // endregion

    @POST("kate/savevoicemailgreeting")
    suspend fun postGreeting(
        @Body request: RequestBody
    ): Response<Unit>

    @GET("kate/getvoicemailgreeting")
    suspend fun getGreeting(): Response<ResponseBody>

    @GET("kate/mobile/accepteula")
    suspend fun acceptEULA(): Response<Unit>

    /**
     * No kate/ prefix, so this call and the two below resolve directly under /v3/.
     */
    @POST("requestclosure")
    suspend fun requestSubscriptionClosure(
        @Body request: RequestClosureInput
    ): RequestClosureResponse

    @GET("closurereasons")
    suspend fun getSubscriptionClosureReasons(): List<ClosureReason>

    /**
     * The Uuid body is serialized to JSON by Gson, as with the unregister call.
     */
    @POST("logout")
    suspend fun logout(
        @Body uuid: Uuid
    ): Response<Unit>

    // region message notes

    @POST("kate/voicemail/savenote/id/{uniqueId}")
    suspend fun postMessageNote(
        @Path("uniqueId") id: String,
        @Body request: PostMessageNote.Params
    ): Response<Unit>

    // endregion
}
