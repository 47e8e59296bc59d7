/*
 * Shows a paged list of interactions with pull-to-refresh, an empty-list message and bottom
 * buttons. initViews binds the views and starts two collectors on the adapter's load-state flow.
 * It then wires the swipe gesture to adapter.refresh, attaches the adapter and feeds it paging
 * data from the view model's onInteractionsByPage LiveData. Load states drive the spinner, the
 * empty text, error messages and a scroll back to the top, while view-model events become error or
 * info messages. Every observer and collector is bound to the view lifecycle.
 */
package com.garmelix.fresh.ui.interaction.list.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garmelix.fresh.ui.core.BasicFragment
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.showError
import com.garmelix.fresh.ui.core.showInfo
import com.garmelix.fresh.ui.interaction.list.fragment.adapter.InteractionsAdapter
import com.garmelix.fresh.ui.interaction.list.navigation.InteractionsNavEvents
import com.garmelix.fresh.ui.interaction.list.navigation.navigationFun
import com.garmelix.fresh.ui.interaction.list.viewmodel.InteractionsViewModel
import com.garmelix.fresh.ui.voicemail.list.composition.updateVoiceMailIndicators
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import org.koin.androidx.viewmodel.ext.android.viewModel

class InteractionsFragment : BasicFragment<InteractionsNavEvents>(R.layout.fragment_interactions) {

    private val viewModel: InteractionsViewModel by viewModel()

    override fun provideViewModel(): InteractionsViewModel = viewModel

    override fun provideNavigationFunction(): (InteractionsNavEvents) -> Unit = navigationFun()

    /**
     * Created with the fragment rather than with its view, so the same adapter is attached again
     * each time initViews runs.
     */
    val adapter = InteractionsAdapter()

    lateinit var fragmentInteractionsSwipeRefresh: SwipeRefreshLayout
    lateinit var fragmentInteractionsList: RecyclerView
    lateinit var fragmentInteractionsEmptyList: TextView

    private lateinit var viewVoiceMailsIndicator: View
    private lateinit var viewMyKatesIndicator: View
    private lateinit var voice_mails: ImageView


    override fun initViews(view: View) {
        viewMyKatesIndicator = view.findViewById(R.id.viewMyKatesIndicator)
        viewVoiceMailsIndicator = view.findViewById(R.id.viewVoiceMailsIndicator)
        voice_mails = view.findViewById(R.id.voice_mails)
        fragmentInteractionsSwipeRefresh = view.findViewById(R.id.fragmentInteractionsSwipeRefresh)
        fragmentInteractionsList = view.findViewById(R.id.fragmentInteractionsList)
        fragmentInteractionsEmptyList = view.findViewById(R.id.fragmentInteractionsEmptyList)

        // Listen for changes in the load state of the paging adapter to update the UI accordingly
        passRefreshStateFromAdapterToSwipeView()

        // Like the collector above, this is launched before any paging data is submitted.
        scrollToTopAfterSwipeRefresh()

        // Whenever the user swipes, ask the adapter to do a refresh
        fragmentInteractionsSwipeRefresh.setOnRefreshListener { adapter.refresh() }

        // Attach the Adapter to the RecyclerView
        fragmentInteractionsList.adapter = adapter

        // Submit interactions into view
        submitInteractionsIntoView()

        // View-model events arrive here separately from the paging load states handled above.
        viewModel.viewEvent.observe(viewLifecycleOwner) { onViewEvent(it) }

        // Initialize bottom buttons
        voice_mails.isActivated = true
        Helper().setupBottomButton(view, R.id.voice_mails, true)
        Helper().setupBottomButton(view, R.id.contacts, true)
        Helper().setupBottomButton(view, R.id.new_vm, true)
        Helper().setupBottomButton(view, R.id.my_kates, true)

        updateVoiceMailIndicators(listOf(viewVoiceMailsIndicator, viewMyKatesIndicator))
    }

    /**
     * Only Error and Info events produce a message; any other ViewEvent is ignored, and an Error
     * shows its exception's message, which may be null.
     */
    private fun onViewEvent(viewEvent: ViewEvent) {
        viewEvent.apply {
            if (viewEvent is ViewEvent.Error) {
                showError(viewEvent.exception.message)
            }
            if (viewEvent is ViewEvent.Info) {
                showInfo(viewEvent.message)
            }
        }
    }

    /**
     * Listen for changes in the load state of the paging adapter to update the UI accordingly
     */
    private fun passRefreshStateFromAdapterToSwipeView() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow.collectLatest { loadStates ->
                if (fragmentInteractionsSwipeRefresh.isRefreshing != (loadStates.refresh is LoadState.Loading)) {
                    fragmentInteractionsSwipeRefresh.isRefreshing = loadStates.refresh is LoadState.Loading
                }
                // The empty text appears only after a refresh has finished with zero items; while
                // Loading or after an Error it stays hidden, even if the list is empty.
                if (loadStates.refresh is LoadState.NotLoading && adapter.itemCount < 1) {
                    fragmentInteractionsEmptyList.visibility = View.VISIBLE
                } else {
                    fragmentInteractionsEmptyList.visibility = View.GONE
                }
                // Refresh failures are reported through the same showError used for view-model
                // errors.
                if (loadStates.refresh is LoadState.Error) {
                    val message = (loadStates.refresh as LoadState.Error).error.localizedMessage
                    showError(message)
                }
            }
        }
    }

    /**
     * Whenever a refresh of the paging adapter finishes, scroll RecyclerView to the start position
     */
    private fun scrollToTopAfterSwipeRefresh() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Emissions where only append or prepend change are dropped, so the list scrolls once
            // per refresh that settles, not on each page load; e.g. refresh Loading then
            // NotLoading scrolls, but a later append Loading with refresh still NotLoading does
            // not.
            adapter.loadStateFlow
                .distinctUntilChangedBy { it.refresh }
                .filter { it.refresh is LoadState.NotLoading }
                .collect { fragmentInteractionsList.scrollToPosition(0) }
        }
    }

    /**
     * Submit interactions into view
     */
    private fun submitInteractionsIntoView() {
        viewModel.onInteractionsByPage.observe(viewLifecycleOwner) {
            // Paging collection is tied to the view lifecycle, and each new PagingData emitted
            // replaces what the adapter showed before.
            viewLifecycleOwner.lifecycle.let { lifecycle -> adapter.submitData(lifecycle, it) }
        }
    }

}
