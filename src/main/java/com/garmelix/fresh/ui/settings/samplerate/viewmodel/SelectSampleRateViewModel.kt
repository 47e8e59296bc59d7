/*
 * Backs the sample-rate settings screen: it tests a chosen rate, loads the default rate and
 * handles back presses. Each command reports through LiveData (loading events, the test result,
 * the default rate and navigation events). A navigation function such as the fragment's turns the
 * Home event into finishing the activity.
 */
package com.garmelix.fresh.ui.settings.samplerate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garmelix.fresh.data.repository.samplerate.GetDefaultSampleRate
import com.garmelix.fresh.data.repository.samplerate.SampleRate
import com.garmelix.fresh.domain.usecases.audio.samplerate.test.TestSampleRate
import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.settings.samplerate.navigation.SelectSampleRateNavEvents
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectSampleRateViewModel(
	private val testSampleRate: TestSampleRate,
	private val getDefaultSampleRate: GetDefaultSampleRate
) : BasicViewModel() {

	private val mSelectSampleRateResult : MutableLiveData<Boolean> = MutableLiveData()
    private val mDefaultSampleRate : MutableLiveData<SampleRate> = MutableLiveData()

    val selectSampleRateResult : LiveData<Boolean> get() = mSelectSampleRateResult
    val defaultSampleRate : LiveData<SampleRate> get() = mDefaultSampleRate

	/**
	 * For a value of 44100 this shows the loading message "Testing 44100Hz". It then waits for the
	 * test, hides the message and posts the boolean result, so observers see the result only after
	 * loading has ended.
	 */
	fun selectSampleRateCommand(sampleRate : SampleRate) = viewModelScope.launch(defaultCoroutineContext) {
		mLoadingEvent.postValue(LoadingEvent.ShowLoadingWithText("Testing ${sampleRate.value}Hz"))

		val testResult = testSampleRate.run(sampleRate)

		mLoadingEvent.postValue(LoadingEvent.HideLoading)

		mSelectSampleRateResult.postValue(testResult)

		// Only a passing rate navigates Home; a failed test leaves the screen open.
		if (testResult) {
			mNavigationEvents.postValue(SelectSampleRateNavEvents.Home)
		}
	}

	/**
	 * Fetches the default rate inside the coroutine and posts it; postValue is used because
	 * LiveData accepts it from any thread.
	 */
	fun getDefaultSampleRateCommand() = viewModelScope.launch(defaultCoroutineContext) {
        val sampleRate = getDefaultSampleRate.get()

        mDefaultSampleRate.postValue(sampleRate)
    }

    /**
     * A back press navigates Home at once, with no rate tested.
     */
    fun backButtonPressedCommand() {
        mNavigationEvents.postValue(SelectSampleRateNavEvents.Home)
    }
}
