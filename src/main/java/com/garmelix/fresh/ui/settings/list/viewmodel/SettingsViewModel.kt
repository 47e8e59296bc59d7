/*
 * Holds the settings screen's data and runs its use cases on viewModelScope, posting results to
 * private MutableLiveData exposed as read-only LiveData. SettingsFragment calls the *Command
 * methods and observes the outputs. Loading and navigation events go through the inherited
 * mLoadingEvent and mNavigationEvents. A Mutex serialises the initial load with photo uploads. The
 * chosen photo URI lives in SavedStateHandle, so it outlives process recreation.
 */
package com.garmelix.fresh.ui.settings.list.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.entities.SavePushNotificationData
import com.garmelix.fresh.domain.entities.VoiceMessageCounters
import com.garmelix.fresh.domain.usecases.auth.GetAccountInfo
import com.garmelix.fresh.domain.usecases.auth.Logout
import com.garmelix.fresh.domain.usecases.message.counter.GetVoiceMessageCounters
import com.garmelix.fresh.domain.usecases.mobile.settings.GetMobileSettingsBackedByCache
import com.garmelix.fresh.domain.usecases.mobile.settings.SavePushNotificationSettings
import com.garmelix.fresh.domain.usecases.mobile.trackclick.PostTrackClicks
import com.garmelix.fresh.domain.usecases.photo.GetProfilePhoto
import com.garmelix.fresh.domain.usecases.photo.SaveProfilePhoto
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.settings.list.navigation.SettingsNavEvents
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.MobileSettings
import com.garmelix.katemobile.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * Same literal as the SavedStateHandle key used for mSelectedProfilePhoto below.
 */
const val SELECTED_PROFILE_PHOTO = "SELECTED_PROFILE_PHOTO"

class SettingsViewModel(
    private val saveProfilePhoto: SaveProfilePhoto,
    private val getAccountInfo: GetAccountInfo,
    private val logout: Logout,
    private val getMobileSettings: GetMobileSettingsBackedByCache,
    private val getVoiceMessageCounters: GetVoiceMessageCounters,
    private val savePushNotificationSettings: SavePushNotificationSettings,
    private val postTrackClicks: PostTrackClicks,
    private val getProfilePhoto: GetProfilePhoto,
    savedStateHandle: SavedStateHandle,
) : BasicViewModel() {

    private val mAccountInfo = MutableLiveData<AccountInfo>()

    val accountInfo: LiveData<AccountInfo>
        get() = mAccountInfo

    private val mLogoutLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val logoutLiveData: LiveData<Boolean>
        get() = mLogoutLiveData

    private val mMobileSettings = MutableLiveData<MobileSettings>()

    val mobileSettings: LiveData<MobileSettings>
        get() = mMobileSettings

    private val mVoiceMessageCounters = MutableLiveData<VoiceMessageCounters>()

    val voiceMessageCounters: LiveData<VoiceMessageCounters>
        get() = mVoiceMessageCounters

    private val mSavingMobileSettings: MutableLiveData<Boolean> = MutableLiveData()

    val savingMobileSettings: LiveData<Boolean>
        get() = mSavingMobileSettings

    /**
     * Held by getInitDataCommand and uploadProfilePhotoCommand, so their loading events and photo
     * posts never interleave; the other commands run without it.
     */
    val mutex = Mutex()

    private val mOnGetProfilePhoto = MutableLiveData<File>()

    val onGetProfilePhoto: LiveData<File>
        get() = mOnGetProfilePhoto

    /**
     * Backed by SavedStateHandle, so a URI set before leaving for the crop screen is still there
     * if the process is recreated.
     */
    private val mSelectedProfilePhoto: MutableLiveData<Uri> =
        savedStateHandle.getLiveData("SELECTED_PROFILE_PHOTO")

    val selectedProfilePhoto: LiveData<Uri>
        get() = mSelectedProfilePhoto

    fun backButtonPressedCommand() {
        mNavigationEvents.postValue(SettingsNavEvents.Home)
    }

    /**
     * Saves the photo at photoPath, then reads the profile photo back and posts it to
     * onGetProfilePhoto. It shows the CloseAfterCheck loading variant, which getInitDataCommand
     * checks before hiding the indicator.
     */
    fun uploadProfilePhotoCommand(photoPath: String): Job =
        viewModelScope.launch(defaultCoroutineContext) {
            Helper.trackClick("voicemail_list.upload_profile_photo")
            mutex.withLock {
                mLoadingEvent.postValue(
                    LoadingEvent.ShowLoadingWithTextIdCloseAfterCheck(R.string.saving_three_dots)
                )

                saveProfilePhoto.run(photoPath)
                // runCatching followed by getOrThrow rethrows any failure, so a failed read skips
                // the post and the HideLoading after it; withLock still releases the lock.
                val profilePhotoFile: File = runCatching { getProfilePhoto.run((UseCase.None)) }.getOrThrow()
                mOnGetProfilePhoto.postValue(profilePhotoFile)
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
            }
        }

    /**
     * Loads the screen's data in sequence: the account only when name is empty, then mobile
     * settings, voice message counters and the profile photo. Each is posted as soon as it
     * arrives, and a failure stops the remaining steps.
     */
    fun getInitDataCommand(name: String): Job =
        viewModelScope.launch(defaultCoroutineContext) {
            mutex.withLock {
                mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_three_dots))
                if (name == "") {
                    val account: AccountInfo =
                        runCatching { getAccountInfo.run((UseCase.None)) }.getOrThrow()
                    mAccountInfo.postValue(account)
                }
                val settings: MobileSettings =
                    runCatching { getMobileSettings.run((UseCase.None)) }.getOrThrow()
                mMobileSettings.postValue(settings)
                val counters: VoiceMessageCounters =
                    runCatching { getVoiceMessageCounters.run((UseCase.None)) }.getOrThrow()
                mVoiceMessageCounters.postValue(counters)
                val profilePhotoFile: File = runCatching { getProfilePhoto.run((UseCase.None)) }.getOrThrow()
                mOnGetProfilePhoto.postValue(profilePhotoFile)
                // Leaves the indicator as is when the current event is the CloseAfterCheck variant
                // used by the upload.
                if (mLoadingEvent.value !is LoadingEvent.ShowLoadingWithTextIdCloseAfterCheck) {
                    mLoadingEvent.postValue(LoadingEvent.HideLoading)
                }
            }
        }

    /**
     * Not a coroutine. logout.invoke runs the use case and calls back with the result, which hides
     * loading and reaches the fragment's onLogout through logoutLiveData.
     */
    fun logoutCommand() {
        mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.logging_out_three_dots))
        logout.invoke(UseCase.None, useCaseExceptionHandler) { loggedOut: Boolean ->
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            mLogoutLiveData.postValue(loggedOut)
        }
    }

    /**
     * Not under the mutex. The result is posted to savingMobileSettings, whose observer copies the
     * switch states into stored settings.
     */
    fun saveMobileSettingsCommand(request: SavePushNotificationData): Job =
        viewModelScope.launch(defaultCoroutineContext) {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.saving_three_dots))

            val savingMobileSettings = savePushNotificationSettings.run(request)
            mSavingMobileSettings.postValue(savingMobileSettings)

            mLoadingEvent.postValue(LoadingEvent.HideLoading)
        }

    /**
     * Runs in order: post tracked clicks, hide loading, then log out. A throw from postTrackClicks
     * stops before logoutCommand.
     */
    fun saveTrackClickAndLogOutCommand(): Job =
        viewModelScope.launch(defaultCoroutineContext) {
            mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithTextId(R.string.saving_three_dots))
            postTrackClicks.run((UseCase.None))
            mLoadingEvent.postValue(LoadingEvent.HideLoading)
            logoutCommand()
        }

    /**
     * postValue may be called from any thread; the value appears after the main thread handles it.
     */
    fun setProfilePhotoPathCommand(path: Uri) {
        mSelectedProfilePhoto.postValue(path)
    }
}
