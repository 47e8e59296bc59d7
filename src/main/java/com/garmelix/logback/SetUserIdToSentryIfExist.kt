package com.garmelix.logback

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.sentry.Sentry
import io.sentry.protocol.User

fun Context.setUserIdToHealthStatisticIfExist(userId: String?) {
    val user = User()
    user.id = userId
    if (userId != null) {
        // "0" stands for no user id
        if (userId == "0") {
            user.id = null
        }
        // Null or "0" ids reach neither Sentry nor Crashlytics, so any earlier user stays set.
        if (user.id != null) {
            Sentry.setUser(user)
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }
}
