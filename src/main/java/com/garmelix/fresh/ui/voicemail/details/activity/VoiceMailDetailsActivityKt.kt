/*
 * Defines onNoItem, the shared handler that every fallback class in this package calls when a
 * message is missing.
 */
package com.garmelix.fresh.ui.voicemail.details.activity

import android.content.res.Resources
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garmelix.katemobile.R

import io.sentry.Sentry
import io.sentry.SentryLevel

// Reports the missing message, tells the user and leaves the screen.
fun FragmentActivity.onNoItem() {
  FirebaseCrashlytics.getInstance().recordException(Resources.NotFoundException("Selected id not found in details"))
  // The Sentry report is raised at error level and, unlike the Crashlytics one, carries no message
  // text.
  Sentry.withScope{
    Sentry.setLevel(SentryLevel.ERROR)
    Sentry.captureException(Resources.NotFoundException())
  }
  Toast.makeText(this, getString(R.string.message_doesnt_exist), Toast.LENGTH_LONG).show()
  // The screen is left through the normal back-press path, not by finishing the activity directly.
  onBackPressed()
}
