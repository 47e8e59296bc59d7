package com.garmelix.fresh.ui.legacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.core.UseCaseExceptionHandler
import com.garmelix.fresh.domain.entities.Credentials
import com.garmelix.fresh.domain.entities.GetCopyrightResponse
import com.garmelix.fresh.domain.entities.tracking.click.landing.TrackClickEventLoginType
import com.garmelix.fresh.domain.errors.PinRequiredError
import com.garmelix.fresh.domain.usecases.auth.GetAccountInfo
import com.garmelix.fresh.domain.usecases.auth.Logout
import com.garmelix.fresh.domain.usecases.auth.SignIn
import com.garmelix.fresh.domain.usecases.mobile.settings.ContinueInitAppAfterAccountData
import com.garmelix.fresh.domain.usecases.notification.UnsubscribeForNotification
import com.garmelix.fresh.domain.usecases.phonesettings.AcceptEULA
import com.garmelix.fresh.domain.usecases.phonesettings.GetCopyright
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.AccountInfo
import com.garmelix.katemobile.MobileSettings
import com.garmelix.katemobile.R

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(
    private val getAccountInfo: GetAccountInfo,
    private val signIn: SignIn,
    private val unsubscribeForNotification: UnsubscribeForNotification,
    private val acceptEULA: AcceptEULA,
    private val getCopyright: GetCopyright,
    private val logout: Logout,
    private val continueInitAppAfterAccountData: ContinueInitAppAfterAccountData,
    private val savedStateHandle: SavedStateHandle
) : BasicViewModel() {

    /**
     * Backed by saved state under "IS_PIN_REQUESTED_KEY": it stays null until a PinRequiredError
     * or other code sets it, and any value written here is saved with that key.
     */
    internal val mShowPin: MutableLiveData<Boolean> = savedStateHandle.getLiveData<Boolean>("IS_PIN_REQUESTED_KEY")

    val showPin: LiveData<Boolean>
        get() = mShowPin

    private val mAccountInfo = MutableLiveData<AccountInfo>()
    val accountInfo: LiveData<AccountInfo>
        get() = mAccountInfo

    private val mOnAcceptEULA = MutableLiveData<Boolean>()
    val onAcceptEULA: LiveData<Boolean>
        get() = mOnAcceptEULA

    private val mOnGetCopyright = MutableLiveData<GetCopyrightResponse>()
    val onGetCopyright: LiveData<GetCopyrightResponse>
        get() = mOnGetCopyright

    private val mOnGetMobileSettings = MutableLiveData<MobileSettings>()
    val onGetMobileSettings: LiveData<MobileSettings>
        get() = mOnGetMobileSettings

    /**
     * Stays UNKNOWN_TOKEN unless a sign-in through loginCommand succeeds; the stored-session path
     * in tryToLoginCommand never changes it.
     */
    var trackClickEventLoginType: TrackClickEventLoginType = TrackClickEventLoginType.UNKNOWN_TOKEN

    private fun getAccount() {
        mLoadingEvent
            .value = LoadingEvent.ShowLoadingWithTextId(R.string.loading_three_dots)
        // The callback assigns mLoadingEvent.value directly, which LiveData allows only on the
        // main thread, so the use case must deliver its result there.
        getAccountInfo(UseCase.None, useCaseExceptionHandler) { result ->
            mLoadingEvent.value = LoadingEvent.HideLoading
            result.apply {
                mAccountInfo.postValue(this)
            }
        }
    }

    private fun doLogin(login_id: String, pass: String, pin: String) {
        mLoadingEvent
            .setValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_three_dots))

        val credentials = Credentials(login_id, pass, pin)
        // A new handler is built for each login, so the PIN check applies only to sign-in
        // failures, not to the other commands.
        val handler = createLoginExceptionHandler()

        signIn(SignIn.Params(credentials), handler) {
            mLoadingEvent.value = LoadingEvent.HideLoading
            it.apply {
                mAccountInfo.postValue(this)
            }
            // Runs only on success, after the account is posted, so a failed or PIN-blocked
            // attempt leaves the previous login type in place.
            setTrackClickEventLoginType(login_id)
        }
    }

    private fun setTrackClickEventLoginType(login: String) {
        // Any "@" counts as email: "user@host" gives EMAIL, while "5551234" or any other string
        // without "@" gives PHONE.
        trackClickEventLoginType = if (login.contains("@")) {
            TrackClickEventLoginType.EMAIL
        } else {
            TrackClickEventLoginType.PHONE
        }
    }

    private fun createLoginExceptionHandler(): CoroutineExceptionHandler {
        return UseCaseExceptionHandler { context, t ->
            viewModelScope.launch(Dispatchers.Main) {
                when (t) {
                    is PinRequiredError -> {
                        mShowPin.value = true
                    }
                }
                // Every error, PIN or not, still reaches the shared handler; for a
                // PinRequiredError it runs after the PIN flag is set.
                exceptionHandler.invoke(context, t)
            }
        }
    }

    fun tryToLoginCommand() {
        getAccount()
    }

    fun loginCommand(login_id: String, pass: String, pin: String) {
        doLogin(login_id, pass, pin)
    }

    fun unsubscribeForNotificationCommand() {
        // The result is dropped and no loading indicator is shown; failures go only to the shared
        // handler.
        unsubscribeForNotification(UseCase.None, useCaseExceptionHandler) {}
    }

    fun acceptEULACommand() {
        mLoadingEvent
            .setValue(LoadingEvent.ShowLoadingWithTextId(R.string.loading_three_dots))

        acceptEULA(UseCase.None, useCaseExceptionHandler) {
            mLoadingEvent.value = LoadingEvent.HideLoading
            it.apply {
                mOnAcceptEULA.postValue(this)
            }
        }
    }

    fun getCopyrightCommand() {
        // Unlike the other fetches, this shows no loading indicator.
        getCopyright(UseCase.None, useCaseExceptionHandler) {
            mOnGetCopyright.postValue(it)
        }
    }

    /**
     * [onEnd] runs on the main thread once the logout has ended, failed or not.
     */
    fun logoutCommand(onEnd: () -> Unit) {
        // onEnd is wired into both the failure handler and the success callback; on failure it
        // runs after the shared handler.
        logout(UseCase.None, UseCaseExceptionHandler { context, t ->
            exceptionHandler.invoke(context, t)
            onEnd()
        }) { onEnd() }
    }

    fun continueInitAppAfterAccountDataCommand() {
        // Uses the fetch_account_info text instead of the three-dots text used by the other
        // commands.
        mLoadingEvent
            .setValue(LoadingEvent.ShowLoadingWithTextId(R.string.fetch_account_info))

        continueInitAppAfterAccountData(UseCase.None, useCaseExceptionHandler) {
            mLoadingEvent.value = LoadingEvent.HideLoading
            it.apply {
                mOnGetMobileSettings.postValue(this)
            }
        }
    }

    /**
     * Lets the screen drive the same indicator directly; because it assigns value, call it on the
     * main thread.
     */
    fun showProgress(stringRes: Int) {
        mLoadingEvent.value = LoadingEvent.ShowLoadingWithTextId(stringRes)
    }

    fun hideProgress() {
        mLoadingEvent.value = LoadingEvent.HideLoading
    }
}
