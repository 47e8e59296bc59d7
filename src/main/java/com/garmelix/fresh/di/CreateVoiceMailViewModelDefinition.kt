/*
 * Gives Koin a factory lambda for CreateVoiceMailViewModel that combines one runtime parameter
 * with eight dependencies resolved from the scope. The SavedStateHandle comes from the
 * ParametersHolder, and each get call looks up its type in the receiving Scope each time the
 * lambda runs.
 */
package com.garmelix.fresh.di

import androidx.lifecycle.SavedStateHandle
import com.garmelix.fresh.domain.repository.message.common.cache.GetMessageCache
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.recipients.GetAllRecipientsForSendingMessage
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PutMessageTrackClickToLocal
import com.garmelix.fresh.ui.voicemail.create.viewmodels.CreateVoiceMailViewModel
import java.text.SimpleDateFormat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Destructuring the ParametersHolder takes its first value as the SavedStateHandle, so the caller
 * must pass one. The arguments are positional, so they must follow the constructor's order
 * exactly.
 */
val CreateVoiceMailViewModelDefinition: Scope.(ParametersHolder) -> CreateVoiceMailViewModel = { (handle: SavedStateHandle) ->
    CreateVoiceMailViewModel(
            get<GetGroupsBackedByCache>(),
            get<GetContactsBackedByCache>(),
            get<GetTaggedMessagesBackedByCache>(),
            get<PostAudio>(),
            get<GetAllRecipientsForSendingMessage>(),
            handle,
            get<PutMessageTrackClickToLocal>(),
            get<SimpleDateFormat>(),
            get<GetMessageCache>()
    )
}
