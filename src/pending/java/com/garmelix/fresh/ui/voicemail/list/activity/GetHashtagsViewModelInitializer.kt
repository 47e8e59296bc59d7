/*
 * Provides a GetHashtagsViewModel on demand: each invoke calls Koin's getViewModel on the stored
 * ViewModelStoreOwner with the optional qualifier and parameter provider, so the instance comes
 * from that owner's store. The constructor only copies its arguments into private fields.
 */
package com.garmelix.fresh.ui.voicemail.list.activity

import androidx.lifecycle.ViewModelStoreOwner
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetHashtagsViewModelInitializer(
    activity: ViewModelStoreOwner,
    qualifier: Qualifier?,
    function0: Function0<ParametersHolder>?
) : Lambda<GetHashtagsViewModel>(0),
    Function0<GetHashtagsViewModel> {
    private val store: ViewModelStoreOwner = activity
    private val function0: Function0<ParametersHolder>? = function0
    private val qualifier: Qualifier? = qualifier
    override fun invoke(): GetHashtagsViewModel {
        return this.store.getViewModel(GetHashtagsViewModel::class, this.qualifier, this.function0)
    }


}
