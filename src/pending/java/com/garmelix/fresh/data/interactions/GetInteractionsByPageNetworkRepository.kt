/*
 * Builds a Pager over InteractionsPagingSource for one account and returns it as LiveData inside a
 * GetInteractionsResult. The factory lambda makes a fresh paging source whenever Paging asks for
 * one, such as after invalidation, because Paging does not allow an invalidated source to be
 * reused.
 */
package com.garmelix.fresh.data.interactions

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.liveData

import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.garmelix.fresh.domain.repository.GetInteractionsByPageRepository

class GetInteractionsByPageNetworkRepository (private val aWSAppSyncClient: AWSAppSyncClient): GetInteractionsByPageRepository {

    override fun get(accountNumber: String): GetInteractionsResult {

        val pagingConfig = PagingConfig(pageSize = 12, prefetchDistance = 20, enablePlaceholders = false, initialLoadSize = 20)

        val pagingSourceFactory = { InteractionsPagingSource(aWSAppSyncClient, accountNumber) }

        val pager = Pager(config = pagingConfig, pagingSourceFactory = pagingSourceFactory)

        return GetInteractionsResult(pager.liveData)
    }
}
