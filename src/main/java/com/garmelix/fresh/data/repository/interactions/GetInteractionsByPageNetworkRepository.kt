/*
 * Builds a paged LiveData stream of account events, each page fetched over AppSync by a fresh
 * InteractionsPagingSource for the given account.
 */
package com.garmelix.fresh.data.repository.interactions

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData

import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository

class GetInteractionsByPageNetworkRepository(
    private val aWSAppSyncClient: AWSAppSyncClient
) : GetInteractionsByPageRepository {

    override fun get(accountNumber: String): GetInteractionsResult {

        // Pages of 12, first load 20, loading more when within 20 items of the end; without
        // placeholders the list only grows as pages arrive.
        val config = PagingConfig(
            pageSize = 12,
            prefetchDistance = 20,
            enablePlaceholders = false,
            initialLoadSize = 20,
        )

        val pager = Pager(
            config = config,
            pagingSourceFactory = {
                InteractionsPagingSource(
                    aWSAppSyncClient,
                    accountNumber
                )
            }
        )

        return GetInteractionsResult(
            result = pager.liveData,
        )
    }
}
