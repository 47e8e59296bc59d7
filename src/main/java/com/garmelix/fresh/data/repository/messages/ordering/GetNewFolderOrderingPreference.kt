/*
 * Decides whether messages are listed newest first by comparing the "sort_order" setting with the
 * localized newest-to-oldest string resource.
 */
package com.garmelix.fresh.data.repository.messages.ordering

import com.garmelix.fresh.domain.repository.message.GetNewFolderOrderingCache
import com.garmelix.katemobile.Helper
import com.garmelix.katemobile.KateMobile
import com.garmelix.katemobile.R

class GetNewFolderOrderingPreference:GetNewFolderOrderingCache {

    private fun isDescendingOrder():Boolean{
        val default =  KateMobile.getInstance().resources.getString(R.string.sort_newest_to_oldest)
        val sortOrder =
            Helper.getSetting(KateMobile.getInstance(), "sort_order", default)
        // The same string is passed as the default, so a missing setting counts as descending.
        return default == sortOrder
    }

    override suspend fun isDescending(): Boolean =isDescendingOrder()

}
