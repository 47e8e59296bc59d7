/*
 * Preferences key for the last messages folder that was opened.
 */
@file:JvmName("GetLastMessagesFolderPreferencesKt")

package com.garmelix.fresh.data.preferences

const val LAST_FOLDER_PREFERENCES_KEY = "last_folder"
