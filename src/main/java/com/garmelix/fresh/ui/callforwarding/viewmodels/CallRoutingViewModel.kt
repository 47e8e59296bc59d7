/*
 * Loads the cached account info when created, and exposes it and its phone settings as LiveData.
 * Saving edited settings first shows loading and then calls UpdatePhoneSettings. On success it
 * emits the Home navigation event and hides loading. Failures go to the shared
 * useCaseExceptionHandler, and loading is not hidden here in that case.
 */
package com.garmelix.fresh.ui.callforwarding.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garmelix.fresh.domain.core.UseCase
import com.garmelix.fresh.domain.usecases.phonesettings.GetSavedAccountInfo
import com.garmelix.fresh.domain.usecases.phonesettings.UpdatePhoneSettings
import com.garmelix.fresh.ui.callforwarding.navigation.CallRoutingNavEvents
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.katemobile.AccountInfo

class CallRoutingViewModel(private val getCachedAccountInfo: GetSavedAccountInfo,
                           private val updatePhoneSettings: UpdatePhoneSettings) : BasicViewModel() {

    private val mAccountInfo = MutableLiveData<AccountInfo>()
    val accountInfo: LiveData<AccountInfo>
        get() = mAccountInfo

    /**
     * Emits only while it has an observer, and updates each time account info is posted.
     */
    val phoneSettings: LiveData<AccountInfo.PhoneSettings> = mAccountInfo.map {
        it.phone_settings
    }

    init {
        doGetCachedAccountInfo()
    }

    fun uploadAccountInfoCommand(phone_settings: AccountInfo.PhoneSettings?){
        // Throws a NullPointerException if the settings are null.
        doUpdatePhoneSettings(phone_settings!!)
    }

    private fun doUpdatePhoneSettings(phone_settings: AccountInfo.PhoneSettings){
        //showing loading
        mLoadingEvent.postValue(LoadingEvent.ShowLoading)

        //update network, then navigate home on success
        updatePhoneSettings.invoke(UpdatePhoneSettings.Params(phone_settings),useCaseExceptionHandler,
            onResult = {
                mNavigationEvents.value = CallRoutingNavEvents.Home
                mLoadingEvent.postValue(LoadingEvent.HideLoading)
            })
    }

    /**
     * postValue accepts the result from any thread; observers receive it through accountInfo and
     * phoneSettings.
     */
    private fun doGetCachedAccountInfo(){
        getCachedAccountInfo.invoke(UseCase.None, useCaseExceptionHandler, onResult= {
            mAccountInfo.postValue(it) })
    }
}
