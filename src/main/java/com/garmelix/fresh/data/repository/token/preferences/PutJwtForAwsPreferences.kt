/*
 * Stores the JWT in MYPREFS under the key that GetJwtForAwsPreferences reads.
 */
package com.garmelix.fresh.data.repository.token.preferences

import android.content.Context
import android.content.SharedPreferences.Editor
import com.garmelix.fresh.domain.repository.PutJwtForAwsRepository

class PutJwtForAwsPreferences(private val context: Context) : PutJwtForAwsRepository {

    override suspend fun put(jwtForAws: String) {
        val prefs: Editor = context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit()
        prefs.putString(JWT_FOR_AWS_PREFERENCES_KEY, jwtForAws)
        // commit writes synchronously, so a read right after put sees the new JWT.
        prefs.commit()
    }

}
