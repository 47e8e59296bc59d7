/*
 * Preferences key for the account number in the "MYPREFS" file.
 */
@file:JvmName("GetAccountNumberPreferencesKt")

package com.garmelix.fresh.data.preferences

const val ACCOUNT_NUMBER_PREFERENCES_KEY = "account_number"
