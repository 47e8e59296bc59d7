/*
 * Stores the JWT under the key that GetJwtForAwsPreferences reads, in the same "MYPREFS" file.
 */
package com.garmelix.fresh.data.preferences

import android.content.Context
import com.garmelix.fresh.domain.repository.PutJwtForAwsRepository

class PutJwtForAwsPreferences(private val context: Context) : PutJwtForAwsRepository {

    override suspend fun put(jwtForAws: String) {
        val editor = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()
        editor.putString(JWT_FOR_AWS_PREFERENCES_KEY, jwtForAws)
        // commit writes to disk synchronously on the calling thread, so a read that follows sees
        // the token; its boolean result is ignored.
        editor.commit()
    }
}
