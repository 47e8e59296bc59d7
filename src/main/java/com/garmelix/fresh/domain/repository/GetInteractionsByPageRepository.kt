/*
 * A non-suspending lookup that returns a GetInteractionsResult for one account number.
 */
package com.garmelix.fresh.domain.repository

import com.garmelix.fresh.data.repository.interactions.GetInteractionsResult

interface GetInteractionsByPageRepository {
    fun get(accountNumber: String): GetInteractionsResult
}
