/*
 * Gives Koin the factory lambda for VoiceMailsViewModel, the most heavily wired of these
 * definitions. It resolves seventeen dependencies from the receiving Scope, covering audio,
 * contacts and groups, flags and moves, message paging, folder and tag caches, mobile settings,
 * debug and login tracking, and a SimpleDateFormat. Nothing is taken from the ParametersHolder.
 */
package com.garmelix.fresh.di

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
import com.garmelix.fresh.ui.voicemail.list.viewmodel.VoiceMailsViewModel
import java.text.SimpleDateFormat
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All arguments are positional, so the order of these get calls must match the constructor
 * exactly. Koin raises an error at creation time if any of the seventeen types has no definition
 * reachable from the scope.
 */
val VoiceMailsViewModelDefinition: Scope.(ParametersHolder) -> VoiceMailsViewModel = {
    VoiceMailsViewModel(
            get<PostAudio>(),
            get<GetGroupsBackedByCache>(),
            get<GetContactsBackedByCache>(),
            get<GetTaggedMessagesBackedByCache>(),
            get<GetAudioFile>(),
            get<PostMessageFlag>(),
            get<MoveMessage>(),
            get<GetProfilePhoto>(),
            get<PostMobileDebug>(),
            get<GetInitMessagesPage>(),
            get<GetMessagesNextPage>(),
            get<PostTrackLogin>(),
            get<PutLandingPageTrackClickToLocal>(),
            get<SimpleDateFormat>(),
            get<GetMobileSettingsBackedByCache>(),
            get<GetMessagesByFolderCacheUseCase>(),
            get<GetMessagesUpdatedWithFresh>()
    )
}
