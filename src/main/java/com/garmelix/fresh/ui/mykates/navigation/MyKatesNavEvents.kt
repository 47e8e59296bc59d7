/*
 * Navigation events for the my-kates screen; Back is the only one.
 */
package com.garmelix.fresh.ui.mykates.navigation

import com.garmelix.fresh.ui.core.NavigationEvents

sealed class MyKatesNavEvents : NavigationEvents {
    object Back: MyKatesNavEvents()

}
