/*
 * Clears Glide's memory cache at once and clears its disk cache in a background coroutine.
 */
package com.garmelix.katemobile.cache

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CacheRepositoryImp(val glide: Glide): CacheRepository {
    override fun clearCache(): Boolean {
        glide.clearMemory()
        // Glide's disk clear must run off the main thread. Each call starts it in a new scope that
        // nothing cancels.
        CoroutineScope(Dispatchers.IO).launch {
            glide.clearDiskCache()
        }

        // Returns true without waiting for the disk clear to finish.
        return true
    }
}
