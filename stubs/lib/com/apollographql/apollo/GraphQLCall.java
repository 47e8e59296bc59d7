// Stand-in for the AWS AppSync SDK's GraphQLCall, which no registry serves: only the members this app calls.
package com.apollographql.apollo;

import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.fetcher.ResponseFetcher;

/** One GraphQL query, run by the Apollo runtime's ApolloQueryCall that it wraps. */
public final class GraphQLCall<T> {
    private final ApolloQueryCall<T> call;

    public GraphQLCall(ApolloQueryCall<T> call) {
        this.call = call;
    }

    public GraphQLCall<T> responseFetcher(ResponseFetcher fetcher) {
        return new GraphQLCall<>(call.responseFetcher(fetcher));
    }

    /** Sends the query; the callback is called once, on a background thread. */
    public void enqueue(final Callback<T> callback) {
        call.enqueue(new ApolloCall.Callback<T>() {
            @Override
            public void onResponse(Response<T> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(ApolloException e) {
                callback.onFailure(e);
            }
        });
    }

    public abstract static class Callback<T> {
        public abstract void onResponse(Response<T> response);

        public abstract void onFailure(ApolloException e);
    }
}
