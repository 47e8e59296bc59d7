/*
 * Backs the voicemail details screen by loading cached message data and tags, changing and
 * suggesting tags, fetching recipients, saving a message image and building the sent and expiry
 * text. Each command hands work to a use case or to the message cache and reports back through a
 * private mutable LiveData exposed read-only. Where a loading indicator is used, the show event
 * goes out before the call and the hide event in the result callback. Tag commands strip a leading
 * '#' for the use case but report the tag as typed.
 */
package com.garmelix.fresh.ui.voicemail.details.viewmodels

import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCaseExceptionHandler
import com.garmelix.fresh.domain.entities.RecipientsForMessageItem
import com.garmelix.fresh.domain.entities.Tag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.usecases.message.GetLastMessagesFolder
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForMessage
import com.garmelix.fresh.domain.usecases.photo.SaveMessageImageToShared
import com.garmelix.fresh.domain.usecases.tags.AddTagToMessage
import com.garmelix.fresh.domain.usecases.tags.GetDetailDataCacheUseCase
import com.garmelix.fresh.domain.usecases.tags.GetSuggestTags
import com.garmelix.fresh.domain.usecases.tags.RemoveTagFromMessage
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.getString
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TagMessageIds
import com.garmelix.katemobile.view.messageList.ExpirationMessages
import com.garmelix.katemobile.view.messageList.FormatExpirationDateForConfidentialMessages
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VoiceMailDetailsFragmentViewModel(
        private val saveMessageImageToShared: SaveMessageImageToShared,
        private val getDetailDataCacheUseCase: GetDetailDataCacheUseCase,
        private val addTagToMessage: AddTagToMessage,
        private val removeTagFromMessage: RemoveTagFromMessage,
        private val getSuggestTags: GetSuggestTags,
        private val getAllRecipientsForMessage: GetAllRecipientsForMessage,
        private val getLastMessagesFolder: GetLastMessagesFolder,
        private val context: KateMobile,
        private val getMessageCache: GetMessageCache
) : BasicViewModel() {

    private val mOnAddTagToMessage = MutableLiveData<AddTagToMessage.Params>()
    val onAddTagToMessage: LiveData<AddTagToMessage.Params> get() = mOnAddTagToMessage

    /**
     * Receives the tag without its leading '#' when adding it fails.
     */
    internal val mOnAddTagToMessagesError = MutableLiveData<String>()
    val onAddTagToMessagesError: LiveData<String> get() = mOnAddTagToMessagesError

    private val mOnRemoveTagFromMessage = MutableLiveData<RemoveTagFromMessage.Params>()
    val onRemoveTagFromMessage: LiveData<RemoveTagFromMessage.Params>
        get() = mOnRemoveTagFromMessage

    private val mOnSuggestTags = MutableLiveData<List<Tag>>()
    val onSuggestTags: LiveData<List<Tag>> get() = mOnSuggestTags

    private val mOnAllRecipients = MutableLiveData<List<RecipientsForMessageItem>>()
    val onAllRecipients: LiveData<List<RecipientsForMessageItem>> get() = mOnAllRecipients

    /**
     * Pair of ints starting at (0, 0) that callers read and overwrite; nothing in this class uses
     * it.
     */
    var lastEditNoteSelection = Pair(0, 0)

    private val mOnMessageIsConfidential = SingleLiveEvent<Boolean>()
    val onMessageIsConfidential: LiveData<Boolean> get() = mOnMessageIsConfidential

    // returns confidential expiration date
    private val mOnMessageIsConfidentialAndNoTitle = SingleLiveEvent<String>()
    val onMessageIsConfidentialAndNoTitle: LiveData<String> get() = mOnMessageIsConfidentialAndNoTitle

    private val mOnMessageIsConfidentialAndUrgent = SingleLiveEvent<Boolean>()
    val onMessageIsConfidentialAndUrgent: LiveData<Boolean>
        get() = mOnMessageIsConfidentialAndUrgent

    private val mOnDataExpiresLegacy = SingleLiveEvent<String>()
    val onDataExpiresLegacy: LiveData<String>
        get() = mOnDataExpiresLegacy

    private val onShowMenu = SingleLiveEvent<MessageMetadata>()
    fun getOnShowMenu(): LiveData<MessageMetadata> = onShowMenu

    /**
     * Fires up to three independent events, each only for confidential messages: the confidential
     * flag, the urgent flag when showUrgent is set, and the formatted expiration when the note is
     * null or empty. A non-confidential message fires none.
     */
    fun setUpElementsIfConfidentialMessageCommand(messageMetadata: MessageMetadata) {
        if (messageMetadata.confidential) {
            mOnMessageIsConfidential.value = true
        }
        if (messageMetadata.confidential && messageMetadata.showUrgent) {
            mOnMessageIsConfidentialAndUrgent.value = true
        }
        if (messageMetadata.confidential && messageMetadata.note.isNullOrEmpty()) {
            val confidentialExpirationDate = createConfidentialExpirationTimer(messageMetadata.expiration_timestamp)
            mOnMessageIsConfidentialAndNoTitle.value = confidentialExpirationDate
        }
    }

    /**
     * Passes the string and plural resources for the under-a-minute, day, hour and minute cases to
     * FormatExpirationDateForConfidentialMessages, which formats the expiration timestamp with the
     * app context.
     */
    private fun createConfidentialExpirationTimer(expirationTime: Long): String {
        val msgs = ExpirationMessages(
                R.string.expires_less_than_minute,
                R.plurals.day_expiration_details,
                R.plurals.hour_expiration_details,
                R.plurals.minute_expiration_details)
        return FormatExpirationDateForConfidentialMessages(context, msgs).format(expirationTime)
    }

    /**
     * On a cache miss nothing happens and no loading indicator appears; otherwise the indicator is
     * hidden in the use case's result callback.
     */
    fun saveMessageImageToSharedCommand(id: String) = viewModelScope.launch {
        getMessageCache.get(id)?.let {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.saving_image))
            saveMessageImageToShared.invoke(it, useCaseExceptionHandler) {
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
            }
        }
    }

    private val onFragmentData = SingleLiveEvent<Pair<MessageMetadata?, List<TagMessageIds>>>()
    fun getOnFragmentData(): LiveData<Pair<MessageMetadata?, List<TagMessageIds>>> = onFragmentData

    /**
     * Returns null and does nothing when the bundle or its "vm_id" key is missing; otherwise it
     * emits the metadata with its tag ids once the cache use case answers.
     */
    fun getFragmentDataCommand(arguments: Bundle?) = arguments?.getString("vm_id")?.let { id ->
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_hashtags))
        getDetailDataCacheUseCase(id, useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            onFragmentData.value = it
        }
    }

    /**
     * The use case receives the stripped tag while the success event carries the typed one, e.g.
     * "#work" is saved as "work" but reported as "#work".
     */
    fun addTagToMessageCommand(msgId: String, tag: String) {
        val t = getTagForAddTagToMessageMapper(tag)

        val params = AddTagToMessage.Params(msgId, t)

        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.saving_tag))

        addTagToMessage(
                params = params,
                errorHandler = createAddTagToMessageExceptionHandler(t),
                onResult = {
                    mLoadingEvent.value = LoadingEvent.HideLoading
                    mOnAddTagToMessage.value = params.copy(tag = tag)
                }
        )
    }

    /**
     * Removes only one leading '#': "#work" becomes "work", "##work" becomes "#work", and empty
     * text or text without '#' comes back unchanged.
     */
    private fun getTagForAddTagToMessageMapper(tag: String): String {
        return if (tag.isNotEmpty() && tag.startsWith('#')) {
            tag.substring(1)
        } else {
            tag
        }
    }

    /**
     * Built per call so the failure can name the tag. It switches to Dispatchers.Main because the
     * values are set with setValue, which must run on the main thread; it then hides the loading
     * indicator, emits the failed tag and wraps the throwable for the error view event.
     */
    private fun createAddTagToMessageExceptionHandler(tag: String): CoroutineExceptionHandler =
            UseCaseExceptionHandler { _, throwable ->
                viewModelScope.launch(Dispatchers.Main) {
                    mLoadingEvent.value = LoadingEvent.HideLoading
                    mOnAddTagToMessagesError.value = tag
                    mViewEvent.value = ViewEvent.Error(java.lang.Exception(throwable.localizedMessage, throwable))
                }
            }

    /**
     * Unlike adding, removal shows no loading indicator.
     */
    fun removeTagFromMessageCommand(msgId: String, tag: String) {
        val t = getTagForAddTagToMessageMapper(tag)
        val params = RemoveTagFromMessage.Params(msgId, t)

        removeTagFromMessage(params, useCaseExceptionHandler) {
            mOnRemoveTagFromMessage.postValue(params.copy(tag = tag))
        }
    }

    fun getSuggestTagsCommand(search: String) = getSuggestTags(search,
            useCaseExceptionHandler) { mOnSuggestTags.postValue(it) }

    fun getAllRecipientsCommand(id: String) = getAllRecipientsForMessage(id,
            useCaseExceptionHandler) { mOnAllRecipients.value = it }

    /**
     * Emits the cached metadata for this id on onShowMenu; a cache miss emits nothing.
     */
    fun showMenuCommand(id: String) = viewModelScope.launch {
        getMessageCache.get(id)?.let {
            onShowMenu.postValue(it)
        }
    }

    /**
     * The last messages folder is fetched first because the expiry text depends on it; the sent
     * date, sent time and expiry text then fill one format string.
     */
    fun getDataExpiresCommand(kvm: MessageMetadata, viewOrTag: String) {
        getLastMessagesFolder(UseCase.None) {
            val dateExpires = getDateExpires(kvm, it, viewOrTag)
            val messageWasSent = Calendar.getInstance()
            // The timestamp is in seconds and Calendar needs milliseconds, e.g. 90 becomes 90,000.
            messageWasSent.timeInMillis = kvm.timestamp * 1000

            val sentDate = getSentDate(kvm.timestamp * 1000, messageWasSent)
            val sentTime = getSentTime(messageWasSent)

            mOnDataExpiresLegacy.value = getString(
                    R.string.voice_mail_detail_sent_plus_expired_date_format,
                    sentDate,
                    sentTime,
                    dateExpires)
        }
    }

    /**
     * Takes the first match: "today", "yesterday", a numeric month-day-year date when more than
     * five whole days have passed, otherwise the weekday name. A message sent three days ago shows
     * its weekday; one sent seven days ago shows its date.
     */
    private fun getSentDate(timestampMs: Long, messageWasSent: Calendar): String {
        if (DateUtils.isToday(timestampMs)) {
            return getString(R.string.today)
        }
        if (isYesterday(timestampMs)) {
            return getString(R.string.yesterday)
        }
        if (getDayDifference(messageWasSent) > 5) {
            val format = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
            return format.format(timestampMs)
        }
        val format = SimpleDateFormat("EEEE", Locale.getDefault())
        return format.format(timestampMs)
    }

    /**
     * Whole days elapsed, truncated by integer division: 5 days and 23 hours gives 5, so such a
     * message still shows its weekday. Future timestamps give zero or a negative number.
     */
    private fun getDayDifference(messageWasSent: Calendar): Int {
        return ((Calendar.getInstance().timeInMillis - messageWasSent.timeInMillis) / TimeUnit.DAYS.toMillis(1)).toInt()
    }

    /**
     * Formats hour and minute with the AM/PM marker and lowercases the result, e.g. "3:05pm" in an
     * English locale.
     */
    private fun getSentTime(calendar: Calendar): String {
        val format = SimpleDateFormat("h:mma", Locale.getDefault())
        return format.format(calendar.time).lowercase(Locale.getDefault())
    }

    /**
     * Returns an empty string for saved messages, and for messages in the SAVED folder when
     * viewOrTag is not blank. A negative expiration timestamp fills the expiry format with the
     * "no" string; otherwise expTime is used.
     */
    private fun getDateExpires(kvm: MessageMetadata, folder: VoiceMailFolder, viewOrTag: String): String {
        if (kvm.saved || (folder == VoiceMailFolder.SAVED && viewOrTag.isNotBlank())) {
            return ""
        }
        return if (kvm.expiration_timestamp < 0)
            getString(R.string.voice_mail_detail_expired_format, getString(R.string.no))
        else getString(R.string.voice_mail_detail_expired_format, kvm.expTime)
    }
}

/**
 * A time counts as yesterday when adding one day to it lands today, e.g. 23:00 yesterday plus 24
 * hours is 23:00 today.
 */
fun isYesterday(dateMs: Long): Boolean = DateUtils.isToday(dateMs + DateUtils.DAY_IN_MILLIS)
