/*
 * Carries the LiveData stream of paged account event items returned by the paging repository.
 */
package com.garmelix.fresh.data.interactions

import androidx.lifecycle.LiveData
import androidx.paging.PagingData

import com.amazonaws.amplify.generated.graphql.ListEventsByAccountQuery

data class GetInteractionsResult(
    val result: LiveData<PagingData<ListEventsByAccountQuery.Item>>
)
