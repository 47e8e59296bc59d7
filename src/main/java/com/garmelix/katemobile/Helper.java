/*
 * Collects the app's static utilities, plus a few instance helpers built around one held Context.
 * Settings are written through the application object's preference editor and read back from the
 * "MYPREFS" store. Contacts and groups live as JSON text in a "CONTACTS" store and in lists on the
 * KateMobile singleton, which sortContacts rebuilds and clearContacts drops. The other methods
 * handle bottom-bar navigation and touch feedback, two-pass sampled bitmap decoding, speaker
 * routing, status-bar window flags, and PCM-to-MP3 transcoding through a temporary WAV that the
 * logout cleanup later sweeps away. The no-argument connectivity overloads read the host field, so
 * they only work on an instance built with the Context constructor.
 */
package com.garmelix.katemobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.renderscript.Allocation;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import ch.qos.logback.classic.Logger;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.IOUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.naman14.androidlame.WaveReader;
import com.garmelix.audio.audio.PCMAudioPlaybackManager;
import com.garmelix.fresh.domain.entities.tracking.click.TrackClickAppContext;
import com.garmelix.fresh.ui.contacts.list.activity.ContactsActivity;
import com.garmelix.fresh.ui.mykates.activity.MyKatesActivity;
import com.garmelix.fresh.ui.settings.list.activity.SettingsActivity;
import com.garmelix.fresh.ui.voicemail.create.activity.CreateVoiceMailActivity;
import com.garmelix.fresh.ui.voicemail.create.fragment.enums.CreateVoiceMailMode;
import com.garmelix.fresh.ui.voicemail.list.activity.VoiceMailsActivity;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.MessageObjects.MessageMetadata;
import com.garmelix.katemobile.contacts.Contact;
import com.garmelix.katemobile.customUIelements.KateOnClickListener;
import com.garmelix.logback.KateLogger;
import com.garmelix.logback.SetUserIdToSentryIfExistKt;
import com.garmelix.mediaplayerservice.MediaPlayerService;
import com.garmelix.utils.AggregatedStatisticsLogging;
import com.garmelix.utils.LastModifiedFileComparator;
import com.garmelix.utils.TrackingDebug;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

import simplesound.pcm.PcmAudioHelper;
import simplesound.pcm.WavAudioFormat;

/**
 * Static Helper methods. These methods are not dependant on an activity existing in order to run.
 */
public class Helper {

    
    public static final String REGISTER_FOR_NOTIFICATION = "RegisterForNotification";
    public static final String JWT_ACCESS_TOKEN_KEY = "JWT_ACCESS_TOKEN_KEY";
    public static final String JWT_REFRESH_TOKEN_KEY = "JWT_REFRESH_TOKEN_KEY";

    /**
     * Pattern giving the abbreviated month, the day, and a 12-hour time with an AM/PM marker.
     * SimpleDateFormat is not thread-safe, and this one static instance is shared by every caller.
     */
    public static final SimpleDateFormat BLUETOOTH_DATE_FORMAT = new SimpleDateFormat("MMM d - h:mm a");

    /**
     * Serves both as the BufferedOutputStream size and as the length of the sample and MP3 byte
     * buffers in transcodeToMp3.
     */
    private static final int OUTPUT_STREAM_BUFFER = 8192;
    /**
     * Context used by the no-argument haveNetworkConnection, CheckInternet and isConnectedToServer
     * overloads. It stays null when the no-argument constructor is used, and those overloads then
     * fail on their first use of it.
     */
    private Context host;

    /**
     * Shared monitor for showAlertDialog, so that the finishing check and the show call for one
     * dialog are not interleaved with another thread doing the same.
     */
    private static final Object LOCK = new Object();

    /**
     * Signal-strength bounds in dBm, the usual unit for RSSI. They are public and non-final, so
     * any caller can change them.
     */
    public static int MAX_RSSI = -45;
    public static int MIN_RSSI = -120;

    /**
     * Units accepted by dateDifference; each one selects the millisecond divisor used there.
     */
    public enum DateDifference {
        MINUTES, HOURS, DAYS, WEEKS;
    }

    /**
     * Per-instance logger used by the listeners that setupBottomButton creates. The static methods
     * fetch their own logger each time.
     */
    Logger log = (Logger) LoggerFactory.getLogger(Helper.class);

    /**
     * Applied to sDateFormat on every toTimeString call, so that a duration formatted as a date
     * near the epoch is not shifted by the device's local offset.
     */
    private static TimeZone sTimeZoneUTC = TimeZone.getTimeZone("UTC");
    /**
     * The "m" field is the minute within the hour, so a duration of an hour or more wraps: 3725
     * seconds formats as "2:05".
     */
    private static DateFormat sDateFormat = new SimpleDateFormat("m:ss", Locale.getDefault());

    /**
     * Leaves host null; only the static helpers and the listener factories that take their own
     * context work on such an instance.
     */
    public Helper() {

    }

    /**
     * Keeps the context for the overloads that take no Context argument.
     */
    public Helper(Context _Context) {
        host = _Context;

    }

    /**
     * For bottom buttons
     */
    public void setupBottomButton(final View host, Integer id, Boolean defaultListener) {
        // Maps one of five bottom-bar ids to the button and its background highlight view, both
        // looked up under the given root view. Any other id leaves btnView null, so nothing is
        // wired.
        View btnView = null;
        View view_to_animate = null;
        switch (id) {
            case R.id.contacts:
                btnView = host.findViewById(R.id.contacts);
                view_to_animate = host.findViewById(R.id.contacts_bg);
                break;
            case R.id.my_kates:
                btnView = host.findViewById(R.id.my_kates);
                view_to_animate = host.findViewById(R.id.my_kates_bg);
                break;
            case R.id.voice_mails:
                btnView = host.findViewById(R.id.voice_mails);
                view_to_animate = host.findViewById(R.id.voice_mail_bg);
                break;
            case R.id.new_vm:
                btnView = host.findViewById(R.id.new_vm);
                view_to_animate = host.findViewById(R.id.new_vm_bg);
                break;
            case R.id.settings:
                btnView = host.findViewById(R.id.settings);
                view_to_animate = host.findViewById(R.id.settings_bg);
                break;
        }

        if (btnView == null) return;

        // With defaultListener true, the button navigates through onClickBottomButtons. Otherwise
        // it gets a listener whose onClick does nothing, which replaces whatever click listener it
        // had before.
        if (defaultListener) btnView.setOnClickListener(onClickBottomButtons());
        else
            btnView.setOnClickListener(new KateOnClickListener() {
                public void onClick(View view) {
                }
            });

        // A final copy, so the anonymous touch listener below can capture the highlight view.
        final View view_to_animate1 = view_to_animate;
        // Fades the highlight in when a finger goes down and fades it out on release or cancel.
        // Moves and other actions leave it as it is.
        btnView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KateLogger.debug(log, "Helper", "ACTION_DOWN");
                    if (view_to_animate1 != null)
                        fadeIn(view_to_animate1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    KateLogger.debug(log, "Helper", "ACTION_UP");
                    if (view_to_animate1 != null)
                        fadeOut(view_to_animate1);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    KateLogger.debug(log, "Helper", "ACTION_CANCEL");
                    if (view_to_animate1 != null)
                        fadeOut(view_to_animate1);
                }
                // Returning false leaves the event unconsumed, so the click listener set above
                // still receives the tap.
                return false;
            }
        });
    }

    /**
     * Touch listener that logs the touch action and runs the background's glow transition.
     */
    public static View.OnTouchListener transitionGlowOnTouchListener() {
        // A logger is created once per listener and shared by every touch that listener handles.
        final Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // This switch only logs the action's name. The visual effect is driven by the
                // checks further down.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_UP:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_UP");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_CANCEL");
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_OUTSIDE");
                        break;
                    case MotionEvent.ACTION_HOVER_ENTER:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_HOVER_ENTER");
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_HOVER_EXIT");
                        break;
                    case MotionEvent.ACTION_HOVER_MOVE:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_HOVER_MOVE");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        KateLogger.debug(log, "GlowOnTouchListener", "ACTION_MOVE");
                        break;
                }

                Resources r = KateMobile.getInstance().getResources();
                // The cast assumes the background is a TransitionDrawable. Any other drawable type
                // throws ClassCastException, while a missing background just skips the effect.
                TransitionDrawable transition = (TransitionDrawable) v.getBackground();
                if (transition != null) {
                    // Press runs the transition forward, and release or cancel runs it back, with
                    // durations read from integer resources. Moves do not touch it, so the glow
                    // stays on while the finger slides.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        transition.startTransition(r.getInteger(R.integer.transition_in_time));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        transition.reverseTransition(r.getInteger(R.integer.transition_out_time));
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        transition.reverseTransition(r.getInteger(R.integer.transition_out_time));
                    }
                }
                return false;
            }
        };
    }

    /**
     * Reacts only to the initial press. It starts the forward transition and at once requests the
     * reverse one, and ignores release and cancel entirely. It returns false, so clicks still go
     * through.
     */
    public static View.OnTouchListener transitionGlowOnTouchListenerSimple() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Resources r = KateMobile.getInstance().getResources();
                TransitionDrawable transition = (TransitionDrawable) v.getBackground();
                if (transition != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    transition.startTransition(r.getInteger(R.integer.transition_in_time));
                    transition.reverseTransition(r.getInteger(R.integer.transition_out_time));
                }
                return false;
            }
        };
    }

    /**
     * Standard onClick for Button
     *
     * @param host Activity to define
     * @return KateOnClickListener to set
     */
    public KateOnClickListener setClickListener(final Activity host) {
        // The returned listener routes a tap to the activity's back handling, so a toolbar back
        // button behaves like the system back key.
        return new KateOnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the base listener's own onClick before the back handling.
                super.onClick(v);
                // onBackPressed can throw IllegalStateException, for instance once the activity's
                // state has been saved. Finishing directly still closes the screen in that case.
                try {
                    //This will call each overridden onBackPressed in each activity
                    host.onBackPressed();
                } catch (IllegalStateException e) {
                    // Fall back to finishing the activity
                    host.finish();
                }
            }
        };
    }

    /**
     * Deletes temporary recordings and images in one folder: a file goes when its extension is
     * "3ga" and its name contains "temp3gp", or when its extension is "png" and its name contains
     * "temppng". For example, "x.temp3gp.3ga" is deleted, but "temp3gp.wav" is kept.
     */
    public static void rmTempFiles(String _localPath) {
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        // A null or empty path means there is nothing to clean, so no folder is guessed.
        if (_localPath == null || _localPath.equals("")) return;
        File f = new File(_localPath);
        // When the path names a file, or something that does not exist, the search moves to its
        // parent folder.
        if (!f.isDirectory())
            f = new File(f.getParent());
        // If the parent is not a folder either, the method returns quietly.
        if (!f.isDirectory()) return;
        File lst[] = f.listFiles();
        // listFiles returns null when the folder cannot be read.
        if (lst == null) return;
        for (File a : lst) {
            if (a.isFile()) {
                String name = a.getName();
                if ((Helper.GetFileExt(name).equals("3ga") && name.contains("temp3gp")) ||
                        (Helper.GetFileExt(name).equals("png") && name.contains("temppng"))) {
                    KateLogger.debug(log, "Files", "FileName:" + a.getName());
                    if(!a.delete()) {
                        KateLogger.debug(log, "Files", "failed to delete: FileName:" + a.getName());
                    }
                }
            }
        }
    }

    /**
     * clean up temp pics after send
     */
    public static void rmTempPics(String _localPath) {
        // Deletes every plain file in the folder, not just files with temporary names. Subfolders
        // are not entered. An empty path falls back to the app's external Pictures folder.
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        File f = null;
        if (_localPath == null || _localPath.isEmpty()) {
            f = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            f = new File(_localPath);
        }
        // getExternalFilesDir returns null when external storage is unavailable, and the cleanup
        // is then skipped.
        if (f != null) {
            if (!f.isDirectory())
                f = new File(f.getParent());
            if (!f.isDirectory()) return;
            File lst[] = f.listFiles();
            if (lst == null) return;
            for (File a : lst) {
                if (a.isFile())
                    if(!a.delete()) {
                        KateLogger.debug(log, "Files", "failed to delete: FileName:" + a.getName());
                    }
            }
        }
    }

    /**
     * With a null filter, every plain file in the folder is deleted. Otherwise the filter text is
     * matched anywhere in the name, so "temp_file" matches "temp_file123.wav". An empty path
     * defaults to the app's external Downloads folder.
     */
    public static void rmTempAudio(String _localPath, String prefix_contains) {
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        File f = null;
        if (_localPath == null || _localPath.isEmpty()) {
            f = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            f = new File(_localPath);
        }
        if (f != null) {
            if (!f.isDirectory())
                f = new File(f.getParent());
            // A path that is neither a folder nor has a folder as its parent ends the cleanup with
            // nothing deleted.
            if (!f.isDirectory()) return;
            File lst[] = f.listFiles();
            if (lst == null) return;
            for (File a : lst) {
                if (a.isFile()) {
                    if (prefix_contains == null || a.getName().contains(prefix_contains)) {
                        if (!a.delete()) {
                            KateLogger.debug(log, "Files", "failed to delete: FileName:" + a.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the text after the last dot: "a.b.png" gives "png", and "file." gives "". With no
     * dot, lastIndexOf is -1, so the whole name comes back ("notes" gives "notes"). A null name
     * throws.
     */
    public static String GetFileExt(String file_name) {
        return file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length());
    }

    /**
     * @return View.OnClickListener for bottom switchers.
     */
    public View.OnClickListener onClickBottomButtons() {
        // The listener picks the target screen from the clicked view's id, leaves the voicemail
        // screen cleanly if that is where the tap happened, starts the target, and records a
        // click-tracking event when one was set.
        return new KateOnClickListener() {

            public void onClick(final View v) {
                super.onClick(v);

                // The clicked view's context is taken to be the hosting activity; the class-name
                // check and the cast below rely on that.
                Context context = v.getContext();
                // Stays empty for the voicemail-list button, which counts its visit through the
                // aggregated statistics instead of trackClick.
                String analytics_tracking = "";
                Intent intent = new Intent();

                String current_activity_simple_name = context.getClass().getSimpleName();

                switch (v.getId()) {
                    case R.id.new_vm:
                        // Clears the player's current song before opening the screen for composing
                        // a new voicemail.
                        MediaPlayerService.clearSong();
                        intent.setClass(context, CreateVoiceMailActivity.class);
                        analytics_tracking = "send_voicemail.new.count";
                        break;
                    case R.id.voice_mails:
                        intent.setClass(context, VoiceMailsActivity.class);
                        //sets the class & increments the voicemail list counter
                        final AggregatedStatisticsLogging aggregatedStatisticsLogging = AggregatedStatisticsLogging.getInstance(KateMobile.getInstance());
                        // Increments the "voicemail_list" counter under the "count" field each
                        // time the list is opened from the bottom bar.
                        aggregatedStatisticsLogging.appendIntValue("voicemail_list", "count");
                        break;
                    case R.id.my_kates:
                        intent.setClass(context, MyKatesActivity.class);
                        analytics_tracking = "my_kates.count";
                        break;
                    case R.id.contacts:
                        intent.setClass(context, ContactsActivity.class);
                        analytics_tracking = "contacts.listing";
                        break;
                    case R.id.settings:
                        intent.setClass(context, SettingsActivity.class);
                        analytics_tracking = "settings.count";
                        break;
                }

                if (intent.getClass() != null) {
                    //Ensure if we leave voicemails, they stop playing
                    if (current_activity_simple_name.equals("VoiceMailsActivity")) {
                        // The cast relies on the simple-name match above. Marking the pause as
                        // user-initiated before pausing tells the screen that playback stopped on
                        // purpose, not by interruption.
                        VoiceMailsActivity vma = (VoiceMailsActivity) context;
                        vma.setStoppedByUser(true);
                        vma.pauseAudio();
                    }
                    // With CLEAR_TOP, if the target activity is already in the task, the
                    // activities above it are finished and it is brought forward, instead of a
                    // second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    // Click tracking
                    if (!analytics_tracking.isEmpty()) {
                        // Only buttons that set a tracking key report a click, so the
                        // voicemail-list button is never sent through trackClick.
                        trackClick(analytics_tracking);
                    }
                }
            }
        };
    }

    /**
     * Needs a Helper built with a Context; it delegates with the stored host.
     */
    public boolean haveNetworkConnection() {
        return haveNetworkConnection(host);
    }

    /**
     * Walks every network that the deprecated getAllNetworkInfo reports and returns true if any
     * Wi-Fi, WiMAX, mobile, Bluetooth or Ethernet network is connected. Connected networks of
     * other types do not count.
     */
    public boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile_GPRS_EDGE_2G = false;
        boolean haveConnectedBluetooth = false;
        boolean haveConnectedWiMax = false;
        boolean haveConnectedEth = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Starts as an empty array, so a missing ConnectivityManager makes the loop do nothing and
        // the method return false.
        NetworkInfo[] netInfo = new NetworkInfo[0];
        if (cm != null) {
            netInfo = cm.getAllNetworkInfo();
        }
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getType() == ConnectivityManager.TYPE_WIMAX)
                    if (ni.isConnected())
                        haveConnectedWiMax = true;
                if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                    if (ni.isConnected())
                        haveConnectedMobile_GPRS_EDGE_2G = true;
                if (ni.getType() == ConnectivityManager.TYPE_BLUETOOTH)
                    if (ni.isConnected())
                        haveConnectedBluetooth = true;
                if (ni.getType() == ConnectivityManager.TYPE_ETHERNET)
                    if (ni.isConnected())
                        haveConnectedEth = true;
            }
        }
        return haveConnectedWifi || haveConnectedMobile_GPRS_EDGE_2G || haveConnectedWiMax || haveConnectedBluetooth || haveConnectedEth;
    }

    /**
     * Narrower than haveNetworkConnection: only Wi-Fi and mobile are asked about. A device online
     * only over Ethernet or Bluetooth gets false here but true there.
     */
    public static boolean CheckInternet(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    /**
     * Uses the stored host, so it needs the Context constructor.
     */
    public boolean CheckInternet() {
        return CheckInternet(host);
    }

    /**
     * Reports whether a TCP connection to the URL's host can be opened within the timeout given in
     * seconds.
     */
    public boolean isConnectedToServer(String url, int timeout) throws UnknownHostException {
        boolean connected = false;
        String host_address = "";

        // A malformed URL leaves host_address empty, so the method returns false without touching
        // the network.
        try {
            URL url_temp = new URL(url);
            host_address = url_temp.getHost();
        } catch (MalformedURLException ignore) {
        }

        if (!host_address.isEmpty()) {
            try {
                // Resolves the name and always connects to port 80, whatever the URL's scheme or
                // port; an https URL on port 8443 is still probed on 80.
                InetSocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName(host_address), 80);
                Socket socket = new Socket();
                // The timeout is in seconds and is converted to milliseconds: 10 becomes 10000.
                socket.connect(sockaddr, timeout * 1000);
                // connected is set before close, so a failure while closing still counts as
                // reachable.
                connected = true;
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    /**
     * Probes the stored "base_url" setting with a 10-second timeout. An empty setting yields false
     * at once.
     */
    public boolean isConnectedToServer() throws UnknownHostException {
        return isConnectedToServer(getSetting(host, "base_url", ""), 10);
    }

    /**
     * Saves a setting into the app preferences.
     */
    public static void saveSetting(Context host, String key, String data) {
        // Writes through the application's preference object, not through the given context.
        // apply() updates memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Stores an int; getSettingInt reads it back, defaulting to 240 when the key is absent.
     */
    public static void saveSetting(String key, int data) {
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    /**
     * Retrieves a setting from the app preferences.
     */
    @Deprecated
    public static String getSetting(Context host, String key, String _default) {
        // "access_numbers" is stored as a string set by saveLoginData, so it is read as a set and
        // its first element returned. HashSet order is unspecified, so with several numbers it is
        // not fixed which one comes back. An empty set returns "" and ignores _default.
        if (key.equals("access_numbers")) {
            Set<String> v = host.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getStringSet(key, new HashSet<String>());
            if (v.size() > 0) {
                return v.toArray()[0].toString();
            } else {
                return "";
            }
        } else {
            // Any other key is read as a string. A key stored with another type makes getString
            // throw ClassCastException.
            return host.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getString(key, _default);
        }
    }

    public static void saveSetting(Context host, String key, boolean data) {
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static void putSetting(String key, boolean value) {
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Same as saveSetting for booleans, except that commit() writes to disk synchronously and
     * blocks the caller, so the value is on disk before this returns.
     */
    public static void saveSettingImmediately(Context host, String key, boolean data) {
        SharedPreferences.Editor editor = KateMobile.getInstance().prefs.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    public static Boolean getSetting(Context host, String key, boolean def) {
        return host.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    /**
     * Reads a boolean flag from "MYPREFS", with false when the key is missing.
     */
    public static Boolean getSetting(String key) {
        return KateMobile.getInstance().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * The 240 fallback applies only when the key was never saved.
     */
    public static int getSettingInt(String key) {
        return KateMobile.getInstance().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).getInt(key, 240);
    }

    /**
     * Removes VM counter settings from the preferences
     */
    public static void removeCounters(Context host) {
        // Clears the five voicemail counter keys through the explicit-key path of removeSetting.
        removeSetting(host, "inbox_count", "saved_count", "deleted_count", "total_count",
                "new_messages_count");
    }

    /**
     * Removes the given settings, or the account settings when no key is given.
     */
    public static void removeSetting(Context host, String... key) {
        // With keys given, only those are removed. With no keys, the fixed list of account,
        // session, counter, contact and token entries below is removed. Entries named by string
        // resources are resolved through the context first.
        SharedPreferences.Editor editor = host.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit();
        if (key.length > 0) {
            for (String item : key) {
                editor.remove(item);
            }
            editor.apply();
        } else {
            editor.remove("account_number");
            editor.remove(host.getString(R.string.kate_account_id));
            editor.remove(host.getString(R.string.oauth_access_token));
            editor.remove(host.getString(R.string.oauth_access_token_secret));
            editor.remove(host.getString(R.string.logged_in_as));
            editor.remove(host.getString(R.string.saved_vmList));
            editor.remove(host.getString(R.string.kate_last_folder));
            editor.remove(host.getString(R.string.push_enabled));
            editor.remove(host.getString(R.string.push_vibrate));
            editor.remove(host.getString(R.string.push_sound));
            editor.remove(host.getString(R.string.exit_confirmation));
            editor.remove("profile_photo");
            editor.remove("inbox_count");
            editor.remove("saved_count");
            editor.remove("deleted_count");
            editor.remove("total_count");
            editor.remove("new_messages_count");
            editor.remove("vm_limit");
            editor.remove("voicemail_length_limit");
            editor.remove("api_version");
            editor.remove("help_screens");
            editor.remove("speaker_on");
            editor.remove("MobileSettings");
            editor.remove("GetAccount");
            editor.remove("vmListLength");
            editor.remove("access_numbers");
            editor.remove("vmList");

            editor.remove("contact_groups");
            editor.remove("contacts");
            editor.remove("last_used_version");
            //jwt
            editor.remove("jwt");
            editor.remove("aws_api_endpoint");
            editor.remove("katemsg_api_key");
            // A single apply covers every removal in the batch, so they are written together.
            editor.apply();
        }
    }

    /**
     * Logout order: wipe all of "MYPREFS", stop the media service, clear in-memory properties and
     * snapshots, record the logout with its reason, and then clear the account keys, the log files
     * and the temporary audio.
     */
    public static void clearSettingForLogout(final Context host, final String reason) {
        KateMobile.getInstance().getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit().clear().apply();
        MediaPlayerService.stopSelfIfRunning();
        KateMobile.getInstance().getAppProperties().clear();
        if (KateMobile.getInstance().snapshots != null && !KateMobile.getInstance().snapshots.isEmpty()) {
            KateMobile.getInstance().snapshots.clear();
        }
        LogUserLogoutKt.logUserLogout(reason);
        // Called without keys, so the full account list is removed as well.
        Helper.removeSetting(host);
        clearLogs(host);
        // Deletes every file in the app's external Downloads folder.
        Helper.rmTempAudio("", null);
        // Deletes "temp_file" WAVs left in the external storage root, where transcodeToMp3 first
        // tries to create them.
        Helper.rmTempAudio(Environment.getExternalStorageDirectory().getPath(), "temp_file");
    }

    public static void clearLogs(final Context host) {
        // Works on the "logs" folder under internal files. A missing folder makes listFiles return
        // null, and nothing happens.
        String filePath = host.getFilesDir().getPath() + "/logs";
        File folder = new File(filePath);
        File[] listOfFiles = folder.listFiles();

        try {
            if (listOfFiles != null) {
                for (File file : listOfFiles) {
                    // The current log file, named by the log_file string, is emptied rather than
                    // deleted: opening it with a non-append FileOutputStream truncates it to zero
                    // bytes. Every other file in the folder is deleted.
                    if (file.getName().equals(host.getResources().getString(R.string.log_file))) {
                         OutputStream writer = SentryFileOutputStream.Factory.create(new FileOutputStream(file.getPath()), file.getPath());
                         writer.close();
                    } else {
                         file.delete();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike clearLogs, keeps the current log file with its contents and deletes only the other
     * files. It uses the application context, so it can run without an activity.
     */
    public static void clearOldLogs() {
        Context _context = KateMobile.getInstance();
        String filePath = _context.getFilesDir().getPath() + "/logs";
        File folder = new File(filePath);
        File[] listOfFiles = folder.listFiles();
        try {
            if (listOfFiles != null) {
                for (File file : listOfFiles) {
                    if (!file.getName().equals(_context.getResources().getString(R.string.log_file))) {
                        file.delete();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save login data.
     *
     * @return boolean if data was valid
     * @throws org.json.JSONException
     */
    public static boolean saveLoginData(Context host, JSONObject json) throws JSONException {
        // Collects every recognised field into one editor and applies it only if at least one
        // field marked the data valid. "account_number" alone does not count: a JSON holding only
        // that key returns false and saves nothing, though the user id is still passed on.
        SharedPreferences.Editor editor = host.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE).edit();
        Resources res = host.getResources();
        boolean data_valid = false;
        if (json != null) {
            if (json.has("vmList")) {
                // The voicemail list is stored as JSON text, with its length as a string alongside
                // it.
                JSONArray vmList = (JSONArray) json.get("vmList");
                editor.putString(host.getString(R.string.saved_vmList), vmList.toString());
                editor.putString("vmListLength", Integer.toString(vmList.length()));
                int total_unread_inbox = 0;

                // The unread count is updated only when "selectFolder" is "inbox" in any case. A
                // list whose entries have "new" true, false and missing gives "1".
                if (!json.isNull("selectFolder") && json.getString("selectFolder").equalsIgnoreCase("inbox")) {
                    for (int i = 0; i < vmList.length(); i++) {
                        if (!vmList.getJSONObject(i).isNull("new") && vmList.getJSONObject(i).getBoolean("new")) {
                            total_unread_inbox++;
                        }
                    }
                    //Get unread messages count
                    editor.putString("new_messages_count", Integer.toString(total_unread_inbox));
                }
                data_valid = true;
            }

            if (json.has("access_token")) {
                editor.putString(res.getString(R.string.oauth_access_token), json.get("access_token").toString());
                data_valid = true;
            }
            if (json.has("account_number")) {
                // Besides being saved, the account number is passed on as the user id for health
                // statistics.
                String oauthKey = json.get("account_number").toString();
                editor.putString(res.getString(R.string.account_number), oauthKey);
                SetUserIdToSentryIfExistKt.setUserIdToHealthStatisticIfExist(host, oauthKey);
            }
            if (json.has("access_token_secret")) {
                editor.putString(res.getString(R.string.oauth_access_token_secret), json.get("access_token_secret").toString());
                data_valid = true;
            }

            if (json.has("AccountId")) {
                editor.putString(res.getString(R.string.kate_account_id), json.get("AccountId").toString());
                data_valid = true;
            }

            if (json.has("login_name")) {
                String login_name = json.get("login_name").toString();
                // A login name containing "@" is also stored as the email. The name is kept both
                // in the in-memory app properties and in preferences.
                if (login_name.contains("@")) editor.putString(res.getString(R.string.email), login_name);
                KateMobile.getInstance().getAppProperties().setString(res.getString(R.string.kate_login_name), login_name);
                editor.putString(res.getString(R.string.kate_login_name), login_name);
                data_valid = true;
            }

            // Joins first and last name with one space: "Ann" and "Lee" give "Ann Lee", an empty
            // first name gives "Lee", and both empty give "". "last_name" must be present, or
            // getString throws JSONException and nothing is applied.
            if (json.has("first_name")) {

                String full_name = "";
                if (json.getString("first_name").length() > 0) {
                    full_name = json.getString("first_name");

                    if (json.getString("last_name").length() > 0)
                        full_name += " " + json.getString("last_name");
                } else if (json.getString("last_name").length() > 0) {
                    full_name += json.getString("last_name");
                }
                editor.putString(res.getString(R.string.logged_in_as), full_name);
                data_valid = true;
            }

            // isNull is also true for a missing key. The numbers are stored as a string set, so
            // duplicates collapse and their order is lost; getSetting later returns one of them.
            if (!json.isNull("access_numbers")) {

                JSONArray jArray = json.getJSONArray("access_numbers");
                int len = jArray.length();
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    list.add(jArray.getString(i));
                }
                editor.putStringSet("access_numbers", new HashSet<String>(list));
                data_valid = true;
            }

            if (json.has("selectFolder")) {
                editor.putString(res.getString(R.string.kate_last_folder), json.get("selectFolder").toString());
                data_valid = true;
            }
        }

        // Nothing is written when no field marked the data valid.
        if (data_valid) editor.apply();
        return data_valid;
    }

    /**
     * Shows an Alert Dialog
     *
     * @param host                  The Activity
     * @param title                 The title of the AlertDialog
     * @param message               The message of the AlertDialog
     * @param negativeButtonText    The text of the negative button
     * @param positiveButtonText    The text of the Positive button
     * @param onClickNegative_Event The event to call when the user clicks negative
     * @param onClickPositive_Event The event to call when the user clicks positive
     */
    public static Dialog showAlertDialog(Activity host, String title, String message,
                                         CharSequence negativeButtonText, CharSequence positiveButtonText,
                                         DialogInterface.OnClickListener onClickNegative_Event, DialogInterface.OnClickListener onClickPositive_Event) {
        // Each button is added only when its text is non-null, so passing null for one text gives
        // a single-button dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(title)
                .setMessage(message);

        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, onClickNegative_Event);
        }
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, onClickPositive_Event);
        }
        AlertDialog dialog = builder.create();

        // The dialog is shown only while the activity is alive; showing it on a finishing or
        // destroyed activity would fail with a window error. The dialog is returned even when it
        // is not shown.
        synchronized (LOCK) {
            if (!host.isFinishing() && !host.isDestroyed()) {
                // Centring the message has to come after show(), because the dialog's views exist
                // only once it has been shown.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            }
        }
        return dialog;
    }

    /**
     * Shows an Alert Dialog using string resourceIDs
     *
     * @param host                  The Activity
     * @param title                 The ID of the title String
     * @param message               The ID of the message String
     * @param negativeButtonText    The ID of text for the negative button
     * @param positiveButtonText    The ID of the text for the Positive button
     * @param onClickNegative_Event The event to call when the user clicks negative
     * @param onClickPositive_Event The event to call when the user clicks positive
     */
    public static Dialog showAlertDialog(Activity host, int title, int message,
                                         Integer negativeButtonText, Integer positiveButtonText,
                                         DialogInterface.OnClickListener onClickNegative_Event, DialogInterface.OnClickListener onClickPositive_Event) {
        // The title and message ids are always resolved. A null button id means that button is
        // left out, as in the string version.
        return showAlertDialog(host, host.getResources().getString(title), host.getResources().getString(message),
                negativeButtonText != null ? host.getString(negativeButtonText) : null,
                positiveButtonText != null ? host.getString(positiveButtonText) : null,
                onClickNegative_Event, onClickPositive_Event);
    }

    /**
     * Creates a basic progress dialog with given loading string.
     */
    public static ProgressDialog setupProgressDialog(Context host, String loading_string, int... themeid) {
        // Only the first optional theme id is used; any further ids are ignored. The dialog is an
        // indeterminate spinner that the back key cannot dismiss, so the caller must show it and
        // dismiss it.
        ProgressDialog progressDialog;
        if (themeid != null && themeid.length > 0) {
            progressDialog = new ProgressDialog(host, themeid[0]);
        } else {
            progressDialog = new ProgressDialog(host);
        }
        progressDialog.setMessage(loading_string);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Creates a progress dialog that can be used with percentages of progress.
     */
    public static ProgressDialog setupPercentageProgressDialog(Context host, String loading_string) {
        // A horizontal bar that the caller updates with progress values. Like the spinner, it
        // cannot be cancelled by the user.
        ProgressDialog progressDialog = new ProgressDialog(host);
        progressDialog.setMessage(loading_string);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Deprecated
    public static ProgressDialog setupProgressDialog(Context host, int... themeid) {
        // Uses the localized loading message from resources.
        return setupProgressDialog(host, host.getString(R.string.loading_please_wait), themeid);
    }

    /**
     * Gets percentage progress dialog with the default loading message.
     */
    public static ProgressDialog setupPercentageProgressDialog(Context host) {
        // Uses a fixed English message, not a string resource.
        return setupPercentageProgressDialog(host, "Loading, please wait...");
    }

    /**
     * Gets the contact text using contact fields in JSONObject against default context.
     *
     * @throws org.json.JSONException
     */
    public static String getContactText(JSONObject data) throws JSONException {
        // Builds up to two initials from the first characters of the first and last names, keeping
        // each only if it is a letter or digit. "ann" and "lee" give "AL", "#x" with an empty last
        // name gives the no-contact hint. isNull also covers missing keys.
        String text = "";
        if (!data.isNull("contact")) {
            JSONObject contact = data.getJSONObject("contact");
            if (!contact.isNull("first_name")) {
                String firstname = contact.getString("first_name");
                if (firstname.length() > 0) {
                    Character c = firstname.charAt(0);
                    if (Character.isLetter(c) || Character.isDigit(c)) text += c;
                }
            }
            if (!contact.isNull("last_name")) {
                String lastname = contact.getString("last_name");
                if (lastname.length() > 0) {
                    Character c = lastname.charAt(0);
                    if (Character.isLetter(c) || Character.isDigit(c)) text += c;
                }
            }
        }
        if (text.length() == 0) {
            text = KateMobile.getInstance().getResources().getString(R.string.no_contact_hint);
        }
        // Upper-cases in the default locale, so the result follows locale case rules; in Turkish,
        // "i" becomes a dotted capital I. The fallback hint is upper-cased too.
        return text.toUpperCase(Locale.getDefault());
    }

    /**
     * Get contactText of a voicemail's metadata
     */
    public static String getContactText(MessageMetadata kvm) {
        // Same initials rule as the JSON version, read from the metadata's contact fields. A null
        // contact or empty names give the hint.
        String text = "";
        if (kvm.contact != null) {
            if (kvm.contact.first_name != null && kvm.contact.first_name.length() > 0) {
                Character c = kvm.contact.first_name.charAt(0);
                if (Character.isLetter(c) || Character.isDigit(c)) text += c;
            }
            if (kvm.contact.last_name != null && kvm.contact.last_name.length() > 0) {
                Character c = kvm.contact.last_name.charAt(0);
                if (Character.isLetter(c) || Character.isDigit(c)) text += c;
            }
        }
        if (text.length() == 0) {
            text = KateMobile.getInstance().getResources().getString(R.string.no_contact_hint);
        }
        return text.toUpperCase(Locale.getDefault());
    }

    /**
     * Gets the contact text using contact fields in Map against default context.
     */
    @SuppressWarnings("unchecked")
    public static String getContactText(Map<String, Object> data) {
        // Same initials rule for a map. The contact must be a Map and the names Strings; other
        // types throw ClassCastException.
        String text = "";
        if (data.containsKey("contact") && data.get("contact") != null) {
            Map<String, Object> contact = (Map<String, Object>) data.get("contact");
            if (contact.containsKey("first_name") && contact.get("first_name") != null) {
                String firstname = (String) contact.get("first_name");
                if (firstname.length() > 0) {
                    Character c = firstname.charAt(0);
                    if (Character.isLetter(c) || Character.isDigit(c)) text += c;
                }
            }
            if (contact.containsKey("last_name") && contact.get("last_name") != null) {
                String lastname = (String) contact.get("last_name");
                if (lastname.length() > 0) {
                    Character c = lastname.charAt(0);
                    if (Character.isLetter(c) || Character.isDigit(c)) text += c;
                }
            }
        }
        if (text.length() == 0) {
            text = KateMobile.getInstance().getResources().getString(R.string.no_contact_hint);
        }
        return text.toUpperCase(Locale.getDefault());
    }

    /**
     * Converts a JSONArray to ArrayList of Strings.
     */
    public static ArrayList<String> JSONArrayToArrayList(JSONArray ja) {
        // Returns null, not an empty list, for a null or empty array. optString turns non-string
        // elements into text.
        if (ja != null && ja.length() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.optString(i));
            }
            return list;
        }
        return null;
    }

    /**
     * Checks if this is a valid email
     */
    public static boolean isValidEmail(CharSequence target) {
        // The whole text must match Android's email pattern; a partial match is rejected.
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks whether this is a valid phone number
     */
    public static boolean isValidPhoneNumber(CharSequence target) {
        return target != null && is_phone(target.toString());
    }


    /**
     * uses is_phone or matchesPhonePattern
     */
   public static boolean is_phone(String phoneNumber) {
        // Parses with "US" as the default region, so a number without a leading "+" is read as a
        // US number. It is accepted if valid for the US, else if valid in its own region. Outside
        // the "prod" environment, a number that merely has a possible length is also accepted. An
        // empty string is false.
        boolean isValid = false;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        if (phoneNumber.length() > 0) {
            String countryCode = "US";
            try {
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, countryCode);
                isValid |= phoneUtil.isValidNumberForRegion(numberProto, countryCode);
                if (!isValid)
                    isValid |= phoneUtil.isValidNumber(numberProto);

                // Outside prod, also accept numbers that are only possible
                if(!(isValid || KateMobile.getInstance().getEnv().equals("prod")))
                    isValid |= phoneUtil.isPossibleNumber(numberProto);
            } catch (NumberParseException e) {
                // An unparseable number leaves the result false.
                e.printStackTrace();
            } catch (SecurityException se) {
                se.printStackTrace();
                // When the library throws SecurityException, the result comes from the regular
                // expression alone.
                isValid = matchesPhonePattern(phoneNumber);
            }
        }

        return isValid;
    } 

    public static boolean matchesPhonePattern(String phoneNumber) {

        // Accepts an optional leading "+", then 10 to 25 characters drawn from digits, dots,
        // spaces, parentheses and hyphens. "+1 (555) 010-0000" matches; "555-0100" has only 8
        // characters and fails. The pattern is compiled on every call.
        Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9. ()-]{10,25}$");
        Matcher matcher = PHONE_PATTERN.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * This will save the groups locally in the phone in the "CONTACTS" db
     *
     * @throws org.json.JSONException
     */
    @Deprecated
    public static void saveGroups(Context host, JSONArray jGroups) throws JSONException {
        // Keeps only each group's name and id, both as strings, and overwrites the "Groups" entry
        // in the "CONTACTS" store. A group without either field makes getString throw
        // JSONException before anything is saved.
        SharedPreferences.Editor editor = host.getSharedPreferences("CONTACTS", Context.MODE_PRIVATE).edit();

        JSONArray jNewGroups = new JSONArray();

        for(int i=0; i < jGroups.length(); i++){
            JSONObject jGroup = new JSONObject();
            jGroup.put("name", jGroups.getJSONObject(i).getString("name"));
            jGroup.put("id", jGroups.getJSONObject(i).getString("id"));
            jNewGroups.put(jGroup);
        }

        editor.putString("Groups", jNewGroups.toString());
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        KateLogger.debug(log, "Dana", "I have " + jNewGroups.length() + " group(s):\n" + jNewGroups.toString());
        editor.apply();
    }

    /**
     * Retrieve groups from local storage.
     * Please use KateMobile.contact_groups instead.
     */
    @Deprecated
    public static Map<String,String> getGroups( Context host) throws JSONException {
        // Maps group name to id from the stored JSON. An empty store gives an empty map, and for
        // duplicate names the later id wins.
        Map<String, String> m = new HashMap<String, String>();
        String sGroups = host.getSharedPreferences("CONTACTS", Context.MODE_PRIVATE).getString("Groups", "");
        JSONArray aGroups = new JSONArray();
        if(sGroups.length()>0){
            aGroups = new JSONArray(sGroups);
        }
        for(int i = 0; i < aGroups.length(); i++){
            m.put(aGroups.getJSONObject(i).getString("name"), aGroups.getJSONObject(i).getString("id"));
        }

        return m;
    }

    /**
     * Retrieve groups from the given string or from local storage.
     */
    public static ArrayList<Contact> getGroupsAsContacts(Context host,  String... groups) throws JSONException {
        // The first optional argument, if given, is JSON text used instead of the stored "Groups"
        // entry. Empty text gives an empty list, and invalid JSON throws JSONException.
        ArrayList<Contact> contactList = new ArrayList<Contact>();
        String sGroups;
        if(groups != null && groups.length>0)
            sGroups = groups[0];
        else
            sGroups = host.getSharedPreferences("CONTACTS", Context.MODE_PRIVATE).getString("Groups", "");
        JSONArray aGroups = new JSONArray();
        if(sGroups.length()>0){
            aGroups = new JSONArray(sGroups);
        }
        for(int i = 0; i < aGroups.length(); i++){
            // optJSONObject yields null for an element that is not an object, and that null is
            // passed to the Contact constructor as is.
            Contact contact = new Contact(aGroups.optJSONObject(i));
            contactList.add(contact);
        }
        return contactList;
    }

    /**
     * Gets group names from KateMobile.contact_groups.
     */
    public static ArrayList<String> getGroupNames() {
        // Copies the names from the in-memory group list in its current order. A null or empty
        // list gives an empty result, never null.
        ArrayList<String> groupNames = new ArrayList<String>();

        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        if (KateMobile.getInstance().contact_groups != null && KateMobile.getInstance().contact_groups.size()>0)
            for(ContactGroupResponse group : KateMobile.getInstance().contact_groups){
                groupNames.add(group.name);
            }
        return groupNames;
    }

    /**
     * Parses group names.
     * @return groups
    */
    public static ArrayList<String> parseGroupNames(ArrayList<String> groupNames) {
        // Entries that look like a JSON object and contain the text "name" are parsed, and their
        // "name" value is kept: '{"name":"Team","id":"7"}' gives "Team". Unparseable objects are
        // dropped. Plain strings such as "Family" are kept verbatim.
        ArrayList<String> groups = new ArrayList<String>();
        for(String name : groupNames){
            //parse name to string if it is a json element
            if(name.startsWith("{") && name.endsWith("}") && name.contains("name")) {
                //then group name came in a json element
                JSONObject groupJsonElement;
                try {
                    groupJsonElement = new JSONObject(name);
                } catch (JSONException e) {
                    groupJsonElement = new JSONObject();
                    e.printStackTrace();
                }
                if(groupJsonElement.length()>0){
                    // A parsed object without a "name" key, such as one with only "groupname",
                    // adds an empty string, since optString returns "".
                    groups.add(groupJsonElement.optString("name"));
                }
            }else {
                //then group come as string, just adding it.
                groups.add(name);
            }
        }
        return groups;
    }

    /**
     * Clear out all the contacts and groups saved locally.
     */
    public static void clearContacts(Context host) {
        // The stored lists are set to empty strings rather than removed, and restoreContacts turns
        // that into an empty list.
        SharedPreferences.Editor editor = host.getSharedPreferences("CONTACTS", Context.MODE_PRIVATE).edit();
        editor.putString("Contacts", "");
        editor.putString("Select_Contacts", "");
        editor.apply();

        KateMobile _appState = KateMobile.getInstance();
        // Only non-empty in-memory lists are set to null; an empty list object stays. Code reading
        // these fields must handle both null and empty.
        if (_appState.contact_groups != null && !_appState.contact_groups.isEmpty()) {
            _appState.contact_groups = null;
        }

        if (_appState.contacts != null && !_appState.contacts.isEmpty()) {
            _appState.contacts = null;
        }
        if (_appState.kate_contacts != null && !_appState.kate_contacts.isEmpty()) {
            _appState.kate_contacts = null;
        }
        if (_appState.email_contacts!= null && !_appState.email_contacts.isEmpty()) {
            _appState.email_contacts = null;
        }
    }

    /**
     * Restores the Contacts saved in the Contacts Db
     *
     * @param _Context Activity
     * @return ArrayList of Contacts
     */
    public static ArrayList<Contact> restoreContacts(Context _Context) {
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        KateLogger.debug(log, "Helper", _Context.getClass().getSimpleName() + " Calling 'restoreContacts'");
        // Reads the "Contacts" entry from the "CONTACTS" store. Missing or unparseable JSON leaves
        // an empty array, so the result is an empty list, never null.
        SharedPreferences prefs = _Context.getSharedPreferences("CONTACTS", Context.MODE_PRIVATE);

        String scontacts = prefs.getString("Contacts", "");
        JSONArray jcontacts = new JSONArray();

        if (scontacts.length() > 0) {
            try {
                jcontacts = new JSONArray(scontacts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList<Contact> contacts = Helper.JSONArrayToArrayListContact(jcontacts);
        KateLogger.debug(log, "Helper", "End 'restoreContacts'");
        return contacts;
    }

    /**
     * Utility method to turn saved ArrayList back to a contact list.
     */
    public static ArrayList<Contact> JSONArrayToArrayListContact(JSONArray jcontacts) {
        // Skips any entry that fails to parse into a Contact or that lacks a name or an id, so the
        // result can be shorter than the array.
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        for (int i = 0; i < jcontacts.length(); i++) {
            Contact c = null;
            try {
                c = new Contact(jcontacts.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (c != null && c.getName() != null && c.getId() != null) {
                contacts.add(c);
            }
        }
        return contacts;
    }

    /**
     * Disables speaker
     */
    public static void disableSpeaker(Context host) {
        // Same effect as enableEarPiece, including saving the speaker setting as off.
        enableEarPiece(host);
    }


    public static void enableEarPiece(Context host) {
        // MODE_IN_COMMUNICATION with the speakerphone off sends audio to the earpiece, as in a
        // call. The choice is stored as the string "false" both in the in-memory properties and in
        // preferences.
        AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        KateProperties appProps = KateMobile.getInstance().getAppProperties();
        Resources resource = host.getResources();
        appProps.setString(resource.getString(R.string.speaker_on), "false");
        saveSetting(host, resource.getString(R.string.speaker_on), "false");
    }

    /**
     * Enables speaker
     */
    public static void enableSpeaker(Context host) {
        // MODE_NORMAL with the speakerphone on sends audio to the loudspeaker. The choice is
        // stored as the string "true" in both places.
        AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        KateProperties appProps = KateMobile.getInstance().getAppProperties();
        Resources resource = host.getResources();
        appProps.setString(resource.getString(R.string.speaker_on), "true");
        saveSetting(host, resource.getString(R.string.speaker_on), "true");
    }

    /**
     * Switches the output between speaker and earpiece and remembers the choice; returns true when
     * the speaker is now on.
     */
    public static boolean toggleSpeaker(Context host) {
        // Decides from the audio system's live speakerphone state, not from the saved setting, so
        // if something else changed the routing, the toggle follows the device.
        if (isSpeakerOn(host)) {
            enableEarPiece(host);
            return false;
        }
        enableSpeaker(host);
        return true;
    }

    public static boolean isSpeakerOn(final Context host) {
        // Reports the audio system's current state; the stored "speaker_on" value is not
        // consulted.
        AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Converts density independent pixels to pixels
     */
    public static int pxFromDP(int dp) {
        // Multiplies by the display density and rounds: 16 dp at density 2.75 gives 44 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                KateMobile.getInstance().getApplicationContext().getResources().getDisplayMetrics()));
    }

    public static void trackClick(String activity_name) {
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        // A null or empty name is logged as an error and not tracked.
        if (activity_name == null || activity_name.isEmpty()) {
            KateLogger.error(log, "Helper.trackClick", "Invalid string: " + activity_name);
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("track", activity_name);
        } catch (JSONException e) {
            // A JSONException while building the payload logs an error and skips the update.
            KateLogger.error(log, "Helper.trackClick", "Invalid JSON from string: " + activity_name);
            return;
        }
        // The click is recorded through the application object under the given name.
        KateMobile.getInstance().updateTrackClickInfo(activity_name);

    }

    public static void setBackgroundonly(View view, Drawable d) {
        view.setBackground(d);
    }

    /**
     * Formats milliseconds to date time seconds.
     */
    public static String formatDateTimeSeconds(Long millis) {
        // Returns the instant formatted as "yyyy-MM-dd HH:mm:ss.SSSZ" in the device's zone and
        // locale. In a UTC zone, 0 ms gives "1970-01-01 00:00:00.000+0000".
        KateMobile _appState = KateMobile.getInstance();
        Timestamp added_time = new Timestamp(millis);
        Date when_added = new Date(added_time.getTime());

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String today = date_format.format(calendar.getTime());

        // Yesterday
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = date_format.format(calendar.getTime());

        calendar.setTime(new Date(added_time.getTime()));
        String someday = date_format.format(calendar.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.getDefault());
        return sdf.format(when_added);
    }

    public static boolean getBooleanKateProp(String keyName) {
        boolean bResults = false;
        // Prefers the current activity as context and falls back to the application when none is
        // shown; both read the same "MYPREFS" store.
        ContextWrapper host = KateMobile.getCurrentActivity();
        if (host == null) {
            host = KateMobile.getInstance();
        }
        String value = "";
        KateProperties appProps = KateMobile.getInstance().getAppProperties();
        // Three tiers: the in-memory properties first, then preferences. If neither has a value,
        // false is written to both.
        value = appProps.getString(keyName, "");
        if (value.equals("")) {
            value = Helper.getSetting(host, keyName, "");
            if (!value.equals("")) {
                // Only the exact text "true" counts. A stored "TRUE" returns false but is still
                // cached as "TRUE" in memory.
                if (value.equals("true")) {
                    bResults = true;
                }
                appProps.setString(keyName, value);
            } else {
                bResults = false;
                appProps.setString(keyName, "false");
                Helper.saveSetting(host, keyName, "false");
            }
        } else {
            if (value.equals("true"))
                bResults = true;
        }
        return bResults;

    }

    /**
     * Simple bounce animation
     */
    public static void animate_bounce_from_parent_top(final View v_to_animate) {
        // Nothing happens for a null view. A running animation is cleared first, so repeated calls
        // restart the bounce instead of stacking.
        if (v_to_animate == null) return;
        v_to_animate.clearAnimation();
        int parent_height = getParentHeight(v_to_animate);
        // The start offset is the gap between parent and view heights. With a parent of 400 px, a
        // view of 100 px and a counter size of 40 px, the view starts 300 px up and settles 20 px
        // below its laid-out spot.
        int diff = parent_height - v_to_animate.getHeight();
        TranslateAnimation bounce = new TranslateAnimation(0, 0, -diff, KateMobile.getInstance().getResources().getDimensionPixelSize(R.dimen.vm_counter_size) / 2);
        bounce.setStartOffset(500);
        bounce.setDuration(2000);
        // Fill-after keeps the view drawn at the end position. A view animation moves only the
        // drawing, not the view's layout position or touch area.
        bounce.setFillAfter(true);
        bounce.setInterpolator(new BounceInterpolator());
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
        v_to_animate.startAnimation(bounce);


    }

    /**
     * Simple slide in animation
     */
    public static void animate_slide_in(final View v_to_animate) {

        // Shifts the view down by half the counter size. No duration is set, so the Animation
        // default applies.
        if (v_to_animate == null) return;
        v_to_animate.clearAnimation();
        int parent_height = getParentHeight(v_to_animate);
        TranslateAnimation slide_in = new TranslateAnimation(0, 0, 0, KateMobile.getInstance().getResources().getDimensionPixelSize(R.dimen.vm_counter_size) / 2);

        slide_in.setFillAfter(true);
        v_to_animate.startAnimation(slide_in);


    }

    public static int getParentHeight(View v) {
        // getParent returns a ViewParent; the cast assumes it is a View. A detached view has no
        // parent and gives 0.
        View parent = ((View) v.getParent());
        if (parent != null)
            return parent.getHeight();
        else
            return 0;
    }

    public static void flashInOut(final View v) {
        // The view is made fully visible before the animation starts. When it ends, the animation
        // is cleared, its listener dropped so it cannot fire again, and the view left at alpha 0.
        Animation animation = AnimationUtils.loadAnimation(KateMobile.getInstance(), R.anim.flash_in_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                animation.setAnimationListener(null);
                v.setAlpha(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.setAlpha(1);
        v.startAnimation(animation);
    }

    public static void fadeIn(final View v) {
        // Ends with the view fully visible, alpha 1, so the result holds after the animation is
        // cleared.
        Animation animation = AnimationUtils.loadAnimation(KateMobile.getInstance(), R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                animation.setAnimationListener(null);
                v.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.setAlpha(1f);
        v.startAnimation(animation);
    }

    public static void fadeOut(final View v) {
        // Logs the view id together with the current activity's name, or "indeterminant" when no
        // activity is tracked.
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        if(KateMobile.getCurrentActivity() != null) {
            KateLogger.debug(log, "Helper.fadeOut", "View id: " + v.getId() + " in: " + KateMobile.getCurrentActivity().getClass().getSimpleName());
        } else {
            KateLogger.debug(log, "Helper.fadeOut", "View id: " + v.getId() + " in: indeterminant");
        }
        Animation animation = AnimationUtils.loadAnimation(KateMobile.getInstance(), R.anim.k_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                animation.setAnimationListener(null);
                v.setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // Starts from full visibility so the fade always begins visible; when it ends, the
        // listener leaves the view at alpha 0.
        v.setAlpha(1f);
        v.startAnimation(animation);
    }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        KateLogger.debug(log, "Helper.decodeSampledBitmapFromResource", "width: " + options.outWidth + "; height: " + options.outHeight + "; reqWidth: " + reqWidth + "; reqHeight: " + reqHeight);
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Double inSampleSize while either half dimension still reaches
            // the requested height or width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    || (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromInputStream(HttpURLConnection con, Rect outPadding,
                                                            int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes a network image in two passes over a single stream: a bounds-only pass that
        // reads the size, then a full decode at the computed sample size. Returns null if the
        // stream cannot be opened.
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        BufferedInputStream input = null;
        try {
            KateLogger.debug(log, "Helper.decodeSampledBitmapFromInputStream", " url: " + con.getURL().toString() + ";\n");
            input = new BufferedInputStream(con.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The mark lets the stream be rewound for the second pass. If the bounds pass reads more
        // than the limit, reset throws, and the method returns null.
        input.mark(15 * 1024 * 1024); //this inputstream supports a max buffer of 15 MB
        // With inJustDecodeBounds set, this call fills outWidth and outHeight and allocates no
        // pixels.
        BitmapFactory.decodeStream(input, outPadding, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            // Rewinds to the mark so the full decode starts again from the first byte.
            input.reset();
            bitmap = BitmapFactory.decodeStream(input, outPadding, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromStream(Uri url, Rect outPadding,
                                                       int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A content stream cannot be rewound, so the URI is opened twice: once for the bounds pass
        // and once for the full decode.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            InputStream input = KateMobile.getInstance().getContentResolver().openInputStream(url);
            BitmapFactory.decodeStream(input, outPadding, options);
            if (input != null) {
                input.close();
            }

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            input = KateMobile.getInstance().getContentResolver().openInputStream(url);
            bitmap = BitmapFactory.decodeStream(input, outPadding, options);
            Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
            KateLogger.debug(log, "Helper.decodeSampledBitmapFromStream", " reqWidth: " + reqWidth + ";\n" + "reqHeight: " + reqHeight + ";\n");
            if (bitmap != null) {
                KateLogger.debug(log, "Helper.decodeSampledBitmapFromStream", "    Width: " + bitmap.getWidth() + ";\n" + "   Height: " + bitmap.getHeight() + ";\n");
            }
            if (input != null) {
                input.close();
            }
        } catch (FileNotFoundException fne) {
            // A URI that cannot be opened gives a null bitmap; other I/O errors also return null.
            fne.printStackTrace();
        } catch (IOException ioe) {
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromByteArray(byte[] response,
                                                          int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Follows the same two-pass scheme on an in-memory array, which can be read again without
        // reopening anything.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            BitmapFactory.decodeByteArray(response, 0, response.length, options);
        } catch (java.lang.OutOfMemoryError ome) {
            //We'll run through this once
            //Scale the image down by a fixed factor
            options.inSampleSize = 4;
            BitmapFactory.decodeByteArray(response, 0, response.length, options);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(response, 0, response.length, options);
            Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
            KateLogger.debug(log, "Helper.decodeSampledBitmapFromByteArray", " reqWidth: " + reqWidth + ";\n" + "reqHeight: " + reqHeight + ";\n");
            KateLogger.debug(log, "Helper.decodeSampledBitmapFromByteArray", "    Width: " + bitmap.getWidth() + ";\n" + "   Height: " + bitmap.getHeight() + ";\n");
            return bitmap;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(response, 0, response.length, options);
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        KateLogger.debug(log, "Helper.decodeSampledBitmapFromByteArray", " reqWidth: " + reqWidth + ";\n" + "reqHeight: " + reqHeight + ";\n");
        if (bitmap != null) {
            KateLogger.debug(log, "Helper.decodeSampledBitmapFromByteArray", "    Width: " + bitmap.getWidth() + ";\n" + "   Height: " + bitmap.getHeight() + ";\n");
        }
        return bitmap;
    }


    public static int getOrientation(Uri photoUri) {
        // Reads the ORIENTATION column from the media store. No row gives -1. A null cursor or a
        // RuntimeException while reading falls back to the EXIF tag of the URI's path, which
        // reports 0 when unknown.
        int rotation = -1;
        Cursor cursor = KateMobile.getInstance().getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        //May return null on some Android OS's
        if (cursor != null) {
            try {
                if (cursor.moveToFirst())
                    rotation = cursor.getInt(0);
                else
                    rotation = -1;
            } catch (RuntimeException e) {
                rotation = getExifOrientation(photoUri.getPath());
            } finally {
                cursor.close();
            }

        } else
            rotation = getExifOrientation(photoUri.getPath());
        return rotation;
    }

    private static int getExifOrientation(String path) {
        // Converts the EXIF orientation to degrees. The mirrored variants are mapped to the
        // rotation paired with them, and the mirroring is dropped. Normal, horizontal flip and
        // unknown values give 0, as does an unreadable file.
        int res = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exif_rot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (exif_rot) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    res = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    res = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    res = 270;
                    break;
            }

        } catch (IOException e) {
            res = 0;
            e.printStackTrace();
        }
        return res;
    }

    public static Bitmap rotateImage(Bitmap src, int degree) {

        // Only a positive angle makes a new bitmap. 0, or the -1 that getOrientation can return,
        // hands back the same object. The source bitmap is not recycled.
        if (degree > 0) {
            // create new matrix object
            Matrix matrix = new Matrix();

            // setup rotation degree
            matrix.postRotate(degree);

            // create a new bitmap from the original using the matrix to transform the result
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }

        return src;
    }

    public static Bitmap BlurImage(Bitmap sentBitmap) {
        // Scales to 16x16 first, so a radius of 10 blurs across most of the tiny image. The
        // returned bitmap is 16x16, whatever size the input was.
        sentBitmap = Bitmap.createScaledBitmap(sentBitmap, 16, 16, true);
        // pass the context to the renderscript engine.
        RenderScript rs = RenderScript.create(KateMobile.getCurrentActivity() != null ? KateMobile.getCurrentActivity() : KateMobile.getInstance());

        // create an Allocation for the input image
        final Allocation tmpIn = Allocation.createFromBitmap(rs, sentBitmap);

        // create an Intrinsic Blur Script using the Renderscript.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, tmpIn.getElement());

        // set bluriness level
        theIntrinsic.setRadius(10); // max 25

        // The input and output allocations are made from the same scaled bitmap. The script writes
        // into tmpOut, and copyTo then overwrites that bitmap with the blurred result.
        theIntrinsic.setInput(tmpIn);

        // create an Allocation for the output and
        // execute the script on it
        final Allocation tmpOut = Allocation.createFromBitmap(rs, sentBitmap);
        theIntrinsic.forEach(tmpOut);

        // copy the bitmap, and return it.
        tmpOut.copyTo(sentBitmap);

        // destroy the Renderscript.
        rs.destroy();

        // return the BLURRED bitmap.
        return sentBitmap;
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if the
        // platform does not define it.
        int result = 0;
        int resourceId = KateMobile.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = KateMobile.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reflectively determines if the underlying operating system declares the
     * support for a translucent system bar.
     *
     * @return system bar color constant.
     */
    public static int ResolveTransparentStatusBarFlag() {
        // Asks the device for its system shared library names. Two vendor-specific names each
        // select a vendor View constant, read by reflection. The first match wins, and the result
        // is 0 with no match or no such field.
        final String[] systemSharedLibraryNames = KateMobile.getInstance().getPackageManager().getSystemSharedLibraryNames();

        if (systemSharedLibraryNames == null) {
            return 0;
        }

        String reflectVar = null;

        for (final String lib : systemSharedLibraryNames) {
            if (lib.equals("touchwiz")) {
                reflectVar = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
                break;
            } else if (lib.startsWith("com.sonyericsson.navigationbar")) {
                reflectVar = "SYSTEM_UI_FLAG_TRANSPARENT";
                break;
            }
        }

        if (reflectVar == null) {
            return 0;
        }

        try {
            final Field field = View.class.getField(reflectVar);
            // Only an int field is accepted. getInt(null) reads it as a static field.
            if (field.getType() == Integer.TYPE) {
                return field.getInt(null);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException ignore) {
            // the field just doesn't exist
        }

        return 0;
    }

    /**
     * Apply transparent status bar flag to activity's window.
     */
    public static void ApplyTransparentStatusBar(final Activity activity) {
        final Window win = activity.getWindow();
        if (win != null) {
            final View dv = win.getDecorView();
            if (dv != null) {
                // setSystemUiVisibility replaces every existing system UI flag with this value,
                // and a result of 0 clears them all.
                dv.setSystemUiVisibility(ResolveTransparentStatusBarFlag());
            }
        }
    }

    public static void ApplyTransparentANDDrawUnderStatusBar(final Activity activity) {
        final Window win = activity.getWindow();
        if (win != null) {
            final View dv = win.getDecorView();
            if (dv != null) {
                // Adds LAYOUT_FULLSCREEN so the content is laid out under the status bar,
                // alongside the vendor transparency flag when one exists.
                dv.setSystemUiVisibility(ResolveTransparentStatusBarFlag() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Makes the status bar transparent so the layout draws under it.
     */
    @Deprecated
    public static void fixStatusBarVisibilityAndDrawOver(final Activity activity) {
        // Delegates to setStatusBarColor on the activity's window.
        setStatusBarColor(activity.getWindow());
    }

    public static void setStatusBarColor(final Window window) {
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // the translucent flag cleared. setStatusBarColor needs API level 21 or later.
        if (window != null) {
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.TRANSPARENT);

            View decorView = window.getDecorView();
            if (decorView != null) {
                // Replaces all system UI flags with LAYOUT_FULLSCREEN alone, so the layout extends
                // under the now transparent bar.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public static String timeBucket(float time) {
        // Returns the smallest bucket bound that the value does not exceed. For 4.2, both schemes
        // give "5"; for 6, the newer one gives "7" and the older "10"; for 21, both give "Too
        // Long". A boolean resource selects the scheme, and negative values fall into the lowest
        // bucket.
        Resources r = KateMobile.getInstance().getResources();
        if (r.getBoolean(R.bool.newer_buckets)) {
            // newer buckets
            if (time <= 2)
                return "2";
            if (time <= 3)
                return "3";
            if (time <= 5)
                return "5";
            if (time <= 7)
                return "7";
            if (time <= 10)
                return "10";
            if (time <= 15)
                return "15";
            if (time <= 20)
                return "20";
            return "Too Long";
        } else {
            // original 'Time' buckets
            if (time <= 3)
                return "3";
            if (time <= 5)
                return "5";
            if (time <= 10)
                return "10";
            return "Too Long";
        }
    }

    public static Intent doReplyForward(Context context, MessageMetadata vmo, CreateVoiceMailMode task, TrackClickAppContext clickAppContext) {
        // Reply / Forward
        MediaPlayerService.clearSong();
        Intent reply = new Intent(context, CreateVoiceMailActivity.class);
        reply.putExtra("task", task.getValue());
        // The click timestamp lets the compose screen relate its own timing to the moment of the
        // click.
        reply.putExtra("TRACK_CLICK_TIMESTAMP_EXTRA_KEY", System.currentTimeMillis());
        reply.putExtra("APP_CONTEXT_EXTRA_KEY", clickAppContext.name());

        reply.putExtra("vm_id", vmo.uniqueId);
        // The photo extra is added only when a URL is present, so the compose screen can tell "no
        // photo" from an empty URL.
        if (vmo.photo_url != null && !vmo.photo_url.isEmpty()) {
            reply.putExtra("photo_url", vmo.photo_url);
        }
        // The note travels only for forward and reply; other modes open without it.
        if (task == CreateVoiceMailMode.FORWARD || task == CreateVoiceMailMode.REPLY) {
            reply.putExtra("note", vmo.note);
        }
        reply.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return reply;
    }

    /**
     * method to get log string of HttpResponse using all the data defined in the 'X-Android' headers used for
     * transaction timing.
     */
    public static String getResponseTimes(HttpResponse response) {
        // Builds log lines from the timing headers added by the Android HTTP stack. A header value
        // that is not numeric makes Long.valueOf throw NumberFormatException.
        String httpResponseTimingLogs = "";
        long y = 0;
        long x = 0;

        HttpHeaders headers = response.getHeaders();

        if (headers.containsKey("x-android-received-millis")) {
            y = Long.valueOf(headers.getFirstHeaderStringValue("x-android-received-millis"));
            httpResponseTimingLogs +=
                    "x-android-received-millis"
                            + ":" + y + "\n";
        }

        if (headers.containsKey("x-android-sent-millis")) {
            x = Long.valueOf(headers.getFirstHeaderStringValue("x-android-sent-millis"));
            httpResponseTimingLogs +=
                    "x-android-sent-millis"
                            + ":" + x + "\n";
        }

        // The round trip is received minus sent, and only when both are non-zero: sent 1000 and
        // received 1250 gives "round trip:250".
        if (x != 0 && y != 0) {
            httpResponseTimingLogs +=
                    "x-android  round trip:" + (y - x) + "\n";
        }
        return httpResponseTimingLogs;
    }

    public static void setImageDrawable(ImageView vmPlayButton, Resources resources, int _DrawableId) {
        // Passing a null theme loads the drawable without theme attributes applied.
        vmPlayButton.setImageDrawable(resources.getDrawable(_DrawableId, null));
    }

    /**
     * Utility method for converting seconds to a "m:ss" time string, using a UTC timezone.
     */
    public static String toTimeString(int durationInSeconds) {
        // The zone is set on the shared formatter at every call. Because the formatter is shared
        // and SimpleDateFormat is not thread-safe, calls from several threads can interfere. For
        // example, 75 gives "1:15".
        sDateFormat.setTimeZone(sTimeZoneUTC);
        return sDateFormat.format(new Date(durationInSeconds * 1000));
    }

    public static int getResourceIdByNameString(String _ResourceName, String _TypeOfResource) {
        // Resolves a resource id by name and type in the app's own package, for example "ic_play"
        // and "drawable", and returns 0 when nothing matches.
        return KateMobile.getInstance().getResources().getIdentifier
                (
                        _ResourceName,
                        _TypeOfResource,
                        KateMobile.getInstance().getPackageName()
                );
    }

    public static void copyPartOfFile(File src, File dst, int sizeInBytes) throws IOException {

        // A negative size does nothing, and no destination file is created. 0 creates or truncates
        // the destination and leaves it empty.
        if (sizeInBytes < 0) {
            return;
        }
        try (FileInputStream inStream = SentryFileInputStream.Factory.create(new FileInputStream(src), src);
             FileOutputStream outStream = SentryFileOutputStream.Factory.create(new FileOutputStream(dst), dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies from the start of the source up to the given byte count; a count beyond the
            // source length copies what exists. Both streams are closed by the try block.
            inChannel.transferTo(0, sizeInBytes, outChannel);
        }
    }

    /**
     * Function to transcode PCM files into MP3.  Returns true on success, else false.
     */
    public static boolean transcodeToMp3(File rawFile, File mp3File) {

        // Steps: raw PCM is written to a temporary WAV, the WAV is read back, encoded by LAME and
        // written to mp3File through a buffer. Each failure path records the error, closes what is
        // open, deletes the temporary WAV and returns false.
        if (rawFile == null) {
            return false;
        }

        File tempWav = null;
        try {
            // The temporary WAV goes to the external storage root first, and then to the default
            // temporary folder. Files left in the root are later removed by the logout cleanup's
            // "temp_file" sweep.
            tempWav = File.createTempFile("temp_file", ".wav", Environment.getExternalStorageDirectory());
        } catch (IOException ie) {
            ie.printStackTrace();
            try {
                tempWav = File.createTempFile("temp_file", ".wav");
            } catch (IOException e) {
                return false;
            }
        }

        try {
            // Raw PCM has no header, so it is wrapped as mono 16-bit WAV at the playback sample
            // rate first. A failure here ends the transcode.
            PcmAudioHelper.convertRawToWav(WavAudioFormat.mono16Bit(PCMAudioPlaybackManager.getSamplingRate()), rawFile, tempWav);
        } catch (IOException e) {
            e.printStackTrace();
            tempWav.delete();
            return false;
        }

        WaveReader waveReader = new WaveReader(tempWav);
        try {
            // A failure to open the WAV is only printed; the encoder below is still configured
            // from what the reader reports.
            waveReader.openWave();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Input and output sample rates both come from the WAV, so nothing is resampled, and the
        // channel count is kept. Output is 128 kbps at quality 5.
        AndroidLame androidLame = new LameBuilder()
                .setInSampleRate(waveReader.getSampleRate())
                .setOutChannels(waveReader.getChannels())
                .setOutBitrate(128)
                .setOutSampleRate(waveReader.getSampleRate())
                .setQuality(5)
                .build();

        OutputStream mp3Writer = null;
        try {
            mp3Writer = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(mp3File), mp3File), OUTPUT_STREAM_BUFFER);
        } catch (FileNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            closeTranscode(null, waveReader, androidLame);
            return false;
        }

        // Each pass reads up to 8192 samples per channel into these buffers.
        short[] leftBuffer = new short[OUTPUT_STREAM_BUFFER];
        short[] rightBuffer = new short[OUTPUT_STREAM_BUFFER];
        byte[] mp3Buffer = new byte[OUTPUT_STREAM_BUFFER];

        int bytesRead = 0;
        int bytesWritten = 0;
        try {
            // Stereo input is read as separate left and right arrays. Mono passes the same buffer
            // as both channels to the encoder.
            if (waveReader.getChannels() == 2) {
                // The loop ends when the reader returns 0 or less, meaning the data is used up.
                while ((bytesRead = waveReader.read(leftBuffer, rightBuffer, OUTPUT_STREAM_BUFFER)) > 0) {
                    try {
                        // Any error while encoding stereo audio aborts the transcode
                        bytesWritten = androidLame.encode(leftBuffer, rightBuffer, bytesRead, mp3Buffer);
                    } catch (Throwable t) {
                        FirebaseCrashlytics.getInstance().recordException(t);
                        closeTranscode(mp3Writer, waveReader, androidLame);
                        tempWav.delete();
                        return false;
                    }
                    if (bytesWritten > 0) {
                        try {
                            mp3Writer.write(mp3Buffer, 0, bytesWritten);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            closeTranscode(mp3Writer, waveReader, androidLame);
                            tempWav.delete();
                            return false;
                        }
                    }
                }
            } else {
                while ((bytesRead = waveReader.read(leftBuffer, OUTPUT_STREAM_BUFFER)) > 0) {
                    // In the mono path an encoding error is not caught here, unlike the stereo
                    // path.
                    bytesWritten = androidLame.encode(leftBuffer, leftBuffer, bytesRead, mp3Buffer);
                    if (bytesWritten > 0) {
                        try {
                            mp3Writer.write(mp3Buffer, 0, bytesWritten);
                        } catch (IOException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            closeTranscode(mp3Writer, waveReader, androidLame);
                            tempWav.delete();
                            return false;
                        }
                    }
                }
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            closeTranscode(mp3Writer, waveReader, androidLame);
            tempWav.delete();
            return false;
        }

        // flush emits the frames the encoder still holds. It must come after the last encode and
        // before the stream is closed, or the end of the audio is lost.
        int outputMp3Buffer = androidLame.flush(mp3Buffer);
        try {
            if (outputMp3Buffer > 0) {
                mp3Writer.write(mp3Buffer, 0, outputMp3Buffer);
            }
            // Closing the buffered stream writes out its remaining bytes to the file.
            mp3Writer.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            closeTranscode(mp3Writer, waveReader, androidLame);
            tempWav.delete();
            return false;
        }
        // The writer is already closed, so null is passed to keep it from being closed twice.
        closeTranscode(null, waveReader, androidLame);
        tempWav.delete();
        return true;
    }

    private static void closeTranscode(OutputStream mp3Writer, WaveReader waveReader, AndroidLame androidLame) {
        // A null writer is skipped. A reader close error is only printed, and the encoder is
        // always closed last.
        if (mp3Writer != null) {
            try {
                mp3Writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            waveReader.closeWaveFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        androidLame.close();
    }

    public static boolean hasOAuthAccessToken() {
        // True only when the access token, the token secret and the account id saved by
        // saveLoginData are all non-empty. A stored token and secret with no "AccountId" gives
        // false.
        KateMobile _appState = KateMobile.getInstance();
        String oauth_access_token = Helper.getSetting(_appState, _appState.getString(R.string.oauth_access_token), "");
        String oauth_access_token_secret = Helper.getSetting(_appState, _appState.getString(R.string.oauth_access_token_secret), "");
        String oauthKey = Helper.getSetting(_appState, _appState.getString(R.string.kate_account_id), "");
        return !(oauth_access_token.isEmpty() || oauth_access_token_secret.isEmpty() || oauthKey.isEmpty());
    }

    public static boolean answeredAbleToEdit() {
        // The setting holds a JSON object keyed by account id. The result is true once the current
        // account has an entry, and unparseable text counts as no entries.
        KateMobile _appState = KateMobile.getInstance();
        String ableToEdit = Helper.getSetting(KateMobile.getInstance(), "answeredAbleToEdit", "");
        JSONObject aAbleToEdit;
        if (ableToEdit.length() > 0)
            try {
                aAbleToEdit = new JSONObject(ableToEdit);
            } catch (JSONException e) {
                aAbleToEdit = new JSONObject();
                e.printStackTrace();
            }
        else {
            aAbleToEdit = new JSONObject();
        }
        String oauthKey = Helper.getSetting(_appState, _appState.getString(R.string.kate_account_id), "");
        if (!aAbleToEdit.isNull(oauthKey)) {
            return true;
        }
        return false;
    }

    public static void setAnsweredAbleToEdit() {
        // Adds "true" for the current account only if it has no entry yet, and saves the whole
        // object, so entries for other accounts are kept.
        KateMobile _appState = KateMobile.getInstance();
        String ableToEdit = Helper.getSetting(KateMobile.getInstance(), "answeredAbleToEdit", "");
        String oauthKey = Helper.getSetting(_appState, _appState.getString(R.string.kate_account_id), "");
        JSONObject aAbleToEdit;
        try {
            if (ableToEdit.length() > 0) {
                aAbleToEdit = new JSONObject(ableToEdit);
            } else {
                aAbleToEdit = new JSONObject();
            }
            if (aAbleToEdit.isNull(oauthKey)) {
                aAbleToEdit.putOpt(oauthKey, "true");
                Helper.saveSetting(_appState, "answeredAbleToEdit", aAbleToEdit.toString());
            }
        } catch (JSONException e) {
            // On a parse failure nothing is saved and the stored text is left as it was.
            aAbleToEdit = new JSONObject();
            e.printStackTrace();
        }
    }

    public static View getViewByPosition(int pos, ListView listView) {
        // Visible positions run from the first visible one to first plus child count minus one:
        // with the first at 10 and 5 children, 10 to 14.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        // Positions outside the adapter's range give null.
        if (pos < 0 || pos >= listView.getAdapter().getCount()) return null;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // A position off screen gets a fresh view from the adapter, built without a recycled
            // view and not attached to the list. Changes to it do not reach the screen.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            // On screen, the child index is the offset from the first visible position: position
            // 12 with first 10 gives child 2.
            return listView.getChildAt(childIndex);
        }
    }

    public static boolean checkIfAudioFileIsValid(String audioInputString) {

        // Reads the file's duration metadata in milliseconds. 52 ms or less is reported as empty
        // and returns false. Any exception, including a missing duration that parseLong cannot
        // read, is reported as a corrupted file and also returns false.
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(audioInputString);
            if (Long.parseLong(mediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) <= 52) {
                //file was empty
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("file was empty"));
                return false;
            }

        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable("File was corrupted"));
            return false;
        } finally {
            // The retriever is released on every path, including the early returns.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Determines the size of the navigation bar from the usable and real screen sizes.
     */
    public static Point getNavigationBarSize(Context context) {
        // Compares the usable display size with the full display size. A width gap means the bar
        // is on the right and a height gap means it is at the bottom; no gap gives 0x0. A real
        // size of 1080x1920 with a usable size of 1080x1794 gives 1080x126.
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * getSize excludes system decorations such as the navigation bar; getRealSize below reports
     * the whole display.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    public static String formatListViewVMLength(long sec) {
        // Under a minute prints seconds only, as 45 gives "45s"; otherwise minutes and seconds, as
        // 125 gives "2m5s". Seconds are not zero-padded, unlike getFormattedVMLength.
        String result = "";
        if (sec < 60) {
            result = sec + "s";
        } else {
            result = sec / 60 + "m" + (sec % 60) + "s";
        }
        return result;
    }

    /**
     * Remove old files out of a folder. Leave |fileCount| files max.
     */
    public static void keepFolderWithExactFileCount(int fileCount, File fileDirectoryStorage) {
        // Nothing happens for a null path or one that is not a folder.
        Logger log = (Logger) LoggerFactory.getLogger(Helper.class);
        if (fileDirectoryStorage != null && fileDirectoryStorage.isDirectory()) {
            File[] files = fileDirectoryStorage.listFiles();
            if (files == null) return;
            if (files.length > fileCount) {
                // After sorting with the reversed last-modified comparator, every entry from index
                // fileCount onward is deleted, so the first fileCount in that order survive. With
                // 7 files and a count of 5, two are removed. Subfolders count as entries too.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR_REVERSED);
                for (int i = fileCount; i < files.length; i++) {
                    if(!files[i].delete()) {
                        KateLogger.debug(log, "Files", "failed to delete: FileName:" + files[i].getName());
                    }
                }
            }
        }
    }

    /**
     * Get free size of external storage (size of empty space).
     */
    public static long bytesOnExternalStorageAvailable(Context context) {
        // Counts only the blocks available to the app: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000.
        long size = 0;
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = fs.getBlockSizeLong();
            long availableBlocks = fs.getAvailableBlocksLong();
            size = availableBlocks * blockSize; //in Bytes
        } catch (IllegalArgumentException e) {
            // If StatFs rejects the path, the free space of the app's external folder is used
            // while the storage is mounted. Any other failure leaves 0.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                try {
                    File dir = new File(context.getExternalFilesDir(null).toString());
                    return dir.getFreeSpace();
                } catch (Exception ex) {
                }
            }
        }
        return size;
    }

    public static int getDuration(String filepath) {
        // Returns the duration in milliseconds as an int. Missing metadata, the text "null", or
        // any failure gives 0, and a failure is logged with the path.
        int duration = 0;
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(filepath);
            String durataion = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (durataion != null && !durataion.equals("null")) {
                duration = Integer.parseInt(durataion);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("filepath was incorrect, this is file path : " + filepath);
        } finally {
            try {
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public static void logException(String task, Context context, String errorMessage,
                                    String errorType, String networkState, String requestNumber) {
        // Builds one diagnostic record and appends it to the tracking log; a null context records
        // nothing.
        if (context == null) return;

        JSONObject errData = new JSONObject();
        try {
            errData.put("timestamp", System.currentTimeMillis());
            errData.put("date", new SimpleDateFormat("MM-dd hh:mm:ss", Locale.getDefault()).format(new Date()));
            // The profile fields are read from preferences and are empty strings when not stored.
            errData.put("login", Helper.getSetting(context, context.getResources().getString(R.string.kate_login_name), ""));
            errData.put("full_name", Helper.getSetting(context, context.getResources().getString(R.string.logged_in_as), ""));
            errData.put("account_number", Helper.getSetting(context, context.getResources().getString(R.string.account_number), ""));
            errData.put("email", Helper.getSetting(context, context.getResources().getString(R.string.email), ""));
            errData.put("device_model", Build.MODEL);
            errData.put("device_brand", Build.BRAND);
            errData.put("device_serial", Build.SERIAL);
            errData.put("os_version", Build.VERSION.RELEASE);
            errData.put("app_version", "7.106");
            errData.put("app_vc", 478);
            errData.put("task", task);
            errData.put("request_number", requestNumber);
            errData.put("network_state", networkState);
            errData.put("error_type", errorType);
            errData.put("error_message", errorMessage);
        } catch (JSONException e) {
            // A failed put stops filling at that field, and the partly filled record is still
            // appended below.
            e.printStackTrace();
        }

        TrackingDebug.getInstance().appendLog(errData);

    }

    public static long dateDifference(long start, long end, DateDifference dateDifference) {
        // Subtracts end from start and truncates toward zero: start 10,000,000 and end 1,000,000
        // give 150 minutes or 2 hours. If start comes first, the result is negative.
        long milliSecondsDifference = start - end;
        long outCome = 0;
        switch (dateDifference) {
            case MINUTES:
                outCome = milliSecondsDifference / (60 * 1000);
                break;
            case HOURS:
                outCome = milliSecondsDifference / (60 * 60 * 1000);
                break;
            case DAYS:
                outCome = milliSecondsDifference / (24 * 60 * 60 * 1000);
                break;
            case WEEKS:
                outCome = milliSecondsDifference / (7 * 24 * 60 * 60 * 1000);
                break;
            default:
                outCome = milliSecondsDifference;
        }
        return outCome;
    }

    public static void sortContacts() {
        // Sorts the shared contacts list in place by name, then rebuilds three derived lists from
        // it: Kate contacts (the same objects, typed 1), email contacts (copies, typed 3), and the
        // subset of email contacts without a Kate number.
        KateMobile _appState = KateMobile.getInstance();
        List<ContactResponse> _acontacts = new ArrayList<ContactResponse>();
        if (_appState.contacts != null) _acontacts = _appState.contacts;

        Helper.sortArrayListContact(_acontacts);

        // Existing lists are cleared in place rather than replaced, so other references to these
        // list objects see the new contents.
        if (_appState.email_contacts == null) _appState.email_contacts = new ArrayList<>();
        else if (!_appState.email_contacts.isEmpty()) _appState.email_contacts.clear();
        if (_appState.email_contacts_unique == null) _appState.email_contacts_unique = new ArrayList<>();
        else if (!_appState.email_contacts_unique.isEmpty()) _appState.email_contacts_unique.clear();
        if (_appState.kate_contacts == null) _appState.kate_contacts = new ArrayList<>();
        else if (_appState.kate_contacts != null && !_appState.kate_contacts.isEmpty()) _appState.kate_contacts.clear();

        for (ContactResponse cr : _acontacts) {
            boolean it_is_kate = false;
            if (cr.hasKateNumber()) {
                it_is_kate = true;
                // The type is set on the shared object itself, so the entry in the main list
                // changes too.
                cr.setType(1);
                _appState.kate_contacts.add(cr);
            }
            if (cr.hasEmail()) {
                 // An email contact is a copy, so typing it 3 leaves the Kate-list entry at 1. A
                 // contact with both a Kate number and an email therefore appears in both lists
                 // with different types.
                 _appState.email_contacts.add((ContactResponse)cr.getCopy());
                 _appState.email_contacts.get(_appState.email_contacts.size() - 1).setType(3);
                if (!it_is_kate) {
                    _appState.email_contacts_unique.add((ContactResponse) cr.getCopy());
                    _appState.email_contacts_unique.get(_appState.email_contacts_unique.size() - 1).setType(3);
                }
            }
        }

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sortArrayListContact(List<?> arrayList) {
        // Orders by name, ignoring case. The comparison type is taken from the first argument
        // only, so the list must hold one kind of object with non-null names. Collections.sort is
        // stable, so equal names keep their relative order.
        Collections.sort(arrayList, new Comparator<Object>() {
            public int compare(Object one, Object other) {
                if (one instanceof Contact) {
                    String _one = ((Contact) one).getName();
                    String _other = ((Contact) other).getName();
                    return _one.compareToIgnoreCase(_other);
                } else if (one instanceof ContactResponse) {
                    String _one = ((ContactResponse) one).getContactName();
                    String _other = ((ContactResponse) other).getContactName();
                    return _one.compareToIgnoreCase(_other);
                } else if (one instanceof ContactGroupResponse) {
                    String _one = ((ContactGroupResponse) one).name;
                    String _other = ((ContactGroupResponse) other).name;
                    return _one.compareToIgnoreCase(_other);
                } else {
                    return -1;
                }
            }
        });
    }

    //Returns false if array contains atleast one non '0' byte, otherwise returns true
    public static boolean isByteArrayHasOnlyZeroes(final byte[] bytes) {
        // Scans the whole array without stopping early. An empty array returns true.
        int count = 0;
        for (byte aByte : bytes) {
            if (aByte != 0) {
                count++;
            }
        }
        return count == 0;
    }

    /**
     * Gives byteArray from HttpResponse.
     *
     * @throws IOException
     * @throws IllegalStateException
     */
    public static byte[] parseByteArray(HttpResponse httpResponse) throws IOException, IllegalStateException {
        // Reads the entire response body into memory. Returns null when the response has no
        // content stream, and rethrows read failures with the original exception as the cause.
        byte[] byteArr = null;
        InputStream inputStream = httpResponse.getContent();
        if (inputStream != null) {
            try {
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                IOUtils.copy(inputStream, byteBuffer);
                byteArr = byteBuffer.toByteArray();
            } catch (IOException e) {
                throw new IOException("parseByteArray failed with closed input stream", e);
            } catch (IllegalStateException e) {
                throw new IllegalStateException("parseByteArray failed. possibly with closed input stream", e);
            }
        }
        return byteArr;
    }

    /**
     * Determines if the image is light {@code true} or dark {@code false}.
     * It helps us to adjust light and dark background colors for the ballons, text colors accordingly.
     */
    public static boolean isImageIsLight(Bitmap bitmap) {
        // Builds a 256-bin histogram of each pixel's luminance, weighted with the BT.709 factors
        // 0.2126, 0.7152 and 0.0722. Alpha is ignored, so a transparent black pixel counts as
        // black.
        int[] colorMap = new int[256];
        boolean res = false;
        for (int i = 0; i < colorMap.length; i++) {
            colorMap[i] = 0;
        }
        for (int col = 0; col < bitmap.getWidth(); col++) {
            for (int row = 0; row < bitmap.getHeight(); row++) {
                int pixel = bitmap.getPixel(col, row);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                int lum = (int) (red * 0.2126 + green * 0.7152 + blue * 0.0722);
                colorMap[lum]++;
            }
        }
        int color_thresh = bitmap.getWidth() * bitmap.getHeight();

        //image is light unless more than a quarter of its pixels have one of the
        //darkest luminance values (below light_lum).
        int lum_sum = 0;
        int light_lum = 10;
        for (int i = 0; i < light_lum; i++) {
            lum_sum += colorMap[i];
        }
        // The image is dark when more than a quarter of its pixels fall in the ten darkest bins.
        // For 100x100 pixels, 2501 near-black pixels make it dark and 2500 still count as light.
        if (lum_sum > color_thresh * 0.25) {
            res = false;
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Get formatted VM length string like 0:16.
     */
    public static String getFormattedVMLength(long length) {
        // Minutes are not wrapped and seconds are zero-padded: 16 gives "0:16", 75 gives "1:15",
        // and 3725 gives "62:05".
        return String.format(Locale.getDefault(), "%01d:%02d", length / 60, length % 60);
    }

    /**
     * Sets a dummy listener that does absolutely nothing.  This is to block
     * user interaction with a Dialog that is visible.
     */

    public static void setDummyListener(final View _Button) {
        // Replaces any existing click listener. The view stays clickable and swallows taps that
        // would otherwise reach views underneath.
        _Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Do Nothing
            }
        });
    }

    public static void fixStatusBarVisibilityAndDrawOver(final Activity _Context, final int _AnyViewId) {
        // Waits for the first layout pass of the given view, runs the one-argument version once,
        // and then unregisters itself. The id must exist in the activity's layout, or findViewById
        // returns null and the call throws.
        _Context.findViewById(_AnyViewId).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Helper.fixStatusBarVisibilityAndDrawOver(_Context);
                // The observer is fetched again instead of reusing the one from registration,
                // because a view's tree observer can be replaced once the view is attached.
                _Context.findViewById(_AnyViewId).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public static boolean comparePhones(String phone1, String phone2) {
        // Keeps only the digits before comparing: "+1 (555) 0100" equals "15550100", but "5550100"
        // does not match "15550100". A null side gives false, while two inputs with no digits both
        // become empty and compare equal.
        if (phone1 == null || phone2 == null) {
            return false;
        }
        phone1 = phone1.replaceAll("\\D", "");
        phone2 = phone2.replaceAll("\\D", "");
        return phone1.equalsIgnoreCase(phone2);
    }

    public static boolean checkTLSSupport() {
        // Always reports true; no check is made.
        return true;
    }
}
