/*
 * Preferences key for the JWT, shared by its get and put classes.
 */
@file:JvmName("GetJwtForAwsPreferencesKt")

package com.garmelix.fresh.data.preferences

const val JWT_FOR_AWS_PREFERENCES_KEY = "jwt"
