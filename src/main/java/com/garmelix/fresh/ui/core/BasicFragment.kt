package com.garmelix.fresh.ui.core

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the screens' fragments: inflates layoutId, lets the subclass set up its views, and hands
 * every navigation event of its view model to the subclass's navigation function.
 */
abstract class BasicFragment<T : NavigationEvents>(@LayoutRes layoutId: Int = 0) : Fragment(layoutId) {

    abstract fun provideNavigationFunction(): (T) -> Unit

    abstract fun provideViewModel(): BasicViewModel

    abstract fun initViews(view: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        val navigate = provideNavigationFunction()
        provideViewModel().navigationEvents.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            navigate(it as T)
        }
    }
}
