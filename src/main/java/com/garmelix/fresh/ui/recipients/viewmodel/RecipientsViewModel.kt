/*
 * Turns a back press into a posted Home navigation event, which navigationFun maps to finishing
 * the host activity.
 */
package com.garmelix.fresh.ui.recipients.viewmodel

import com.garmelix.fresh.ui.core.BasicViewModel
import com.garmelix.fresh.ui.recipients.navigation.RecipientsNavEvents

class RecipientsViewModel: BasicViewModel() {
    fun backButtonPressedCommand() {
        mNavigationEvents.postValue(RecipientsNavEvents.Home)
    }
}
