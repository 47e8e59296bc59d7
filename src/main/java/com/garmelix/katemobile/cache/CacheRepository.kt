/*
 * Contract for clearing cached data and reporting the result.
 */
package com.garmelix.katemobile.cache

interface CacheRepository {
    fun clearCache(): Boolean
}
