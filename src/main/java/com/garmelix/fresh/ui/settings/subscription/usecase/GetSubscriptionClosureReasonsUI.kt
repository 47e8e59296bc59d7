/*
 * Binds the subscription-closure screen to its view model. When the observed lifecycle reaches
 * onCreate, it looks up the progress indicator, the reasons spinner and the back button, registers
 * observers, and then asks the view model to load. Loaded ClosureReason lists become spinner
 * entries by label, loading events drive the progress indicator, and error view events open an
 * alert dialog. Because onCreate calls requireView, this observer must only get onCreate after the
 * fragment's view exists.
 */
package com.garmelix.fresh.ui.settings.subscription.usecase

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garmelix.fresh.domain.subscription.closure.reasons.entity.ClosureReason
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.settings.subscription.fragment.ManageSubscriptionFragment
import com.garmelix.fresh.ui.settings.subscription.viewmodel.GetSubscriptionClosureReasonsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener

class GetSubscriptionClosureReasonsUI(
    private val fragment: ManageSubscriptionFragment,
    private val viewModel: GetSubscriptionClosureReasonsViewModel
) : DefaultLifecycleObserver {

    /**
     * These views are lateinit and are only assigned in onCreate, so touching them before that
     * throws.
     */
    private lateinit var progressIndicator: ProgressIndicatorView
    private lateinit var subscriptionClosureReasonMenu: Spinner
    private lateinit var actionBarBack: TextView

    override fun onCreate(owner: LifecycleOwner) {
        progressIndicator = fragment.requireView().findViewById(R.id.progressIndicator)
        subscriptionClosureReasonMenu = fragment.requireView().findViewById(R.id.subscriptionClosureReasonMenu)
        actionBarBack = fragment.requireView().findViewById(R.id.actionBarBack)
        // The back button finishes the whole host activity, after the KateOnClickListener base
        // onClick runs.
        actionBarBack.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)
                fragment.requireActivity().finish()
            }
        })

        // Observers are tied to viewLifecycleOwner, so they stop delivering once the fragment's
        // view is destroyed.
        viewModel.liveResultData.observe(fragment.viewLifecycleOwner, ::onResult)
        viewModel.loadingEvent.observe(fragment.viewLifecycleOwner, progressIndicator::handleLoadingEvent)
        viewModel.viewEvent.observe(fragment.viewLifecycleOwner) { value ->
            when (value) {
                is ViewEvent.Error -> {
                    Helper.showAlertDialog(
                        fragment.requireActivity(),
                        getString(R.string.error_title),
                        value.exception.localizedMessage,
                        null,
                        getString(R.string.ok),
                        null,
                        null
                    )
                }

                else -> {}
            }
        }
        // On each selection, the spinner's first child, which is the displayed item, has its text
        // recolored.
        subscriptionClosureReasonMenu.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                (parent?.getChildAt(0) as TextView).setTextColor(Color.parseColor("#171717"))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // execute runs last, after every observer is registered, so the data and events it
        // produces reach the handlers above.
        viewModel.execute()
    }

    /**
     * Each result replaces the spinner's adapter, and an empty list leaves the spinner with no
     * entries. Labels keep list order, so spinner position 2 shows
     * closureReasonsResponse[2].label.
     */
    private fun onResult(closureReasonsResponse: List<ClosureReason>) {
        val adapter = ArrayAdapter(
            fragment.requireContext(),
            R.layout.simple_spinner_dropdown_item,
            closureReasonsResponse.map {it.label}
        )
        subscriptionClosureReasonMenu.adapter = adapter
    }
}
