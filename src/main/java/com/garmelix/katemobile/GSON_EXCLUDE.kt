package com.garmelix.katemobile

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Marks a field that the app's Gson leaves out of its JSON.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class GSON_EXCLUDE

/**
 * Skips every field marked with GSON_EXCLUDE; no class is skipped as a whole.
 */
class GSON_EXCLUDE_AnnotationExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(GSON_EXCLUDE::class.java) != null

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
