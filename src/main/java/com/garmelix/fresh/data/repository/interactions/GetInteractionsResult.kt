/*
 * Wraps the paged LiveData of account event items returned by the interactions repository.
 */
package com.garmelix.fresh.data.repository.interactions

import androidx.lifecycle.LiveData
import androidx.paging.PagingData

import com.amazonaws.amplify.generated.graphql.ListEventsByAccountQuery

data class GetInteractionsResult(
        val result: LiveData<PagingData<ListEventsByAccountQuery.Item>>
)
