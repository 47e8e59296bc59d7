/*
 * Holds a process-wide flag marking a token refresh in progress.
 */
package com.garmelix.fresh.data.api.interceptors

import java.util.concurrent.atomic.AtomicBoolean

object RefreshLock {
    val isRefreshing: AtomicBoolean = AtomicBoolean(false)
}
