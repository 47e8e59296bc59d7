/*
 * Reports a background task's failure to the user. Each failure is first logged to Crashlytics,
 * and then handled one of three ways. Photo and tracking tasks are only logged. A locked or
 * invalidated account starts the logout service. Every other failure becomes a non-cancelable
 * alert dialog. The static mAlertDialog is shared across calls and activities, so at most one of
 * these dialogs is on screen at a time.
 */
package com.garmelix.katemobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import ch.qos.logback.classic.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garmelix.errornotifier.LockedAccountLogoutService;
import com.garmelix.katemobile.BackgroundData;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;
import com.garmelix.logback.KateLogger;

public class ActivityHelper {
    /**
     * The last dialog this class created, kept so that a new error does not stack a second dialog
     * over a visible one.
     */
    private static AlertDialog mAlertDialog;

    public static void handleAsyncTaskError(final Activity context, final String LCAT, final Logger log, final BackgroundData result, boolean... boleans) {
        String task = result.getTask();
        KateMobile.getInstance();
        FirebaseCrashlytics.getInstance().log(LCAT + "_processFinish Error on " + task + ": " + result.getError());

        // Failures of getPhoto and of any task whose name contains "track" are only logged and
        // never interrupt the user.
        if (task.equals("getPhoto") || task.contains("track")) {
            KateLogger.debug(log, LCAT + task, result.getError());
        } else {
            //A locked or invalidated account logs the user out instead of showing a dialog.
            if (result.getError() != null && (result.getError().contains("locked") || result.getError().contains("expired or otherwise become invalid"))) {
                context.startService(new Intent(context, LockedAccountLogoutService.class).putExtra("error_notice", result.getError()));
                // Returning here skips the dialog entirely, because the service takes over.
                return;
            }

            String errorTitle = result.getErrorType();
            String errorBody = result.getError();
            // If the error type is missing but there is an error body, a generic title is used.
            // For example, type null with body "timeout" shows the generic title over "timeout".
            if ((errorTitle == null || errorTitle.isEmpty()) && errorBody != null && !errorBody.isEmpty()) {
                errorTitle = context.getString(R.string.error_type_generic);
            }
            // If the body is missing or empty, both the body and the title become generic, even if
            // an error type was given.
            if (errorBody == null || errorBody.isEmpty()) {
                errorBody = context.getString(R.string.error_body_generic);
                errorTitle = context.getString(R.string.error_type_generic);
            }
            KateLogger.debug(log, LCAT + "_" + task, result.getError());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A body that is an HTML page is rendered in a WebView instead of as raw markup, with
            // a plain Dismiss button that only closes the dialog.
            if (result.getError() != null && result.getError().contains("DOCTYPE html")) {
                builder.setTitle(errorTitle)
                        .setCancelable(false)
                        .setNegativeButton("Dismiss", null);
                WebView view = new WebView(context);
                view.loadDataWithBaseURL(null, result.getError(), "text/html", "UTF-8", null);
                builder.setView(view);
            } else {
                // The check is case-insensitive, so "Unable to resolve host" and "unable to
                // resolve host" both get the friendly network text.
                if (errorBody != null && (errorBody.toLowerCase().contains("unable to resolve host") || errorBody.toLowerCase().contains("closed by peer"))) {
                    errorBody = "It appears the network connection has gone away";
                }
                String btnText = "Dismiss";
                if (result.hasButtonText()) {
                    btnText = result.getButtonText();
                }
                builder.setTitle(errorTitle)
                        .setMessage(errorBody)
                        .setCancelable(false)
                        .setNegativeButton(btnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Dismissing closes the activity and removes its task only when
                                // the result asks for it. The isFinishing check avoids finishing
                                // an activity that is already closing.
                                if (result.isNeedToExit()) {
                                    if (!context.isFinishing()) {
                                        context.finishAndRemoveTask();
                                    }
                                }
                            }
                        });
            }
            // While an earlier dialog is still showing, this error's dialog is built but never
            // created or shown, so it is dropped.
            if (mAlertDialog == null || !mAlertDialog.isShowing()) {
                mAlertDialog = builder.create();
                // A dialog cannot be shown on an activity that is going away, so in that case it
                // is created but never displayed.
                if (!context.isFinishing()) {
                    mAlertDialog.show();
                }
            }
        }
    }
}
