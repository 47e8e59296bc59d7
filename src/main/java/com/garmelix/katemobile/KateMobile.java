/*
 * Application subclass that holds process-wide state for the app: a static singleton, JSON
 * parsers, contact, message and tag caches, the current activity and a store of usage counters.
 * Its onCreate runs startup in a fixed order: logging, dependency start-up, package info, HTTP
 * cache, setting the singleton, tracking, user agent, preferences, the configured Gson, a
 * resource-id table, splash data, executor policy, crash reporting and lifecycle observers. Click
 * counters form a load-increment-save cycle: getTrackClickInfo reads a JSON setting,
 * updateTrackClickInfo bumps one key, and saveTrackClickInfo merges tag, tracking-log and
 * aggregated statistics into that map before writing it back.
 */
package com.garmelix.katemobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import ch.qos.logback.classic.Logger;

import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.garmelix.fresh.ui.application.OnAppBackground;
import com.garmelix.fresh.ui.core.SingleLiveEvent;
import com.garmelix.katemobile.MessageObjects.ContactGroupResponse;
import com.garmelix.katemobile.MessageObjects.ContactResponse;
import com.garmelix.katemobile.MessageObjects.MessageListDeserializer;
import com.garmelix.katemobile.MessageObjects.MessageMetadata;
import com.garmelix.katemobile.MessageObjects.MessageSourceContact;
import com.garmelix.katemobile.MessageObjects.MessageSourceContactDeserializer;
import com.garmelix.katemobile.MessageObjects.MessageSourceKate;
import com.garmelix.katemobile.MessageObjects.MessageSourceKateDeserializer;
import com.garmelix.katemobile.MessageObjects.PaginatedMessages;
import com.garmelix.katemobile.listeners.KateActivityLifecycleCallbacks;
import com.garmelix.logback.KateLogger;
import com.garmelix.logback.SetUserIdToSentryIfExistKt;
import com.garmelix.mediaplayerservice.MediaPlayerService;
import com.garmelix.utils.AggregatedStatisticsLogging;
import com.garmelix.utils.MapDeserializer;
import com.garmelix.utils.TrackingDebug;
import com.garmelix.utils.TrackingLog;

import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.performance.AppStartMetrics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Nullable;

import org.koin.java.KoinJavaComponent;
import org.slf4j.LoggerFactory;

public class KateMobile extends Application {
    /**
     * Assigned partway through onCreate, so getInstance returns null until then.
     */
    private static KateMobile singleton;
    private static final String LCAT = "KateMobile";
    private String customAgent;

    /**
     * Starts empty, so getCurrentActivity returns null until setCurrentActivity is called; the
     * weak reference lets a finished activity be collected.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private KateProperties properties;
    public SharedPreferences prefs;
    public int lastPage;
    /**
     * Held only while prepareForStorageAllTrackClickInfo merges data into trackClickInfo; the
     * other counter methods do not take it.
     */
    private final Object LOCK = new Object();

    public final SingleLiveEvent<Boolean> newMessageReceivedLiveEvent = new SingleLiveEvent<>();

    public long startTime;
    public Logger log;

    public JsonArray splashscreens;

    public ArrayList<ContactResponse> kate_contacts;
    public List<ContactResponse> contacts;

    public ArrayList<ContactResponse> email_contacts;
    public ArrayList<ContactResponse> email_contacts_unique;

    public List<ContactGroupResponse> contact_groups;

    public PaginatedMessages paginatedMessages;
    public String api_version = "2";
    public boolean use_tags  = false;
    public boolean use_pagination = true;
    public HashMap<String, String> snapshots;
    /**
     * Built in the constructor with MapDeserializer for HashMap<String, Object>, and used to read
     * and write the stored click-counter JSON.
     */
    public volatile Gson gson;
    public Gson custom_gson;
    public JsonParser jsonParser;
    private Map<String, Object> trackClickInfo;
    public HashMap<String, ProfileData> task_profiles;
    /**
     * ID_Fields and ResourceIds are parallel: ResourceIds[t] holds the int value of the static
     * field ID_Fields[t].
     */
    public Field[] ID_Fields = null;
    public int[] ResourceIds;
    public PackageInfo pInfo = null;

    /**
     * Created in onCreate; for added and removed tags only the map values are stored, so the keys
     * never reach the saved counters.
     */
    public Map<String, Integer> tagsAdded = null;
    public Map<String, Integer> tagsRemoved = null;
    public List<String> tagsViewed = null;

    public static final int AUDIO_FILES_LIMIT = 10;

    public static KateMobile getInstance() {
        return singleton;
    }

    @Override
    public void onTerminate() {
        KateLogger.debug(log, "KateMobile_onSomething", "onTerminate");
        super.onTerminate();
    }

    public KateMobile() {
        this.kate_contacts = null;
        this.contacts = null;
        this.email_contacts = null;
        this.email_contacts_unique = null;
        this.contact_groups = null;
        use_tags  = false;
        use_pagination = true;
        gson = new GsonBuilder().registerTypeAdapter(
                new TypeToken<HashMap<String, Object>>(){}.getType(),
                new MapDeserializer()).create();

        custom_gson = null;
        jsonParser = new JsonParser();
        // The synchronized wrapper makes each single map call synchronized, but not a sequence of
        // calls.
        trackClickInfo = Collections.synchronizedMap(new HashMap<>());
    }

    @Override
    public void onCreate() {

        // Paired with onApplicationPostCreate at the end of onCreate so startup timing covers the
        // whole method.
        AppStartMetrics.onApplicationCreate(this);

        super.onCreate();

        // Log: the first logger reads assets/logback.xml, whose DATA_DIR needs the attached application.
        log = (Logger) LoggerFactory.getLogger(KateMobile.class);

        KotlinAppKt.start(this);

        registerActivityLifecycleCallbacks(new KateActivityLifecycleCallbacks());

        try {
            PackageManager manager = this.getPackageManager();
            this.pInfo = manager.getPackageInfo(this.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        KateLogger.debug(log, "KateMobile_onSomething", "onCreate");
        enableHttpResponseCache();

        // Everything earlier in onCreate runs while getInstance still returns null; the splash
        // parsing below relies on this being set.
        singleton = this;

        this.setProperties(new KateProperties());

        TrackingLog.init(this.getClass().getSimpleName(), this);
        TrackingDebug.init("track_debug", this);

        // Turns off persistent connection reuse for HttpURLConnection across the whole process.
        System.setProperty("http.keepAlive", "false");

        // custom agent
        if (this.pInfo != null && this.pInfo.versionName != null && !this.pInfo.versionName.isEmpty()) {
            customAgent = "CommuniKate/" + this.pInfo.versionName + " (Android; SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + "))";
        } else {
            customAgent = "CommuniKate/" + getString(R.string.app_version) + " (Android; SDK " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + "))";
        }

        this.task_profiles = new HashMap<>();

        this.prefs = this.getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        // SharedPreferences keeps only weak references to listeners, so spChanged must stay a
        // field to keep receiving changes.
        this.prefs.registerOnSharedPreferenceChangeListener(this.spChanged);

        this.use_tags  = this.getResources().getBoolean(R.bool.use_tags);

        GsonBuilder gson_builder = new GsonBuilder();
        // Null fields are written as JSON null instead of being omitted.
        gson_builder.serializeNulls();
        gson_builder.registerTypeAdapter(MessageSourceKate.class, new MessageSourceKateDeserializer());
        gson_builder.registerTypeAdapter(MessageMetadata.class, new MessageListDeserializer());
        gson_builder.registerTypeAdapter(MessageSourceContact.class, new MessageSourceContactDeserializer());

        // Map fields to JSON keys that are reserved words in Java
        gson_builder.setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field f) {
                // A field named isnew is read from and written to the JSON key "new"; unlisted
                // names pass through unchanged.
                switch (f.getName()) {
                    case "isnew":
                        return "new";
                    case "isstatic":
                        return "static";
                    case "system_tag":
                        return "system";
                    default:
                        return f.getName();
                }
            }
        });

        custom_gson = gson_builder.create();

        // Get event counter IDs
        final long nanoStart = System.nanoTime();
        trackedViews = Arrays.asList(getResources().getStringArray(R.array.tracked_events_view_ids_as_strings));
        trackedViewIds = new ArrayList<>();
        for (String id: trackedViews) {
            // getIdentifier returns 0 for a name with no matching id, so trackedViewIds keeps the
            // same size and order as trackedViews with 0 in those places.
            trackedViewIds.add(getResources().getIdentifier(id, "id", getPackageName()));
        }

        // Get all the Resource IDs.
        try {
            // Reflects over every public field of R.id to build the id table used for tracking.
            ID_Fields = R.id.class.getFields();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ID_Fields != null && ID_Fields.length > 0) {
            // The array is allocated only when at least one field was found.
            ResourceIds = new int[ID_Fields.length];
        }

        if (ID_Fields != null) {
            for (int t = 0; t < ID_Fields.length; t++) {
                try {
                    // getInt(null) reads the static field value; a failure only prints the stack
                    // trace and leaves 0 at that index.
                    ResourceIds[t] = ID_Fields[t].getInt(null);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        System.out.println("TrackInfo Prep Fields found: " + ResourceIds.length);
        System.out.println("TrackInfo Prep Time Cost: " + (System.nanoTime() - nanoStart) + "ns");

        // getAsJsonArray throws if the resource string is not a JSON array.
        splashscreens = jsonParser.parse(KateMobile.getInstance().getResources().getString(R.string.splash_screen_json)).getAsJsonArray();

        tagsAdded = new HashMap<>();
        tagsRemoved = new HashMap<>();
        tagsViewed = new ArrayList<>();

        // Run rejected AsyncTask work on the calling thread
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // This changes the shared AsyncTask pool for the whole process, so a task submitted from
        // the main thread while the pool is saturated runs on the main thread.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());

        initHealthStatistics();

        // Observe the app going to the background
        OnAppBackground onAppBackground = KoinJavaComponent.get(OnAppBackground.class);
        // Observing the process lifecycle lets OnAppBackground react when the app as a whole moves
        // to the background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(onAppBackground);

        MediaPlayerService.getStartAsForegroundEvent().observe(ProcessLifecycleOwner.get(), isPlaying -> {
            Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
            // The service is started only while playback is on and the process is at least
            // STARTED, which is when one of its activities is visible.
            if (isPlaying && currentState.isAtLeast(Lifecycle.State.STARTED)) {
                MediaPlayerService.startServiceWhenForeground();
            }
        });

        AppStartMetrics.onApplicationPostCreate(this);
    }

    private void initHealthStatistics() {

        SentryAndroid.init(this, options -> {
            // The callback returns each event unchanged, so no event is dropped or altered before
            // sending.
            options.setBeforeSend((event, hint) -> event);
        });
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Passes the stored account number, or "0" when none is saved.
        SetUserIdToSentryIfExistKt.setUserIdToHealthStatisticIfExist(this, Helper.getSetting(this, getString(R.string.account_number), "0"));
    }

    @Nullable
    public static Activity getCurrentActivity()  {
        return activity.get();
    }

    public static void setCurrentActivity(final Activity activ) {
        activity = new WeakReference<>(activ);
    }

    /**
     * Walks the getParent chain from the current activity to its top-level activity, and returns
     * null when no current activity is set.
     */
    public Activity getRootActivity() {
        Activity currentActivity = getCurrentActivity();

        if (currentActivity != null) {
            Activity rootActivity = currentActivity;
            while (rootActivity.getParent() != null) {
                rootActivity = rootActivity.getParent();
            }
            return rootActivity;
        }
        return null;
    }

    public KateProperties getProperties() {
        return properties;
    }

    /**
     * Alias of getProperties, returning the same object.
     */
    public KateProperties getAppProperties() {
        return getProperties();
    }

    public void setProperties(final KateProperties properties) {
        this.properties = properties;
    }

    /**
     * Always returns "prod"; there is no other environment.
     */
    public String getEnv() {
        return "prod";
    }

    public String getKateCustomUserAgent() {
        return customAgent;
    }

    private void enableHttpResponseCache() {
        try {
            // 24 × 1024 × 1024 = 25,165,824 bytes of response cache under the app cache directory.
            long httpCacheSize = 24 * 1024 * 1024;

            File httpCacheDir = new File(this.getCacheDir(), "http");

            HttpResponseCache.install(httpCacheDir, httpCacheSize);
            KateLogger.debug(this.log, LCAT, "HTTP response cache installed.");
        } catch (Exception httpResponseCacheNotAvailable) {
            // Install failure is only logged, and the app carries on without a response cache.
            KateLogger.debug(this.log, LCAT, "HTTP response cache is unavailable.");
        }
    }

    public List<String> trackedViews;
    public List<Integer> trackedViewIds;
    SharedPreferences.OnSharedPreferenceChangeListener spChanged =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                // Logs each change; a profile_photo value is cut to its first 50 characters, so a
                // 2,000-character value logs 50, and a key that is no longer present is logged as
                // deleted.
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (prefs.contains(key)) {
                        Map<String, ?> allEntries = prefs.getAll();
                        if (allEntries.get(key) instanceof String) {
                            if (key.equals("profile_photo")) {
                                String photo = prefs.getString(key, "ERR0R");
                                KateLogger.debug(log, LCAT, "Key '" + key + "' is " + photo.substring(0, Math.min(50, photo.length())));
                            } else {
                                KateLogger.debug(log, LCAT, "Key '" + key + "' is " + prefs.getString(key, "ERR0R"));
                            }
                        } else {
                            // Non-string values are logged by their class name, for example
                            // Integer or Boolean.
                            KateLogger.debug(log,LCAT, "Key '" + key + "' is not a string but " + allEntries.get(key).getClass().getSimpleName());
                        }
                    } else {
                        KateLogger.debug(log,LCAT, "Key '" + key + "' deleted?");
                    }
                }
            };

    /**
     * Merges into the live trackClickInfo map and returns that same map, not a copy; sources
     * merged later overwrite earlier ones on equal keys, loading from settings first if the field
     * is null.
     */
    public Map<String, Object> prepareForStorageAllTrackClickInfo() {
        if (trackClickInfo == null) {
            trackClickInfo = getTrackClickInfo();
        }

        synchronized (LOCK) {
            // Save modified trackInfo Details
            if (tagsAdded != null && !tagsAdded.isEmpty()) {
                trackClickInfo.put("tags.add_per_message", tagsAdded.values());
            }
            if (tagsRemoved != null && !tagsRemoved.isEmpty()) {
                trackClickInfo.put("tags.delete_per_message", tagsRemoved.values());
            }
            if (tagsViewed != null && !tagsViewed.isEmpty()) {
                trackClickInfo.put("mykates.PersonalTag.items", tagsViewed);
            }
            final TrackingLog trackingLog = TrackingLog.getInstance();
            if (trackingLog != null && trackingLog.getAllLog() != null && trackingLog.getAllLog().size() > 0) {
                final Map<String, ?> map = trackingLog.getAllLog();
                trackClickInfo.putAll(map);
            }

            AggregatedStatisticsLogging instance = AggregatedStatisticsLogging.getInstance(this);
            if (instance.getPreferences().size() > 0) {
                for (Map.Entry<String, ?> categoryEntry : instance.getPreferences().entrySet()) {
                    // Each value in getPreferences is cast to SharedPreferences; only Integer
                    // entries are copied, so category "screen" with key "open" = 3 becomes
                    // "screen.open" = 3.
                    final Map<String, ?> shardPreferencesInCategory = ((SharedPreferences) categoryEntry.getValue()).getAll();
                    for (String key : shardPreferencesInCategory.keySet()) {
                        Object value = shardPreferencesInCategory.get(key);
                        if (value instanceof Integer) {
                            trackClickInfo.put(categoryEntry.getKey() + "." + key, (Integer) value);
                        }
                    }
                }
            }

            return trackClickInfo;
        }
    }

    /**
     * Replaces the field with what is stored each time it is called, so entries held only in
     * memory are dropped; an empty or unparsable setting yields a fresh empty map.
     */
    public Map<String, Object> getTrackClickInfo() {
        String savedPreference = Helper.getSetting(this, getString(R.string.batchTrackClickInfo), "");
        // check if stored string is empty or not
        if (savedPreference.isEmpty()) {
            trackClickInfo = Collections.synchronizedMap(new HashMap<>());
            return trackClickInfo;
        }
        // try to parse string to Map<String, Object>.
        try {
            Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
            trackClickInfo = Collections.synchronizedMap((Map<String, Object>)gson.fromJson(savedPreference, type));
            return trackClickInfo;
        } catch (Exception e) {
            KateLogger.error(log, LCAT, "Gson could not parse saved preference to HashMap<String, Integer> trackClickInfo.");
            trackClickInfo = Collections.synchronizedMap(new HashMap<>());
            return trackClickInfo;
        }
    }

    /**
     * An empty map is only logged, leaving the stored setting as it was.
     */
    public void saveTrackClickInfo() {
        Map<String, Object> info = prepareForStorageAllTrackClickInfo();
        if (info == null || info.isEmpty()) {
            KateLogger.error(log, LCAT, "trackClickInfo is null or empty, nothing to save.");
        } else {
            String str = gson.toJson(info);
            Helper.saveSetting(this, getString(R.string.batchTrackClickInfo), str);
        }
    }

    /**
     * Reload, increment, save: with {"a": 2} stored, updateTrackClickInfo("a") sets "a" to 3 and
     * then saves it together with the merged tag and statistics data.
     */
    public void updateTrackClickInfo(String eventKey) {
        trackClickInfo = getTrackClickInfo();
        if (trackClickInfo == null) {
            trackClickInfo = Collections.synchronizedMap(new HashMap<>());
        }
        if (trackClickInfo.containsKey(eventKey)) {
            trackClickInfo.put(eventKey, (int)trackClickInfo.get(eventKey) + 1);
        } else {
            trackClickInfo.put(eventKey, 1);
        }
        saveTrackClickInfo();
    }

    /**
     * Clears the in-memory counters, the aggregated statistics and the stored setting; tagsAdded,
     * tagsRemoved and tagsViewed are kept, so the next save merges them in again.
     */
    public void clearTrackClickInfo () {
        if (trackClickInfo != null) {
            trackClickInfo.clear();
        }
        AggregatedStatisticsLogging.getInstance(this).clear();
        Helper.removeSetting(this, getString(R.string.batchTrackClickInfo));
    }
}
