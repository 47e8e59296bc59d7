/*
 * Runs the subscription-closure screen: once the owning lifecycle is created, it links view-model
 * LiveData to the fragment's views and sets up the closure button. A press builds a closure
 * request from the selected reason label and the comment text. The request goes through the view
 * model only after the user confirms a warning dialog. A result shows a success dialog whose OK
 * finishes the activity, and an error event shows an alert with a message taken from the
 * exception. onCreate calls requireView, so the fragment's view must already exist.
 */
package com.garmelix.fresh.ui.settings.subscription.usecase

import android.content.DialogInterface
import android.widget.Button
import android.widget.Spinner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureInput
import com.garmelix.fresh.domain.subscription.closure.request.entity.RequestClosureResponse
import com.garmelix.fresh.ui.core.LoadingEvent
import com.garmelix.fresh.ui.core.ViewEvent
import com.garmelix.fresh.ui.core.getString
import com.garmelix.fresh.ui.settings.subscription.fragment.ManageSubscriptionFragment
import com.garmelix.fresh.ui.settings.subscription.viewmodel.GetSubscriptionClosureReasonsViewModel
import com.garmelix.fresh.ui.settings.subscription.viewmodel.RequestSubscriptionClosureViewModel
import com.garmelix.fresh.ui.widgets.ProgressIndicatorView
import com.garmelix.fresh.ui.widgets.handleLoadingEvent
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.R
import org.json.JSONObject

class RequestSubscriptionClosureUI(
    private val fragment: ManageSubscriptionFragment,
    private val viewModel: RequestSubscriptionClosureViewModel,
    private val reasonsViewModel: GetSubscriptionClosureReasonsViewModel
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        val progressIndicator: ProgressIndicatorView = fragment.requireView().findViewById(R.id.progressIndicator)
        val requestClosureButton: Button = fragment.requireView().findViewById(R.id.subscriptionRequestClosureButton)
        val resultObserver = Observer<RequestClosureResponse> { onResult(it) }
        val loadingObserver = Observer<LoadingEvent> { progressIndicator.handleLoadingEvent(it) }
        // Observers are bound to the fragment's viewLifecycleOwner rather than the owner passed
        // in, so they stop when the fragment's view is destroyed.
        viewModel.liveResultData.observe(fragment.viewLifecycleOwner, resultObserver)
        viewModel.loadingEvent.observe(fragment.viewLifecycleOwner, loadingObserver)

        // Only ViewEvent.Error is acted on; any other view event is ignored here.
        viewModel.viewEvent.observe(fragment.viewLifecycleOwner) {
            if (it is ViewEvent.Error) {
                val error = extractErrorMessage(it.exception)
                Helper.showAlertDialog(
                    fragment.requireActivity(),
                    getString(R.string.error_title),
                    error,
                    null,
                    getString(R.string.ok),
                    null,
                    null
                )
            }
        }

        requestClosureButton.setOnClickListener {
            // Views are looked up inside the click handler, so the comment and spinner selection
            // are read at the moment of the press.
            val comment: TextInputLayout = fragment.requireView().findViewById(R.id.subscriptionClosureReasonComment)
            // A missing edit text or missing text gives an empty comment instead of null.
            val commentText: String = comment.editText?.text?.toString() ?: ""
            val reason =
                fragment.requireView().findViewById<Spinner>(R.id.subscriptionClosureReasonMenu).selectedItem as String?
            val availableReasons = reasonsViewModel.liveResultData.value ?: listOf()
            // The spinner shows labels, so the code maps back to a reason by matching the label
            // against the list loaded by reasonsViewModel; if that list is not loaded yet or no
            // label matches, reasonCode is an empty string.
            val actualReason = availableReasons.firstOrNull { it.label == reason }
            val reasonCode = actualReason?.reasonCode ?: ""
            // The input is built before the dialog opens, so Confirm sends the values read at
            // click time even if the fields change while the dialog is open.
            val input = RequestClosureInput(reasonCode, commentText)

            Helper.showAlertDialog(
                fragment.requireActivity(),
                R.string.warning,
                R.string.the_subscription_will_be_cancelled,
                R.string.dismiss,
                R.string.confirm,
                { dialog: DialogInterface?, _: Int -> dialog?.dismiss() },
                { _: DialogInterface?, _: Int -> viewModel.execute(input) }
            )
        }
    }

    /**
     * Confirming the success dialog finishes the hosting activity, which closes the screen.
     */
    private fun onResult(requestClosureResponse: RequestClosureResponse) {
        Helper.showAlertDialog(
            fragment.requireActivity(),
            getString(R.string.success),
            requestClosureResponse.message,
            null,
            getString(R.string.ok),
            null,
            { _: DialogInterface?, _: Int ->  fragment.requireActivity().finish() })
    }

    // region Helper
    public fun extractErrorMessage(exception: Throwable): String {
        // If the exception has no localized message, a generic error string is returned.
        val localizedMessage =
            exception.localizedMessage ?: return getString(R.string.unknown_error_occurred)

        // Attempt to parse the error message as JSON to extract the "error" field
        return try {
            val trimmed = localizedMessage.trim()
            // Only text wrapped in braces is parsed. For example, {"error":"Not allowed"} gives
            // "Not allowed", {"code":1} returns the whole raw text, and plain text is returned
            // unchanged.
            if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                val jsonObject = JSONObject(localizedMessage)
                if (jsonObject.has("error")) {
                    jsonObject.getString("error")
                } else {
                    localizedMessage
                }
            } else {
                localizedMessage
            }
        } catch (e: Exception) {
            // Any parse failure, for example with the text {bad}, falls back to the raw message.
            localizedMessage
        }
    }
    // endregion
}
