/*
 * Builds the details view model only when invoked, by asking Koin for a
 * VoiceMailDetailsActivityViewModel tied to the given store owner.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import com.garmelix.fresh.ui.voicemail.details.viewmodels.VoiceMailDetailsActivityViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class VoiceMailDetailsActivitySpecialViewModelDefault1(
  private val owner: ViewModelStoreOwner,
  private val qualifier: Qualifier?,
  private val function: ParametersDefinition?,
) : Function0<ViewModel> {
  /**
   * The qualifier and parameter definition, either of which may be null, go to Koin as given, and
   * the result is typed as a plain ViewModel.
   */
  override fun invoke(): ViewModel = owner.getViewModel<VoiceMailDetailsActivityViewModel>(qualifier,
      function)
}
