/*
 * Backs the create-voicemail screen. Bundle helpers read the forward or reply mode from the
 * arguments, and the view model turns arguments, cached message metadata, contact and group lists
 * and recording state into LiveData that the fragment observes. initViewsCommand is the entry
 * point. A message id leads to a cache lookup and one-shot events for the initial recipient, the
 * sender image or initials, and the reply or forward flags; otherwise a serialized contact in the
 * arguments becomes the initial recipient. The photo URI, the raw audio path, the response-time
 * start and the finish and retry flags live in SavedStateHandle so they can be restored. Reply-all
 * tracking reads the saved response time, so recordResponseTimeForTrackClick must run before
 * putReplyAllTrackClickEventCommand.
 */
package com.garmelix.fresh.ui.voicemail.create.viewmodels

import android.content.Intent
import android.media.AudioDeviceInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.qos.logback.classic.Logger
import com.garmelix.audio.audio.getAudioDurationForPCMFilePath
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventMessageMeta
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventName
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForSendingMessage
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutMessageTrackClickToLocal
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.voicemail.create.fragment.CreateVoiceMailFragment
import com.garmelix.fresh.ui.voicemail.create.fragment.constants.CreateVoiceMailConstants
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.findCreateVoiceMailMode
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse
import com.garmelix.katemobile.MessageObjects.ContactRelatedData
import com.garmelix.katemobile.MessageObjects.ContactResponse
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import com.garmelix.katemobile.contacts.Contact
import com.garmelix.logback.KateLogger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * A null bundle, a missing mode key or an unrecognised mode string all give false.
 */
fun isForwardingOrReplying(bundle: Bundle?): Boolean =
    isForwarding(bundle) || isReplying(bundle)

fun isForwarding(bundle: Bundle?): Boolean =
    bundle.getCreateVoiceMailMode() == CreateVoiceMailMode.FORWARD

fun isReplying(bundle: Bundle?): Boolean =
    bundle.getCreateVoiceMailMode() == CreateVoiceMailMode.REPLY

/**
 * The mode string stored under "task" is mapped through findCreateVoiceMailMode; a null bundle or
 * absent key yields null, which equals neither FORWARD nor REPLY.
 */
fun Bundle?.getCreateVoiceMailMode(): CreateVoiceMailMode? = this?.getString(
    CREATE_VOICE_MAIL_MODE_KEY
)
    ?.let { findCreateVoiceMailMode(it) }

/**
 * getContact and applySelectPhotoCommand read "contact" and "photo_url" as literals, so changing
 * these values must be mirrored there.
 */
const val CONTACT_DATA_KEY = "contact"
const val CREATE_VOICE_MAIL_MODE_KEY = "task"
const val FORWARDING_IMAGE_URI_KEY = "photo_url"

class CreateVoiceMailViewModel(
    private val getGroups: GetGroupsBackedByCache,
    private val getContacts: GetContactsBackedByCache,
    private val getTaggedMessages: GetTaggedMessagesBackedByCache,
    private val postAudio: PostAudio,
    private val getAllRecipientsForSendingMessage: GetAllRecipientsForSendingMessage,
    savedStateHandle: SavedStateHandle,
    private val putMessageTrackClickToLocal: PutMessageTrackClickToLocal,
    private val timestampFormatter: SimpleDateFormat,
    private val getMessageCache: GetMessageCache,
) : BasicViewModel() {

    /**
     * Named after the fragment class; the cast to the logback Logger throws ClassCastException if
     * SLF4J is bound to another backend.
     */
    private val LOG = LoggerFactory.getLogger(CreateVoiceMailFragment::class.java) as Logger

    private val mContactsAndContactGroups = MutableLiveData<Pair<List<ContactGroupResponse>, List<ContactResponse>>>()

    private val mTaggedMessage = MutableLiveData<Triple<List<ContactGroupResponse>, List<ContactResponse>, TaggedMessages>>()

    private val mSendAudio = MutableLiveData<SendAudioRequest>()

    private val mActivityOnNewIntent = MutableLiveData<Intent>()

    /**
     * Values kept through SavedStateHandle under these string keys, so they can be restored when
     * the view model is recreated with saved state.
     */
    private val mSelectedPhoto: MutableLiveData<Uri> = savedStateHandle.getLiveData("SELECTED_PHOTO_PATH")

    private val mResponseTimeForTrackClick: MutableLiveData<Long> = savedStateHandle.getLiveData("RESPONSE_TIME_FOR_TRACK_CLICK")

    private val mAudioRawFilePath: MutableLiveData<String> = savedStateHandle.getLiveData("AUDIO_RAW_FILE_PATH")

    private val mOnAllRecipients = SingleLiveEvent<List<RecipientsForMessageItem>>()

    private val mOnAudioPlaybackComplete = SingleLiveEvent<Boolean>()

    /**
     * Recipient id to reply-all recipient, filled by addAllRecipients and shrunk by
     * removeFromOriginalSendersCommand; it is replaced with a new map each time rather than
     * changed in place.
     */
    private var originalSendersById: Map<String?, RecipientsForMessageItem> = mapOf()

    private val mOnForwarding = SingleLiveEvent<Boolean>()

    private val mOnReplying = SingleLiveEvent<Boolean>()

    private val mOnReplyingOrForwarding = SingleLiveEvent<MessageMetadata>()

    private val mOnInitContact = SingleLiveEvent<ContactRelatedData>()

    private val mOnShowSenderContactImage = SingleLiveEvent<String>()

    private val mOnShowSenderContactInitials = SingleLiveEvent<String>()

    /**
     * Neither this nor onRetryDialog is written anywhere in this class; observers and writers both
     * live outside it.
     */
    val onFinishSending: MutableLiveData<Boolean> = savedStateHandle.getLiveData("ON_FINISH")

    val onRetryDialog: MutableLiveData<Boolean> = savedStateHandle.getLiveData("ON_RETRY_DIALOG")

    /**
     * A plain field rather than saved state, so it is not restored with the handle.
     */
    private var audioDeviceInfo: AudioDeviceInfo? = null

    fun getAudioDeviceInfo(): AudioDeviceInfo? {
        return audioDeviceInfo
    }

    fun setAudioDeviceInfo(audioDeviceInfo: AudioDeviceInfo?) {
        this.audioDeviceInfo = audioDeviceInfo
    }

    /**
    As read for now note that this is a combination of group contact responses and contact responses.
     */
    val contactsAndContactGroupsLiveData: LiveData<Pair<List<ContactGroupResponse>, List<ContactResponse>>>
        get() = mContactsAndContactGroups

    /**
     * True from the start of getContactsAndContactGroupsCommand until its result is posted, so
     * callers can avoid launching a second load; if a use case throws first, nothing resets it.
     */
    var getContactsAndContactGroupsInProgress: Boolean = false
        private set

    val taggedMessageLiveData: LiveData<Triple<List<ContactGroupResponse>, List<ContactResponse>, TaggedMessages>>
        get() = mTaggedMessage

    var getTaggedMessagesInProgress: Boolean = false
        private set

    val sendAudio: LiveData<SendAudioRequest>
        get() = mSendAudio

    val activityOnNewIntent: LiveData<Intent>
        get() = mActivityOnNewIntent

    val selectedPhoto: LiveData<Uri>
        get() = mSelectedPhoto

    val responseTimeForTrackClick: LiveData<Long>
        get() = mResponseTimeForTrackClick

    val audioRawFilePath: LiveData<String>
        get() = mAudioRawFilePath

    val onAllRecipients: LiveData<List<RecipientsForMessageItem>>
        get() = mOnAllRecipients

    val onAudioPlaybackComplete: LiveData<Boolean>
        get() = mOnAudioPlaybackComplete

    val onForwarding: LiveData<Boolean>
        get() = mOnForwarding

    val onReplying: LiveData<Boolean>
        get() = mOnReplying

    val onReplyingOrForwarding: LiveData<MessageMetadata>
        get() = mOnReplyingOrForwarding

    val onInitContact: LiveData<ContactRelatedData>
        get() = mOnInitContact

    val onShowSenderContactImage: LiveData<String>
        get() = mOnShowSenderContactImage

    val onShowSenderContactInitials: LiveData<String>
        get() = mOnShowSenderContactInitials

    /**
     * A message id takes precedence over a contact argument, and with neither nothing is emitted;
     * this runs on the main dispatcher, which is why setting .value directly is allowed here.
     */
    fun initViewsCommand(arguments: Bundle?) = viewModelScope.launch {
        val messageId: String? = getMessageId(arguments)
        val contact: ContactResponse? = getContact(arguments)
        if (messageId != null) {
            initViewsWithMessageDataCommand(arguments, messageId)
        } else if (contact != null) {
            mOnInitContact.value = contact
        }
    }

    /**
     * The all-recipients request is started before the cache read and answers through its
     * callback. When the cache has no metadata, no view events are emitted, although recipients
     * may still arrive.
     */
    suspend fun initViewsWithMessageDataCommand(arguments: Bundle?, messageId: String) {
        if (arguments.isToAllRecipients()) addAllRecipients(messageId)
        val messageMetadata: MessageMetadata? = getMessageCache.get(messageId)
        messageMetadata?.let { initViews(it, arguments) }
    }

    /**
     * The blocks run independently. Example: REPLY mode with a Kate sender emits that contact to
     * onInitContact, the metadata to onReplyingOrForwarding and true to onReplying, but no image
     * or initials. FORWARD mode without the all-recipients key sets no initial contact and shows
     * the sender photo if there is one, else initials.
     */
    private fun initViews(
        messageMetadata: MessageMetadata,
        arguments: Bundle?,
    ) {
        val contact = getContactFromMessageMetadata(messageMetadata)
        if (contact != null && arguments.isReplyingOrToAllRecipients()) {
            mOnInitContact.value = contact
        } else if (arguments.isReplyingOrToAllRecipients()) {
            mOnInitContact.value = getContact(messageMetadata)
        }
        if (contact != null && contact.hasPhoto() && isForwarding(arguments)) {
            mOnShowSenderContactImage.value = contact.profile_photo_url
        } else if (isForwarding(arguments)) {
            mOnShowSenderContactInitials.value = getSenderContactInitialsWithEmptyCheck(messageMetadata)
        }
        if (isForwarding(arguments) || isReplying(arguments)) {
            mOnReplyingOrForwarding.value = messageMetadata
        }

        if (isReplying(arguments)) {
            mOnReplying.value = true
        }

        if (isForwarding(arguments)) {
            mOnForwarding.value = true
        }
    }

    /**
     * When the contact text equals the "no contact" string resource, compared ignoring case, "#"
     * is shown instead.
     */
    private fun getSenderContactInitialsWithEmptyCheck(messageMetadata: MessageMetadata): String {
        val senderContactInitialsWith = getSenderContactInitialsWith(messageMetadata)
        return if (senderContactInitialsWith.equals(getString(R.string.no_contact_hint), ignoreCase = true)) {
            "#"
        } else {
            senderContactInitialsWith
        }
    }

    /**
     * The Kate account's own contact text is preferred; Helper derives it from the metadata
     * otherwise.
     */
    private fun getSenderContactInitialsWith(messageMetadata: MessageMetadata): String {
        return if (messageMetadata.source_kate_account != null) {
            messageMetadata.source_kate_account.getContactText()
        } else {
            Helper.getContactText(messageMetadata)
        }
    }

    private fun hasKateSenderContact(messageMetadata: MessageMetadata?): Boolean {
        val contact = messageMetadata?.contact
        return contact != null && contact.isKate1
    }

    private fun Bundle?.isReplyingOrToAllRecipients(): Boolean {
        return isReplying(this) || isToAllRecipients()
    }

    /**
     * Built only when the metadata's contact is flagged isKate1; otherwise null, and initViews
     * uses getContact(messageMetadata) instead.
     */
    private fun getContactFromMessageMetadata(messageMetadata: MessageMetadata?): Contact? {
        return if (hasKateSenderContact(messageMetadata)) {
            Contact().apply {
                // The `!!` holds because hasKateSenderContact is true only for non-null metadata. The
                // log is written only when fillInfo3Legacy returns true. The Contact is returned
                // either way.
                if (fillInfo3Legacy(messageMetadata!!.contact)) {
                    logContactFromMessageMetadata(messageMetadata)
                }
            }
        } else {
            null
        }
    }

    /**
     * With source_kate_account set, the metadata's own contact is returned and its kate_number
     * logged; otherwise a new Contact gets source for both its first two arguments and 0 for the
     * third.
     */
    private fun getContact(messageMetadata: MessageMetadata): ContactRelatedData {
        return if (messageMetadata.source_kate_account != null) {
            logNotContactButKateMember(messageMetadata)
            messageMetadata.getContact()
        } else {
            Contact(messageMetadata.source, messageMetadata.source, 0)
        }
    }

    private fun logNotContactButKateMember(messageMetadata: MessageMetadata) {
        KateLogger.debug(
            LOG,
            CreateVoiceMailConstants.LCAT,
            "not a contact but a mKate member still : " + messageMetadata.getContact().kate_number,
        )
    }

    private fun logContactFromMessageMetadata(messageMetadata: MessageMetadata) {
        KateLogger.debug(
            LOG,
            CreateVoiceMailConstants.LCAT,
            "a contact from vm.contact from voicemailactivity : " + messageMetadata.contact.id,
        )
    }

    /**
     * The same "vm_id" key is read again in putReplyAllTrackClickEventCommand for the tracking
     * event.
     */
    private fun getMessageId(arguments: Bundle?): String? {
        return arguments?.getString("vm_id")
    }

    /**
     * The ContactResponse is serialized inside a nested bundle, both under "contact"; a missing
     * bundle or another type gives null through the safe cast.
     */
    private fun getContact(arguments: Bundle?): ContactResponse? {
        return arguments?.getBundle("contact")?.getSerializable("contact") as? ContactResponse
    }

    /**
     * Only the presence of the key matters; its value is never read.
     */
    private fun Bundle?.isToAllRecipients(): Boolean {
        return this != null && containsKey("ALL_RECIPIENTS_ARGUMENT_KEY")
    }

    /**
     * postValue makes the callback safe on any thread. associateBy keeps the last recipient for a
     * duplicated id, and a null id becomes a valid key.
     */
    private fun addAllRecipients(messageId: String) {
        getAllRecipientsForSendingMessage(messageId) {
            originalSendersById = it.associateBy { it.id }
            mOnAllRecipients.postValue(it)
        }
    }

    fun audioPlaybackCompleteCommand() {
        mOnAudioPlaybackComplete.postValue(true)
    }

    /**
     * Runs on defaultCoroutineContext, so every LiveData update uses postValue. Groups and then
     * contacts load one after the other, and loading is hidden before the pair is posted.
     */
    fun getContactsAndContactGroupsCommand() = viewModelScope.launch(defaultCoroutineContext) {
        getContactsAndContactGroupsInProgress = true
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_contacts))

        val contactGroups = getGroups.run(UseCase.None)
        val contacts = getContacts.run(UseCase.None)

        mLoadingEvent.postValue(LoadingEvent.HideLoading)
        mContactsAndContactGroups.postValue(contactGroups to contacts)
        getContactsAndContactGroupsInProgress = false
    }

    /**
     * Same pattern with a third load; posting one Triple gives observers groups, contacts and
     * tagged messages from the same run.
     */
    fun getTaggedMessagesCommand() = viewModelScope.launch(defaultCoroutineContext) {
        getTaggedMessagesInProgress = true
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_most_frequent_contacts))

        val contactGroups = getGroups.run(UseCase.None)
        val contacts = getContacts.run(UseCase.None)
        val taggedMessages = getTaggedMessages.run(UseCase.None)

        mLoadingEvent.postValue(LoadingEvent.HideLoading)
        mTaggedMessage.postValue(Triple(contactGroups, contacts, taggedMessages))
        getTaggedMessagesInProgress = false
    }

    /**
     * The request itself is posted to sendAudio only after postAudio.run returns, which tells
     * observers the upload finished.
     */
    fun sendAudioCommand(data: SendAudioRequest) = viewModelScope.launch(defaultCoroutineContext) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.uploading))
        postAudio.run(data)
        mLoadingEvent.postValue(LoadingEvent.HideLoading)
        mSendAudio.postValue(data)
    }

    fun activityOnNewIntentCommand(intent: Intent) {
        mActivityOnNewIntent.postValue(intent)
    }

    /**
     * Uses .value, so it must run on the main thread; the change is immediate rather than queued
     * as with postValue.
     */
    fun legacyHideProgressCommand() {
        mLoadingEvent.value = LoadingEvent.HideLoading
    }

    @Throws(IOException::class)
    fun legacyCreateAudioRawFileCommand() {
        // Creates an empty temp file in the app's external cache directory and throws IOException
        // if that fails; .value means main thread only.
        val audioRawFile = File.createTempFile("raw3gp", ".pcm", KateMobile.getInstance().getExternalCacheDir())
        mAudioRawFilePath.value = audioRawFile.path
    }

    fun legacySetPathAudioRawFileCommand(file: File) {
        mAudioRawFilePath.postValue(file.path)
    }

    /**
     * Deletion must come first because it reads the current selectedPhoto URI, which the next line
     * clears.
     */
    fun legacyDeleteSelectedPhotoFileCommand() {
        legacyDeleteSelectedPhotoFileOnSendCommand()
        mSelectedPhoto.value = null
    }

    fun legacyDeleteSelectedPhotoFileOnSendCommand() {
        // Only photos under the app's external Pictures directory are removed, so images picked
        // from elsewhere are left alone. When that directory is unavailable, the prefix "error"
        // matches no path starting with "/".
        val externalStorageDirectory = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val kateFilesDirectory =
            if (externalStorageDirectory != null) externalStorageDirectory.path else "error"
        selectedPhoto.value?.path?.let {
            if (it.startsWith(kateFilesDirectory)) {
                Helper.rmTempPics(it)
            }
        }
    }

    fun legacyDeleteAudioRawFileCommand() {
        // A blank path counts as none; afterwards the path is reset to "" rather than null.
        val path = audioRawFilePath.value?.ifBlank { null }
        if (path != null) File(path).delete()
        mAudioRawFilePath.postValue("")
    }

    fun applySelectPhotoCommand(picUri: Uri?) {
        mSelectedPhoto.value = picUri
    }

    /**
     * The absence of "photo_url" leaves the current selection unchanged.
     */
    fun applySelectPhotoCommand(arguments: Bundle?) =
        arguments?.getString("photo_url")?.let { mSelectedPhoto.value = Uri.parse(it) }

    fun showPrepareForSendDialogLegacyCommand() {
        mLoadingEvent.value = LoadingEvent.ShowLoadingWithTextId(R.string.preparing_for_sending_audio)
    }

    /**
     * Also true for every id before addAllRecipients has delivered its list, since the map starts
     * empty.
     */
    fun isNotPartOfOriginalSenders(id: String?): Boolean {
        return !originalSendersById.containsKey(id)
    }

    fun removeFromOriginalSendersCommand(id: String?) {
        originalSendersById = originalSendersById.toMutableMap().also {
            it.remove(id)
        }
    }

    /**
     * The bundle must carry "APP_CONTEXT_EXTRA_KEY" holding a TrackClickAppContext name, and a
     * response time must already be recorded; otherwise the !! or valueOf throws.
     */
    fun putReplyAllTrackClickEventCommand(
        request: ReplyAllTrackClick,
    ) {
        val bundle = request.bundle
        val recipients = request.recipients
        val urgent = request.urgent
        val confidential = request.confidential
        val note = request.note
        val sendTime = request.sendTime

        val messageId = bundle.getString("vm_id")
        val appContext = getTrackClickAppContext(bundle)
        val trackClickEventMessageMeta = TrackClickEventMessageMeta(messageId, appContext)
        // Photo size in bytes, as a float.
        selectedPhoto.value?.let { trackClickEventMessageMeta.photo = File(it.path!!).length().toFloat() }
        if (recipients.isNotEmpty()) {
            // A null id becomes "", so the list keeps one entry per recipient.
            trackClickEventMessageMeta.recipients = recipients.map { it.id ?: "" }
        }
        trackClickEventMessageMeta.urgent = urgent
        trackClickEventMessageMeta.confidential = confidential
        if (note.isNotBlank()) trackClickEventMessageMeta.note = note
        sendTime?.let { trackClickEventMessageMeta.sendTime = it.toString() }
        trackClickEventMessageMeta.error = getError()

        // A missing key gives 0, which then feeds both the response time and the formatted
        // timestamp.
        val timestamp = bundle.getLong("TRACK_CLICK_TIMESTAMP_EXTRA_KEY")
        val responseTime = getResponseTime(timestamp)
        val timestampString = timestampFormatter.format(Date(timestamp))
        val trackClickEventName = TrackClickEventName.ReplyAll
        val trackClickEvent = TrackClickEvent(trackClickEventName, timestampString, responseTime, trackClickEventMessageMeta)
        // The completion callback is empty; failures go to useCaseExceptionHandler.
        putMessageTrackClickToLocal(trackClickEvent, useCaseExceptionHandler) {}
    }

    /**
     * Example: a recorded time of 12500 ms and a timestamp of 10000 ms give (12500 - 10000) / 1000
     * = 2.5 seconds; the subtraction is done on Long before the float division.
     */
    private fun getResponseTime(timestamp: Long): Float {
        val responseTimeForTrackClick = responseTimeForTrackClick.value!!
        return (responseTimeForTrackClick - timestamp).toFloat() / 1000
    }

    /**
     * Only an Error view event yields a message, and its localizedMessage may itself be null.
     */
    private fun getError(): String? {
        return when (val viewEvent = viewEvent.value) {
            is ViewEvent.Error -> viewEvent.exception.localizedMessage
            else -> null
        }
    }

    private fun getTrackClickAppContext(bundle: Bundle): TrackClickAppContext {
        val appContext = bundle.getString("APP_CONTEXT_EXTRA_KEY")!!
        return TrackClickAppContext.valueOf(appContext)
    }

    /**
     * Only the first call records a time; because the value lives in saved state, later calls keep
     * that original start.
     */
    fun recordResponseTimeForTrackClick() {
        if (responseTimeForTrackClick.value == null) {
            mResponseTimeForTrackClick.postValue(System.currentTimeMillis())
        }
    }

    /**
     * 0 when no path has been set.
     */
    fun getAudioDuration(): Int {
        return audioRawFilePath.value?.let { it.getAudioDurationForPCMFilePath() } ?: 0
    }

    /**
     * Input for putReplyAllTrackClickEventCommand; a null sendTime or a blank note leaves that
     * field unset on the event.
     */
    data class ReplyAllTrackClick(
        val bundle: Bundle,
        val recipients: List<ContactRelatedData>,
        val urgent: Boolean,
        val confidential: Boolean,
        val note: String,
        val sendTime: Float? = null,
    )
}
