// Stand-in for the AWS Mobile SDK's Cognito credentials provider, which no registry serves: only the members this app calls.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Holds the configuration it was made from. The app's AppSync API is reached with an API key,
 * so no Cognito sign-in or AWS credentials are fetched.
 */
public class CognitoCachingCredentialsProvider {
    private final AWSConfiguration configuration;

    public CognitoCachingCredentialsProvider(Context context, AWSConfiguration configuration) {
        this.configuration = configuration;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }
}
