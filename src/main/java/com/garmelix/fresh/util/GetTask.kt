/*
 * Returns the first HttpTasks entry whose path occurs in the URL, else Empty.
 */
package com.garmelix.fresh.util

import com.garmelix.fresh.data.api.entities.HttpTasks

fun getTask(url: String) =
    HttpTasks.values().find {
        url.contains(it.path)
    } ?: HttpTasks.Empty
