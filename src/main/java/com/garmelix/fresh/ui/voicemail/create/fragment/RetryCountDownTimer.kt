/*
 * Waits two minutes, ignoring its five-second ticks, then posts true to the view model's
 * onRetryDialog.
 */
package com.garmelix.fresh.ui.voicemail.create.fragment

import android.os.CountDownTimer

class RetryCountDownTimer(
    private val delegate: CreateVoiceMailFragment
) : CountDownTimer(totalTime, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Do nothing
    }

    override fun onFinish() {
        delegate.viewModel.onRetryDialog.postValue(true)
    }

    companion object {
        /**
         * 2 * 60 * 1000 = 120000 ms in total, with a tick every 5000 ms.
         */
        private const val totalTime = 2 * 60 * 1000L
        private const val countDownInterval = 5 * 1000L
    }
}
