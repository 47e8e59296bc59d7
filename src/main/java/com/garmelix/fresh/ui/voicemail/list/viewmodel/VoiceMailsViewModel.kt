/*
 * Backs the voicemail list screen. Each command method starts a use case in one of two ways: by
 * invoking it with useCaseExceptionHandler and a success callback, or by calling run inside a
 * viewModelScope coroutine. Results flow out through private mutable LiveData that is exposed as
 * read-only LiveData. The inherited mLoadingEvent shows a loading indicator before the longer
 * operations and hides it after they succeed. The initial page load is serialized by
 * getVoiceMessagesMonitor. The tracking commands measure response time from a caller-supplied
 * start timestamp.
 */
package com.garmelix.fresh.ui.voicemail.list.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.logUseCaseBegin
import com.garmelix.fresh.domain.core.logUseCaseEnd
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEvent
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventLandingPageMeta
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickEventName
import com.garmelix.fresh.domain.entities.tracking.click.landing.TrackClickEventLoginType
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.GetInitMessagesPage
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesNextPage
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesUpdatedWithFresh
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.move.MoveMessage
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.domain.usecases.mobile.PostMobileDebug
import com.garmelix.fresh.domain.usecases.mobile.PostTrackLogin
import com.garmelix.fresh.domain.usecases.mobile.settings.GetMobileSettingsBackedByCache
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutLandingPageTrackClickToLocal
import com.garmelix.fresh.domain.usecases.photo.GetProfilePhoto
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Seconds elapsed since this start time in milliseconds.
private fun Long.getResponseTime(): Float {
    val endTime = System.currentTimeMillis()
    val responseTimeMilliSeconds = endTime - this
    // Dividing by 1000.0 keeps the fraction; for example, a 2500 ms difference becomes 2.5f rather
    // than 2.
    return (responseTimeMilliSeconds / 1000.0).toFloat()
}

class VoiceMailsViewModel(
    private val postAudio: PostAudio,
    private val getGroups: GetGroupsBackedByCache,
    private val getContacts: GetContactsBackedByCache,
    private val getTaggedMessages: GetTaggedMessagesBackedByCache,
    private val getAudioFile: GetAudioFile,
    private val postMessageFlag: PostMessageFlag,
    private val moveMessage: MoveMessage,
    private val getProfilePhoto: GetProfilePhoto,
    private val postMobileDebug: PostMobileDebug,
    private val getInitMessagesPage: GetInitMessagesPage,
    private val getMessagesNextPage: GetMessagesNextPage,
    private val postTrackLogin: PostTrackLogin,
    private val putTrackClickToLocal: PutLandingPageTrackClickToLocal,
    private val timestampFormatter : SimpleDateFormat,
    private val getMobileSettingsBackedByCache: GetMobileSettingsBackedByCache,
    private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase,
    private val getMessagesUpdatedWithFresh: GetMessagesUpdatedWithFresh
) : BasicViewModel() {

    /**
     * Passed into flagMessageCommand and posted back unchanged on onMessageFlag after success;
     * newVoiceMailCountChange is not read in this class.
     */
    data class OnMessageFlagEvent(
        val id: String,
        val flag: VoiceMailFlag,
        val newVoiceMailCountChange: Int
    )

    /**
     * Passed into moveMessageCommand and echoed unchanged on onMoveMessage after the move
     * succeeds; the count change is only carried along for observers.
     */
    data class OnMoveMessageEventLegacy(
        val id: String,
        val toFolder: VoiceMailFolder,
        val newVoiceMailCountChange: Int
    )

    private val mOnSendAudio = MutableLiveData<SendAudioRequest>()
    val onSendAudio: LiveData<SendAudioRequest> get() = mOnSendAudio

    private val mOnDataForSortingByInitialSeeding = MutableLiveData<TaggedMessages>()
    val onDataForSortingByInitialSeeding: LiveData<TaggedMessages> get() = mOnDataForSortingByInitialSeeding

    private val mOnDataForSortingContactsBasedOnMostClicked = MutableLiveData<Boolean>()
    val onDataForSortingContactsBasedOnMostClicked: LiveData<Boolean> get() = mOnDataForSortingContactsBasedOnMostClicked

    private val mOnAudioFile = MutableLiveData<MessageMetadata>()
    val onAudioFile: LiveData<MessageMetadata> get() = mOnAudioFile

    private val mHasWWGButton = MutableLiveData<Boolean>()
    val hasWWGButton: LiveData<Boolean> get() = mHasWWGButton

    private val mOnMessageFlag = MutableLiveData<OnMessageFlagEvent>()
    val onMessageFlag: LiveData<OnMessageFlagEvent> get() = mOnMessageFlag

    private val mOnMoveMessage = MutableLiveData<OnMoveMessageEventLegacy>()
    val onMoveMessage: LiveData<OnMoveMessageEventLegacy> get() = mOnMoveMessage

    private val mOnProfilePhoto = MutableLiveData<File>()
    val onProfilePhoto: LiveData<File> get() = mOnProfilePhoto

    /**
     * Public so callers can see whether an initial page load is running;
     * getVoiceMessagesInitPageCommand uses it to drop overlapping loads.
     */
    val getVoiceMessagesMonitor = Mutex()

    private val mOnListMessages = MutableLiveData<List<MessageMetadata>>()
    val onListMessages: LiveData<List<MessageMetadata>> get() = mOnListMessages

    private val mOnMessageCounters = MutableLiveData<VoiceMessageCounters>()
    val onMessageCounters: LiveData<VoiceMessageCounters> get() = mOnMessageCounters

    private val mOnSortMessages = SingleLiveEvent<List<MessageMetadata>>()
    val onSortMessages: LiveData<List<MessageMetadata>> get() = mOnSortMessages

    private val mOnNextPageMessages = SingleLiveEvent<List<MessageMetadata>>()
    val onNextPageMessages: LiveData<List<MessageMetadata>> get() = mOnNextPageMessages

    private val mOnPlayPreviousMessages = SingleLiveEvent<String>()
    val onPlayPrevious: LiveData<String> get() = mOnPlayPreviousMessages

    init {
        // Runs once at construction and posts the cached mobile settings' wwg_button flag into
        // hasWWGButton.
        getMobileSettingsBackedByCache(
            UseCase.None
        ) { mobileSettings ->
            mHasWWGButton.postValue(mobileSettings.wwg_button)
        }
    }


    /**
     * The loading indicator uses the caller's text. HideLoading and the echo of the request on
     * onSendAudio are posted only from the success callback.
     */
    fun sendAudioCommand(data: SendAudioRequest, sendAudioMessage: String) {

        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText(sendAudioMessage))
        postAudio(data, useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnSendAudio.postValue(data)
        }
    }

    fun getDataForSortingByInitialSeedingCommand() =
        viewModelScope.launch(defaultCoroutineContext) {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_most_frequent_contacts))
            getGroups.run(UseCase.None)
            getContacts.run(UseCase.None)

            val data = getTaggedMessages.run(UseCase.None)
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnDataForSortingByInitialSeeding.postValue(data)
        }

    /**
     * This is the same groups-then-contacts sequence without the tagged messages step. Completion
     * is reported as a plain true on onDataForSortingContactsBasedOnMostClicked.
     */
    fun getDataForSortingContactsBasedOnMostClickedCommand() : Job = viewModelScope.launch(defaultCoroutineContext) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_contacts))

        getGroups.run(UseCase.None)
        getContacts.run(UseCase.None)

        mLoadingEvent.postValue(LoadingEvent.HideLoading)
        mOnDataForSortingContactsBasedOnMostClicked.postValue(true)
    }

    fun getAudioFileCommand(message: MessageMetadata) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_audio_file_three_dots))
        // Params are built from the message's uniqueId, filename and length. On success, the same
        // MessageMetadata object is posted, not the downloaded file.
        val params = GetAudioFile.Params(message.uniqueId, message.filename, message.length)
        getAudioFile(
            params,
            useCaseExceptionHandler
        ) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnAudioFile.postValue(message)
        }
    }

    fun flagMessageCommand(params: OnMessageFlagEvent) {
        // The third Params argument is always false here. Observers receive the original event
        // only after the flag request succeeds.
        PostMessageFlag.Params(params.id, params.flag, false).run {
            postMessageFlag(this, useCaseExceptionHandler) {
                mOnMessageFlag.postValue(params)
            }
        }
    }

    fun moveMessageCommand(param: OnMoveMessageEventLegacy, moveMessageLoadingText: String) {
        MoveMessage.Params(param.id, param.toFolder).run {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText(moveMessageLoadingText))
            // On success, onMoveMessage is posted first and then sortMessages reloads the folder
            // cache, so observers of onSortMessages receive the list after the move.
            moveMessage(this, useCaseExceptionHandler) {
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
                mOnMoveMessage.postValue(param)
                sortMessages()
            }
        }
    }

    fun getMessagesNextPageCommand() {
        getMessagesNextPage(UseCase.None, useCaseExceptionHandler) {
            // This uses setValue rather than postValue, so the callback must arrive on the main
            // thread.
            mOnNextPageMessages.value = it
        }
    }

    fun getProfilePhotoCommand() {
        getProfilePhoto(
            UseCase.None,
            useCaseExceptionHandler
        ) {
            mOnProfilePhoto.postValue(it)
        }
    }

    fun getVoiceMessagesInitPageCommand() =
        viewModelScope.launch(defaultCoroutineContext) {
            // Skip when a load is already in progress
            if (getVoiceMessagesMonitor.isLocked) {
                return@launch
            }
            getVoiceMessagesMonitor.withLock {
                mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.refreshing_three_dots))
                logUseCaseBegin("getInitMessagesPage")
                // Destructuring takes the counters as the first component and the message list as
                // the second. Counters are posted before the list.
                val (counters, list) = getInitMessagesPage.run(UseCase.None)
                logUseCaseEnd("getInitMessagesPage")
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
                mOnMessageCounters.postValue(counters)
                mOnListMessages.postValue(list)
            }
        }




    fun postMobileDebugCommand() {
        // Success produces no UI update; failures go to useCaseExceptionHandler.
        postMobileDebug(UseCase.None, useCaseExceptionHandler) { /* Not handled */ }
    }

    fun postTrackLoginCommand(timestamp: Long, extras: Bundle?) {
        // This is the number of seconds from the caller's timestamp to now; for example, a
        // timestamp taken 1200 ms earlier yields 1.2f.
        val responseTime = timestamp.getResponseTime()
        val loginType =
            extras?.getSerializable("LOGIN_TYPE_KEY") as TrackClickEventLoginType? ?: TrackClickEventLoginType.UNKNOWN_TOKEN

        val input = PostTrackLogin.Input(loginType, responseTime)
        postTrackLogin(input, useCaseExceptionHandler) { }
    }

    fun putLandingPageTrackClickEventCommand(
        timestamp: Long,
        result: VoiceMessageCounters,
        extras: Bundle?
    ) {

        val loginType =
            extras?.getSerializable("LOGIN_TYPE_KEY") as TrackClickEventLoginType? ?: TrackClickEventLoginType.UNKNOWN_TOKEN

        // These are positional componentN calls, so the metrics depend on property order in
        // VoiceMessageCounters. Components 4, 7, 8, 1, 5 and 6 are passed in that order, and
        // components 2 and 3 are unused. Each value is narrowed with toInt().
        val landingPageMeta = TrackClickEventLandingPageMeta(
            result.component4().toInt(),
            result.component7().toInt(),
            result.component8().toInt(),
            result.component1().toInt(),
            result.component5().toInt(),
            result.component6().toInt(),
            loginType
        )

        // The timestamp field records the start time formatted by the injected formatter.
        // responseTime is measured again at this call, independently of postTrackLoginCommand.
        val trackClickEvent = TrackClickEvent(
            name = TrackClickEventName.LandingPage,
            timestamp = timestampFormatter.format(Date(timestamp)),
            responseTime = timestamp.getResponseTime(),
            meta = landingPageMeta
        )

        putTrackClickToLocal(trackClickEvent, useCaseExceptionHandler) { }
    }

    fun sortMessages() {
        getMessagesByFolderCacheUseCase(
            UseCase.None
        ) {
            // setValue requires the main thread. This method is also called from the moveMessage
            // success callback, so that callback must run there as well.
            mOnSortMessages.setValue(it)
        }
    }


}
