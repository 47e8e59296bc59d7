/*
 * Reads the last opened voicemail folder name from private shared preferences and turns it into a
 * VoiceMailFolder, so stored names of any letter case map to enum constants.
 */
package com.garmelix.fresh.data.preferences

import android.content.Context
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import java.util.Locale

class GetLastMessagesFolderPreferences(private val context: Context) : GetLastMessagesFolderRepository {

    override suspend fun get(): VoiceMailFolder {
        // Locale.ROOT keeps upper-casing locale-independent; under a Turkish locale "inbox" would
        // become "İNBOX" and fail valueOf.
        return context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
                .getString(LAST_FOLDER_PREFERENCES_KEY, "")!!
                .uppercase(Locale.ROOT)
                .let {
                    // Nothing stored gives the inbox; an unknown name makes valueOf throw
                    // IllegalArgumentException.
                    if (it.isEmpty()) VoiceMailFolder.INBOX else VoiceMailFolder.valueOf(it)
                }
    }
}
