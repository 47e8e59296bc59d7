package com.garmelix.fresh.data.preferences

import android.content.Context
import com.garmelix.fresh.domain.entities.messages.VoiceMailFolder
import com.garmelix.fresh.domain.repository.GetLastMessagesFolderRepository

class GetLastMessagesFolderPreferences(private val context: Context) : GetLastMessagesFolderRepository {

    override suspend fun get(): VoiceMailFolder {
        return context.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE)
                .getString(LAST_FOLDER_PREFERENCES_KEY, "")!!
                .toUpperCase()
                .let {
                    // An empty or unknown name, such as when nothing is stored, makes valueOf
                    // throw IllegalArgumentException.
                    VoiceMailFolder.valueOf(it)
                }
    }
}
