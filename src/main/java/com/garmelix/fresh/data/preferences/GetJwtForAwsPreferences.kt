/*
 * Reads the stored JWT from the private "MYPREFS" preferences, giving an empty string when it is
 * absent.
 */
package com.garmelix.fresh.data.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.GetJwtForAwsRepository

class GetJwtForAwsPreferences(private val context: Context) : GetJwtForAwsRepository {

    override suspend fun get(): String {
        return context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
                .getString(JWT_FOR_AWS_PREFERENCES_KEY, "")!!
    }
}
