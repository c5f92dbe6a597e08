/*
 * Android Application subclass that, in the main process only, runs the app's startup sequence in
 * onCreate: it reads version data from the package, starts analytics timing traces, queues
 * location and category loads, initializes remote config, push, accounts and messaging, and clears
 * leftovers. The static instance field must be set before onCreate runs, and the static version
 * fields are filled during it for other code to read. It also serves resources, colors, drawables
 * and fonts through its provider interfaces, and records ComponentCallbacks registered by ad
 * classes so that unregisterMisbehavingCallbacks can remove them in one pass.
 */
package com.ebay.app.common.utils;

import android.app.Application;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.logging.AppLog;
import app.rx.RxErrorHandler;
import com.ebay.app.abTesting.AbTestManager;
import com.ebay.app.abTesting.AbTestReloadScheduler;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.analytics.adjust.AdjustTracker;
import com.ebay.app.common.analytics.firebase.FirebaseAnalyticsWrapper;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.client.NetworkSetup;
import com.ebay.app.common.push.PushProviderFactory;
import com.ebay.app.common.push.fcm.EcgFcmMessagingService;
import com.ebay.app.common.shortcuts.AppShortcutManager;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.notification.channel.NotificationChannelCreator;
import com.ebay.app.inbox.ui.MessageBoxUiHelper;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.notificationCenter.NotificationCenterSetup;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.draft.DraftManager;
import com.ebay.app.postAd.transmission.PostAdStorage;
import com.ebay.app.recentsearch.cache.RecentSearchManager;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.sponsoredAd.googleAd.utils.AdvertisingIdLoader;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.core.interfaces.ApplicationProvider;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p> Application class that runs the application initialization ("onCreate()" logic) and provides
 * app-specific resources through the ResourceProvider interface.</p>
 */
public class CoreApplication extends MultiDexApplication implements ResourceProvider, ApplicationProvider, com.ebay.core.interfaces.AppCoreInterface {

    /**
     * These are filled by parseVersionInfo during onCreate; they stay null (versionCode 0) until
     * then, and in a process where onCreate returns early.
     */
    public static String majorVersion;
    public static String minorVersion;
    public static String patchVersion;
    public static String buildId;
    public static String versionName;
    public static int versionCode;
    static final String logTag = AppLog.tagFor(CoreApplication.class);
    /**
     * Never assigned within this class, so it must be set from outside before onCreate;
     * getInstance returns null until then and onCreate throws.
     */
    protected static CoreApplication instance = null;
    private boolean debugEnabled = false;
    private boolean ready = false;
    /**
     * Both listeners are created with this application and handed to the repository load requests
     * in registerRepositoryListeners.
     */
    private ApiCallback<Void> categoryListener = new CategoryRepoCallback(this);
    private ApiCallback<Void> locationListener = new LocationRepoCallback(this);

    public static CoreApplication getInstance() {
        return instance;
    }

    private void parseVersionInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String[] version = info.versionName.split("\\.");
            versionName = info.versionName;
            versionCode = info.versionCode;
            majorVersion = version[0];
            minorVersion = version[1];
            if (version.length > 2) {
                patchVersion = version[2];
            } else {
                patchVersion = "1";
            }
            if (version.length > 3) {
                buildId = version[3];

            } else {
                buildId = readBuildId();
            }

        } catch (Exception e) {
            AppLog.error(logTag,"Version parsing failed.",e);
        }
    }

    private void applyMemoryFix() {

        // Preloads android.os.UserManager as a memory fix
        try {
            // Looks up the static get(Context) method by reflection and invokes it with a null
            // receiver and this application as argument; if the class or method is absent on the
            // running platform, the exception is logged as a warning and startup continues.
            getClassLoader().loadClass("android.os.UserManager").getMethod("get", Context.class).invoke(null, this);
        } catch (Exception e) {
            AppLog.warn(logTag, "Could not load android.os.UserManager to perform memory fix", e);
        }
    }

    /**
     * Extracts the build id from the manifest file.
     *
     * @return Build ID, "UNKNOWN" if it cannot be found
     */
    private String readBuildId() {
        // Stays "UNKNOWN" when the metadata or the key is missing, or the value is neither String
        // nor Integer; a numeric manifest value arrives as Integer, so 987 becomes "987".
        String buildId = "UNKNOWN";
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                Object buildIdObj = ai.metaData.get("build_id");
                if (buildIdObj instanceof String) {
                    buildId = (String) buildIdObj;
                } else if (buildIdObj instanceof Integer) {
                    buildId = Integer.toString((Integer) buildIdObj);
                }
            }
        } catch (Exception e) {
            AppLog.error(logTag, "App build number parsing failed.", e);
        }
        return buildId;
    }

    private void initSponsoredAds() {
        AdvertisingIdLoader.getInstance().start(this);
    }

    private void initPushMessaging() {

        // Starts the provider returned by the factory's lazily created instance, then calls the
        // messaging service's push registration.
        PushProviderFactory.Companion.getInstanceLazy().getProvider().start();
        EcgFcmMessagingService.registerForPush();
    }

    /**
     * Asynchronously installs or updates the security provider through Google Play services.
     */
    private void installSecurityProvider() {
        // Returns at once; the outcome arrives later on the listener, so nothing else in onCreate
        // depends on it.
        ProviderInstaller.installIfNeededAsync(this, new SecurityProviderListener(this));
    }

    // LeakCanary is always disabled.
    private boolean isLeakCanaryEnabled() {
        // The returned preferences are discarded.
        new StateUtils().getSharedPreferences();
        return false;
    }

    private void registerRepositoryListeners() {
        // Each trace starts just before its load request, so the measured time includes the
        // request.
        new AnalyticsBuilder().startTrace("defaultAppInstance_locationRepoLoaded");
        LocationCache.getInstance().requestLoad(locationListener);
        new AnalyticsBuilder().startTrace("defaultAppInstance_categoryRepoLoaded");
        CategoryCache.getInstance().requestLoad(categoryListener);
    }

    // In debug builds, installs a default event bus configured to throw subscriber exceptions.
    private void installEventBusExceptionHandling() {
        // installDefaultEventBus fails if the default bus already exists, so this must run before
        // anything calls EventBus.getDefault(); onCreate calls it ahead of all other setup, and
        // the catch keeps a failure from stopping startup.
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            try {
                EventBusBuilder eventBusBuilder = EventBus.builder();
                eventBusBuilder.throwSubscriberException(true);
                eventBusBuilder.installDefaultEventBus();
            } catch (Exception e) {
                AppLog.error(logTag, "Count not install exception throwing event bus ", e);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate or any code in those files runs.
        MultiDex.install(this);
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    public String[] getStringArray(int resourceId) {
        return getResources().getStringArray(resourceId);
    }

    public String getCountryName() {
        return getString(R.string.CountryName);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * When this returns true, onCreate skips every step after the instance check.
     */
    protected boolean isNonMainProcess() {
        return AppHooks.INSTANCE.isEnabled(this);
    }

    public void initAnalytics() {
        // Passed as the callback to initializeFirebase in onCreate; it closes the
        // "defaultAppInstance_firebaseConfig" trace started just before that call, so the trace
        // measures the time until the callback runs.
        new AnalyticsBuilder().stopTrace("defaultAppInstance_firebaseConfig");
        AdjustTracker.stopIfUnsupported();
        AbTestManager.INSTANCE.refresh();
        // Notification channels and channel groups exist only from API 26, so older devices skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannelCreator channelCreator = new NotificationChannelCreator();
            channelCreator.createChannels();
            channelCreator.createChannelGroups();
        }
    }

    public void resetAppConfig() {
        try {
            // Builds a fresh object of the current config's runtime class through its no-argument
            // constructor, so a subclass is replaced by a new instance of that same subclass; on
            // failure the error is logged and the old instance stays.
            AppConfig.setInstance(AppConfig.getInstance().getClass().newInstance());
        } catch (Exception e) {
            AppLog.error(logTag, "unable to set new DefaultAppConfig" +
                    "initialized to server type '" + AppSettingsImpl.getInstance().getServerKey() + "'");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (instance == null) {
            // This check comes after super.onCreate but before the process check, so it applies in
            // every process.
            throw new IllegalArgumentException("AppInstance instance must be set prior to onCreate!");
        }
        if (isNonMainProcess()) {
            return;
        }
        installEventBusExceptionHandling();
        // A null first-use value marks a first launch: the label becomes "firstLaunch=true" and
        // the event suffix "_FIRST_LAUNCH"; otherwise the label is "firstLaunch=false" with no
        // suffix.
        boolean firstLaunch = AppSettingsImpl.getInstance().getFirstTimeAppUsed() == null;
        // Only the onCreate trace is stopped in this class, at the end of this method; the three
        // home screen traces are not stopped here.
        new AnalyticsBuilder().startTrace("defaultAppInstance_onCreate");
        new AnalyticsBuilder().startTrace("homeScreen_searchIsVisible");
        new AnalyticsBuilder().startTrace("homeScreen_firstAdLoaded");
        new AnalyticsBuilder().startTrace("homeScreen_homeFeedLoaded");
        AnalyticsBuilder startupBuilder = new AnalyticsBuilder();
        startupBuilder.setCategory("Startup");
        startupBuilder.setAction("ApplicationStartup");
        startupBuilder.setLabel("firstLaunch=" + firstLaunch);
        startupBuilder.setEventSuffix(firstLaunch ? "_FIRST_LAUNCH" : null);
        if (isLeakCanaryEnabled()) {
            AppLog.debug(logTag, "Enabling LeakCanary");
            AppHooks.INSTANCE.onAppStart(this);
        }
        applyMemoryFix();

        // Versions are parsed before the settings and services below start, so any of them that
        // read the static version fields see parsed values.
        parseVersionInfo();

        AppSettingsImpl.getInstance().initDebugSetting();

        // initialize the endpoint
        AppSettingsImpl.getInstance().initEndpoint();
        // register listeners on the location and category repositories
        registerRepositoryListeners();

        FusedLocationHelper.getInstance().connect();

        // check availability of GoogleServices at launch
        PlayServicesStatus.getInstance().checkAvailability();
        installSecurityProvider();
        AnalyticsTracker.start();
        FirebaseAnalyticsWrapper.Companion.install();

        AbTestManager.INSTANCE.reload();
        new AbTestReloadScheduler().scheduleReload();
        // The default Firebase app is initialized before the remote config manager and crash
        // reporting are set up on the following lines.
        FirebaseApp.initializeApp(this);
        new AnalyticsBuilder().startTrace("defaultAppInstance_firebaseConfig");
        FirebaseRemoteConfigManager.initializeFirebase(this::initAnalytics);
        CrashlyticsTracker.INSTANCE.init(this);
        NetworkSetup.INSTANCE.initContext(this);
        initPushMessaging();
        initSponsoredAds();
        NotificationCenterSetup.initialize(this);
        // Profile refresh happens only for a logged-in user, and conversations are refreshed as
        // well when the message box config is anonymised.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (MessageBoxConfig.getConfig().isAnonymised()) {
                ConversationManager.getInstance().refresh();
            }
            UserAccountManager.getInstance().refreshUserProfile();
        }
        MessageBoxUiHelper.start();
        ApptentiveTracker.getInstance().init(this);
        AppSettingsImpl.getInstance().logSettings();
        SavedSearchNotifier.registerAccountListener();
        SavedSearchNotifier.refreshIfLoggedIn();
        TmpImageDirs.cleanTempPictures();
        AdjustTracker.startIfSupported();
        FirebaseRemoteConfigManager.getConfig();
        RecentSearchManager.getInstance().refresh(false);
        AppShortcutManager.getInstance(this).checkShortcutCount();
        if (PostAdConfig.getInstance().isServerDraftEnabled()) {
            // warms up the draft manager singleton
            DraftManager.getInstance();
        }

        RxErrorHandler.installGlobalErrorHandler();
        // Post-ad storage is cleared on every main-process start.
        PostAdStorage.getInstance().clearAll();
        new AnalyticsBuilder().stopTrace("defaultAppInstance_onCreate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
        // The platform registers the callback first; the tracker then keeps it only if it comes
        // from the ad classes.
        ComponentCallbacksTracker.instance.trackCallback(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        // The tracker is updated before the platform call; while forceUnregisterAll is running,
        // the tracker is suspended and this call leaves its map untouched.
        ComponentCallbacksTracker.instance.untrackCallback(callback);
        super.unregisterComponentCallbacks(callback);
    }

    /**
     * Enable / disable the debugging facilities within the app.
     *
     * @param enabled
     */
    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Forcibly unregisters all tracked component callbacks.
     *
     * @see ComponentCallbacksTracker
     */
    public void unregisterMisbehavingCallbacks() {
        // Calls this application's own unregisterComponentCallbacks for each tracked callback,
        // which routes back through untrackCallback; the suspended flag keeps that re-entry from
        // changing the map while it is being iterated.
        ComponentCallbacksTracker.instance.forceUnregisterAll(this);
    }

    public void watchObject(Object object) {
        if (isLeakCanaryEnabled()) {
            AppHooks.INSTANCE.trackObject(object);
        }
    }

    /**
     * Returns a color associated with a particular resource ID.
     */
    public int getColorCompat(int id) {
        return ContextCompat.getColor(this, id);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        return getResources().getQuantityString(id, quantity, formatArgs);
    }

    /**
     * Returns a drawable associated with a particular resource ID.
     *
     * @see ContextCompat#getDrawable(Context, int)
     */
    public Drawable getDrawableCompat(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    /**
     * Return the bold font for this app
     */
    public int getBoldFontResId() {
        return R.font.lato_bold;
    }

    /**
     * Return the regular font for this app
     */
    public int getRegularFontResId() {
        return R.font.lato_regular;
    }

    /**
     * <p>Tracks ComponentCallbacks registered from the Google ads classes through this app's
     * Application class, so that they can be forcibly unregistered later.</p>
     */
    private static class ComponentCallbacksTracker {

        /**
         * Created eagerly with the class and shared by every register and unregister call on this
         * application.
         */
        static ComponentCallbacksTracker instance = new ComponentCallbacksTracker();

        /**
         * The registered callbacks, stored in a WeakHashMap so that the keys are held weakly.
         */
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> registeredCallbacks = new WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo>();

        /**
         * True only while forceUnregisterAll runs, so the unregister calls it makes do not modify
         * the map during iteration.
         */
        private boolean suspended = false;

        void trackCallback(ComponentCallbacks callback) {
            // The Throwable is created here so that its stack trace records the registering
            // caller; CrashInfo keeps that trace as the map value for the callback.
            Throwable risk = new Throwable("Callback registered here.");
            ApplicationErrorReport.CrashInfo info = new ApplicationErrorReport.CrashInfo(risk);
            if (AppSettingsImpl.getInstance().isDebugBuild()) {
                AppLog.warn(logTag, "registerComponentCallbacks: " + callback);
            }
            // Ignore if suspended.
            if (!suspended) {
                // Only callbacks coming from the Google ads classes are tracked.
                if (callback.getClass().getName().startsWith("com.google.android.gms.ads")) {
                    // Registering the same callback twice leaves one entry, holding the stack from
                    // the later registration.
                    registeredCallbacks.put(callback, info);
                }
            } else {

                // Registrations made during a forced cleanup are neither tracked nor, in release
                // builds, logged.
                if (AppSettingsImpl.getInstance().isDebugBuild()) {
                    AppLog.error(logTag, "ComponentCallbacks was registered while tracking is suspended!");
                }
            }
        }

        void untrackCallback(ComponentCallbacks callback) {
            // Ignore if suspended.
            if (!suspended) {
                if (AppSettingsImpl.getInstance().isDebugBuild()) {
                    AppLog.info(logTag, "unregisterComponentCallbacks: " + callback);
                }
                // Removing a callback that was never tracked, such as a non-ad callback, has no
                // effect.
                registeredCallbacks.remove(callback);
            }
        }

        /**
         * Forces a clean-up of all tracked ComponentCallbacks
         */
        void forceUnregisterAll(Context context) {

            // Suspend the effects of callback tracking while this is in-place.
            suspended = true;
            for (Map.Entry<ComponentCallbacks, ApplicationErrorReport.CrashInfo> control : registeredCallbacks.entrySet()) {
                if (control.getKey() != null) {
                    if (AppSettingsImpl.getInstance().isDebugBuild()) {
                        AppLog.warn(logTag, "Forcibly unregistering a misbehaving ComponentCallbacks: " + control.getKey());
                    }

                    try {
                        // Failures are caught per callback, so one failed unregister does not stop
                        // the rest; they are logged only in debug builds.
                        context.unregisterComponentCallbacks(control.getKey());
                    } catch (Exception e) {
                        if (AppSettingsImpl.getInstance().isDebugBuild()) {
                            AppLog.error(logTag, "Unable to unregister ComponentCallbacks", e);
                        }
                    }
                }
            }

            // The map is emptied even for callbacks whose unregister failed, and tracking then
            // resumes.
            registeredCallbacks.clear();
            suspended = false;
        }
    }

    public void onMessage(String message) {
    }

    /**
     * Returns this application for callers that only see the ApplicationProvider interface.
     */
    public Application getApplication() {
        return this;
    }
}
