/*
 * Loads pages of account events from AppSync, using the server's nextToken as the page key. load
 * hands the key to a query builder, runs the query network-only by bridging the Apollo callback
 * into a coroutine, and wraps the items and next token in a Page. Any failure becomes a
 * LoadResult.Error.
 */
package com.garmelix.fresh.data.repository.interactions

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.amazonaws.amplify.generated.graphql.ListEventsByAccountQuery
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

import kotlinx.coroutines.CompletableDeferred

class InteractionsPagingSource(
    private val aWSAppSyncClient: AWSAppSyncClient,
    private val accountNumber: String
): PagingSource<String, ListEventsByAccountQuery.Item>() {

    /**
     * Every page here has prevKey null, so this returns null and a refresh restarts from the first
     * page.
     */
    override fun getRefreshKey(state: PagingState<String, ListEventsByAccountQuery.Item>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ListEventsByAccountQuery.Item> {
        return tryGetListEvents(params.key)
    }

    private suspend fun tryGetListEvents(key: String?): LoadResult<String, ListEventsByAccountQuery.Item> {
        return try {
            with(getListEvents(createQuery(key))) {
                with(listEventsByAccount()) {
                    // A null items list throws here and lands in the catch; prevKey null means
                    // pages only append forward, and a null nextToken ends the list.
                    return LoadResult.Page(
                        data = this?.items()!!,
                        prevKey = null,
                        nextKey = listEventsByAccount()?.nextToken(),
                    )
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * A null key asks for the first page; the limit is DEFAULT_PAGE_SIZE rather than the loadSize
     * Paging requests.
     */
    private fun createQuery(key: String?): ListEventsByAccountQuery {
        return ListEventsByAccountQuery.builder()
            .account_number(accountNumber)
            .limit(DEFAULT_PAGE_SIZE)
            .nextToken(key)
            .build()
    }

    private suspend fun getListEvents(query: ListEventsByAccountQuery): ListEventsByAccountQuery.Data {
        // Completed by the callback with the data or the ApolloException, which await rethrows
        // here.
        val completableDeferred = CompletableDeferred<ListEventsByAccountQuery.Data?>()

        aWSAppSyncClient.query(query)
            .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
            .enqueue(object : GraphQLCall.Callback<ListEventsByAccountQuery.Data?>() {
                override fun onFailure(e: ApolloException) {
                    completableDeferred.completeExceptionally(e)
                }

                override fun onResponse(response: Response<ListEventsByAccountQuery.Data?>) {
                    completableDeferred.complete(response.data())
                }

            })

        return completableDeferred.await()!!
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 20
    }
}
