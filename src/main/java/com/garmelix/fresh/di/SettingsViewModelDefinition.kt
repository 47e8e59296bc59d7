/*
 * Builds a SettingsViewModel for Koin from eight use cases resolved from the receiving Scope, plus
 * a SavedStateHandle that the caller supplies as a parameter. The lambda runs on each request, so
 * each call produces a new view model.
 */
package com.garmelix.fresh.di

import androidx.lifecycle.SavedStateHandle
import com.garmelix.fresh.domain.usecases.auth.GetAccountInfo
import com.garmelix.fresh.domain.usecases.auth.Logout
import com.garmelix.fresh.domain.usecases.message.counter.GetVoiceMessageCounters
import com.garmelix.fresh.domain.usecases.mobile.settings.GetMobileSettingsBackedByCache
import com.garmelix.fresh.domain.usecases.mobile.settings.SavePushNotificationSettings
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks
import com.garmelix.fresh.domain.usecases.photo.GetProfilePhoto
import com.garmelix.fresh.domain.usecases.photo.SaveProfilePhoto
import com.garmelix.fresh.ui.settings.list.viewmodel.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The handle is the first ParametersHolder value but is passed last, to match its final position
 * in the constructor.
 */
val SettingsViewModelDefinition: Scope.(ParametersHolder) -> SettingsViewModel = { (handle: SavedStateHandle) ->
    SettingsViewModel(
            get<SaveProfilePhoto>(),
            get<GetAccountInfo>(),
            get<Logout>(),
            get<GetMobileSettingsBackedByCache>(),
            get<GetVoiceMessageCounters>(),
            get<SavePushNotificationSettings>(),
            get<PostTrackClicks>(),
            get<GetProfilePhoto>(),
            handle
    )
}
