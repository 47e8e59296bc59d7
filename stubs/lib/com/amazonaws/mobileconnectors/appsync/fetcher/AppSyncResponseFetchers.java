// Stand-in for the AWS AppSync SDK, which no registry serves: only the members this app calls.
package com.amazonaws.mobileconnectors.appsync.fetcher;

import com.apollographql.apollo.fetcher.ApolloResponseFetchers;
import com.apollographql.apollo.fetcher.ResponseFetcher;

/** AppSync's names for the Apollo runtime's fetch policies. */
public final class AppSyncResponseFetchers {
    /** Always asks the server; no cache is read. */
    public static final ResponseFetcher NETWORK_ONLY = ApolloResponseFetchers.NETWORK_ONLY;

    private AppSyncResponseFetchers() {
    }
}
