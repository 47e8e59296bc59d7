/*
 * Shows a fixed list of message recipients, taken from the fragment's arguments, with a back
 * button. The two provide methods hand BasicFragment the navigation function for
 * RecipientsNavEvents and the view model. initViews wires the views once the layout exists and
 * routes back presses to the view model rather than navigating directly.
 */
package com.garmelix.fresh.ui.recipients.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.recipients.fragment.adapter.RecipientsAdapter
import com.garmelix.fresh.ui.recipients.navigation.RecipientsNavEvents
import com.garmelix.fresh.ui.recipients.navigation.navigationFun
import com.garmelix.fresh.ui.recipients.viewmodel.RecipientsViewModel
import com.garmelix.katemobile.MessageObjects.MessageRecipients
import com.garmelix.katemobile.R
import com.garmelix.katemobile.customUIelements.KateOnClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecipientsFragment : BasicFragment<RecipientsNavEvents>(R.layout.fragment_recipients) {
    /**
     * Koin resolves this lazily, on first access.
     */
    private val viewModel: RecipientsViewModel by viewModel()

    override fun provideNavigationFunction(): (RecipientsNavEvents) -> Unit {
        return navigationFun()
    }

    override fun provideViewModel(): RecipientsViewModel {
        return viewModel
    }

    override fun initViews(view: View) {
        val backButton = view.findViewById<TextView>(R.id.actionBarBack)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recipientsRecyclerView)

        // The size is declared fixed because the adapter's list is never changed here.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val recipients =
            requireArguments().getParcelableArrayList<MessageRecipients>("RECIPIENTS_ARGUMENT_KEY")!!

        // The arguments must hold a parcelable list under RECIPIENTS_ARGUMENT_KEY. With no
        // arguments, requireArguments throws, and a missing key fails at the !! assertion.
        val adapter = RecipientsAdapter(recipients)

        recyclerView.adapter = adapter

        backButton.setOnClickListener(object : KateOnClickListener() {
            override fun onClick(v: View) {
                super.onClick(v)

                viewModel.backButtonPressedCommand()
            }
        })
    }
}
