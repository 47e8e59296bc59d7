/*
 * Loads an account's events from AppSync one page at a time for the Paging library. Each load
 * builds a query for up to 20 items, using the previous page's nextToken as its key. It runs the
 * query network-only and turns the callback into a suspend call through a CompletableDeferred.
 * Paging moves only forward, and any exception becomes a LoadResult.Error.
 */
package com.garmelix.fresh.data.interactions

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.amazonaws.amplify.generated.graphql.ListEventsByAccountQuery
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException

import kotlinx.coroutines.CompletableDeferred

class InteractionsPagingSource (private val aWSAppSyncClient: AWSAppSyncClient, private val accountNumber: String)
    : PagingSource<String, ListEventsByAccountQuery.Item>() {

    // The refresh key is used for the initial load of the next PagingSource, after invalidation
    override fun getRefreshKey(state: PagingState<String, ListEventsByAccountQuery.Item>): String? {
        // Return the key closest to the user's current viewport position so we can continue paging
        // from a reasonable position if the data is invalidated and a new PagingSource is created.
        return state.anchorPosition?.let { anchorPosition ->
            val pageWithClosestAnchorPosition = state.closestPageToPosition(anchorPosition)
            // Pages from load never set prevKey, so this yields null and a refresh starts over
            // from the first page.
            pageWithClosestAnchorPosition?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ListEventsByAccountQuery.Item> {

        // params.key is null on the initial load; after that it is the nextToken from the previous
        // page.
        return tryGetListEvents(params.key)
    }

    private suspend fun tryGetListEvents(key: String?): LoadResult<String, ListEventsByAccountQuery.Item> {
        // A null data object or items list throws at !!, and the catch turns that into
        // LoadResult.Error just as it does a failed query.
        try {
            val query = createQuery(key)
            val data = getListEvents(query)

            // A null nextToken makes nextKey null, which tells Paging that no more pages follow.
            return LoadResult.Page(
                data = data.listEventsByAccount()?.items()!!,
                prevKey = null, // Only paging forward.
                nextKey = data.listEventsByAccount()?.nextToken()
            )
        } catch (e: Exception) {
            // Handle errors in this specific page load.
            return LoadResult.Error(e)
        }
    }

    private fun createQuery(key: String?): ListEventsByAccountQuery {
        return ListEventsByAccountQuery.builder()
            .account_number(accountNumber)
            .limit(20)
            .nextToken(key)
            .build()
    }

    private suspend fun getListEvents(query: ListEventsByAccountQuery): ListEventsByAccountQuery.Data {
        // The deferred lets this function suspend until the callback completes it. On failure,
        // await rethrows the ApolloException.
        val deferredItems = CompletableDeferred<ListEventsByAccountQuery.Data?>()

        // NETWORK_ONLY bypasses the AppSync cache, so every page comes from the server.
        aWSAppSyncClient.query(query)
            .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
            .enqueue(object : GraphQLCall.Callback<ListEventsByAccountQuery.Data>() {
                override fun onResponse(response: Response<ListEventsByAccountQuery.Data>) {

                    deferredItems.complete(response.data())

                }

                override fun onFailure(e: ApolloException) {

                    deferredItems.completeExceptionally(e)
                }
            })

        return deferredItems.await()!!
    }

}
