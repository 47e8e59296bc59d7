/*
 * Runs one REST call per execution as an Android AsyncTask. It takes the first BackgroundIntent,
 * checks device connectivity and server reachability, and prepares OAuth signing. It then sends
 * the task name to a handler method, which calls doRequest and wraps the reply in a BackgroundData
 * carrying a "task" key. doRequest adds the JWT bearer header and builds JSON or multipart bodies,
 * and its response handler deals with token refresh, redirects, paging and server error bodies;
 * runHttpRequest sets timeouts and the API-version fallback. Any thrown exception is turned into
 * an error result by processException. onPostExecute updates the stored notification id, handles
 * locked or expired accounts, and passes the result to the delegate, which must be set before
 * execute.
 */
package com.garmelix.katemobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import ch.qos.logback.classic.Logger;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.api.client.auth.oauth.AbstractOAuthGetToken;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthGetAccessToken;
import com.google.api.client.auth.oauth.OAuthGetTemporaryToken;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.auth.oauth.OAuthParameters;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpIOExceptionHandler;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garmelix.errornotifier.LockedAccountLogoutService;
import com.garmelix.fresh.data.api.LogJWTErrorKt;
import com.garmelix.fresh.data.api.entities.HttpTasks;
import com.garmelix.fresh.data.api.interceptors.MessageListLinkInterceptorKt;
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClient;
import com.garmelix.fresh.data.repository.token.jwt.rest.RefreshJWTForLegacyClientRepeatingRequest;
import com.garmelix.fresh.ui.core.BasicViewModelKt;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.OAuthCredentialsResponseDeserializer;
import com.garmelix.katemobile.MessageObjects.PaginatedMessages;
import com.garmelix.katemobile.notifications.KateNotifID;
import com.garmelix.logback.KateLogger;
import com.garmelix.utils.TrackingDebug;

import io.sentry.Sentry;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;
import org.slf4j.LoggerFactory;

/**
 * Asynchronous task class that fetches data via a REST webservice.  Returns the result to the calling Activity.
 * The data returned will either have an error, or network info, or be expected data (JSON string or Bitmap)
 * 
 * This class is self-contained where it handles the OAuth handshake and subsequent REST calls
 * 
 * To use this, please call using the following format:
 *     new BackgroundTasks().execute(new BackgroundIntent... objects)
 *     
 * The last task run is stored in the class variable "task"
 */

public class BackgroundTasks extends AsyncTask<BackgroundIntent, Integer, BackgroundData> implements
		ConnectionClassManager.ConnectionClassStateChangeListener {
	
	Logger log = (Logger) LoggerFactory.getLogger(BackgroundTasks.class);
	/**
	 * Log tag passed to every KateLogger call and used as a prefix for per-task tags such as LCAT
	 * + "_" + task.
	 */
	static final String LCAT = BackgroundTasks.class.getSimpleName();
	/**
	 * Resolved once when the class loads, so the application instance must already exist before
	 * the first BackgroundTasks is created; RESOURCES below depends on it.
	 */
	private static final KateMobile APP = KateMobile.getInstance();
	private static final Resources RESOURCES = APP.getResources();
	
	/**
	 * Set only by the two-argument setDelegate. processException prefers it over a Context derived
	 * from the delegate when choosing where to log.
	 */
	Context context = null;
	/**
	 * Copied from intent.task in doInBackground. It is then read by the dispatch, doRequest, both
	 * response handlers, processException, onPostExecute and onCancelled, so it must be set before
	 * any request is built.
	 */
	private String task;
	private BackgroundIntent intent;
	/**
	 * Set at the start of doInBackground but reset several times by retrieveOAuthCredentials. When
	 * the handshake runs, the "Total time" logged in onPostExecute counts only from the last
	 * reset.
	 */
	private long startTime;

	// OAuth
	private OAuthParameters parameters;
	/**
	 * Holds the consumer secret and, after checkOAuthAccess, the current token secret. Its
	 * tokenSharedSecret and parameters.token are copied into the getAccount, listContacts and
	 * searchContacts results.
	 */
	private OAuthHmacSigner signer;

	/**
	 * Filled from the X-Session-Token header by doRequest, only for the exchangetoken task.
	 * exchangeToken reads it right after the request returns.
	 */
	private String jWT;
	/**
	 * Last x-api-request-id seen by runHttpRequest while profiling. It is not cleared between
	 * requests, so a response without the header is recorded with the previous id.
	 */
	private String reqId;

	/**
	 * Serialises start and stop calls on the shared DeviceBandwidthSampler singleton around audio
	 * requests in doRequest.
	 */
	private final Object mLock = new Object();
	
	// Account id and login name added to account and contact results
	private StringBuilder AccountId = new StringBuilder("");
	/**
	 * Login name taken from the intent only when no stored access token exists. It is added as
	 * login_name to account and contact results and to the error diagnostics.
	 */
	private String identity = "";
	
	/**
	 * Both JWT helpers are fetched from Koin when the task object is built, so the Koin graph must
	 * be started before any BackgroundTasks is constructed.
	 */
	private final RefreshJWTForLegacyClient refreshJWT = KoinJavaComponent.get(RefreshJWTForLegacyClient.class);
	/**
	 * Used only by the 401/403 branch of doRequest's response handler, which asks it whether the
	 * request should be repeated.
	 */
	private final RefreshJWTForLegacyClientRepeatingRequest refreshJWTWithRepeatingRequest = KoinJavaComponent.get(RefreshJWTForLegacyClientRepeatingRequest.class);

	/**
	 * Replaces only the delegate and leaves context untouched, so logging then falls back to a
	 * Context derived from the delegate.
	 */
	public void setDelegate(GetResponse delegate) {
		this.delegate = delegate;
	}

	public void setDelegate(Context host, GetResponse delegate) {

		// A null host makes the call do nothing at all: the delegate is not set either.
		if (host == null) {
			return;
		}

		context = host;
		this.delegate = delegate;
	}

	/**
	 * Receives processFinish. Its runtime type (Context, Fragment, Activity, or a class whose
	 * simple name is MainActivity) also decides where errors are logged and how locked accounts
	 * are handled.
	 */
	public GetResponse delegate = null;


	/**
	 * Passes every check straight to the platform default verifier. It is installed on the
	 * transport only when the intent's task_url contains a particular host substring.
	 */
	HostnameVerifier hostnameVerifier = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {

			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// Registers as a connection-class listener. onPostExecute and onCancelled both remove it
		// again, so every exit path unregisters.
		ConnectionClassManager.getInstance().register(this);
	}

	@Override
	protected BackgroundData doInBackground(BackgroundIntent... intents) {

		// Only intents[0] is used; any further intents passed to execute are ignored.
		startTime = System.currentTimeMillis();

		intent = intents[0];

		KateLogger.debug(log,LCAT, intent.task + ": start:" + startTime);

		task = intent.task;
		// The order of this resource array is part of the dispatch below. Tasks are routed partly
		// by their index relative to the entries "GetSettings", "getPhoto" and "getAudio".
		List<String> background_tasks = Arrays.asList(RESOURCES.getStringArray(R.array.background_tasks_list));

		BackgroundData data = null;

		// The helper is built from the intent's host and provides the connectivity and
		// reachability checks, which run before any OAuth state is prepared.
		Helper helper = new Helper(intents[0].host);
		try {
			// test for connectivity
			if (!helper.haveNetworkConnection()) {
				// No network: the result carries only the connectivity message and the task, and
				// is returned before signing or any request.
				data = new BackgroundData(BasicViewModelKt.getString(R.string.connectivity_error));
				data.setTask(task);
				String s = "";
				Context c;
				
				// Logging needs a Context. A Context delegate is used directly and a Fragment's
				// activity is used otherwise; any other delegate type returns without logging.
				// getActivity can yield null when the fragment is detached.
				if ((delegate instanceof Context)) {
					
					c = (Context) delegate;
				}
				else
					if (delegate instanceof Fragment) {
						c = ((Fragment) delegate).getActivity();
					}
					else
					{
						return data;
					}
					Helper.logException(task,c, "There was no connection", s, "no_conn", "");
				
				return data;
			}

			// Server reachability is tested only after device connectivity passes, and it gets a
			// separate message and log tag.
			if (!helper.isConnectedToServer()) {
				data = new BackgroundData(BasicViewModelKt.getString(R.string.server_unreachable));
				data.setTask(task);
				String s = "";
				Context c;
				
				if ((delegate instanceof Context)) {
					
					c = (Context) delegate;
				}
				else
					if (delegate instanceof Fragment) {
						c = ((Fragment) delegate).getActivity();
					}
					else
					{
						return data;
					}
					
					Helper.logException(task,c, "Couldn't connect to server", s, "srvr_unreachable", "");
				
				return data;
			}
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// Raised by the reachability check when the host name cannot be resolved. Logging
			// happens only if a Context can be found, and the task is set before the result is
			// returned.
			data = new BackgroundData(BasicViewModelKt.getString(R.string.communication_problem));
			Context c = null;
			
			if ((delegate instanceof Context)) {
				
				c = (Context) delegate;
			}
			else
				if (delegate instanceof Fragment) {
					c = ((Fragment) delegate).getActivity();
				}
			
			if(c!=null)
				Helper.logException(task,c, e.getMessage(), e.getClass() == null ? "" : e.getClass().getSimpleName(), "conn_ok", "");
			data.setTask(task);
			return data;
		}

		// A fresh signer and parameter set is built for every run from the intent's consumer key
		// and secret. They sign requests only for exchangetoken (see createHttpRequestFactory),
		// but their token fields are copied into some results.
		signer = new OAuthHmacSigner();
		signer.clientSharedSecret = intents[0].consumer_secret;

		parameters = new OAuthParameters();
		parameters.consumerKey = intents[0].consumer_key;
		parameters.signer = signer;

		// Only the token exchange needs the OAuth access token

		if (task.equals("exchangetoken"))
			try {
				// Either reuses the stored access token or runs the full two-step handshake. Any
				// failure becomes an error result through processException, and no request is
				// sent.
				checkOAuthAccess();
			} catch (Exception e) {
				return (processException(e));
			}

			// Despite its indentation this try is not governed by the if above: it runs for every
			// task, after the optional OAuth step.
			try {
				// A task that is missing from the resource array leaves data null, and null is
				// returned.
				if (background_tasks.contains(task)) {
					if (task.equals("exchangetoken")) {
						data = exchangeToken(intents[0]);
					}
					else
						if (background_tasks.indexOf(task) < background_tasks.indexOf("GetSettings")) {
							data = postJSON(intents[0]);
						}
						else
							if (background_tasks.indexOf(task) < background_tasks.indexOf("getPhoto")) {
								data = getSettings(intents[0]);
							}
							else
								if (background_tasks.indexOf(task) < background_tasks.indexOf("getAudio")) {
									data = getPhoto(intents[0]);
								}
								else
									if (task.equals("sendAudio")) {
										data = sendAudio(intents[0]);
									}
									else
										if (task.equals("getAudio")) {
											data = getAudio(intents[0]);
										}
										else
											if (task.equals("trackRemoteAudio")) {
												data = trackRemoteAudio(intents[0]);
											}
											else
												if (task.equals("flagMessage")) {
													data = flagMessage(intents[0]);
												}
												else
													if (task.equals("moveMessage")) {
														data = moveMessage(intents[0]);
													}
													else
														if (task.equals("logout")) {
															data = logout(intents[0]);
														}
														else
															if (task.equals("uploadProfilePic")) {
																data = uploadProfilePic(intents[0]);
															}
															else
																if (task.equals("acceptEULA")) {
																	data = acceptEULA(intents[0]);
																}
																else
																	if (task.equals("SaveGreeting")) {
																		data = saveGreeting(intents[0]);
																	}
																	else
																		if (task.equals("GetGreeting")) {
																			data = getGreeting(intents[0]);
																		}
																		else
																			if (task.equals("SaveNameRecording")) {
									
																				// Name recordings reuse the greeting upload.
																				// doRequest tells them apart by task and picks the
																				// multipart field name "recording" instead of
																				// "greeting".
																				data = saveGreeting(intents[0]);
																			}
																			else
																				if (task.equals("GetNameRecording")) {
									
																					data = getGreeting(intents[0]);
																				}
				}
				return data;
			} catch (Exception e) {
				return (processException(e));
			}
	}

	// Exchanges the OAuth credentials for a session token
	private BackgroundData exchangeToken(BackgroundIntent intent) throws IOException, JSONException {
		// POST with an empty JSON body. For this task only, createHttpRequestFactory attaches the
		// OAuth signer and doRequest skips the bearer header and stores the X-Session-Token header
		// in jWT before returning.
		Object object = doRequest(intent.task_url,"POST","");
		JSONObject vanillaJSON;
		String jsonresponse = (String) object;
		vanillaJSON = new JSONObject(jsonresponse);

		// add the session token
		vanillaJSON.put("X-Session-Token", jWT);
		vanillaJSON.put("task", "exchangetoken");
		return (new BackgroundData(vanillaJSON));
	}

	/**
	 * Unregisters the listener, then does notification-id bookkeeping for successful or failed
	 * results. It then routes the result based on the invalid_credential property, lock or expiry
	 * errors and the kind of delegate. A result with a null or empty task skips the bookkeeping
	 * but still goes through routing.
	 */
	@Override
	protected void onPostExecute(BackgroundData result) {
		super.onPostExecute(result);
		long totalTime = System.currentTimeMillis() - startTime;
		KateLogger.debug(log,LCAT, intent.task + ": Total time = " + totalTime);
		ConnectionClassManager.getInstance().remove(this);

		String last_task = "";
		if(result.getTask() == null) {
			KateLogger.debug(log,LCAT, "last task is null");
		}
		else {
			last_task = result.getTask();
			if(last_task.length() < 1) {
				KateLogger.debug(log,LCAT, "last task unknown");
			}
			else {
				KateLogger.debug(log,LCAT, intent.task + ": onPostExecute: " + System.currentTimeMillis() + " (" + (System.currentTimeMillis() - startTime) + ")");
				
				// Adds the original request params to the error result's JSON, creating an empty
				// object first if needed, so the receiver can see what was sent. A JSONException
				// here is ignored.
				if (result.hasError()) {
					try {
						if (result.getJSON() == null) {
							result.setJSON(new JSONObject());
						}
						result.getJSON().put("params", intent.getStringExtra("params"));
					} catch (JSONException e) {
						// params are optional
					}
					
					// Errors for notification tasks are only logged; the stored notification id is
					// left as it is.
					switch (result.getTask()) {
					case "DeregisterFromNotification":
						KateLogger.info(log,LCAT, "ERROR ON " + (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId"));
						break;
					case "RegisterForNotification":
						KateLogger.info(log,LCAT, "ERROR ON " + (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId"));
						break;
					case "UpdateSettings":
						if (result.getJSON().has("kateNotifId")) {
							KateLogger.info(log,LCAT,
											"ERROR ON " + (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId") + " (deregisters KateNotifId)");
						}
						break;
					default:
						KateLogger.debug(log,LCAT, (result.getTask() != null ? result.getTask() : " result has error"));
						KateLogger.debug(log,LCAT, result.getError());
					}
					
				}
				else {
					// Success keeps the stored id in step with the server. Deregister clears it
					// and Register saves it. UpdateSettings saves it when postJSON found a push
					// token, otherwise clears it; for example params
					// {"uuid":"u1","push":{"token":"t"}} give kateNotifId u1 and token t, so u1 is
					// saved.
					switch (result.getTask()) {
					case "DeregisterFromNotification":
						KateNotifID.clear();
						KateLogger.info(log,LCAT, (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId"));
						break;
					case "RegisterForNotification":
						KateNotifID.save(result.getJSON().optString("kateNotifId"));
						KateLogger.info(log,LCAT, (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId"));
						break;
					case "UpdateSettings":
						if (result.getJSON().has("token")) {
							KateNotifID.save(result.getJSON().optString("kateNotifId"));
							KateLogger.info(log,LCAT, (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId") + " (registers KateNotifId)");
						}
						else {
							KateNotifID.clear();
							KateLogger.info(log,LCAT, (result.getTask() != null ? result.getTask() : "") + " id = " + result.getJSON().optString("kateNotifId") + " (deregisters KateNotifId)"); 
						}
						break;
					}
				}
			}
		}

		FirebaseCrashlytics.getInstance().log("last_Backgroundtask " + last_task);

		
		KateProperties applicationProperties = APP.getAppProperties();
		// While invalid_credential is "true", only a delegate whose class simple name is
		// MainActivity receives results; other delegates' results are logged and dropped. A
		// successful getAccount resets the flag to "false" before it is delivered.
		if (applicationProperties.getString("invalid_credential", "").equals("true")) {

			if (delegate != null && delegate.getClass().getSimpleName().equals("MainActivity")) {
				if (result.hasError() && (result.getError().contains("locked") || result.getError().contains("expired") || result.getError().contains("incorrect"))) {
					delegate.processFinish(result);
				}
				else {
					if (!result.hasError() && last_task.equalsIgnoreCase("getAccount")) {

						applicationProperties.setString("invalid_credential", "false");

						delegate.processFinish(result);
					}
					else {
						delegate.processFinish(result);
					}
				}
			}
			else {
				KateLogger.debug(log,LCAT, "onPostExecute_"+last_task + "; OOPS: @ invalid credential and not mainactivity");
			}
		}
		else {
			// Click tracking and notification register/deregister results end here; no delegate
			// receives them.
			if(last_task.equals("trackClick") || last_task.equals("RegisterForNotification") || last_task.equals("DeregisterFromNotification")) {
				//do nothing, just get out
			}
			else {
				// The error text is matched by substring. An unauthorized body containing "locked"
				// reaches this point because doRequest throws it as an IOException message, and
				// processException's catch-all branch keeps that message as the error.
				if (result.hasError() && (result.getError().contains("locked") || result.getError().contains("expired"))) {

					if (delegate != null && delegate.getClass().getSimpleName().equals("MainActivity")) {
						delegate.processFinish(result);
					}
					else {
						// An Activity or Fragment delegate sets invalid_credential, which diverts
						// later results to MainActivity only. It also opens the lock screen and
						// starts the notification service. Any other delegate type only gets the
						// notification service.
						if (delegate != null && (delegate instanceof Activity || delegate instanceof Fragment)) {

							applicationProperties.setString("invalid_credential", "true");
							showLockAccountActivity(LockedAccountLogoutService.createLockAccountIntent(result.getError(), ""));
							LockedAccountLogoutService.startAccountLockedNotificationService(result.getError());
						}
						else {
							LockedAccountLogoutService.startAccountLockedNotificationService(result.getError());
						}
					}
				} else {
					KateLogger.debug(log,LCAT, "onPostExecute_"+last_task + "; generic delegation");

					if (delegate != null) {

						delegate.processFinish(result);

					} else {

						// With no delegate, the current foreground activity is used if it
						// implements GetResponse. Otherwise the lost result is recorded in
						// Crashlytics as an exception.
						Activity currentActivity = KateMobile.getCurrentActivity();


						if (currentActivity != null && currentActivity instanceof GetResponse) {

							KateLogger.warn(log,LCAT, "Finishing generic task with delegate fetched from CurrentActivity");
							((GetResponse) currentActivity).processFinish(result);

						} else {

							String msg = "Finishing generic task with no available delegate for task "
									+ last_task + ".";
							
							KateLogger.error(log,LCAT,msg);

							FirebaseCrashlytics.getInstance().recordException(new Exception(msg));
						}

					}

				}
			}

		}
	}

	/**
	 * Starts the given intent from an Activity or Fragment delegate; any other delegate type does
	 * nothing.
	 */
	private void showLockAccountActivity(Intent intent) {

		if (delegate instanceof Activity) {
			
			((Activity) delegate).startActivity(intent);

		}else
			if (delegate instanceof Fragment) {
				
				((Fragment) delegate).startActivity(intent);
			}
	}
	
	@Override
	protected void onCancelled(BackgroundData result) {
		super.onCancelled(result);

		KateLogger.debug(log,LCAT, "onCancelled_" + task);
		FirebaseCrashlytics.getInstance().log("last_cancelled_Backgroundtask " + task);
		ConnectionClassManager.getInstance().remove(this);
		// report the cancellation to the delegate as an error
		BackgroundData cancelled = new BackgroundData("Task Cancelled");
		cancelled.setTask(task);

		if (delegate != null) {
			delegate.processFinish(cancelled);
		}
	}

	/**
	 * Writes a diagnostics record for every exception to TrackingDebug. It then turns the
	 * exception into an error BackgroundData according to its status code or message. Finally,
	 * when the message is non-null, it classifies the connection state and reports through
	 * Helper.logException.
	 */
	private BackgroundData processException(Exception exception) {
		JSONObject json = new JSONObject();
		Context logContext = context;
		String email = "";
		String account_number = "";
		String loginName = "";
		String errorType = "token error";
		// Uses context from setDelegate first; otherwise a Context or Fragment delegate supplies
		// one. Without one, name and email stay empty.
		if(logContext == null) {
			if (delegate instanceof Context) {
				logContext = (Context)delegate;
			}
			else if (delegate instanceof Fragment) {
				logContext = ((Fragment)delegate).getActivity();
			}
		}
		String fullName = "";
		if(logContext != null) {
			fullName = Helper.getSetting(logContext,logContext.getResources().getString(R.string.logged_in_as), "");
			email = Helper.getSetting(logContext,logContext.getResources().getString(R.string.email), "");
		}
		if(AccountId != null && AccountId.length() > 0)
			account_number = AccountId.toString();
		if(identity != null && identity.length() > 0)
			loginName = identity;
		// Only these four tasks get a specific error type; every other task keeps "token error".
		switch(task) {
			case "acceptEULA":
				errorType = "EULA";
				break;
			case "getAccount":
				errorType = "login";
				break;
			case "GetSettings":
				errorType = "settings";
				break;
			case "getCopyright":
				errorType = "copyright";
				break;
		}
		// Falls back to the type and cause when there is no message. For example, an IOException
		// with a null message and no cause gives "Exception type: IOException cause: empty".
		String message = exception != null && exception.getMessage() != null ? exception.getMessage() : "Exception type: " + (exception != null ? exception.getClass().getSimpleName() : "empty") + " cause: " + (exception != null && exception.getCause() != null? exception.getCause().toString() : "empty");
		String code = exception instanceof HttpResponseException ? "Status code: " + ((HttpResponseException)exception).getStatusCode() + " message: " + ((HttpResponseException)exception).getStatusMessage() : "No status code, not HttpResponseException";

		try {
			json.put("timestamp", System.currentTimeMillis());
			json.put("date", new SimpleDateFormat("MM-dd hh:mm:ss", Locale.getDefault()).format(new Date()));
			json.put("login",loginName);
			json.put("full_name",fullName);
			json.put("account_number", account_number);
			json.put("email", email);
			json.put("device_model", Build.MODEL);
			json.put("device_brand", Build.BRAND);
			json.put("device_serial", Build.SERIAL);
			json.put("os_version", Build.VERSION.RELEASE);
			json.put("app_version", "7.106");
			json.put("app_vc", 478);
			json.put("task", task);
			json.put("network_state", "has_internet");
			json.put("error_code", code);
			json.put("error_message", message);
			json.put("error_type", errorType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
					
		TrackingDebug.getInstance().appendLog(json);

		// A null exception returns a plain "Unknown error" result that has no task set.
		if (exception == null) {

			return new BackgroundData("Unknown error");
		}
		
		// Starts with an empty error string. Branches that only break, such as 409 or a 404 for an
		// unlisted task, return it as it is.
		BackgroundData err = new BackgroundData("");
		err.setTask(task);
		
		
	
		exception.printStackTrace();
		String errorString = "";
		boolean isHttpException = exception instanceof HttpResponseException;
		boolean isConnectionQuality = false;
		
		// Any exception with a message enters this branch. That includes the plain IOExceptions
		// thrown by the response handlers and checkOAuthAccess ("invalid credentials", "unknown",
		// "no_beta_access" or the server's unauthorized text).
		if (isHttpException || exception instanceof SocketTimeoutException || exception.getMessage() != null) {

			if (isHttpException) {

				int statusCode = ((HttpResponseException) exception).getStatusCode();
				switch (statusCode) {
					case 404:

						switch (task) {
							case "getPhoto":
								// The contact name is shown only when the intent carries it. For
								// example, name "Ann" and id 42 give "The contact (Ann:42) doesn't
								// have a photo associated with it."
								errorString = "The contact (" + (intent.hasExtra("contact_name") ? intent.getStringExtra("contact_name") + ":" : "") + intent.getStringExtra("contact_id") + ") doesn't have a photo associated with it.";
								err.setError(errorString, statusCode);
								break;

							case "reverseLookup":
							// For these tasks a 404 is replaced by a result built from a JSON
							// object holding only the task, and no error is set on it.
							case "GetGreeting":
								JSONObject omu = new JSONObject();
								try {
									omu.put("task", task);
									err = new BackgroundData(omu);
								} catch (JSONException e) {
									// keep the empty result
								}
								break;
							// A new result is built from a task-only JSON object, then given the
							// "no tagged messages" text and status 404.
							case "listVMwithTags":
								omu = new JSONObject();
								try {
									omu.put("task", task);
									err = new BackgroundData(omu);
									err.setError(APP.getString(R.string.bkgnd_tsk_err_no_tagd_msg_fnd), statusCode);
								} catch (JSONException e) {
									// keep the empty result
								}
								break;
							default:
								break;


						}
						break;

						
					case 503://server unavailable
						
						// 503 asks the receiver to show an Exit button and to exit.
						err.setError(RESOURCES.getString(R.string.server_unavailable),  statusCode);
						err.setButtonText("Exit");
						err.setNeedToExit(true);
						
						break;
					
					case 409:
						break;
						
					case 410:
						err.setError("Cold", statusCode);
						err.setErrorType("410 Gone", statusCode);
						break;
					case 406:
						err.setError(RESOURCES.getString(R.string.not_supported), statusCode);
						break;

					case 401:
						if (((HttpResponseException) exception).getContent() != null) {
							errorString = ((HttpResponseException) exception).getContent();
							KateLogger.debug(log,LCAT, errorString);

						}

						// The 401 body is only logged; the user sees the fixed expired-or-locked
						// resource text.
						err.setError(RESOURCES.getString(R.string.expired_or_locked_account), statusCode);
						
						break;
					default:
						// Unlisted HTTP statuses are marked "reportable" and carry a JSON report
						// with device, version, status and message. If the report cannot be built,
						// the result is kept without it.
						err.setError("", statusCode);
						err.setErrorType("reportable", statusCode);
						try {
							JSONObject report = new JSONObject();
							report.put("type", exception.getClass().getSimpleName());

							JSONObject reportError = new JSONObject();
							reportError.put("android_version", System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
							reportError.put("api_level", Build.VERSION.SDK_INT);
							reportError.put("device", Build.DEVICE);
							reportError.put("model", Build.MODEL + " (" + Build.PRODUCT + ")");
							reportError.put("version_code", APP.getPackageManager().getPackageInfo(APP.getPackageName(), 0).versionCode);
							// Prefers the running package's version name and falls back to the
							// app_version resource when it is missing or empty.
							if (APP.pInfo != null && APP.pInfo.versionName != null && !APP.pInfo.versionName.isEmpty()) {
								reportError.put("version_name", APP.pInfo.versionName);
							}
							else {
								reportError.put("version_name", RESOURCES.getString(R.string.app_version));
							}
							reportError.put("statuscode", statusCode);
							reportError.put("thrown_message", exception.getMessage());
							report.put("error", reportError);

							err.setJSON(report);
						} catch (JSONException | PackageManager.NameNotFoundException e) {
							// the report is optional
						}
						break;
				}
				
			}
			else if (exception instanceof SocketTimeoutException) {
				// Uses status -1 to mark a failure with no HTTP status.
				err.setError("Hmm. It appears the network connection has gone away", -1);
				err.setErrorType("Hmm..", -1);
				KateLogger.error(log,LCAT, "error: " + exception.getMessage());
				
			}
			else {
			
				// Checks run in order and the first match wins. For example, a message containing
				// both "unknown" and "invalid credentials" gets the 500 access text, not the
				// credentials text. "Timeout" must be at the start of the message, while the
				// others may appear anywhere in it.
				String check = exception.getMessage();
				
				KateLogger.error(log,LCAT, "error: " + exception.getMessage());

				if (check.contains("unexpected end of stream")) {
					err.setError("Sorry, but there was a problem downloading the message. Please confirm Internet connectivity and try again", -1);
					err.setErrorType(BasicViewModelKt.getString(R.string.connectivity_problem), -1);
				}
				else
					if (check.contains("No authentication challenges found")) {
						err.setError("No authentication challenges found", 401);
					}
					else
						if (check.contains("unknown")) {
							KateLogger.error(log,LCAT, "Unknown unauthorized reason.");
							err.setError("You cannot access KateMobile at this time.\nPlease check KateWeb for details.", 500);
						}
						else
							if (check.contains("invalid credentials")) {
								err.setError("The credentials you provided are incorrect.\nPlease re-enter and try again", 401);
							}
							else
								if (check.startsWith("Timeout")) {
									err.setError("Sorry, but there was a communications problem. Please confirm Internet connectivity and try again", -1);
									err.setErrorType(BasicViewModelKt.getString(R.string.connectivity_problem), -1);
								}
								else
									if (check.contains("MEMCACHE NOT AVAILABLE")) {
										err.setError("Sorry, but there was a problem fetching your data.  Please try again.", 500);
										err.setErrorType("Internal Server Error", 500);
									}
									else
										if (!check.isEmpty()) {
											FirebaseCrashlytics.getInstance().recordException(exception);
											err.setError(exception.getMessage(), 0);
											KateLogger.error(log,LCAT + "_" + task,  stacktraceToString(exception));
										}
										else {
											FirebaseCrashlytics.getInstance().recordException(exception);
											err.setError("UNKNOWN IOException", 0);
											KateLogger.error(log,LCAT + "_" + task,  stacktraceToString(exception));
										}
			}
		}
		else {
			// Reached only when the exception has no message and is neither an HTTP error nor a
			// timeout. The cause's text is used, or the class name when there is no cause.
			if (exception.getCause() != null) {
				FirebaseCrashlytics.getInstance().recordException(exception);
				err.setError(exception.getCause().toString(), 0);
				KateLogger.error(log,LCAT, "error: " + exception.getCause().toString());
			}
			else if (exception.getClass() != null ) {
				
				err.setError(exception.getClass().getSimpleName(), 0);
				KateLogger.error(log,LCAT, "error: " + exception.getClass().getSimpleName());
				
			}
		}
		
		err.e = exception;
		
		if (exception.getMessage() != null) {
			String apiRequestId = "";
			boolean isConnectionOk;

			// Timeouts and truncated streams are treated as connection failures. The log tag
			// becomes "no_conn" when Wi-Fi is not connected, and "wifi_no_conn" when Wi-Fi is
			// connected but the request still failed.
			if(exception instanceof SocketTimeoutException || exception.getMessage().contains("unexpected end of stream") ||exception.getMessage().startsWith("Timeout"))
			{
				Context c;
				if(context == null) {
					if (delegate == null) {
						return err;
					}

					if ((delegate instanceof Context)) {
						c = (Context) delegate;
					} else if (delegate instanceof Fragment) {
						c = ((Fragment) delegate).getActivity();
					} else {
						c = null;
					}
				}
				else {
					c = context;
				}
				
				// Returns the error without logging when no Context can be found, for example a
				// detached Fragment.
				if (c == null) {
					return err;
				}
				ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				isConnectionQuality = info == null || !info.isConnected();
				
				// Shrinks the stack trace to its first line plus the first frame line holding a
				// fixed marker string. A match at index 3 gives s[0] + "\n" + s[3], a match at
				// index 0 gives s[0] alone, and no match gives s[0] followed by a bare newline.
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				exception.printStackTrace(pw);
				String[] s = sw.toString().split("\r\n|\r|\n");
			
				int CNFind = -1;
				for (int j = 0; j < s.length; j++) {
					if (s[j].contains("garmelix")) {
						CNFind = j;
						break;
					}
				}
				
				errorString = (CNFind == 0 ? s[0] : s[0] + "\n" + (CNFind > 0 ? s[CNFind] : "")); 
				isConnectionOk = false;
			}
			else {
				// Other failures count as having a working connection and log the raw exception
				// message.
				errorString = exception.getMessage();
				isConnectionOk = true;
				isConnectionQuality = true;
			}
			// Includes the server's request id in the log when the HTTP error response carried
			// one.
			if (isHttpException && ((HttpResponseException) exception).getHeaders().containsKey("x-api-request-id")) {
				apiRequestId = ((HttpResponseException) exception).getHeaders().get(
						"x-api-request-id").toString();
			}
			Context conn = context;

			if(conn == null) {
				if (delegate == null) {
					return err;
				}

				if ((delegate instanceof Context)) {
					conn = (Context) delegate;
				} else if (delegate instanceof Fragment) {
					conn = ((Fragment) delegate).getActivity();
				} else {
					conn = null;
				}
			}


			if(conn != null) {
				// Sends the task, the message (trimmed for connection failures), the status code
				// or class name, the connection tag and the request id.
				Helper.logException(task, conn, isConnectionOk ? exception.getMessage() : errorString, isHttpException ? String.valueOf(((HttpResponseException) exception).getStatusCode()) : (exception.getClass() != null? exception.getClass().getSimpleName() : ""), isConnectionOk ? "conn_okk" : (isConnectionQuality ? "no_conn" : "wifi_no_conn"), apiRequestId);
			}
		}
		
		return (err);
	}

	private void checkOAuthAccess() throws IOException {

		// Both the stored token and its secret must be non-empty to skip the handshake. If either
		// is empty, the full token exchange runs with the intent's credentials.
		if (intent.access_token.length() > 0 && intent.access_token_secret.length() > 0) {
			
			signer.tokenSharedSecret = intent.access_token_secret;
			parameters.token = intent.access_token;

		}
		else {

			identity = intent.identity;

			try {
				fetchOAuthAccess();
			}
			catch (IOException ex) {

				String invalidCredentialsError = "invalid credentials";

				// Failures caused by a missing authentication challenge are renamed "invalid
				// credentials". processException then maps that text to its 401 credentials
				// message.
				if (ex.getMessage().contains("No authentication challenge")
						|| ex.getMessage().contains("authentication challenge is null")) {

					throw new IOException(invalidCredentialsError);
				}
				else {

					throw ex;
				}
			}
		}
	}

	private void fetchOAuthAccess() throws IOException {

		NetHttpTransport.Builder HttpTransportBuilder = null;
		try {

			// Uses the default SSLContext's socket factory. The custom hostname verifier is added
			// only for one host substring, the same rule doRequest uses.
			HttpTransportBuilder = new NetHttpTransport.Builder()
					.setSslSocketFactory(SSLContext.getDefault().getSocketFactory());

			if (intent.task_url.contains("devhost")) {
				HttpTransportBuilder.setHostnameVerifier(hostnameVerifier);
			}

		}
		catch (GeneralSecurityException e) {

			// Wraps the security error in an IOException that keeps the original stack trace, so
			// callers only need to handle IOException.
			IOException ee = new IOException("GeneralSecurityException");
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}

		// up to three attempts when the handshake fails with a NullPointerException
		for (int x = 0; x < 3; x++) {
			try {
				retrieveOAuthCredentials(HttpTransportBuilder);
				break;
			} catch (NullPointerException e) {
				Sentry.captureException(e);
				Sentry.setExtra("attemptIndex", (x+1) + " / 3");

				if (x + 1 == 3) {
					throw new IllegalStateException("There was a problem communicating with the server. Please try again later.", e);
				}
			}
		}
		
	}

	
	/**
	 * Two-step OAuth handshake whose order matters. The temporary-token request is signed with the
	 * consumer secret alone. The signer's token secret is then switched to the temporary secret
	 * before the access-token request, and the final token and secret are stored for later
	 * requests.
	 */
	private void retrieveOAuthCredentials(NetHttpTransport.Builder HttpTransportBuilder) throws IOException {
		
		HttpTransport transport = HttpTransportBuilder.build();
		
		// Logs how long it has been since the application start time, before the first handshake
		// request.
		KateLogger.debug(log,LCAT, "_loginButtonToGetRequestToken; Time: " + (System.currentTimeMillis() - APP.startTime));
		
		
		// request token
		OAuthGetTemporaryToken temporaryToken = new OAuthGetTemporaryToken(intent.url_request_token);
		temporaryToken.consumerKey = parameters.consumerKey;
		temporaryToken.transport = transport;
		temporaryToken.signer = signer;

		// Reset before each step so the timing logs and task_profiles entries cover only that
		// request.
		startTime = System.currentTimeMillis();
		//do request token
		Object[] get_request_token = getOAuthCredentialsResponse(temporaryToken);
		OAuthCredentialsResponse requestTokenResponse = (OAuthCredentialsResponse) get_request_token[0];
		KateLogger.debug(log,LCAT, "_getRequestToken; Time: " + (System.currentTimeMillis() - startTime));
		
		// Profiling is recorded only when task_profiles exists, keyed by step name with the
		// elapsed time and the server request id.
		if (APP.task_profiles != null) {
			APP.task_profiles.put("getRequestToken", new ProfileData(
					(System.currentTimeMillis() - startTime), (String) get_request_token[1]));
		}
		
		startTime = System.currentTimeMillis();

		Sentry.setExtra("retrieveOAuthCredentials", "requestTokenResponse");

		// The access-token request is signed with the temporary token's secret, so this must be
		// set before that request is sent.
		signer.tokenSharedSecret = requestTokenResponse.tokenSecret;

		//access token
		OAuthGetAccessToken accessToken = new OAuthGetAccessToken(intent.url_access_token);
		accessToken.consumerKey = intent.consumer_key;
		accessToken.signer = signer;
		accessToken.transport = transport;
		accessToken.temporaryToken = requestTokenResponse.token;

		// Identity and password are added as URL parameters on the access-token request.
		// getOAuthCredentialsResponse sends that request as a GET.
		accessToken.put("identity", intent.identity);
		accessToken.put("password", intent.password);
		// The pin is sent only when it is non-empty.
		if (intent.pin != null && !intent.pin.isEmpty())
			accessToken.put("pin", intent.pin);

		KateLogger.debug(log,LCAT, "_inbetween; Time: " + (System.currentTimeMillis() - startTime));
		

		startTime = System.currentTimeMillis();
		//do access token
		Object[] get_access_token = getOAuthCredentialsResponse(accessToken);
		OAuthCredentialsResponse accessTokenResponse = (OAuthCredentialsResponse) get_access_token[0];
		KateLogger.debug(log,LCAT, "_getAccessToken; Time: " + (System.currentTimeMillis() - startTime));
		
		if (APP.task_profiles != null) {
			APP.task_profiles.put("getAccessToken", new ProfileData(
					(System.currentTimeMillis() - startTime), (String) get_access_token[1]));
		}
		
		startTime = System.currentTimeMillis();

		Sentry.setExtra("retrieveOAuthCredentials", "accessTokenResponse");

		signer.tokenSharedSecret = accessTokenResponse.tokenSecret;
		
		// From here on, parameters and signer carry the account's access token and secret.
		// getAccount, listContacts and searchContacts hand these back in their results.
		parameters.token = accessTokenResponse.token;
	}
	
	/**
	 * Joins the frames with no separator between them, and leaves out the exception's message and
	 * cause.
	 */
	private String stacktraceToString(Exception pStacktrace) {
	    StackTraceElement[] stackTraceElements = pStacktrace.getStackTrace(); 
	    StringBuilder logText = new StringBuilder();
	    for (StackTraceElement stackTrace : stackTraceElements) {
	        logText.append(stackTrace.toString());
	    }
	    return logText.toString();
	}

	/**
	 * Reads the whole body into memory. Returns null when the response has no content stream.
	 */
	private byte[] parseByteArray(HttpResponse response) throws IOException {
		InputStream httpStream = response.getContent();
		if (httpStream != null) {
			ByteArrayOutputStream byteArrayout = new ByteArrayOutputStream();
			IOUtils.copy(httpStream, byteArrayout);
			return (byteArrayout.toByteArray());
		}
		return (null);
	}
	
	/**
	 * POSTs the params extra as JSON. The result is then shaped by task: some tasks echo request
	 * fields, some wrap the response, and the rest return only the task.
	 */
	private BackgroundData postJSON(BackgroundIntent i) throws IOException, JSONException {

		String endpoint = i.task_url;

		if (i.task.equals("vmNote")) {

			// vmNote appends the message id to the endpoint, so task_url is expected to end where
			// the id belongs.
			endpoint += i.getStringExtra("vm_id");
		}

		String params = i.getStringExtra("params");

		Object object = doRequest(endpoint, "POST", params);
		String jsonresponse = (String) object;
		JSONObject vanillaJSON = new JSONObject();

		if (task.equals("trackClick") || task.equals("trackLogin") || task.equals("vmNote")) {

			// A "batch" key in the params means stored click-tracking info was sent in bulk, so it
			// is cleared once the POST succeeds.
			if (params.contains("\"batch\"")) {
				APP.clearTrackClickInfo();
			}

			if (jsonresponse != null && !jsonresponse.isEmpty()) {
				vanillaJSON = new JSONObject(jsonresponse);
			}
			else {
				vanillaJSON = new JSONObject();
			}

			// Echoes the note text, message id and fragment number back to the caller, since the
			// response body may not contain them.
			if (params.contains("note_text")) {
				JSONObject jsonParams = new JSONObject(params);
				vanillaJSON.putOpt("vm_id", i.getStringExtra("vm_id"));
				vanillaJSON.putOpt("note_text", jsonParams.optString("note_text", null));
				vanillaJSON.putOpt("fragNum", i.getStringExtra("fragNum"));
			}

			vanillaJSON.put("task", task);
			return (new BackgroundData(vanillaJSON));
		}
		else if (task.equals("addTag") || task.equals("removeTag") || task.equals("deleteContact") || task.equals("deleteGroup") || task.equals("addContact") || task.equals("updateContact") || task.equals("addGroup") || task.equals("updateGroup") || task.equals("seenHelpScreen")) {

			// Unparseable params or a response that is not JSON fall back to empty objects, so the
			// result still carries the task.
			JSONObject jsonParams;
			try {
				jsonParams = new JSONObject(params);
			}
			catch (JSONException e) {

				jsonParams = new JSONObject();
			}

			try {
				vanillaJSON = jsonresponse != null ? new JSONObject(jsonresponse) : new JSONObject();
			}
			catch (JSONException e) {
				vanillaJSON = new JSONObject();
			}

			vanillaJSON.put("task", task);

			// Normalises the tag to start with '#'. For example, "work" becomes "#work", while
			// "#work" stays as it is.
			if (!jsonParams.isNull("tag") && !jsonParams.optString("tag").isEmpty()) {

				StringBuilder tagWithHashSymbol = new StringBuilder(jsonParams.optString("tag"));

				if (tagWithHashSymbol.charAt(0) != '#') {
					tagWithHashSymbol.insert(0, '#');

				}

				vanillaJSON.put("tag", tagWithHashSymbol.toString());
				vanillaJSON.put("tag_type", jsonParams.optString("tag_type"));
			}

			return (new BackgroundData(vanillaJSON));
		}
		else if (task.equals("listContacts")) {

			// The listContacts response must be a JSON array. Otherwise the JSONException reaches
			// processException. The current token, secret, account id and login name are added so
			// the caller can store them.
			JSONArray array = new JSONArray(jsonresponse);
			vanillaJSON = new JSONObject();
			vanillaJSON.put("response", array);
			vanillaJSON.put("task", task);

			vanillaJSON.put("access_token", parameters.token);

			vanillaJSON.put("access_token_secret", signer.tokenSharedSecret);

			if (AccountId != null && AccountId.length() > 0) {
				vanillaJSON.put("AccountId", AccountId);
			}

			if (identity.length() > 0)
				vanillaJSON.put("login_name", identity);


			return (new BackgroundData(vanillaJSON));
		}
		else if ((task.equals("RegisterForNotification")) || (task.equals("DeregisterFromNotification"))) {

			// Register and deregister results take the id from the intent extra, not from the
			// server response.
			vanillaJSON.put("kateNotifId", i.getStringExtra("kateNotifId"));
			vanillaJSON.put("task", task);
			return (new BackgroundData(vanillaJSON));
		}
		else if (task.equals("UpdateSettings")) {

			JSONObject jsonParams;
			try {
				jsonParams = new JSONObject(params);
			}
			catch (JSONException e) {

				jsonParams = new JSONObject();
			}

			// Copies uuid to kateNotifId and push.token to token. onPostExecute uses the presence
			// of "token" to decide between saving and clearing the stored id.
			if (!jsonParams.isNull("uuid") && !jsonParams.optString("uuid").isEmpty()) {

				vanillaJSON.put("kateNotifId", jsonParams.optString("uuid"));
			}

			if (!jsonParams.isNull("push")) {

				JSONObject pushJSONObject = jsonParams.optJSONObject("push");

				if (!pushJSONObject.isNull("token") && !pushJSONObject.optString("token").isEmpty()) {

					vanillaJSON.put("token", pushJSONObject.optString("token"));
				}
			}


			vanillaJSON.put("task", task);
			return (new BackgroundData(vanillaJSON));
		}
		else if (task.equals("searchContacts")) {

			// searchContacts expects a JSON object response and adds the same credential fields as
			// listContacts.
			vanillaJSON = new JSONObject(jsonresponse);
			vanillaJSON.put("task", task);

			vanillaJSON.put("access_token", parameters.token);

			vanillaJSON.put("access_token_secret", signer.tokenSharedSecret);

			if (AccountId != null && (AccountId.length() > 0)) {
				vanillaJSON.put("AccountId", AccountId);
			}

			if (identity.length() > 0)
				vanillaJSON.put("login_name", identity);

			return (new BackgroundData(vanillaJSON));
		}
		else if (task.equals("reverseLookup")) {

			JSONArray array = new JSONArray(jsonresponse);
			vanillaJSON = new JSONObject();
			vanillaJSON.put("response", array);
			vanillaJSON.put("task", task);

			return (new BackgroundData(vanillaJSON));
		}
		else {

			// For all other tasks the response body is dropped and only the task is returned.
			vanillaJSON.put("task", task);
			return (new BackgroundData(vanillaJSON));
		}
	}

	/**
	 * Sends a GET to the task URL and wraps the reply by task. Array responses go under
	 * "response"; everything else is parsed as a JSON object.
	 */
	private BackgroundData getSettings(BackgroundIntent i) throws IOException, JSONException, ExecutionException, InterruptedException, TimeoutException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException {

		Object object;
		String url = i.task_url;

		String jsonresponse;

		if (task.equals("getMessageTags") && i.hasExtra("vm_id")) {
			// getMessageTags appends the message id and a slash when the extra is present.
			url += i.getStringExtra("vm_id") + "/";
		}

		object = doRequest(url);
		jsonresponse = (String) object;

		JSONObject vanillaJSON = new JSONObject();

		switch (task) {


			case "listGroups":
				JSONArray array_listGroups = new JSONArray(jsonresponse);
				vanillaJSON = new JSONObject();
				vanillaJSON.put("response", array_listGroups);

				// listGroups also replaces the app-wide contact_groups list with the response
				// deserialised by Gson.
				KateMobile.getInstance().contact_groups = KateMobile.getInstance().gson.fromJson(
						jsonresponse,
						new TypeToken<ArrayList<ContactGroupResponse>>() {
						}.getType());

				break;

			case "getMessageTags":
				JSONArray array_getMessageTags = new JSONArray(jsonresponse);
				vanillaJSON = new JSONObject();
				vanillaJSON.put("response", array_getMessageTags);
				vanillaJSON.put("vm_id", i.getStringExtra("vm_id"));
				break;
			case "suggestTags":
				JSONArray array_suggestTags = new JSONArray(jsonresponse);
				vanillaJSON = new JSONObject();
				vanillaJSON.put("response", array_suggestTags);
				break;

			default:
				vanillaJSON = new JSONObject(jsonresponse);
				break;

		}

		// getAccount results carry the current token pair, account id and login name so the caller
		// can persist the session.
		if (task.equals("getAccount")) {
			vanillaJSON.put("access_token", parameters.token);

			vanillaJSON.put("access_token_secret", signer.tokenSharedSecret);

			if (AccountId != null && AccountId.length() > 0)
				vanillaJSON.put("AccountId", AccountId);

			if (identity.length() > 0)
				vanillaJSON.put("login_name", identity);

		}

		vanillaJSON.put("task", task);
		return (new BackgroundData(vanillaJSON));
	}

	/**
	 * Builds the JSON part from the recipients array, an optional message id, an urgent flag and a
	 * note. It then posts through doRequest with the audio path, photo path and JSON as extra
	 * arguments. recipients must be a JSON array string.
	 */
	private BackgroundData sendAudio(BackgroundIntent i) throws IOException, JSONException {

		String url = i.task_url;

		String filename = i.getStringExtra("path");
		String photopath = i.hasExtra("photopath") ? i.getStringExtra("photopath") : "";

		String recipients = i.getStringExtra("recipients");
		JSONArray jsonArray = new JSONArray(recipients);

		JSONObject jsonToSend = new JSONObject().put("recipients", jsonArray);

		String vm_id = i.getStringExtra("message_id");

		if (vm_id != null && !vm_id.isEmpty()) {
			jsonToSend.put("message_id", vm_id);
		}

		if (i.hasExtra("urgent")) {
			// The boolean urgent extra is sent as the string "1" or "0".
			jsonToSend.put("urgent", i.getBooleanExtra("urgent", false) ? "1" : "0");
		}

		if (i.hasExtra("note")) {
			jsonToSend.put("note", i.getStringExtra("note"));
		}

		KateLogger.debug(log,LCAT + ":sendAudio", "vm_id = " + vm_id);

		KateLogger.debug(log,LCAT + ":sendAudio", "json =" + jsonToSend.toString());

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		if (filename != null && !filename.isEmpty())
			vanillaJSON.put("path", filename);

		BackgroundData data = new BackgroundData(vanillaJSON);

		// doRequest's sendAudio branch reads positions 1 to 3 of this argument list. The response
		// is only logged; the caller receives the task and path.
		Object object = doRequest(url, "POST", filename, photopath, jsonToSend.toString());

		KateLogger.debug(log,LCAT, "response string: " + (String) object);

		return data;
	}

	private BackgroundData saveGreeting(BackgroundIntent i) throws JSONException, IOException {

		String filename;
		String url = i.task_url;
		Object object;

		filename = i.getStringExtra("path");
		// The path is passed as method[1]. doRequest uploads it as a multipart file, and if the
		// file does not exist it sends the POST with no body.
		object = doRequest(url, "POST", filename);

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		if (filename != null && filename.length() > 0)
			vanillaJSON.put("path", filename);

		return new BackgroundData(vanillaJSON);

	}

	private BackgroundData getGreeting(BackgroundIntent i) throws JSONException, IOException {

		Object object;
		String url = i.task_url;

		// Works only when the response type is audio or an image, because doRequest then returns a
		// byte array; a text response would fail the cast below.
		object = (doRequest(url));

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);

		BackgroundData data = new BackgroundData(vanillaJSON);

		VoiceMessage message_getGreeting = new VoiceMessage();
		message_getGreeting.setAudio((byte[]) object);
		data.setMessage(message_getGreeting);
		return data;
	}

	private BackgroundData uploadProfilePic(BackgroundIntent i) throws IOException, JSONException {

		String url = i.task_url;
		String photopath = i.hasExtra("photopath") ? i.getStringExtra("photopath") : "";

		// An empty photopath still takes doRequest's multipart branch, but File("") does not
		// exist, so the POST goes out with no body.
		Object object = doRequest(url, "POST", photopath);

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		if (photopath != null && photopath.length() > 0)
			vanillaJSON.put("photopath", photopath);

		return new BackgroundData(vanillaJSON);
	}

	private BackgroundData getPhoto(BackgroundIntent i) throws IOException, JSONException {
		Object object;
		String url = i.task_url;

		String contact_id = i.getStringExtra("contact_id");
		contact_id = contact_id != null ? contact_id : "";

		String list_pos = i.getStringExtra("list_pos");

		String vm_id = "";

		if (i.hasExtra("vm_id")) {
			vm_id = i.getStringExtra("vm_id");
			KateLogger.debug(log,LCAT + ":getVMPhoto", "vm_id = " + vm_id);
		
		}
		else {
			KateLogger.debug(log,LCAT + ":getPhoto", "contact_id = " + contact_id);
		}
		// The contact id is appended to the URL. For a message photo with no contact id the bare
		// URL is used, and the image is also returned as Base64 in the JSON.
		object = (doRequest(url + contact_id));

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		vanillaJSON.putOpt("contact_id", contact_id);
		vanillaJSON.putOpt("vm_id", vm_id);
		vanillaJSON.putOpt("list_pos", list_pos);
		if (contact_id.isEmpty())
			vanillaJSON.putOpt("base64EncodedImage", Base64.encodeToString((byte[]) object, Base64.DEFAULT));
		BackgroundData data = new BackgroundData(vanillaJSON);

		// BitmapFactory returns null for bytes it cannot decode, so the photo may be null even
		// when the request succeeded.
		data.setPhoto(BitmapFactory.decodeByteArray((byte[]) object, 0, ((byte[]) object).length));
		return data;
	}

	private BackgroundData getAudio(BackgroundIntent i) throws IOException, JSONException {

		Object object;
		String url = i.task_url;

		String vm_id = i.getStringExtra("kate_vm_id");
		KateLogger.debug(log,LCAT + ":getAudio", "vm_id = " + vm_id);
		

		// The message id is appended to the URL, and the returned bytes become the VoiceMessage
		// audio.
		object = (doRequest(url + vm_id));

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		if (i.hasExtra("kate_vm_id")) {
			vanillaJSON.put("kate_vm_id", i.getStringExtra("kate_vm_id"));
		}

		BackgroundData data = new BackgroundData(vanillaJSON);

		VoiceMessage message = new VoiceMessage(vm_id);
		message.setAudio((byte[]) object);
		data.setMessage(message);

		return data;
	}

	private BackgroundData trackRemoteAudio(BackgroundIntent i) throws IOException, JSONException {

		Object object;
		String url = i.task_url;

		String vm_id = i.getStringExtra("kate_vm_id");
		KateLogger.debug(log,LCAT + ":trackRemoteAudio", "vm_id = " + vm_id);
		
		// A GET whose response is ignored; the result carries only the task and message id.
		object = (doRequest(url + vm_id));

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		if (i.hasExtra("kate_vm_id")) {
			vanillaJSON.put("kate_vm_id", i.getStringExtra("kate_vm_id"));
		}

		BackgroundData data = new BackgroundData(vanillaJSON);

		return data;
	}

	private BackgroundData flagMessage(BackgroundIntent i) throws IOException, JSONException {

		Object object;
		String url = i.task_url;

		String vm_id = i.getStringExtra("kate_vm_id");
		// Builds url + "id/<vm>/status/<flag>" and POSTs it with no body. For example, id 42 and
		// flag F become "…id/42/status/F".
		object = (doRequest(url + "id/" + vm_id + "/status/" + i.getStringExtra("flag"),"POST"));

		JSONObject json = new JSONObject();
		json.put("task", task);
		json.put("kate_vm_id", vm_id);

		if (i.hasExtra("newVMCountChange")) {

			// The count change arrives as a string and is parsed here. A value that is not a
			// number throws NumberFormatException, which processException handles.
			json.putOpt("newVMCountChange", Integer.valueOf(i.getStringExtra("newVMCountChange")));
			
		}

		json.put("flag", i.getStringExtra("flag"));
		
		if (i.hasExtra("frag_index")) {
			json.put("frag_index", i.getStringExtra("frag_index"));
		}

		BackgroundData data = new BackgroundData(json);

		return data;
	}

	private BackgroundData moveMessage(BackgroundIntent i) throws IOException, JSONException {

		Object object;
		String url = i.task_url;

		String vm_id = i.getStringExtra("kate_vm_id");
		// Same path pattern as flagMessage, with "toFolder/<folder>" in place of the status
		// segment.
		object = (doRequest(url + "id/" + vm_id + "/toFolder/" + i.getStringExtra("toFolder"), "POST"));

		JSONObject json = new JSONObject();
		json.put("task", task);
		json.put("kate_vm_id", vm_id);
		
		KateLogger.debug(log,LCAT + "_moveMessage",  "index: " + i.getStringExtra("list_pos") + " to: " + i.getStringExtra("toFolder"));

		json.put("toFolder", i.getStringExtra("toFolder"));
		
		if (i.hasExtra("frag_index")) {
			json.put("frag_index", i.getStringExtra("frag_index"));
		}

		if (i.hasExtra("newVMCountChange")) {

			json.putOpt("newVMCountChange", Integer.valueOf(i.getStringExtra("newVMCountChange")));
			
		}

		BackgroundData data = new BackgroundData(json);

		return data;
	}

	private BackgroundData logout(BackgroundIntent i) throws IOException, JSONException {

		Object object;
		String url = i.task_url;

		// Logout sends the params extra as the JSON body when one is present, otherwise a POST
		// with no body.
		if (i.hasExtra("params")) {

			object = (doRequest(url, "POST", i.getStringExtra("params")));
		}
		else {
			object = (doRequest(url,"POST"));
		}

		JSONObject vanillaJSON = new JSONObject();
		vanillaJSON.put("task", task);
		return new BackgroundData(vanillaJSON);
	}

	private BackgroundData acceptEULA(BackgroundIntent i) throws JSONException, IOException {


		// Sent as a GET despite the task name. The response must be a JSON object, or the
		// JSONException goes to processException.
		Object object = doRequest(i.task_url);
		KateLogger.debug(log,LCAT, (String) object);
		JSONObject vanillaJSON = new JSONObject((String) object);
		vanillaJSON.put("task", task);

		return (new BackgroundData(vanillaJSON));
	}


	/**
	 * method[0] picks POST, any other value or none meaning GET. method[1] is a JSON body or file
	 * path, and sendAudio also uses method[2] (photo path) and method[3] (JSON). Returns a byte
	 * array for audio/mpeg or image responses and a String otherwise.
	 */
	private Object doRequest(String url, String... method) throws IOException {

		Object object = null;

		NetHttpTransport.Builder HttpTransportBuilder = null;
		try {

			HttpTransportBuilder = new NetHttpTransport.Builder()
					.setSslSocketFactory(SSLContext.getDefault().getSocketFactory());

			// The verifier rule reads the intent's task_url, not the url argument, so an appended
			// path does not change it.
			if (intent.task_url.contains("devhost")) {
				HttpTransportBuilder.setHostnameVerifier(hostnameVerifier);
			}

		} catch (GeneralSecurityException e) {

			IOException ee = new IOException("GeneralSecurityException");
			ee.setStackTrace(e.getStackTrace());
			throw ee;
		}
		HttpTransport transport = HttpTransportBuilder.build();
		
		long startBackgroundTask = System.currentTimeMillis();
		
		// OAuth parameters are only attached for the token exchange
		HttpRequestFactory requestFactory = createHttpRequestFactory(transport);
		GenericUrl genericUrl = new GenericUrl(url);

		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.setUserAgent(APP.getKateCustomUserAgent());
		// The Accept header carries the app-wide API version, which runHttpRequest's I/O handler
		// may lower to "1" for this and all later requests.
		httpHeaders.setAccept("application/vnd.nextgenuc.kate+json;version=" + APP.api_version);
		httpHeaders.set("X-App-Version", String.format("%s:%s:%s", "android", "prod", "7.106"));



        // A JWT is fetched, blocking this background thread, for every request, even those below
        // that do not send it.
        String token = refreshJWT.getJWTBlocking(task);

		if (!HttpTasks.GetCopyright.getAlias().equals(task) && !"exchangetoken".equals(task)) {
			httpHeaders.setAuthorization("Bearer " + token);
		}


		HttpRequest request;

		if (method.length > 0 && (method[0] != null && method[0].equals("POST"))) {
			
			HttpContent content = null;
			
			// Single-file multipart upload; the form field name is chosen from the task. The
			// Content-Disposition and transfer-encoding headers are set on the same HttpHeaders
			// object given to the request below, so they appear on the request as well as on the
			// part.
			if (task.equals("SaveGreeting") || task.equals("SaveNameRecording") || task.equals("sendAudios") || (task.equals("uploadProfilePic") && method.length>1 && method[1] != null)) {
				
				String key = "";
				switch (task) {
				case "sendAudio":
					key = "attached_files";
					break;
				case "SaveGreeting":
					key = "greeting";
					break;
				case "SaveNameRecording":
					key = "recording";
					break;
				case "uploadProfilePic":
					key = "photo";
				}
				
				File fileFromPath = new File(method[1]);

				// A missing file leaves content null, and the POST is sent without a body.
				if (fileFromPath.exists()) {
					// create content
					FileContent fileContent = new FileContent("application/octet-stream", fileFromPath);

					// build part
					httpHeaders.set("Content-Disposition",
							String.format("form-data; name=" + key + "; filename=\"%s\"", fileFromPath.getName()));
					httpHeaders.set("Content-Transfer-Encoding", "binary");
					MultipartContent.Part part = new MultipartContent.Part().setContent(fileContent).setHeaders(httpHeaders);

					// build mpmc
					MultipartContent multipartContent = new MultipartContent().setMediaType(
							new HttpMediaType("multipart/form-data").setParameter(
									"boundary", UUID.randomUUID().toString()))
							.addPart(part);
					
					content = multipartContent;
				}

				
			}else
			if (task.equals("sendAudio")) {
				
				// sendAudio must pass four arguments. Parts are added in the order jsonData,
				// photo, attached_files, and each is added only when its data or file exists. A
				// random UUID serves as the boundary.
				String attachfile = method[1] == null ? "" : method[1]; 
				String photopath = method[2] == null ? "" : method[2]; 
				String data = method[3] == null ? "" : method[3]; 
				MultipartContent multipartContent = new MultipartContent().setMediaType(
						new HttpMediaType("multipart/form-data").setParameter(
								"boundary", UUID.randomUUID().toString()));

				// JSON OBJECT
				if (!data.isEmpty()) {

					ByteArrayContent fileInputContent = new ByteArrayContent(
							"application/json", data.getBytes());

					HttpHeaders headers1 = new HttpHeaders();
					headers1
							.set("Content-Disposition", "form-data; name=jsonData");
					headers1.set("Content-Transfer-Encoding", "binary");
					// part
					MultipartContent.Part part1 =
							new MultipartContent.Part().setContent(fileInputContent)
									.setHeaders(headers1);

					multipartContent.addPart(part1);
				}


				// PHOTO
				File photo = new File(photopath);

				if (photo.exists()) {
					// create content
					FileContent fileContent = new FileContent("application/octet-stream",
							photo);

					// build part
					HttpHeaders headers1 = new HttpHeaders();
					headers1.set("Content-Disposition",
							String.format("form-data; name=photo; filename=\"%s\"",
									photo.getName()));

					headers1.set("Content-Transfer-Encoding", "binary");

					MultipartContent.Part part1 =
							new MultipartContent.Part().setContent(fileContent)
									.setHeaders(headers1);

					multipartContent.addPart(part1);
				}

				// ATTACH FILE
				photo = new File(attachfile);

				if (photo.exists()) {
					// create content
					FileContent fileContent = new FileContent("application/octet-stream",
							photo);

					// build part
					HttpHeaders headers1 = new HttpHeaders();
					headers1.set("Content-Disposition",
							String.format("form-data; name=attached_files; filename=\"%s\"",
									photo.getName()));

					headers1.set("Content-Transfer-Encoding", "binary");

					MultipartContent.Part part1 =
							new MultipartContent.Part().setContent(fileContent)
									.setHeaders(headers1);

					multipartContent.addPart(part1);
				}
				
				content = multipartContent;
			}
			else {
				
				// Any other POST sends method[1] as a JSON body; without it the body is empty.
				if(method.length > 1 && method[1] != null) {
					content = new ByteArrayContent("application/json", method[1].getBytes());
				}
			}
			
		
			request = requestFactory.buildPostRequest(genericUrl, content).setHeaders(httpHeaders);
			
		}
		else {
			
			// GET requests accept cached answers up to max_stale_days old. For example, 2 days
			// gives "max-stale=172800".
			httpHeaders.setCacheControl("max-stale=" + (RESOURCES.getInteger(R.integer.max_stale_days) * 86400));
			//special case for gets
			if(task.equals("suggestTags")) {
				// suggestTags sends the search string as the "tag" query parameter.
				genericUrl.set("tag", intent.getStringExtra("search_string"));
			}
			request = requestFactory.buildGetRequest(genericUrl).setHeaders(httpHeaders);
		}
		
		// Returning true here makes the HTTP client repeat the request, possibly with a new URL.
		// Returning false lets it raise HttpResponseException, which processException turns into
		// an error. Throwing an IOException replaces that exception with the given message.
		request.setUnsuccessfulResponseHandler(new HttpUnsuccessfulResponseHandler() {


			@Override
			public boolean handleResponse(HttpRequest httpRequest, HttpResponse httpResponse, boolean supportsRetry) throws IOException {
				InputStream in = httpResponse.getContent();
				
				boolean retryForRedirect = false;
				switch (httpResponse.getStatusCode()) {
					case 401:
					case 403:
						// Authorisation failures are logged and passed to the JWT refresher, whose
						// answer decides whether the request is repeated.
						LogJWTErrorKt.logJWTError("JWT failed: " + httpResponse.getStatusCode() + " for request " + task);

						return refreshJWTWithRepeatingRequest.refreshJWTAndRepeat(httpRequest, httpResponse.getStatusCode());

					default:



						if (in != null) {
							BufferedReader reader = new BufferedReader(new InputStreamReader(in));
							StringBuilder sb = new StringBuilder();
							String line;
							while ((line = reader.readLine()) != null)
								sb.append(line);


							// A 307 body is read as paged-message info. The URL is rebuilt as
							// everything in base_url before its last "/api/", then the location,
							// then "?page=1"; for example "h/api/v1" with location "/m" gives
							// "h/m?page=1". The request is then repeated.
							if(httpResponse.getStatusCode() == 307)
							{
								APP.paginatedMessages = APP.gson.fromJson(sb.toString(), PaginatedMessages.class);

								String baseUrl = Helper.getSetting(APP, "base_url", "");
								String location = APP.paginatedMessages.location;

								baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/api/")) + location + "?page=1";

								APP.lastPage = 1;
								httpRequest.setUrl(new GenericUrl(baseUrl));
								retryForRedirect = true;
								return retryForRedirect;
							}

							JSONObject content = new JSONObject();
							if (sb.length() > 0) {
								try {
									content = new JSONObject(sb.toString());

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// A 409 with a uuid during notification setup stores that uuid
								// only if the stored account number matches. The request is not
								// repeated, so the 409 reaches processException, which leaves the
								// error text empty.
								if (httpResponse.getStatusCode() == 409 && !content.isNull("uuid")
										&& (task.equals("UpdateSettings") || (task.equals("RegisterForNotification")))) {

									AccountInfo ai = APP.gson.fromJson(Helper.getSetting(APP, "GetAccount", ""), AccountInfo.class);

									if (ai.account_number.equals(content.optString("accountNo"))) {

										KateNotifID.save(content.optString("uuid"));
									}

									return retryForRedirect;
								}

								// Server-side refusal becomes an IOException. A "locked" text (or
								// the package text) is kept as it is, so onPostExecute can see
								// "locked" in the error; any other refusal becomes "unknown".
								if (!content.isNull("unauthorized")) {

									if (content.optString("unauthorized").contains("locked")
											|| content.optString("unauthorized").contains("on CommuniKate Lite package")) {

										throw new IOException(content.optString("unauthorized"));
									}
									else {
										throw new IOException("unknown");
									}

								}
								else
									if (content.has("no_beta_access")) {

										throw new IOException("no_beta_access");
									}
									else
										if (content.has("message")) {

											KateLogger.error(log,LCAT + "_" + task, content.optString("message")
													+ (content.has("code") ? " code:" + content.optString("code") : ""));

										}

								// Any other non-empty error body is never repeated; the status
								// goes to processException's HTTP branch.
								return retryForRedirect;
							}
							else {
								if (httpResponse.getStatusCode() == 401) {

									throw new IOException("invalid credentials");
								}
							}

							// Reached only when the error body is empty. A 410 on listVM with
							// paging enabled moves the request to the paged list endpoint. For
							// example, selectFolder "saved" with paginate "1" adds
							// "?selectFolder=saved&page=1", and no folder with paginate "2" adds
							// "?page=1".
							if (task.equals("listVM") && KateMobile.getInstance().use_pagination && (httpResponse.getStatusCode() == 410)) { // do paged endpoint

								String baseUrl = Helper.getSetting(APP, "base_url", "");
								String pagepointUrl = APP.getResources().getString(R.string.url_list_vm);
								baseUrl += pagepointUrl;

								String selectFolder = null;

								if (intent.hasExtra("selectFolder")) {
									selectFolder = intent.getStringExtra("selectFolder");

								}

								if (selectFolder != null && (selectFolder.equals("saved") || selectFolder.equals("deleted") || selectFolder.equals("new"))) {

									baseUrl += "?selectFolder=" + selectFolder;

								}

								if (intent.hasExtra("paginate") && !intent.getStringExtra("paginate").equals("0")) {
									if (baseUrl.contains("selectFolder")) {
										baseUrl += "&page=1";
									}
									else {
										baseUrl += (!baseUrl.contains("?") ? "?" : "") + "page=1";
									}
								}

								// set the location for the redirect
								httpRequest.setUrl(new GenericUrl(baseUrl));
								retryForRedirect = true;
								return retryForRedirect;
							}
						}

				}
				

				return retryForRedirect;
			}

		});

		KateLogger.debug(log,LCAT, intent.task + ": begin request: " + System.currentTimeMillis() + " (" + (System.currentTimeMillis() - startTime) + ")");

		// Bandwidth is sampled only for audio transfers. It is stopped both when the request fails
		// and after it succeeds, under the same lock.
		if (task.equals("getAudio") || task.equals("GetNameRecording") || task.equals("GetGreeting")
				|| task.equals("sendAudio")) {
			synchronized (mLock) {
				DeviceBandwidthSampler.getInstance().startSampling();
			}
		}


		HttpResponse httpResponse;
		try {
			httpResponse = runHttpRequest(request);
		} catch (Exception e) {
			synchronized (mLock) {
				if (DeviceBandwidthSampler.getInstance().isSampling()) {
					DeviceBandwidthSampler.getInstance().stopSampling();
				}
			}
			throw e;
		}

		// Per-request timing from Helper; listVM also records which page was asked for.
		String timeString = Helper.getResponseTimes(httpResponse);

		if (intent.task.equals("listVM")) {

			if (intent.hasExtra("paginate")) {

				timeString += "page: " + intent.getStringExtra("paginate") + "\n";
			}
		}
		KateLogger.debug(log, LCAT, intent.task + ": response times: " + timeString + ". " + "request url: " + request.getUrl() );

		synchronized (mLock) {
			if (DeviceBandwidthSampler.getInstance().isSampling()) {
				DeviceBandwidthSampler.getInstance().stopSampling();
			}
		}

		KateLogger.debug(log,LCAT, intent.task + ": response code: " + httpResponse.getStatusCode());
		String response;
		String responseType = httpResponse.getContentType();

		// audio and images are returned as raw bytes
		if (responseType.equals("audio/mpeg") || (responseType.contains("image/"))) {

			object = parseByteArray(httpResponse);
		}
		else {
			response = httpResponse.parseAsString();
			object = response;
		}

		// The session token is read before disconnect, while the response headers are still
		// available.
		if (task.equals("exchangetoken"))
		jWT = getXSessionHeader(httpResponse);

		long tt = System.currentTimeMillis();
		KateLogger.debug(log,LCAT, task + " via google oauth time: " + (tt - startBackgroundTask));

		httpResponse.disconnect();

		KateLogger.debug(log, LCAT, intent.task +": end request: " + System.currentTimeMillis() + " (" + (System.currentTimeMillis() - startTime) + ")");

		return (object);
	}


	/**
	 * The header may arrive as a single string or as a list, in which case the first entry is
	 * used. If it is missing, an IOException follows, and exchangeToken fails through
	 * processException.
	 */
	private String getXSessionHeader(HttpResponse resp) throws IOException {
		String x_session_token;

		Object header = resp.getHeaders().get("X-Session-Token");

		if (header instanceof String) {
			x_session_token = (String) header;
		}
		else if (header instanceof ArrayList<?>) {

			x_session_token = (String) ((ArrayList<?>) header).get(0);
		}
		else {
			throw new IOException("XSessionHeader of unknown format");
		}

		return x_session_token;
	}



	/**
	 * Only the token exchange gets the OAuth signer as request initializer; all other requests
	 * rely on the bearer header.
	 */
	private HttpRequestFactory createHttpRequestFactory(HttpTransport transport) {

		if ("exchangetoken".equals(task)) {
			return transport.createRequestFactory(parameters);
		}

		return transport.createRequestFactory();
	}


	/**
	 * Sets timeouts by task type, runs the request and, when profiling is on, records the elapsed
	 * time, request id and the list Link header. Message tasks under API version 2 get short
	 * timeouts; sendAudio gets a 120-second read timeout instead.
	 */
	public HttpResponse runHttpRequest(HttpRequest activeRequest) throws IOException {

		boolean doProfileTask = false;

		List<String> messages_task_list = Arrays.asList(RESOURCES.getStringArray(R.array.messages_task_list));

		if (messages_task_list.contains(intent.task) && APP.api_version.equals("2")) {

			activeRequest.setConnectTimeout(3000);

			if (intent.task.equals("sendAudio")) {
				activeRequest.setReadTimeout(120000);
			}
			else {
				// Three-second reads with two retries. The I/O handler below lowers the app-wide
				// API version to "1" once and retries. Since APP.api_version stays lowered, later
				// requests also use version 1, and a second I/O failure is not retried.
				activeRequest.setReadTimeout(3000);
				activeRequest.setNumberOfRetries(2);

				// on I/O failure retry once with API version 1
				activeRequest.setIOExceptionHandler(new HttpIOExceptionHandler() {

					@Override
					public boolean handleIOException(HttpRequest httpRequest, boolean supportsRetry) throws IOException {
						
						boolean v2Ready = false;

						if (supportsRetry) {
							if (!APP.api_version.equals("1")) {
								KateLogger.debug(log,LCAT, "API version going down...");
								APP.api_version = "1";
								httpRequest.getHeaders()
										.setAccept("application/vnd.nextgenuc.kate+json;version=" + APP.api_version);
								v2Ready = true;
							}
							else {
								KateLogger.debug(log,LCAT, "API version is already " + APP.api_version + ". No more retries.");
							}
						}

						return v2Ready;
					}
				});
			}
		}
		else {
			// All other tasks, or any task once the API version is not "2", use a 20-second
			// connect and 60-second read timeout.
			activeRequest.setConnectTimeout(20000);
			activeRequest.setReadTimeout(60000);
		}

		long httpProfileStart = System.currentTimeMillis();

		activeRequest.getContent();
		HttpResponse activeResponse;
		try {
			activeResponse = activeRequest.execute();
		} catch (Exception e) {
			KateLogger.error(log, LCAT, "Request " + activeRequest.getUrl() + " error: " + e.getLocalizedMessage());
			throw e;
		}

		long httpProfileEnd = System.currentTimeMillis();

		// Profiling runs only when task_profiles exists. The Link header, if present, is saved for
		// message-list paging.
		if (APP.task_profiles != null) {

			doProfileTask = true;
		}

		if (doProfileTask) {
			HttpHeaders headers = activeResponse.getHeaders();
			if(headers.containsKey("link"))
			{
				ArrayList alink = (ArrayList<?>)headers.get("link");
				String saved_split_link = (String)alink.get(0);
				MessageListLinkInterceptorKt.saveMessageListLink(saved_split_link);

				KateLogger.debug(log, LCAT, saved_split_link);

			}
			if (headers.containsKey("x-api-request-id")) {
				ArrayList list = (ArrayList<?>) headers.get("x-api-request-id");
				reqId = (String)list.get(0);
			}
			APP.task_profiles.put(intent.task, new ProfileData((httpProfileEnd - httpProfileStart), reqId));

			if (intent.task.equals("listVM")) {

				// For listVM, the server's Date header is logged next to local time so clock drift
				// can be compared.
				ArrayList<?> temp = (ArrayList<?>) headers.get("date");

				KateLogger.debug(log,LCAT, "listVM response header time: " + ((String) temp.get(0)) + "; current time: " + Helper.formatDateTimeSeconds(httpProfileEnd));
				
			}
		}

		return activeResponse;
	}

	// Executes an OAuth token request; returns the credentials and the API request id
	public static Object[] getOAuthCredentialsResponse(final AbstractOAuthGetToken token) throws IOException {

		// Builds a GET on the token URL and signs it through createParameters().intercept. Error
		// bodies are turned into IOExceptions by the handler below. The returned array holds the
		// parsed credentials at index 0 and the request id, or null, at index 1, and callers cast
		// both.
		HttpRequest request = token.transport.createRequestFactory().buildRequest("GET", token, null);
		token.createParameters().intercept(request);

		request.setUnsuccessfulResponseHandler(new HttpUnsuccessfulResponseHandler() {


			@Override
			public boolean handleResponse(HttpRequest httpRequest, HttpResponse httpResponse, boolean supportsRetry) throws IOException {
				InputStream in = httpResponse.getContent();
				if (in != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null)
						sb.append(line);

					JSONObject content = new JSONObject();
					if (sb.length() > 0) {
						try {
							content = new JSONObject(sb.toString());

						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (!content.isNull("unauthorized")) {

							if (content.optString("unauthorized").contains("locked")
									|| content.optString("unauthorized").contains("on CommuniKate Lite package")) {

								throw new IOException(content.optString("unauthorized"));
							}
							else {
								throw new IOException("unknown");
							}
						}
						if (content.has("no_beta_access")) {

							throw new IOException("no_beta_access");
						}
					}
					else {
						if (httpResponse.getStatusCode() == 401) {

							throw new IOException("invalid credentials");

						}
					}
				}
				// Never asks for a repeat, so an error without a recognised body ends as
				// HttpResponseException.
				return false;
			}
		});

		OAuthCredentialsResponse accessToken = null;

		HttpResponse httpResponse = request.execute();
		// A logging limit of 0 keeps the body, which holds token secrets, out of the HTTP client's
		// content logs when parseAsString reads it below.
		httpResponse.setContentLoggingLimit(0);
		
		HttpHeaders headers = httpResponse.getHeaders();

		String reqId = null;
		if (headers.containsKey("x-api-request-id")) {
			ArrayList list = (ArrayList<?>) headers.get("x-api-request-id");
			reqId = (String)list.get(0);
		}

		accessToken = parseOAuthJSONResponse(httpResponse.parseAsString());

		return new Object[] { accessToken, reqId };
	}

	private static OAuthCredentialsResponse parseOAuthJSONResponse(String response_string) throws IOException {

		// no_beta_access is checked as a raw substring before parsing, so it fails the handshake
		// even when the JSON has another shape.
		if (response_string.contains("no_beta_access")) {

			throw new IOException("no_beta_access");
		}

		OAuthCredentialsResponse credentials_response = null;

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(OAuthCredentialsResponse.class, new OAuthCredentialsResponseDeserializer());
		Gson gsonbuilder = builder.create();

		// The registered deserializer builds the OAuth credentials from the JSON body. An empty
		// body yields null, which later surfaces as the NullPointerException retried by
		// fetchOAuthAccess.
		credentials_response = gsonbuilder.fromJson(response_string, OAuthCredentialsResponse.class);

		return credentials_response;
	}

	/**
	 * Bandwidth state changes are ignored; registration in onPreExecute only satisfies the
	 * listener interface.
	 */
	@Override
	public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
	}
}
