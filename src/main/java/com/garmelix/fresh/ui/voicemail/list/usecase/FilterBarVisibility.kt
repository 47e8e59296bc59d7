/*
 * Drives the voice-mail list's search bar as an activity lifecycle observer. Pressing the search
 * button asks GetHashtagsViewModel for tagged messages, and any result it emits switches the
 * screen into search mode: the text field and cancel button appear, the sort controls and search
 * button are hidden, and the keyboard opens. While the shared watcher is attached, each text
 * change goes to FilterMessageViewModel.filterMessages. Cancelling, or an outside call to
 * disableSearchMode, reverses this and clears the stored filter. The views are looked up when the
 * object is built, so it must be created after the activity's content view is set.
 */
package com.garmelix.fresh.ui.voicemail.list.usecase

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.core.view.WindowCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.garmelix.fresh.ui.voicemail.create.fragment.usecases.getDimension
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.FilterMessageViewModel
import com.garmelix.fresh.ui.voicemail.list.usecase.viewmodel.GetHashtagsViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class FilterBarVisibility(
    private val activity: VoiceMailsActivity,
    private val getHashtagsViewModel: GetHashtagsViewModel,
    private val filterMessageViewModel: FilterMessageViewModel
) : DefaultLifecycleObserver {

    private val sortOrderImageView : ImageView = activity.findViewById(R.id.mIvSortOrder)
    private val sortOrderTextView : TextView = activity.findViewById(R.id.tvSortOrder)
    private val searchButton : ImageView = activity.findViewById(R.id.searchButton)
    private val filterMessageBar : TextInputLayout = activity.findViewById(R.id.searchTextInputLayout)
    private val etSearch : TextInputEditText = activity.findViewById(R.id.voiceMailsSearchEdit)
    private val refreshLayout: SwipeRefreshLayout = activity.findViewById(R.id.refresh_layout)
    private val searchTextCancel : TextView = activity.findViewById(R.id.searchTextCancel)
    private val voiceMailDetailsActivityProgress: ProgressIndicatorView = activity.findViewById(R.id.voiceMailDetailsActivityProgress)

    /**
     * Kept as a property so disableSearchMode can detach and reattach this same instance.
     */
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){
            filterMessageViewModel.filterMessages(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * The Boolean is ignored: any emission, true or false, opens search mode.
     */
    fun onHashtags(result : Boolean){
        enableSearchMode()
    }

    override fun onCreate(owner: LifecycleOwner) {
        filterMessageBar.editText?.addTextChangedListener(watcher)

        getHashtagsViewModel.apply {
            loadingEvent.observe(activity){ loadingEvent ->
                voiceMailDetailsActivityProgress.handleLoadingEvent(loadingEvent)
            }
            // The bar opens only through this observer, not directly from the search button's
            // click.
            onResult.observe(activity, ::onHashtags)
        }

        searchButton.setOnClickListener {
            getHashtagsViewModel.getTaggedMessagesForSearch()
        }

        // Clearing here runs while the watcher is attached, so filterMessages("") resets the list
        // before disableSearchMode clears again silently.
        searchTextCancel.setOnClickListener {
            filterMessageBar.editText?.setText("")
            disableSearchMode()
        }

        // Moves the refresh layout's margins to follow the keyboard, and the list above it.
        ViewCompat.setOnApplyWindowInsetsListener(refreshLayout) { view, windowInsets ->

            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            when {
                // With the keyboard up, the bottom margin is the keyboard height minus the dp65
                // dimension and the nav-bar height. For example, 900 - 170 - 120 gives 610.
                windowInsets.isVisible(WindowInsetsCompat.Type.ime()) -> {
                    with(imeInsets) {
                        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            leftMargin = left
                            bottomMargin = bottom - getDimension(R.dimen.dp65) - navBarInsets.bottom
                            rightMargin = right
                        };
                    }
                }
                else -> {
                    // With the keyboard hidden, its insets are normally zero, which resets the
                    // margins.
                    with(imeInsets) {
                        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            leftMargin = left
                            bottomMargin = bottom
                            rightMargin = right
                        }
                    }
                }
            }
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    private fun enableSearchMode() {
        searchTextCancel.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps their layout space, so the bar row does not reflow.
        sortOrderImageView.visibility = View.INVISIBLE
        sortOrderTextView.visibility = View.INVISIBLE
        searchButton.visibility = View.INVISIBLE
        filterMessageBar.visibility = View.VISIBLE
        etSearch.requestFocus()

        // Uses the field as the target view so the keyboard opens for the focused search input.
        WindowCompat.getInsetsController(activity.window, etSearch)
            .show(WindowInsetsCompat.Type.ime())
    }

    fun disableSearchMode() {
        // clear the stored filter and the field without triggering the watcher
        filterMessageBar.editText?.removeTextChangedListener(watcher)
        // Blanks the persisted filter so a later load does not reapply the old search text.
        Helper.saveSetting(KateMobile.getInstance(), "FILTER_KEY", "")
        filterMessageBar.editText?.setText("")
        filterMessageBar.editText?.addTextChangedListener(watcher)

        searchTextCancel.visibility = View.INVISIBLE
        sortOrderImageView.visibility = View.VISIBLE
        sortOrderTextView.visibility = View.VISIBLE
        searchButton.visibility = View.VISIBLE
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden with the field's window token before focus is cleared and the bar
        // is hidden.
        inputMethodManager.hideSoftInputFromWindow(etSearch.windowToken, 0)
        etSearch.clearFocus()
        filterMessageBar.visibility = View.INVISIBLE
    }
}
