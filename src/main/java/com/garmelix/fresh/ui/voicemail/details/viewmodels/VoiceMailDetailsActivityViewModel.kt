/*
 * Drives the voicemail details screen: each command method calls an injected use case with a
 * callback that publishes the result to a LiveData stream for the view to observe. Commands that
 * reach the network bracket the call with show and hide loading events and pass
 * useCaseExceptionHandler from BasicViewModel for failures. onPageChangedCommand is the hub: for
 * the message now on screen it picks the confidential or regular layout, hides or shows the more
 * menu and, once the last folder is known, emits which menu items to offer. Audio playback either
 * starts directly or first fetches the file and then signals the view.
 */
package com.garmelix.fresh.ui.voicemail.details.viewmodels

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.messages.RecallStatus
import com.garmelix.fresh.domain.entities.messages.VoiceMailFlag
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.message.GetLastMessagesFolder
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.GetMessagesNextPage
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.move.MoveMessage
import com.garmelix.fresh.domain.usecases.message.note.PostMessageNote
import com.garmelix.fresh.domain.usecases.message.recall.RecallMessage
import com.garmelix.fresh.domain.usecases.message.sort.GetMessagesByFolderCacheUseCase
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.SingleLiveEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.voicemail.details.navigation.VoiceMailDetailsNavEvents
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MessageObjects.MessageMetadata
import com.garmelix.katemobile.R
import com.garmelix.mediaplayerservice.MediaPlayerService

import java.util.Locale

class VoiceMailDetailsActivityViewModel(
        private val moveMessage : MoveMessage,
        private val getMessagesNextPage : GetMessagesNextPage,
        private val postMessageNote : PostMessageNote,
        private val postMessageFlag : PostMessageFlag,
        private val getLastMessagesFolder : GetLastMessagesFolder,
        private val recallMessage : RecallMessage,
        private val getAudioFile: GetAudioFile,
        private val getMessagesByFolderCacheUseCase: GetMessagesByFolderCacheUseCase,
        private val getMessagesForTagCacheUseCase: GetMessagesForTagCacheUseCase) : BasicViewModel() {

    /**
     * MutableLiveData keeps its latest value, so an observer that resubscribes gets the last moved
     * list again; the SingleLiveEvent fields are used for one-shot signals instead.
     */
    private val mOnMoveMessage = MutableLiveData<List<MessageMetadata>>()
    val onMoveMessage : LiveData<List<MessageMetadata>>
        get() = mOnMoveMessage

    private val mOnMessagesNextPage = MutableLiveData<List<MessageMetadata>>()
    val onMessagesNextPage : LiveData<List<MessageMetadata>>
        get() = mOnMessagesNextPage

    private val mOnMessageFlag = MutableLiveData<OnMessageFlagEvent>()
    val onMessageFlag : LiveData<OnMessageFlagEvent>
        get() = mOnMessageFlag

    private val mOnRecallMessage = SingleLiveEvent<RecallStatus>()
    val onRecallMessage : LiveData<RecallStatus>
        get() = mOnRecallMessage


    private val mSetUpElementsForConfidentialMessage = SingleLiveEvent<Boolean>()
    val setUpElementsForConfidentialMessage : LiveData<Boolean>
        get() = mSetUpElementsForConfidentialMessage

    private val mSetUpElementsForNonConfidentialMessage = SingleLiveEvent<Boolean>()
    val setUpElementsForNonConfidentialMessage : LiveData<Boolean>
        get() = mSetUpElementsForNonConfidentialMessage

    /**
     * Carries View.GONE or View.VISIBLE, chosen in onPageChangedCommand.
     */
    private val mSetUpMoreMenuButtonVisibility = SingleLiveEvent<Int>()
    val setUpMoreMenuButtonVisibility : LiveData<Int>
        get() = mSetUpMoreMenuButtonVisibility

    /**
     * These menu events are internal and are only ever set to true in this class, from the
     * getLastMessagesFolder callback in onPageChangedCommand.
     */
    internal val mOnShowMarkUrgentMenu = SingleLiveEvent<Boolean>()
    val onShowMarkUrgentMenu : LiveData<Boolean>
        get() = mOnShowMarkUrgentMenu

    internal val mOnShowMarkUnreadMenu = SingleLiveEvent<Boolean>()
    val onShowMarkUnreadMenu : LiveData<Boolean>
        get() = mOnShowMarkUnreadMenu

    internal val mOnShowRecallMenu = SingleLiveEvent<Boolean>()
    val onShowRecallMenu : LiveData<Boolean>
        get() = mOnShowRecallMenu

    internal val mOnShowMoveToInboxMenu = SingleLiveEvent<Boolean>()
    val onShowMoveToInboxMenu : LiveData<Boolean>
        get() = mOnShowMoveToInboxMenu

    private val mOnPlayAudio = SingleLiveEvent<OnPlayAudio>()
    val onPlayAudio : LiveData<OnPlayAudio>
        get() = mOnPlayAudio

    private val mOnPageChanged = MutableLiveData<MessageMetadata>()
    val onPageChanged : LiveData<MessageMetadata>
        get() = mOnPageChanged

    private val mOnPlayAudioFile = SingleLiveEvent<MessageMetadata>()
    val onPlayAudioFileLiveData : LiveData<MessageMetadata>
        get() = mOnPlayAudioFile

    private val mOnPlayerPause = SingleLiveEvent<Boolean>()
    val onPlayerPause : LiveData<Boolean>
        get() = mOnPlayerPause

    /**
     * Receives the cached list from whichever of the two cache use cases
     * getCachedMessageMetadataListCommand picks.
     */
    private val onCachedMessageMetadataList = SingleLiveEvent<List<MessageMetadata>>()
    fun getOnCachedMessageMetadataList(): LiveData<List<MessageMetadata>> =
        onCachedMessageMetadataList

    /**
     * A null, empty or blank "view_or_tag" extra (for example "  ") selects the folder cache with
     * UseCase.None. Any other string is passed as the tag to the tag cache.
     */
    fun getCachedMessageMetadataListCommand(intent: Intent) {
        val value = intent.getStringExtra("view_or_tag")
        if (value.isNullOrBlank()) {
            getMessagesByFolderCacheUseCase(UseCase.None) {
                onCachedMessageMetadataList.value = it
            }
        } else {
            getMessagesForTagCacheUseCase(value) {
                onCachedMessageMetadataList.value = it
            }
        }
    }

    private val onPostNote = SingleLiveEvent<MessageMetadata>()
    fun getOnPostNote(): LiveData<MessageMetadata> = onPostNote

    /**
     * A missing extras bundle or a missing key counts as not tagged. The success callback echoes
     * the caller's params, not a use case result. Tracking runs right after the call is issued,
     * outside the callback, so the click is recorded even if the flag call fails.
     */
    fun postMessageFlagCommand(params: OnMessageFlagEvent, extras: Bundle?) {
        postMessageFlag(PostMessageFlag.Params(params.id, params.flag, extras?.getBoolean("IS_FROM_TAGGED_KEY") ?: false), useCaseExceptionHandler) {
            mOnMessageFlag.postValue(params)
        }

        val messageForFlagging = getTrackMessageForFlagging(params.flag)
        if(messageForFlagging.isNotEmpty()){
            Helper.trackClick("voicemail_details.$messageForFlagging")
        }
    }


    /**
     * The when has no else branch, so a new VoiceMailFlag value will not compile until it is
     * mapped here. PLAYED maps to an empty string, which postMessageFlagCommand treats as "do not
     * track".
     */
    private fun getTrackMessageForFlagging(flag:VoiceMailFlag): String{
        return when(flag){
            VoiceMailFlag.UNPLAYED -> "mark_unread"
            VoiceMailFlag.URGENT -> "mark_urgent"
            VoiceMailFlag.PLAYED -> ""
        }
    }

    /**
     * Loading is hidden only in the success callback. A failure goes to useCaseExceptionHandler
     * and does not clear the loading state here.
     */
    fun postMessageNoteCommand(params: OnMessageNoteEvent) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.saving_note))
        postMessageNote(PostMessageNote.Params(params.id, params.noteText), useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            onPostNote.value = it
        }
    }

    /**
     * The callback uses setValue rather than postValue, so it must run on the main thread.
     */
    fun getMessagesNextPageCommand() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_more))
        getMessagesNextPage(UseCase.None, useCaseExceptionHandler) {
            mOnMessagesNextPage.value = it
            mLoadingEvent.value = LoadingEvent.HideLoading
        }
    }

    /**
     * The loading text and the click tracking are both worked out before the move starts, so they
     * happen whether or not the move succeeds.
     */
    fun moveMessageCommand(id: String, toFolder: VoiceMailFolder) {
        val loadingText = getMoveMessageLoadingText(toFolder)
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText(loadingText))
        val trackMessage = "voicemail_details.${getTrackMessage(toFolder)}"
        Helper.trackClick(trackMessage)
        moveMessage(MoveMessage.Params(id, toFolder), useCaseExceptionHandler) {
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mOnMoveMessage.value = it
        }
    }

    /**
     * SAVED gets its own text. Every other folder fills the template with stringName, with its
     * first character upper-cased under the device locale.
     */
    private fun getMoveMessageLoadingText(toFolder: VoiceMailFolder): String {
        return if(toFolder == VoiceMailFolder.SAVED)
            getString(R.string.tagging_message_as_saved)
        else
            getString(R.string.moving_message_to_template, toFolder.stringName.capitalize(Locale.getDefault()))
    }

    /**
     * Any folder besides these three is tracked as "unknown".
     */
    fun getTrackMessage(folder: VoiceMailFolder): String {
        return when(folder){
            VoiceMailFolder.SAVED -> "save"
            VoiceMailFolder.DELETED -> "delete"
            VoiceMailFolder.INBOX -> "move_to_inbox"
            else -> "unknown"
        }
    }

    /**
     * expiration_timestamp is treated as seconds and scaled to milliseconds to compare with the
     * clock. For example, expiry 5 days ahead gives a diff of about 432,000,000 ms, which is at
     * least 259,200,000, so the result is true. An expiry already in the past gives a negative
     * diff, so the result is false.
     */
    internal fun isExpirationDateBiggerThen3Days(messageMetadata: MessageMetadata): Boolean{
        val expiredTimestamp =  System.currentTimeMillis()
        val messageTimestamp = messageMetadata.expiration_timestamp.toLong()
        val diff = messageTimestamp * 1000 - expiredTimestamp
        return  diff >= 3 * 24 * 60 * 60 * 1000L //3 Days
    }

    fun onPageChangedCommand(messageMetadata: MessageMetadata, extras: Bundle?) {
        MediaPlayerService.tryChangeMediaNotificationMessage(messageMetadata)
        if(messageMetadata.confidential){
            mSetUpElementsForConfidentialMessage.value = true
        }else{
            mSetUpElementsForNonConfidentialMessage.value = true
        }

        // The more menu is hidden only for a confidential message that was not opened from tagged;
        // every other case shows it.
        if(messageMetadata.confidential && extras?.getBoolean("IS_FROM_TAGGED_KEY") != true) mSetUpMoreMenuButtonVisibility.value = View.GONE
        else mSetUpMoreMenuButtonVisibility.value = View.VISIBLE

        mOnPageChanged.value = messageMetadata

        // The menu choices depend on the folder last used, so they are emitted only after this use
        // case calls back, later than the layout events above.
        getLastMessagesFolder(UseCase.None){
            if (it != VoiceMailFolder.DELETED && !messageMetadata.confidential){
                mOnShowMarkUrgentMenu.value = true
            }
            if (!messageMetadata.confidential){
                mOnShowMarkUnreadMenu.value = true
            }
            // Move to inbox is offered only for non-confidential messages in DELETED or SAVED that
            // still have at least three days before expiry.
            if ((it == VoiceMailFolder.DELETED || it == VoiceMailFolder.SAVED) && isExpirationDateBiggerThen3Days(messageMetadata)  && !messageMetadata.confidential){
                mOnShowMoveToInboxMenu.value = true
            }
            // Recall ignores confidentiality. It needs the tagged-origin extra to be exactly true
            // and the message not yet recalled.
            if (!messageMetadata.recalled && extras?.getBoolean("IS_FROM_TAGGED_KEY") == true) {
                mOnShowRecallMenu.value = true
            }
        }

    }

    fun recallMessageCommand(id: String) {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.recalling_message))
        recallMessage(id, useCaseExceptionHandler){
            mLoadingEvent.value = LoadingEvent.HideLoading
            mOnRecallMessage.value = it
        }
    }

    /**
     * A null message does nothing and returns null. Otherwise the player is paused first, so audio
     * stops before the reply screen opens.
     */
    fun replyAllCommand(messageMetadata: MessageMetadata?) = messageMetadata?.let {
            mOnPlayerPause.value = true
            mNavigationEvents.value = VoiceMailDetailsNavEvents.ReplyAll(messageMetadata)
        }


    fun forwardAllCommand(messageMetadata: MessageMetadata?) = messageMetadata?.let {
            mOnPlayerPause.value = true
            mNavigationEvents.value = VoiceMailDetailsNavEvents.ForwardAll(messageMetadata)
        }

    /**
     * The uniqueId is returned at once, even when the audio still has to be fetched.
     */
    fun playAudioCommand(onPlayAudioInput: OnPlayAudio) : String{
        val message = onPlayAudioInput.messages
        // hasAudio decides the path: audio already present is played directly; otherwise the file
        // is fetched first.
        if(message.hasAudio()) mOnPlayAudio.value = onPlayAudioInput
        else getAudioFileAndPlay(message)
        return message.uniqueId
    }

    private fun getAudioFileAndPlay(message: MessageMetadata) {
        val filename = message.filename
        // A blank filename produces only an info message, with no loading event and no fetch.
        if (filename.isNullOrBlank()) {
            mViewEvent.postValue(ViewEvent.Info(getString(R.string.issue_with_file_name_of_audio)))
            return
        }

        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Getting audio..."))
        val id = message.uniqueId
        val length = message.length
        // On success the view is handed the message through onPlayAudioFileLiveData to start
        // playback, and loading is hidden.
        getAudioFile(GetAudioFile.Params(id, filename, length), useCaseExceptionHandler) {
                mOnPlayAudioFile.postValue(message)
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }
    }


    /**
     * fragmentIndex is carried along but not read by this class.
     */
    data class OnMessageFlagEvent(val id: String, val flag: VoiceMailFlag, val fragmentIndex: Int)
    data class OnPlayAudio(val messages : MessageMetadata, val position : Int)
    data class OnMessageNoteEvent(val id: String, val noteText: String)
}
