package com.garmelix.katemobile

/**
 * Receives the result of a legacy background task (BackgroundTasks.delegate).
 */
interface GetResponse {
    fun processFinish(data: BackgroundData)
}
