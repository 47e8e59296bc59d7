package com.garmelix.fresh.data.repository.token.preferences

import android.content.Context
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository
import java.util.Locale

const val LAST_FOLDER_PREFERENCES_KEY = "last_folder"

class GetLastMessagesFolderPreferences(private val context: Context) : GetLastMessagesFolderRepository {

    override suspend fun get(): VoiceMailFolder {
        val lastFolder =
            context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getString(LAST_FOLDER_PREFERENCES_KEY, "")
        // Stored text is uppercased to match enum constant names; an unset key gives the inbox,
        // the folder the list shows when none was stored.
        if (lastFolder.isNullOrEmpty()) return VoiceMailFolder.INBOX
        return VoiceMailFolder.valueOf(lastFolder.uppercase(Locale.ROOT))
    }
}
