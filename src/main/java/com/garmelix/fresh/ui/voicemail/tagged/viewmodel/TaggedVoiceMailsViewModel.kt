/*
 * Drives the tagged voicemail screen. Most command methods post a loading event to mLoadingEvent,
 * inherited from BasicViewModel, and then start a use case. When the use case finishes, they post
 * HideLoading followed by a result on a dedicated stream that the screen observes. Results are
 * kept in private mutable holders and are exposed only through the getters, as read-only LiveData.
 * Two commands run as coroutines in viewModelScope and return their Job. The others hand a
 * completion block to the use case's invoke, together with useCaseExceptionHandler.
 */
package com.garmelix.fresh.ui.voicemail.tagged.viewmodel

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.garmelix.fresh.domain.core.UseCase.None
import com.garmelix.fresh.domain.entities.SendAudioRequest
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.move.MoveMessage
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.LoadingEvent.ShowLoadingWithText
import com.garmelix.fresh.ui.core.LoadingEvent.ShowLoadingWithTextId
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.fresh.ui.voicemail.list.composition.getFlagMessageProgressMessage
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.MessageObjects.TaggedMessages
import com.garmelix.katemobile.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All use cases are injected through the constructor. The group and contact ones are called only
 * so that they complete before later steps, because their return values are never used.
 */
class TaggedVoiceMailsViewModel(
    private val postAudio: PostAudio,
    private val getGroups: GetGroupsBackedByCache,
    private val getContacts: GetContactsBackedByCache,
    private val getTaggedMessages: GetTaggedMessagesBackedByCache,
    private val getAudioFile: GetAudioFile,
    private val postMessageFlag: PostMessageFlag,
    private val moveMessage: MoveMessage,
    private val getMessagesForTagCacheUseCase: GetMessagesForTagCacheUseCase

) : BasicViewModel() {

    /**
     * Each private holder pairs with a public getter below, so observers can only read while this
     * class posts.
     */
    private val mOnSendAudio = MutableLiveData<SendAudioRequest>()
    private val mOnDataForSortingByInitialSeeding = SingleLiveEvent<TaggedMessages>()
    private val mOnDataForSortingContactsBasedOnMostClicked = MutableLiveData<Boolean>()
    private val mOnAudioFile = MutableLiveData<MessageMetadata>()
    private val mOnMessageFlag = MutableLiveData<OnMessageFlagEvent>()
    private val mOnMoveMessage = MutableLiveData<OnMoveMessageEventLegacy>()

    private val onCachedTaggedMessages = SingleLiveEvent<List<MessageMetadata>>()

    fun getOnSendAudio(): LiveData<SendAudioRequest> = mOnSendAudio
    fun getOnDataForSortingByInitialSeeding(): LiveData<TaggedMessages> =
        mOnDataForSortingByInitialSeeding

    fun getOnDataForSortingContactsBasedOnMostClicked(): LiveData<Boolean> =
        mOnDataForSortingContactsBasedOnMostClicked

    fun getOnAudioFile(): LiveData<MessageMetadata> = mOnAudioFile
    fun getOnMessageFlag(): LiveData<OnMessageFlagEvent> = mOnMessageFlag
    fun getOnMoveMessage(): LiveData<OnMoveMessageEventLegacy> = mOnMoveMessage

    fun getOnCachedTaggedMessages(): LiveData<List<MessageMetadata>> = onCachedTaggedMessages

    /**
     * Shows sendAudioMessage as the loader text and then sends data. The completion block hides
     * the loader and echoes the same request through getOnSendAudio, so the observer can tell
     * which request finished.
     */
    fun sendAudioCommand(data: SendAudioRequest, sendAudioMessage: String) {

        // postValue is used throughout, so every post here is valid from background threads,
        // including inside use case callbacks and the coroutines below.
        mLoadingEvent.postValue(ShowLoadingWithText(sendAudioMessage))

        postAudio.invoke(data, useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnSendAudio.postValue(data)
        }

    }

    /**
     * Runs groups, then contacts, then tagged messages one after another inside the coroutine, and
     * emits only the messages result. The returned Job lets the caller cancel or wait for the
     * whole sequence.
     */
    fun getDataForSortingByInitialSeedingCommand(): Job {

        return viewModelScope.launch(defaultCoroutineContext) {

            mLoadingEvent.postValue(ShowLoadingWithTextId(R.string.loading_most_frequent_contacts))

            // The results of these two calls are discarded. They only have to finish before the
            // messages are fetched.
            getGroups.run(None)
            getContacts.run(None)
            val messages = getTaggedMessages.run(None)

            // Hide is posted before the data, so the loader is already asked to close by the time
            // observers receive the messages.
            mLoadingEvent.postValue(LoadingEvent.HideLoading)

            mOnDataForSortingByInitialSeeding.postValue(messages)
        }

    }

    /**
     * Does the same group and contact loading as the seeding command but fetches no messages. It
     * signals completion by posting true, which carries no other information.
     */
    fun getDataForSortingContactsBasedOnMostClickedCommand(): Job {

        return viewModelScope.launch(defaultCoroutineContext) {

            mLoadingEvent.postValue(ShowLoadingWithTextId(R.string.loading_contacts))

            getGroups.run(None)
            getContacts.run(None)

            mLoadingEvent.postValue(LoadingEvent.HideLoading)

            mOnDataForSortingContactsBasedOnMostClicked.postValue(true)
        }
    }

    /**
     * Params are built from the message's uniqueId, filename and length. On completion the same
     * MessageMetadata is posted, so the observer knows which message the request was for.
     */
    fun getAudioFileCommand(message: MessageMetadata) {

        mLoadingEvent.postValue(ShowLoadingWithTextId(R.string.loading_audio_file_three_dots))

        val params = GetAudioFile.Params(message.uniqueId, message.filename, message.length)

        getAudioFile.invoke(params, useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnAudioFile.postValue(message)
        }

    }

    /**
     * sizeToFlag only changes the progress text produced by getFlagMessageProgressMessage; for
     * example, a default call describes one message. The use case always receives the single id
     * from params, and params itself is echoed to getOnMessageFlag in the completion block.
     */
    fun flagMessageCommand(
        params: OnMessageFlagEvent,
        sizeToFlag: Int = 1
    ) {
        val id = params.id
        val flag = params.flag

        val flagMessageProgressMessage = getFlagMessageProgressMessage(flag, sizeToFlag)
        val paramsToPost = PostMessageFlag.Params(id, flag, true)

        /**
         * Show the string to the user
         */
        mLoadingEvent.postValue(ShowLoadingWithText(flagMessageProgressMessage))

        postMessageFlag.invoke(paramsToPost, useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnMessageFlag.postValue(params)
        }

    }

    /**
     * Sends the same request as flagMessageCommand but posts no loading events, so no HideLoading
     * is needed. The result lands on the same getOnMessageFlag stream, so observers cannot tell
     * which command produced it.
     */
    fun flagMessageWithoutProgressCommand(params: OnMessageFlagEvent) {
        val id = params.id
        val flag = params.flag

        val paramsToPost = PostMessageFlag.Params(id, flag, true)

        postMessageFlag.invoke(paramsToPost, useCaseExceptionHandler) { mOnMessageFlag.postValue(params) }
    }

    /**
     * The caller supplies the loader text. The original event is echoed through getOnMoveMessage
     * in the completion block, after the loader is hidden.
     */
    fun moveMessageCommand(param: OnMoveMessageEventLegacy, moveMessageLoadingText: String) {
        val id = param.id
        val folder = param.toFolder

        mLoadingEvent.postValue(ShowLoadingWithText(moveMessageLoadingText))

        val params = MoveMessage.Params(id, folder)

        moveMessage.invoke(params, useCaseExceptionHandler) {

            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnMoveMessage.postValue(param)
        }
    }

    /**
     * Reads the contact id from the "title" extra, which is the same key as HASH_TAG_TITLE_KEY.
     * getStringExtra returns null when the extra is missing, and that null is passed on unchanged.
     * No loading event is posted, and the list given to the block is forwarded as is.
     */
    fun getCachedTaggedMessagesCommand(intent: Intent) {
        val contactID = intent.getStringExtra("title")

        getMessagesForTagCacheUseCase.invoke(contactID) {
            onCachedTaggedMessages.postValue(it)
        }
    }

    /**
     * These classes serve both as command input and as emitted result. Being data classes, two
     * events with equal id and flag (or folder) compare equal.
     */
    data class OnMessageFlagEvent(val id: String, val flag: VoiceMailFlag)
    data class OnMoveMessageEventLegacy(val id: String, val toFolder: VoiceMailFolder)

}

/**
 * Intent extra key for the tag title; getCachedTaggedMessagesCommand reads the same value as the
 * literal "title".
 */
const val HASH_TAG_TITLE_KEY = "title"
