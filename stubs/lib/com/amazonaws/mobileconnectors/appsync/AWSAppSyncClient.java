// Stand-in for the AWS AppSync SDK's AWSAppSyncClient, which no registry serves: only the members this app calls.
package com.amazonaws.mobileconnectors.appsync;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;

import org.json.JSONObject;

import okhttp3.OkHttpClient;

/**
 * Sends the app's GraphQL queries to the AppSync API named in awsconfiguration.json, through the
 * Apollo runtime over OkHttp. Only the API_KEY auth mode is supported: the key goes in the
 * x-api-key header of every request.
 */
public class AWSAppSyncClient {
    private final ApolloClient apolloClient;

    private AWSAppSyncClient(ApolloClient apolloClient) {
        this.apolloClient = apolloClient;
    }

    public static Builder builder() {
        return new Builder();
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> GraphQLCall<T> query(Query<D, T, V> query) {
        return new GraphQLCall<>(apolloClient.query(query));
    }

    public static class Builder {
        private Context context;
        private AWSConfiguration configuration;

        private Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        /** Accepted for sign-in modes; the API_KEY mode does not use it. */
        public Builder credentialsProvider(CognitoCachingCredentialsProvider credentialsProvider) {
            return this;
        }

        public AWSAppSyncClient build() {
            if (context == null) throw new IllegalStateException("context is not set");
            AWSConfiguration config = configuration != null ? configuration : new AWSConfiguration(context);
            JSONObject appSync = config.optJsonObject("AppSync");
            if (appSync == null) throw new IllegalStateException("awsconfiguration.json has no AppSync section");
            String authMode = appSync.optString("AuthMode");
            if (!"API_KEY".equals(authMode)) {
                throw new UnsupportedOperationException("AppSync auth mode " + authMode + " is not supported");
            }
            String apiKey = appSync.optString("ApiKey");
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(
                            chain.request().newBuilder().header("x-api-key", apiKey).build()))
                    .build();
            return new AWSAppSyncClient(ApolloClient.builder()
                    .serverUrl(appSync.optString("ApiUrl"))
                    .okHttpClient(okHttpClient)
                    .build());
        }
    }
}
