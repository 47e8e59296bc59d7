package com.garmelix.fresh.data.api.interceptors.error

import java.io.IOException

/**
 * Thrown when the server reports the account as locked. reason is the server's lock reason
 * ("account locked", "billing locked", "account closed" or ""), and is also the message. An
 * IOException, so OkHttp lets it out of an interceptor unchanged.
 */
class AccountLockedException(val reason: String) : IOException(reason)
