/*
 * Koin definition for TaggedVoiceMailsViewModel: it resolves eight use cases from the receiving
 * Scope and passes them by position. They cover audio upload and fetch, contacts and groups,
 * flagging, moving, and tag-based message lookup.
 */
package com.garmelix.fresh.di

import com.garmelix.fresh.domain.usecases.audio.GetAudioFile
import com.garmelix.fresh.domain.usecases.audio.PostAudio
import com.garmelix.fresh.domain.usecases.contacts.GetContactsBackedByCache
import com.garmelix.fresh.domain.usecases.contacts.GetGroupsBackedByCache
import com.garmelix.fresh.domain.usecases.message.flag.PostMessageFlag
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetMessagesForTagCacheUseCase
import com.garmelix.fresh.domain.usecases.message.list.tagged.GetTaggedMessagesBackedByCache
import com.garmelix.fresh.domain.usecases.message.move.MoveMessage
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No runtime parameters are read here. Because the arguments are positional, reordering these get
 * calls requires the same change in the constructor.
 */
val TaggedVoiceMailsViewModelDefinition: Scope.(ParametersHolder) -> TaggedVoiceMailsViewModel = {
    TaggedVoiceMailsViewModel(
            get<PostAudio>(),
            get<GetGroupsBackedByCache>(),
            get<GetContactsBackedByCache>(),
            get<GetTaggedMessagesBackedByCache>(),
            get<GetAudioFile>(),
            get<PostMessageFlag>(),
            get<MoveMessage>(),
            get<GetMessagesForTagCacheUseCase>()
    )
}
