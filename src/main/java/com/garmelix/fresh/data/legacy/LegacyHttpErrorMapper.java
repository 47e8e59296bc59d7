/*
 * Turns an exception thrown by an HTTP task into a BackgroundData holding a user-facing message
 * and a numeric code, and reports the failure to several logs on the way. processException is the
 * entry point: SSL handshake failures also go to Crashlytics and Sentry, logError appends a JSON
 * record to TrackingDebug, logExceptionIfHasMessage sends a condensed entry with connectivity
 * state to Helper.logException, and mapErrorToMessage picks the message last. HTTP status errors
 * are mapped by mapHttpExceptionErrors, while other exceptions are sorted by type and then by
 * substrings of their message. The Context given to the constructor supplies settings, resources
 * and the connectivity service.
 */
package com.garmelix.fresh.data.legacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import ch.qos.logback.classic.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garmelix.fresh.data.api.entities.HttpTasks;
import com.garmelix.fresh.data.api.interceptors.error.AccountLockedException;
import com.garmelix.fresh.domain.errors.NetworkNotAvailableError;
import com.garmelix.fresh.ui.core.BasicViewModelKt;
import com.garmelix.katemobile.BackgroundData;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;
import com.garmelix.logback.KateLogger;
import com.garmelix.utils.TrackingDebug;

import io.sentry.IScope;
import io.sentry.Sentry;
import io.sentry.SentryLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

public class LegacyHttpErrorMapper {
    /**
     * APP and RESOURCES are read once when the class loads, so KateMobile.getInstance() must
     * already return the application at that point.
     */
    private static final KateMobile APP = KateMobile.getInstance() ;
    private static final Resources RESOURCES = APP.getResources();
    Logger log = (Logger) LoggerFactory.getLogger(LegacyHttpErrorMapper.class);
    /**
     * Log tag; the error paths below also join it with the task, as in "BackgroundTasks_GetPhoto",
     * to get a per-task tag.
     */
    static final String LCAT = "BackgroundTasks";
    private Context context;

    public LegacyHttpErrorMapper(Context context) {
        this.context = context;
    }

    /**
     * Without login text, logError stores an empty "login" field.
     */
    public BackgroundData processException(final Exception e, final HttpTasks task) throws NetworkNotAvailableError {
        return processException(e, task, null);
    }
    
    /**
     * A null exception returns "Unknown error" before any logging, so every later step can rely on
     * e being non-null; task is dereferenced by the logging steps and must not be null.
     */
    public BackgroundData processException(final Exception e, final HttpTasks task, @Nullable String rest) throws NetworkNotAvailableError {
        if (e == null) {
            return new BackgroundData("Unknown error");
        }

        if (e instanceof SSLHandshakeException) {
            FirebaseCrashlytics.getInstance().log("HTTP TASK: " + task.getAlias());
            FirebaseCrashlytics.getInstance().recordException(e);
            // The task alias goes in as a breadcrumb, so the captured handshake failure shows
            // which request hit it.
            Sentry.withScope((IScope scope) -> {
                Sentry.addBreadcrumb("HTTP TASK: " + task.getAlias());
                Sentry.setLevel(SentryLevel.ERROR);
                Sentry.captureException(e);
            });
        }

        // Both logging steps run for every non-null exception, before the message is chosen.
        logError(e, task, rest);
        logExceptionIfHasMessage(e, task);

        return mapErrorToMessage(e, task);
    }

    /**
     * Branch order decides the result: HttpException, then timeout or refused connection, then
     * NullPointerException, then message text, then cause, then class name. A
     * SocketTimeoutException whose message starts with "Timeout" is therefore caught by the second
     * branch and never reaches the message checks. Connectivity and plain-message cases use code
     * -1, unknown cases -2, and a NullPointerException is reported as 404.
     */
    private BackgroundData mapErrorToMessage(final Exception e, final HttpTasks task) {
        BackgroundData data = new BackgroundData("");
        if (e instanceof HttpException) {
            data = mapHttpExceptionErrors((HttpException) e, task);
        } else if ((e instanceof SocketTimeoutException) || (e instanceof ConnectException)) {
            KateLogger.error(log, LCAT, "error: " + e.getMessage());
            data.setError(BasicViewModelKt.getString(R.string.server_unreachable), -1);
            data.setErrorType(BasicViewModelKt.getString(R.string.connectivity_problem), -1);
        } else if (e instanceof NullPointerException) {
            data.setError(BasicViewModelKt.getString(R.string.resource_unavailable), 404);
            data.setErrorType(BasicViewModelKt.getString(R.string.not_found), -1);
        } else if (e.getMessage() != null) {
            KateLogger.error(log, LCAT, "error: " + e.getMessage());
            // The substring checks run in order, so a message containing both "unexpected end of
            // stream" and "unknown" gets the connectivity message.
            if (e.getMessage().contains("unexpected end of stream")) {
                data.setError(BasicViewModelKt.getString(R.string.network_connection_problem), -1);
                data.setErrorType(BasicViewModelKt.getString(R.string.connectivity_problem), -1);
            } else if (e.getMessage().contains("No authentication challenges found")) {
                data.setError("No authentication challenges found", 401);
            } else if (e.getMessage().contains("unknown")) {
                KateLogger.error(log, LCAT, "Unknown unauthorized reason.");
                data.setError("You cannot access KateMobile at this time.\nPlease check KateWeb for details.", -1);
            } else if (e.getMessage().startsWith("Timeout")) {
                data.setError(BasicViewModelKt.getString(R.string.communication_problem), -1);
                data.setErrorType(BasicViewModelKt.getString(R.string.connectivity_problem), -1);
            } else if (!e.getMessage().isEmpty() && !(e instanceof AccountLockedException)) {
                FirebaseCrashlytics.getInstance().recordException(e);
                data.setError(e.getMessage(), -1);
                KateLogger.error(log, LCAT + "_" + task, stacktraceToString(e));
            } else {

                // The reason is compared with equals on the reason itself, so getReason must not
                // return null here; locked or closed billing gives code 701 and a locked account
                // gives 702.
                if (e instanceof AccountLockedException && (((AccountLockedException) e).getReason()).equals("billing locked")) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Sentry.captureException(e);
                    data.setError(BasicViewModelKt.getString(R.string.billing_was_locked), 701);
                } else if (e instanceof AccountLockedException && ((AccountLockedException) e).getReason().equals("account closed")) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Sentry.captureException(e);
                    data.setError(BasicViewModelKt.getString(R.string.billing_was_closed), 701);
                } else if (e instanceof AccountLockedException && ((AccountLockedException) e).getReason().equals("account locked")) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Sentry.captureException(e);
                    data.setError(BasicViewModelKt.getString(R.string.account_was_locked), 702);
                } else {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    data.setError("UNKNOWN IOException", -2);
                    KateLogger.error(log, LCAT + "_" + task, stacktraceToString(e));
                }
            }
        } else if (e.getCause() != null) {
            FirebaseCrashlytics.getInstance().recordException(e);
            KateLogger.error(log, LCAT, "error: " + e.getCause().toString());
            data.setError(e.getCause().toString(), -2);
        } else if (e.getClass() != null) {
            KateLogger.error(log, LCAT, "error: " + e.getClass().getSimpleName());
            data.setError(e.getClass().getSimpleName(), -2);
        }

        // Every result carries the task alias, including results built by mapHttpExceptionErrors.
        data.setTask(task.getAlias());
        return data;
    }

    /**
     * Only exceptions with a message are logged. By default the raw message is sent with state
     * "conn_okk"; for timeouts and truncated streams a two-line stack summary is sent instead,
     * with "no_conn" when Wi-Fi is missing or disconnected and "wifi_no_conn" when Wi-Fi is
     * connected.
     */
    private void logExceptionIfHasMessage(final Exception e, final HttpTasks task) {
        if (e.getMessage() != null) {
            boolean noWifi = true;
            String stacktrace = "";
            String msgToLog;
            boolean by_msg = true;

            if (e instanceof SocketTimeoutException || e.getMessage().contains("unexpected end of stream") || e.getMessage().startsWith("Timeout")) {
                by_msg = false;
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only the Wi-Fi network is queried, so a device that is online over mobile data
                // is still reported as "no_conn".
                NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                noWifi = activeNetwork == null || !activeNetwork.isConnected();

                // Keep the first stack trace line and the first frame from the app's own package
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                e.printStackTrace(printWriter);

                String stacktrace_str = writer.toString();

                // Splits on any of the three line-ending forms.
                String[] lines = stacktrace_str.split("\r\n|\r|\n");

                // idx becomes the first trace line that mentions "garmelix", or stays -1 when none
                // does.
                int idx = -1;
                for (int i = 0; i < lines.length; i++) {
                    if (lines[i].contains("garmelix")) {
                        idx = i;
                        break;
                    }
                }

                // With idx 0 the summary is lines[0] alone; with idx 3 it is lines[0] + "\n" +
                // lines[3]; with idx -1 it is lines[0] followed by a bare newline.
                if (idx == 0) {
                    stacktrace += lines[0];
                } else
                    stacktrace += lines[0] + "\n" + (idx > 0 ? lines[idx] : "");
            }

            msgToLog = by_msg ? e.getMessage() : stacktrace;

            // Holds an HTTP status such as "404", or otherwise the simple class name, such as
            // "SocketTimeoutException".
            String codeToLog = "";
            if (e instanceof HttpException) {
                codeToLog = String.valueOf(((HttpException) e).code());
            } else if (e.getClass() != null) {
                codeToLog = e.getClass().getSimpleName();
            }

            Helper.logException(
                task.getAlias(),
                context,

                msgToLog,
                codeToLog,
                by_msg ? "conn_okk" : noWifi ? "no_conn" : "wifi_no_conn",
                ""
            );
        }
    }

    /**
     * Maps the HTTP status to a message, keeping the status as the code. 503 also asks the UI for
     * an "Exit" button and an exit, 409 returns empty data, and any unlisted status is marked
     * "reportable" and gets a JSON report of device and app details.
     */
    private BackgroundData mapHttpExceptionErrors(final HttpException e, final HttpTasks task) {
        BackgroundData data = new BackgroundData("");
        int statusCode = e.code();

        switch (statusCode) {
            case 403:
                data.setError(BasicViewModelKt.getString(R.string.expired_or_locked_account), statusCode);

                break;
            case 406:
                data.setError(RESOURCES.getString(R.string.not_supported), statusCode);
                break;
            case 500:
                data.setError("Sorry, but there was a problem fetching your data.  Please try again.", 500);
                data.setErrorType("Internal Server Error", 500);
                break;
            case 410:
                data.setError("Cold", statusCode);
                data.setErrorType("410 Gone", statusCode);
                break;
            case 401:
                // For 401 the text depends on the task: a failed Login means wrong credentials,
                // and any other task means an expired or locked account.
                if (e.message() != null) {
                    KateLogger.debug(log, LCAT, e.message());
                }
                if (task == HttpTasks.Login) {
                    data.setError(BasicViewModelKt.getString(R.string.credentials_provided_are_incorrect), statusCode);
                } else {
                    data.setError(BasicViewModelKt.getString(R.string.expired_or_locked_account), statusCode);
                }

                break;
            case 503:
                data.setError(RESOURCES.getString(R.string.server_unavailable), statusCode);
                data.setButtonText("Exit");
                data.setNeedToExit(true);
                break;
            case 404:
                //Implement different behavior on a case by case basis
                switch (task) {
                    case ListVMWithTags:
                        JSONObject jsonObjectLVMTags = new JSONObject();
                        try {
                            jsonObjectLVMTags.put("task", task);
                            data = new BackgroundData(jsonObjectLVMTags);
                            data.setError(APP.getString(R.string.bkgnd_tsk_err_no_tagd_msg_fnd), statusCode);
                            break;
                        }
                        catch (JSONException jsonException) {
                            // On a JSONException the empty default data is returned with no error
                            // set.
                            break;
                        }
                    case GetGreeting:
                    case ReverseLookup:
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("task", task);
                            data = new BackgroundData(jsonObject);
                            break;
                        } catch (JSONException jsonException) {
                        }
                        break;
                    case GetPhoto:
                        data.setError("The contact doesn't have a photo associated with it.", statusCode);
                        break;
                    default:
                }
                break;
            case 409:
                break;
            default:
                // Covers any status not listed above, such as 400 or 502; the message text comes
                // from GetErrorHttpExceptionKt.getError.
                data.setError(GetErrorHttpExceptionKt.getError(e), statusCode);
                data.setErrorType("reportable", statusCode);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", e.getClass().getSimpleName());

                    JSONObject error = new JSONObject();
                    error.put("android_version", System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
                    error.put("api_level", Build.VERSION.SDK_INT); // API Version
                    error.put("device", Build.DEVICE); // Device
                    error.put("model", Build.MODEL + " (" + Build.PRODUCT + ")"); // Device Information

                    // If this lookup throws NameNotFoundException, setJSON is skipped, but the
                    // error and "reportable" type set above remain.
                    PackageInfo pInfo = APP.getPackageManager().getPackageInfo(APP.getPackageName(), 0);
                    error.put("version_code", pInfo.versionCode);
                    // An empty or missing version name on APP.pInfo falls back to the app_version
                    // string resource.
                    if (APP.pInfo != null && APP.pInfo.versionName != null && !APP.pInfo.versionName.isEmpty())
                        error.put("version_name", APP.pInfo.versionName);
                    else
                        error.put("version_name", RESOURCES.getString(R.string.app_version));

                    error.put("statuscode", statusCode);
                    error.put("thrown_message", e.getMessage());

                    jsonObject.put("error", error);

                    data.setJSON(jsonObject);
                } catch (JSONException jsonException) {
                } catch (PackageManager.NameNotFoundException packageManagerException) {
                }
        }
        return data;
    }

    /**
     * Builds one JSON record for TrackingDebug: the signed-in name and email from settings, the
     * given login text, device fields, the task, a status description, the message and a coarse
     * error category.
     */
    private void logError(final Exception e, final HttpTasks task, String rest) {
        if (!(e == null || e.getMessage() == null || e.getMessage() != null)) {
            return;
        }

        String fullName = Helper.getSetting(context, context.getResources().getString(R.string.logged_in_as), "");
        String email = Helper.getSetting(context, context.getResources().getString(R.string.email), "");

        if (rest == null || rest.length() <= 0) {
            rest = "";
        }

        // "token error" is kept for every task not listed in the switch.
        String errorType = "token error";
        switch (task) {
            case GetAccount:
                errorType = "login";
                break;
            case GetCopyright:
                errorType = "copyright";
                break;
            case AcceptEULA:
                errorType = "EULA";
                break;
            case GetSettings:
                errorType = "settings";
                break;
        }

        // When there is no message, a summary is built instead, for example "Exception type:
        // IOException cause: empty".
        String errorMessage = e != null && e.getMessage() != null
            ? e.getMessage()
            : "Exception type: " + (e != null ? e.getClass().getSimpleName() : "empty") + " cause: " + (e != null && e.getCause() != null ? e.getCause().toString() : "empty");
        String statusCode = "No status code, not HttpResponseException";
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            statusCode = "Status code: " + httpException.code() + " message: " + httpException.message();
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("timestamp", System.currentTimeMillis());
            // The date uses a 12-hour clock without AM/PM, so "timestamp" is the unambiguous time.
            jsonObject.put("date", new SimpleDateFormat("MM-dd hh:mm:ss", Locale.getDefault()).format(new Date()));
            jsonObject.put("login", rest);
            jsonObject.put("full_name", fullName);
            jsonObject.put("account_number", "");
            jsonObject.put("email", email);
            jsonObject.put("device_model", Build.MODEL);
            jsonObject.put("device_brand", Build.BRAND);
            jsonObject.put("device_serial", Build.SERIAL);
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("app_version", "7.106");
            jsonObject.put("app_vc", 478);
            jsonObject.put("task", task);
            jsonObject.put("network_state", "has_internet");
            jsonObject.put("error_code", statusCode);
            jsonObject.put("error_message", errorMessage);
            jsonObject.put("error_type", errorType);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        TrackingDebug.getInstance().appendLog(jsonObject);
    }

    /**
     * Joins the exception's own frames with no separator between them; causes are not included.
     */
    private String stacktraceToString(final Exception e) {
        StackTraceElement[] trace = e.getStackTrace();

        StringBuilder traceString = new StringBuilder();
        for (StackTraceElement traceElement : trace)
            traceString.append(traceElement.toString());
        return traceString.toString();
    }
}
