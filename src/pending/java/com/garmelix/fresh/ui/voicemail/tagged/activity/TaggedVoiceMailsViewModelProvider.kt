/*
 * Supplies the tagged voicemail view model on demand through Koin's getViewModel, tied to the
 * given ViewModelStoreOwner's store.
 */
package com.garmelix.fresh.ui.voicemail.tagged.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.garmelix.fresh.ui.voicemail.tagged.viewmodel.TaggedVoiceMailsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TaggedVoiceMailsViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Each call asks Koin again and passes the qualifier and parameters, either of which may be
     * null, through as given.
     */
    override fun invoke(): ViewModel =
        owner.getViewModel(TaggedVoiceMailsViewModel::class, qualifier, parameters)
}
