/*
 * Header names and token strings shared by the API request code.
 */
package com.garmelix.fresh.data.api

/**
 * The trailing space lets a token be appended directly after it.
 */
internal const val BEARER = "Bearer "
internal const val X_SESSION_TOKEN = "X-Session-Token"
internal const val EXCHANGE_TOKEN = "exchangetoken"

internal const val X_APP_VERSION = "X-App-Version"
internal const val AUTHORIZATION_HEADER = "Authorization"

const val AWS_AUTHORIZATION_HEADER = "authorizationtoken"

const val LINK = "link"
