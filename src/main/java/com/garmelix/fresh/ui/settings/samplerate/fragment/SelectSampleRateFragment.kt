/*
 * Lets the user choose between two recording sample rates, 44100 Hz and 22050 Hz, with radio
 * buttons. The view model does the work and reports back through observed values. A tap first asks
 * for recording permissions, then passes the rate to the view model. If permission is denied or
 * the view model reports failure, the stored default is fetched again so the checked button
 * returns to it, and a toast explains why.
 */
package com.garmelix.fresh.ui.settings.samplerate.fragment

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.github.florent37.runtimepermission.kotlin.PermissionException
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.askPermission
import com.garmelix.audio.audio.AudioRecordingThread
import com.garmelix.fresh.data.repository.samplerate.SampleRate
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.settings.samplerate.navigation.SelectSampleRateNavEvents
import com.garmelix.fresh.ui.settings.samplerate.navigation.navigationFun
import com.garmelix.fresh.ui.settings.samplerate.viewmodel.SelectSampleRateViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectSampleRateFragment : BasicFragment<SelectSampleRateNavEvents>(R.layout.fragment_select_sample_rate) {
    private val viewModel: SelectSampleRateViewModel by viewModel()

    private lateinit var selectSampleRate441Khz: RadioButton
    private lateinit var selectSampleRate2005Khz: RadioButton
    private lateinit var actionBarBack: TextView
    private lateinit var progressIndicator: ProgressIndicatorView

    override fun provideViewModel(): SelectSampleRateViewModel = viewModel

    override fun initViews(view: View) {
        progressIndicator = view.findViewById(R.id.progressIndicator)
        selectSampleRate441Khz = view.findViewById(R.id.selectSampleRate441Khz)
        selectSampleRate2005Khz = view.findViewById(R.id.selectSampleRate2005Khz)
        actionBarBack = view.findViewById(R.id.actionBarBack)

        // All three observers are registered before the default is requested below, so its reply
        // has a listener to reach.
        viewModel.selectSampleRateResult.observe(viewLifecycleOwner, ::selectSampleRateResultOnChange)
        viewModel.defaultSampleRate.observe(viewLifecycleOwner, ::defaultSampleRateOnChange)
        viewModel.loadingEvent.observe(viewLifecycleOwner, progressIndicator::handleLoadingEvent)

        showDefaultSampleRate()
        selectSampleRate441Khz.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                selectSampleRate(SampleRate.Hz44100)
            }
        })
        selectSampleRate2005Khz.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                selectSampleRate(SampleRate.Hz22050)
            }
        })
        actionBarBack.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                viewModel.backButtonPressedCommand()
            }
        })
    }

    override fun provideNavigationFunction(): (SelectSampleRateNavEvents) -> Unit = navigationFun()

    /**
     * Only a false result acts: the tapped button is already checked, so fetching the stored
     * default restores the previous choice. True leaves the selection as tapped.
     */
    private fun selectSampleRateResultOnChange(result: Boolean) {
        if (!result) {
            showDefaultSampleRate()
            Toast.makeText(requireContext(), getString(R.string.select_sample_rate_is_not_supported), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Any value other than Hz44100 checks the 22050 button; for example, Hz22050 checks
     * selectSampleRate2005Khz.
     */
    private fun defaultSampleRateOnChange(sampleRate: SampleRate) {
        if (sampleRate == SampleRate.Hz44100) {
            selectSampleRate441Khz.isChecked = true
        } else {
            selectSampleRate2005Khz.isChecked = true
        }
    }

    /**
     * The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
     * destroyed, even while the permission prompt is still open.
     */
    private fun selectSampleRate(sampleRate: SampleRate) = viewLifecycleOwner.lifecycleScope.launch {
        try {
            // Throws PermissionException when the recording permissions are denied
            askPermission(*AudioRecordingThread.PERMISSIONS_NEEDED)
            // This is reached only when every permission is granted. The outcome arrives through
            // selectSampleRateResult, not as a return value.
            viewModel.selectSampleRateCommand(sampleRate)
        } catch (e: PermissionException) {
            showDefaultSampleRate()
            Toast.makeText(requireContext(), getString(R.string.permissions_were_not_granted_for_test), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * No button is set here. The view model answers through defaultSampleRate, and
     * defaultSampleRateOnChange applies that answer.
     */
    private fun showDefaultSampleRate() {
        viewModel.getDefaultSampleRateCommand()
    }
}
