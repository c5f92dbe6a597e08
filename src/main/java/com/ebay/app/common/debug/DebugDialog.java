/*
 * Builds a developer settings dialog that loads the app's current debug state into spinners,
 * checkboxes and text fields, and writes most of it back only when Done is pressed. onCreate reads
 * the pending server, GA and DFP keys and the stored preference values into fields. onCreateView
 * then inflates the layout, wires every widget and fills an info section with device, cache,
 * network and disk figures, and onResume moves the server, GA, DFP and SSL spinners to the stored
 * choices. The geohash, liberty, SSL and latency spinners apply a choice at once. Server, GA and
 * DFP choices are held in key fields with dirty flags until saveSettings applies them and resets
 * the network clients and the API session. onClick handles the remaining buttons: mock push
 * notifications, resets of stored flags and timestamps, and saving an OAuth response.
 */
package com.ebay.app.common.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ebay.app.abTesting.AbTestManager;
import com.ebay.app.abTesting.firebase.FirebaseConfigValuesDialog;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiServiceFactory;
import com.ebay.app.common.networking.NetworkClient;
import com.ebay.app.common.networking.PapiServiceFactory;
import com.ebay.app.common.push.fcm.FcmRegistrationStore;
import com.ebay.app.common.push.notification.MarketingPushNotification;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.ETagStore;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.core.events.ClearCacheEvent;
import com.ebay.app.fomo.push.FavoritesFomoPushHandler;
import com.ebay.app.watchlist2.WatchlistManager;
import com.ebay.app.featurePurchase.push.BumpUpPushHandler;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.saveSearchReminder.SaveSearchReminderTracker;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.cache.SearchRepositoryManager;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.savedsearch.ui.push.SavedSearchPushHandler;
import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.networking.api.Endpoint;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drarotor.android.beta.R;
import app.logging.AppLog;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for most buttons; build it with newInstance so the finish
 * listener is attached.
 */
public class DebugDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Labels for the extra-latency spinner; the chosen label is kept in the static
     * selectedLatency, so it outlives this dialog instance and is reselected the next time the
     * spinner is built.
     */
    static final String[] LATENCY_OPTIONS = new String[]{
            "0 sec",
            ".25 sec",
            ".5 sec",
            "1 sec",
            "5 sec"
    };

    /**
     * Sized to the number of LibertyTestVariation constants and filled by ordinal in
     * setupLibertyVariationSpinner, so index i holds the name of the constant whose ordinal is i;
     * until that method runs every slot is null.
     */
    static final String[] TEST_VARIATION_NAMES = new String[StateUtils.LibertyTestVariation.values().length];
    /**
     * Only two sources are offered; setupLibertyConfigSpinner matches the stored source against
     * these strings, and libertyConfigListener turns the chosen string back into a constant with
     * valueOf, so each entry must also be a name valueOf accepts.
     */
    static final String[] CONFIG_SOURCE_NAMES = new String[]
            {
                    StateUtils.LibertyConfigSource.Production.toString(),
                    StateUtils.LibertyConfigSource.Local_Default.toString()
            };

    /**
     * Adapters built from the key sets of serverEndpoints, gaKeys and dfpContentTypes; their
     * positions follow the same key set iteration order that indexOfValue walks when onResume
     * restores a selection.
     */
    ArrayAdapter<String> serverAdapter;
    ArrayAdapter<String> gaAdapter;
    ArrayAdapter<String> dfpContentAdapter;
    private ArrayAdapter<String> geohashAdapter;
    /**
     * Built from SSLCertAuthenticationMode.values(), so an adapter position equals the mode's
     * ordinal, which onResume relies on when it selects the stored mode.
     */
    ArrayAdapter<AppSettingsCoreInterface.SSLCertAuthenticationMode> sslCertAdapter;
    private Spinner geohashSpinner;
    private Spinner libertyConfigSpinner;
    private Spinner libertyVariationSpinner;
    private Spinner serverSpinner;
    private Spinner sslCertSpinner;
    private Spinner gaSpinner;
    private Spinner dfpContentSpinner;
    private Spinner firebaseOverrideSpinner;
    private Spinner newFirebaseOverrideSpinner;
    private Spinner firebaseConfigSpinner;
    private Spinner latencySpinner;
    private MaterialEditText adSenseQueryField;
    private MaterialEditText abTestForcedField;
    private MaterialEditText bumpUpIdField;
    private MaterialEditText watchlistIdField;
    private MaterialEditText marketingMessageField;
    private MaterialEditText marketingLinkField;
    private MaterialEditText abTestGroupField;
    /**
     * Numeric preference fields; saveSettings parses each in its own try block, so one empty or
     * non-numeric entry skips only its own value.
     */
    private MaterialEditText maxRepositoriesField, diskCacheField, vipPageLimitField, zoomPageLimitField, srpStaleField, notificationMinutesField, savedSearchIdField;
    private MaterialEditText maxHistogramsField;
    MaterialEditText oauthResponseField;
    private Button oauthSubmitButton;
    private Button oauthLocalSubmitButton;
    private LinearLayout rootView;
    private View libertyVariationSection;
    /**
     * Bound in onCreateView, filled from StateUtils and CoreApplication in loadCheckboxStates, and
     * written back only by saveSettings; the server listener also enables, disables and unchecks
     * the marketing and ad debug group.
     */
    private CheckBox forceBackfillCheck, shareActionCheck, deviceFeaturesCheck, internalNamesCheck, navBarCheck, notificationCenterCheck,
            dfpDebugCheck, dfpEnvQaCheck, adSenseDebugCheck, googlePlayCheck, logApiCheck, algoliaProdIndexCheck, smaatoTestCheck, srpAdListCheck, reportWifiCheck, useMapSearchCheck,
            disableDfpCheck, disableAdSenseCheck, disableSmaatoCheck, disableAfshCheck, disablePrebidCheck, disablePartnershipCheck, disableLibertyCheck, disableLeakCanaryCheck;
    /**
     * Package-private like the other fields without a modifier, so other classes in this package
     * that receive this dialog can reach it.
     */
    CheckBox analyticsOverlayCheck;

    /**
     * Maps whose key sets feed the server, GA and DFP spinners, loaded in onCreate from AppConfig
     * and DfpConfig; this class only reads their keys.
     */
    private Map<String, Endpoint> serverEndpoints;
    private Map<String, String> gaKeys;
    private Map<String, String> dfpContentTypes;

    /**
     * Ids prefilled into the mock push fields: onCreate reads the last saved ids, falling back to
     * the first cached item, and saveSettings stores whatever the fields hold.
     */
    private String savedSearchPushId = "";
    private String bumpUpPushId = "";
    private String watchlistPushId = "";
    
    /**
     * HTML rows built up by collectDiskUsage; addDeviceInfo clears it between the cache and
     * external cache directories so each section shows only its own tree.
     */
    String diskUsageText = "";

    /**
     * Working copies of preference values; onCreate loads them with defaults, onCreateView writes
     * them into the text fields, and saveSettings overwrites them with the parsed field text.
     */
    private int diskCacheSize = 0;
    private int vipPageLimit = 0;
    private int zoomPageLimit = 0;
    private int srpStaleLimit = 0;

    /**
     * Raw preference strings for the A/B group, forced options and forced AdSense query, read in
     * onCreate and shown in their fields.
     */
    private String savedAbTestGroup, savedAbTestForced;
    private String savedAdSenseQuery;
    
	private int maxRepositories;
    private int maxHistograms;

    /**
     * Pending selections for server, GA key and DFP content. They start as "Production", onCreate
     * replaces them from saved state or AppSettingsImpl, and a set dirty flag marks a change that
     * saveSettings must apply.
     */
    String serverKey = "Production";
    String gaKey = "Production";
    String dfpKey = "Production";
    boolean serverDirty = false;
    boolean gaDirty = false;
    boolean dfpDirty = false;

    /**
     * Set by the liberty spinner callbacks and read by saveSettings only to decide which toasts to
     * show; unlike the server, GA and DFP flags they are not written in onSaveInstanceState.
     */
    boolean libertyConfigDirty = false;
    boolean libertyVariationDirty = false;

    /**
     * Set only through newInstance and not kept in fragment arguments, so an instance the
     * framework re-creates has none; saveSettings checks for null before calling it.
     */
    private DebugDialogListener dialogListener;

    /**
     * Shows the A/B override entries; refreshAbOverrides hides it when the overrides preferences
     * are empty.
     */
    TextView abOverridesView;

    /**
     * Static so the chosen latency label lasts across dialog instances for the life of the
     * process; it starts at the first option, "0 sec".
     */
    static String selectedLatency = LATENCY_OPTIONS[0];

    /**
     * Listens to the A/B overrides preferences for changes
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new AbOverridesChangeListener(this);

    /**
     * Writes the choice at once, with no dirty flag and no need for Done.
     */
    private AdapterView.OnItemSelectedListener geohashListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            // Stores the zero-based position, not the label: picking the entry shown as "3" stores
            // 2, matching how setupGeohashSpinner selects the stored option.
            new StateUtils().setMapZoomGeohashOption(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        	// Do nothing
        }
    };

    /**
     * Applies the source immediately and toggles the variation section: Production shows it and
     * any other source hides it.
     */
    private AdapterView.OnItemSelectedListener libertyConfigListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            String source = (String)libertyConfigSpinner.getSelectedItem();
            StateUtils stateUtils = new StateUtils();
            stateUtils.setLibertyConfigurationSource(StateUtils.LibertyConfigSource.valueOf(source));
            if(source.equals(StateUtils.LibertyConfigSource.Production.toString())) {
                showLibertyVariationSection();
            }
            else {
                hideLibertyVariationSection();
            }

            // Set on every selection, including one that repeats the current source, so
            // saveSettings shows the source and restart toasts whenever this callback ran.
            libertyConfigDirty = true;
        }

        // With nothing selected the source falls back to Production, but the dirty flag and the
        // variation section are left as they are.
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            StateUtils stateUtils = new StateUtils();
            stateUtils.setLibertyConfigurationSource(StateUtils.LibertyConfigSource.Production);
        }
    };

    /**
     * Saves the variation string immediately; saveSettings only uses the dirty flag to show the
     * variation toasts.
     */
    private AdapterView.OnItemSelectedListener libertyVariationListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            String variation = (String)libertyVariationSpinner.getSelectedItem();
            StateUtils stateUtils = new StateUtils();
            stateUtils.setLibertyTestVariation(variation);
            libertyVariationDirty = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            StateUtils stateUtils = new StateUtils();
            // Falls back to variation a when nothing is selected.
            stateUtils.setLibertyTestVariation(StateUtils.LibertyTestVariation.a.toString());
        }
    };

    private AdapterView.OnItemSelectedListener serverListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            // Any key that AppSettingsImpl does not treat as production unlocks the marketing and
            // ad debug checkboxes with their stored values; a production key disables and unchecks
            // them.
            String key = (String)serverSpinner.getSelectedItem();
            if (!AppSettingsImpl.getInstance().isProductionServerKey(key)) {
                enableMarketingDebugCheckBoxes();
            } else {
                disableMarketingDebugCheckBoxes();
                disableAllStagingServerCheckboxes();
            }
            
            // Picking the key already held in serverKey, as when the spinner reports the entry
            // onResume selected, clears the flag. Returning to the first server after choosing
            // another still counts as a change, because serverKey then holds the other key.
            if (key.equals(serverKey)) {
                serverDirty = false;
            }
            else {
                // Keeps the server and GA choices apart, and the server and DFP choices likewise:
                // if gaKey is "X" and server "X" is chosen, gaKey becomes "Production", gaDirty is
                // cleared and the GA spinner moves to Production's index.
                if (key.equals(gaKey)) {
                    gaKey = "Production";
                    gaSpinner.setSelection(indexOfValue(gaKeys.keySet(), gaKey));
                    gaDirty = false;
                }
                if (key.equals(dfpKey)) {
                    dfpKey = "Production";
                    dfpContentSpinner.setSelection(indexOfValue(dfpContentTypes.keySet(), dfpKey));
                    dfpDirty = false;
                }
                serverKey = key;
                serverDirty = true;
            }
        }

        // Falls back to Production and applies the checkbox rules again, but leaves serverDirty
        // untouched.
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        	serverKey = "Production";
            if (!AppSettingsImpl.getInstance().isProductionServerKey(serverKey)) {
                enableMarketingDebugCheckBoxes();
            } else {
                disableMarketingDebugCheckBoxes();
                disableAllStagingServerCheckboxes();
            }
        }
        
        // Each box is both disabled and unchecked, so while a production server is selected
        // saveSettings reads false from all of them and writes false for each flag.
        private void disableMarketingDebugCheckBoxes() {
            reportWifiCheck.setEnabled(false);
            reportWifiCheck.setChecked(false);

            useMapSearchCheck.setEnabled(false);
            useMapSearchCheck.setChecked(false);

            disableAdSenseCheck.setEnabled(false);
            disableAdSenseCheck.setChecked(false);

            disableAfshCheck.setEnabled(false);
            disableAfshCheck.setChecked(false);
            
            disableSmaatoCheck.setEnabled(false);
            disableSmaatoCheck.setChecked(false);

            disableDfpCheck.setEnabled(false);
            disableDfpCheck.setChecked(false);

            disablePrebidCheck.setEnabled(false);
            disablePrebidCheck.setChecked(false);

            disablePartnershipCheck.setEnabled(false);
            disablePartnershipCheck.setChecked(false);

            smaatoTestCheck.setEnabled(false);
            smaatoTestCheck.setChecked(false);

            adSenseDebugCheck.setEnabled(false);
            adSenseDebugCheck.setChecked(false);

            forceBackfillCheck.setEnabled(false);
            forceBackfillCheck.setChecked(false);

            dfpDebugCheck.setEnabled(false);
            dfpDebugCheck.setChecked(false);

            dfpEnvQaCheck.setEnabled(false);
            dfpEnvQaCheck.setChecked(false);
        }

        // Re-reads every value from StateUtils instead of restoring what was on screen, so moving
        // from a production server to another one brings back the stored settings.
        private void enableMarketingDebugCheckBoxes() {
            reportWifiCheck.setEnabled(true);
            reportWifiCheck.setChecked(new StateUtils().isReportWifiConnected());

            useMapSearchCheck.setEnabled(true);
            useMapSearchCheck.setChecked(new StateUtils().isUseMapSearch());

            disableAdSenseCheck.setEnabled(true);
            disableAdSenseCheck.setChecked(new StateUtils().isDisableAdSense());

            disableAfshCheck.setEnabled(true);
            disableAfshCheck.setChecked(new StateUtils().isDisableAfsh());
            
            disableSmaatoCheck.setEnabled(true);
            disableSmaatoCheck.setChecked(new StateUtils().isDisableSmaato());

            disableDfpCheck.setEnabled(true);
            disableDfpCheck.setChecked(new StateUtils().isDisableDfp());

            disablePrebidCheck.setEnabled(true);
            disablePrebidCheck.setChecked(new StateUtils().isDisablePrebid());

            disablePartnershipCheck.setEnabled(true);
            disablePartnershipCheck.setChecked(new StateUtils().isDisablePartnership());

            smaatoTestCheck.setEnabled(true);
            smaatoTestCheck.setChecked(new StateUtils().isSmaatoTestAds());

            adSenseDebugCheck.setEnabled(true);
            adSenseDebugCheck.setChecked(new StateUtils().isAdSenseDebug());

            forceBackfillCheck.setEnabled(true);
            forceBackfillCheck.setChecked(new StateUtils().isLibertyForceBackfill());

            dfpDebugCheck.setEnabled(true);
            dfpDebugCheck.setChecked(new StateUtils().isAdMobDfpDebug());

            dfpEnvQaCheck.setEnabled(true);
            dfpEnvQaCheck.setChecked(new StateUtils().isDfpEnvQa());
        }
        
        // Also unchecks navBarCheck, which the marketing group does not touch; that box stays
        // enabled.
        private void disableAllStagingServerCheckboxes() {
            smaatoTestCheck.setChecked(false);
            navBarCheck.setChecked(false);
        }
    };
    
    private AdapterView.OnItemSelectedListener sslModeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            // The position indexes the adapter built from values(), so the item is the mode with
            // that ordinal; it is applied at once.
            AppSettingsCoreInterface.SSLCertAuthenticationMode sslMode = (AppSettingsCoreInterface.SSLCertAuthenticationMode) sslCertAdapter.getItem(position);
            AppSettingsImpl.getInstance().setSSLCertAuthenticationMode(sslMode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            // With nothing selected the mode becomes NONE.
            AppSettingsImpl.getInstance().setSSLCertAuthenticationMode(AppSettingsCoreInterface.SSLCertAuthenticationMode.NONE);
        }
    };

    /**
     * Mirrors the server listener: choosing a GA key equal to the pending server key sends the
     * server back to Production and clears serverDirty. The DFP choice is never touched here.
     */
    private AdapterView.OnItemSelectedListener gaListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            String key = (String)gaSpinner.getSelectedItem();
            // The same key again clears the flag; a different key becomes pending and sets it.
            if (key.equals(gaKey)) {
                gaDirty = false;
            }
            else {
                if (key.equals(serverKey)) {
                    serverKey = "Production";
                    serverSpinner.setSelection(indexOfValue(serverEndpoints.keySet(), serverKey));
                    serverDirty = false;
                }
                gaKey = key;
                gaDirty = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        	gaKey = "Production";
        }
    };

    /**
     * Tracks only its own key; unlike the server and GA listeners it resets neither of the other
     * choices.
     */
    private AdapterView.OnItemSelectedListener dfpContentListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            String key = (String)dfpContentSpinner.getSelectedItem();
            if (key.equals(dfpKey)) {
                dfpDirty = false;
            }
            else {
                dfpKey = key;
                dfpDirty = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        	dfpKey = "Production";
        }
    };

    private AdapterView.OnItemSelectedListener latencyListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            // Stores the label itself, such as ".5 sec", in the static field.
            selectedLatency = (String)latencySpinner.getSelectedItem();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            selectedLatency = LATENCY_OPTIONS[0];
        }
    };

    /**
     * Method that add to desired info section some device info (Locale, screen density, user agent). Also added info about caching categories and locations.
     */
    private void addDeviceInfo() {
        // The default locale's toString, for example "en_US".
        String locale = Locale.getDefault().toString();
        LinearLayout infoSection = (LinearLayout) rootView.findViewById(R.id.info_section);
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Locale:</b> %s", locale))));

        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics come from the activity's default display, so this needs the fragment to be
        // attached to an activity, as it is while onCreateView runs.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String densityValue;
        // Known buckets print their qualifier name; any other density prints the raw dpi, so a 420
        // dpi screen shows "420".
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityValue = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityValue = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityValue = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityValue = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
                densityValue = "tvdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityValue = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityValue = "xxxhdpi";
                break;
            default:
                densityValue = Integer.toString(metrics.densityDpi);
                break;
        }
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Display density:</b> %s", densityValue))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Display size:</b> %dx%d", metrics.widthPixels, metrics.heightPixels))));

        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>User-Agent:</b> %s", (AppSettingsImpl.getInstance().getUserAgent())))));

        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Google Play Version:</b> %s", (PlayServicesStatus.getVersionName())))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Google Play Version Code:</b> %d", (PlayServicesStatus.getVersionCode())))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Google Play Status:</b> %s",  (PlayServicesStatus.getInstance().getErrorString())))));

        Date firstTimeUsed = AppSettingsImpl.getInstance().getFirstTimeAppUsed();
        // Formats with the default locale's date-time pattern; a null date prints "not yet
        // initialized".
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>App First Launched:</b> %s", firstTimeUsed != null ? SimpleDateFormat.getDateTimeInstance().format(firstTimeUsed) : "not yet initialized"))));

        infoSection.addView(createDivider());

        // A null ETag prints as "null" through the %s format.
        ETagStore etagStore = new ETagStore();
        String categoryETag = etagStore.getCategoriesETag();
        String locationETag = etagStore.getLocationsETag();

        int categoryCount = CategoryCache.getInstance().getItemCount();
        // A count of -1 from the cache prints "N/A" instead of a number.
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Categories:</b> %s", (categoryCount == -1 ? "N/A" : String.valueOf(categoryCount))))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Category eTag:</b> %s", categoryETag))));

        infoSection.addView(createDivider());

        int locationCount = LocationCache.getInstance().getItemCount();
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Locations:</b> %s", (locationCount == -1 ? "N/A" : String.valueOf(locationCount))))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>Location eTag:</b> %s", locationETag))));

        infoSection.addView(createDivider());

        infoSection.addView(createInfoRow(Html.fromHtml("<h2>Network Usage Since Last Boot</b>")));
        // Byte counters are divided by 1024 with integer division, so 1,535 bytes shows as 1 kB;
        // TrafficStats returns -1 when a counter is unsupported, which also truncates to 0.
        // NumberFormat adds the locale's grouping separators.
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>kB Received By App:</b> %s", (NumberFormat.getInstance().format(TrafficStats.getUidRxBytes(Process.myUid()) / 1024))))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>kB Sent By App:</b> %s", (NumberFormat.getInstance().format(TrafficStats.getUidTxBytes(Process.myUid()) / 1024))))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>kB Received By Device:</b> %s", (NumberFormat.getInstance().format(TrafficStats.getTotalRxBytes() / 1024))))));
        infoSection.addView(createInfoRow(Html.fromHtml(String.format("<b>kB Sent By Device:</b> %s", (NumberFormat.getInstance().format(TrafficStats.getTotalTxBytes() / 1024))))));

        infoSection.addView(createDivider());

        infoSection.addView(createInfoRow(Html.fromHtml("<h2>Disk Usage</b>")));

        // collectDiskUsage fills diskUsageText as a side effect; its returned size is not used
        // here.
        collectDiskUsage(getContext().getCacheDir());
        TextView cacheDirText = createInfoRow(Html.fromHtml(String.format("<h3>Cache dir:</h3><br>%s", diskUsageText)));
        infoSection.addView(cacheDirText);

        // Cleared so the external cache section does not repeat the internal cache rows.
        diskUsageText = "";
        // collectDiskUsage returns early for a null directory, which leaves this section's body
        // empty.
        collectDiskUsage(getContext().getExternalCacheDir());
        TextView extCacheDirText = createInfoRow(Html.fromHtml(String.format("<h3>External cache dir:</H3><br>%s", diskUsageText)));
        infoSection.addView(extCacheDirText);
    }

    /**
     * Writes checkbox states to CoreApplication and StateUtils, applies pending server, GA and DFP
     * changes with a toast each, parses the numeric fields into default preferences, then
     * dismisses, notifies the listener and resets network clients and the API session. It runs
     * from onClick inside a catch-all, so an exception stops the remaining steps and only shows an
     * error toast.
     */
    private void saveSettings() {
        StateUtils stateUtils = new StateUtils();

        // setReady is driven by internalNamesCheck, and loadCheckboxStates reads it back through
        // isReady, so the two methods must keep the same pairing.
        CoreApplication.getInstance().setDebugEnabled(deviceFeaturesCheck.isChecked());
        CoreApplication.getInstance().setReady(internalNamesCheck.isChecked());
        stateUtils.setShareFeature(shareActionCheck.isChecked());
        stateUtils.setEnableAlgoliaProdIndex(algoliaProdIndexCheck.isChecked());
        stateUtils.setUseNavBar(navBarCheck.isChecked());
        stateUtils.setEnableNotificationCenter(notificationCenterCheck.isChecked());
        stateUtils.setAdMobDfpDebug(dfpDebugCheck.isChecked());
        stateUtils.setDfpEnvQa(dfpEnvQaCheck.isChecked());
        stateUtils.setAdSenseDebug(adSenseDebugCheck.isChecked());
        stateUtils.setGooglePlayCheck(googlePlayCheck.isChecked());
        stateUtils.setLogApiCheck(logApiCheck.isChecked());
        stateUtils.setShowAnalyticsOverlay(analyticsOverlayCheck.isChecked());
        stateUtils.setSmaatoTestAds(smaatoTestCheck.isChecked());
        stateUtils.setSrpAdListDebug(srpAdListCheck.isChecked());
        stateUtils.setReportWifiConnected(reportWifiCheck.isChecked());
        stateUtils.setUseMapSearch(useMapSearchCheck.isChecked());

        stateUtils.setDisableDfp(disableDfpCheck.isChecked());
        stateUtils.setDisablePrebid(disablePrebidCheck.isChecked());
        stateUtils.setDisableAdSense(disableAdSenseCheck.isChecked());
        stateUtils.setDisableAfsh(disableAfshCheck.isChecked());
        stateUtils.setDisableSmaato(disableSmaatoCheck.isChecked());
        stateUtils.setDisablePartnership(disablePartnershipCheck.isChecked());

        stateUtils.setDisableLiberty(disableLibertyCheck.isChecked());
        stateUtils.setLibertyForceBackfill(forceBackfillCheck.isChecked());

        stateUtils.setDisableLeakCanary(disableLeakCanaryCheck.isChecked());


        // Only server, GA and DFP changes set this; the liberty flags trigger toasts and nothing
        // else.
        boolean dirty = false;

        if(libertyConfigDirty) {
            String value = stateUtils.getLibertyConfigurationSource();
            StringBuilder builder = new StringBuilder()
                    .append("Liberty configuration source: ").append(value);
            // The variation is added only for the Production source; getLibertyTestVariation also
            // returns an empty string when the liberty config is disabled.
            if(value.equals(StateUtils.LibertyConfigSource.Production.toString())) {
                builder.append(" Test Variation: ").append(getLibertyTestVariation());
            }

            ViewUtils.showToast(builder.toString(), Toast.LENGTH_LONG);
            ViewUtils.showToast("RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n" +
                    "RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED RESTART REQUIRED \n",
                    Toast.LENGTH_LONG);
        }
        // Shows the large notice first, then the current variation from the loader.
        if(libertyVariationDirty) {
            ViewUtils.showToast("DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n" +
                    "DO NOT RESTART DO NOT RESTART DO NOT RESTART DO NOT RESTART \n",
                    Toast.LENGTH_LONG);
            String selection = getLibertyTestVariation();
            ViewUtils.showToast("Liberty Test Variation: " + selection, Toast.LENGTH_LONG);
        }
        
        // resetServerAndCaches stores the new key before this toast, so getServerKey reports the
        // key just chosen.
        if(serverDirty) {
            dirty = true;
            this.resetServerAndCaches();
            ViewUtils.showToast("Changed server to " + AppSettingsImpl.getInstance().getServerKey(), Toast.LENGTH_LONG);
        }

        if(gaDirty) {
            dirty = true;
            // The key is stored before AnalyticsTracker.restart, so the restart runs with the new
            // key already in place.
            AppSettingsImpl.getInstance().setGAKey(gaKey);
            AnalyticsTracker.restart();
            ViewUtils.showToast("Changed GA Key to " + AppSettingsImpl.getInstance().getGAKey(), Toast.LENGTH_LONG);
        }

        // Unlike the server and GA changes, the DFP change only stores the content type.
        if(dfpDirty) {
            dirty = true;
            AppSettingsImpl.getInstance().setDfpContentType(dfpKey);
            ViewUtils.showToast("Changed DFP content to " + AppSettingsImpl.getInstance().getDfpContentType(), Toast.LENGTH_LONG);
        }

        // One editor is reused for all preference writes below, and each block applies on its own.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        try {
            // Empty or non-numeric text throws NumberFormatException and leaves the stored value
            // unchanged; the key names must match the ones onCreate reads, or the values would not
            // come back.
            maxRepositories = Integer.parseInt(maxRepositoriesField.getText().toString());
            prefs.putInt("maxSearchResultRepositories", maxRepositories);
            prefs.apply();
        } catch(NumberFormatException e) {
            AppLog.error("DebugDialog", "An error occurred trying to save max number of Search Result Repositories");
        }

        try {
            maxHistograms = Integer.parseInt(maxHistogramsField.getText().toString());
            prefs.putInt("maxSearchHistograms", maxHistograms);
            prefs.apply();
        } catch(NumberFormatException e) {
            AppLog.error("DebugDialog", "An error occurred trying to save max number of Search Histograms");
        }
        
        try {
            // Read back in onCreate under "DiskCacheSize" with a default of 4194304.
            diskCacheSize = Integer.parseInt(diskCacheField.getText().toString());

            prefs.putInt("DiskCacheSize", diskCacheSize);
            prefs.apply();


        } catch(NumberFormatException e) {
            Log.e(DebugDialog.class.getSimpleName(), "An error occurred trying to save disk cache settings!", e);
        }

        try {
	        vipPageLimit =Integer.parseInt(vipPageLimitField.getText().toString());
	        prefs.putInt("VIPOffScreenPageLimit", vipPageLimit).apply();
        } catch(NumberFormatException e) {
        	Log.e(DebugDialog.class.getSimpleName(), "An error occurred while trying to save VIP image off screen page limit");
        }

        try {
	        zoomPageLimit = Integer.parseInt(zoomPageLimitField.getText().toString());
	        prefs.putInt("ZoomOffScreenPageLimit", zoomPageLimit).apply();
        } catch(NumberFormatException e) {
        	Log.e(DebugDialog.class.getSimpleName(), "An error occurred while trying to save Zoom off screen page limit");
        }

        try {
            // Stored under "ad_list_stale_time", which onCreate reads with a default of 600.
            srpStaleLimit = Integer.parseInt(srpStaleField.getText().toString());
            prefs.putInt("ad_list_stale_time", srpStaleLimit).apply();
        } catch(NumberFormatException e) {
            Log.e(DebugDialog.class.getSimpleName(), "An error occurred while trying to save SRP stale time limit");
        }

        try {
            // The three ids are stored exactly as typed, empty text included, and onCreate reads
            // them back as the next defaults.
            savedSearchPushId = savedSearchIdField.getText().toString();
            bumpUpPushId = bumpUpIdField.getText().toString();
            watchlistPushId = watchlistIdField.getText().toString();
            prefs.putString("SavedSearchIdToPush", savedSearchPushId);
            prefs.putString("BumpUpIdToPush", bumpUpPushId);
            prefs.putString("WatchlistFomoIdToPush", watchlistPushId);
            prefs.apply();
        } catch(NumberFormatException e) {
            Log.e(DebugDialog.class.getSimpleName(), "An error occurred trying to save disk cache settings!", e);
        }

        // The forced options and group are trimmed before storing; the forced AdSense query is
        // stored untrimmed.
        prefs.putString("abTestForcedOptions", abTestForcedField.getText().toString().trim());
        prefs.putString("abTestGroup", abTestGroupField.getText().toString().trim());
        prefs.putString("AdSenseDebugForcedQuery", adSenseQueryField.getText().toString());
        prefs.apply();

        // Parsed outside any try block: empty or non-numeric text throws here, after all the
        // settings above are stored and before dismiss, so onClick shows its error toast with the
        // dialog still open.
        AppSettingsImpl.getInstance().setDraftAdDelay(Integer.valueOf(notificationMinutesField.getText().toString()));

        // Dismiss runs before the listener call, and both run before the network clients and the
        // API session are reset.
        this.dismiss();

        if (dialogListener != null) {
            dialogListener.onDebugDialogFinished(dirty);
        }

        // Reset network clients
        CapiServiceFactory.resetClients();
        PapiServiceFactory.resetClients();
        NetworkClient.resetClient();
        // Clear the API session
        ApiServiceImpl.getDefaultInstance().clearSession();
    }
    /**
     * Returns the loader's value only when the liberty config is enabled and the stored source is
     * Production; otherwise an empty string, which matches no enum name, so
     * setupLibertyVariationSpinner then keeps position 0.
     */
    final String getLibertyTestVariation() {
        if(isLibertyEnabled() && isLibertyProductionSource())
        {
            return SponsoredAdConfig.getInstance().getLibertyConfig().createLoader().getValue();
        }
        else
            return "";
    }

    /**
     * Reads the enabled state straight from the sponsored ad config each time; nothing is cached
     * in this dialog.
     */
    public boolean isLibertyEnabled()
    {
        return SponsoredAdConfig.getInstance().getLibertyConfig().isEnabled();
    }

    /**
     * An empty cached list gives an empty id, which onCreate uses as the bump-up field's default.
     */
    private String getFirstCachedAdId() {
        List<Ad> myAdCache = MyAdsRepository.getInstance().getCachedAds();
        return (myAdCache.isEmpty()) ? "" : myAdCache.get(0).getId();
    }

    /**
     * Both a missing list and an empty alerts list give an empty string.
     */
    private String getFirstSavedSearchId() {
        SavedSearchList savedSearchCache = SavedSearchNotifier.getInstance().getSavedSearches();
        return (savedSearchCache == null || savedSearchCache.alerts.isEmpty()) ? "" : savedSearchCache.alerts.get(0).getSavedSearchId();
    }

    /**
     * Same rule as getFirstCachedAdId, but over the watchlist's cached ads.
     */
    private String getFirstWatchlistAdId() {
        List<Ad> watchlistCache = WatchlistManager.getInstance().getCachedAds();
        return (watchlistCache.isEmpty()) ? "" : watchlistCache.get(0).getId();
    }

    private View createDivider() {
        // Inflating with rootView as parent but without attaching gives LinearLayout.LayoutParams,
        // which the casts below need; the divider gets 10 dp above and below.
        View separator = this.getActivity().getLayoutInflater().inflate(R.layout.basic_divider, rootView, false);
        ((LinearLayout.LayoutParams) separator.getLayoutParams()).topMargin = ViewUtils.dpToPx(getActivity(), 10);
        ((LinearLayout.LayoutParams) separator.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(getActivity(), 10);
        return separator;
    }

    /**
     * Looks up the section again on each call and stores it in libertyVariationSection before
     * hiding it.
     */
    final void hideLibertyVariationSection() {
        libertyVariationSection = rootView.findViewById(R.id.liberty_test_variation);
        libertyVariationSection.setVisibility(View.GONE);
    }

    /**
     * Compares the stored source string with Production's toString; any other stored value counts
     * as not production.
     */
    final boolean isLibertyProductionSource() {
        StateUtils stateUtils = new StateUtils();
        String value = stateUtils.getLibertyConfigurationSource();
        return value.equals(StateUtils.LibertyConfigSource.Production.toString());
    }

    /**
     * Registers the change listener and rebuilds the overrides text from every entry in the
     * AB_OVERRIDES_KEY preferences, one key:value line per entry, for example "someTest:b".
     */
    final void refreshAbOverrides()
    {
        Context context = CoreApplication.getInstance();
        final SharedPreferences prefs = context.getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener); // unregister first to avoid duplicates
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        StringBuilder stringBuilder = new StringBuilder();
        // Every stored value is treated as a string; each one is read again through getString with
        // an empty default.
        Map<String, String> overrides = (Map<String, String>)prefs.getAll();
        Set<String> keys = overrides.keySet();
        
        for (String key: keys)
        {
        	stringBuilder.append(key);
        	stringBuilder.append(":");
            stringBuilder.append(prefs.getString(key, ""));
            stringBuilder.append("\n");
        }

        // No entries leave the builder empty, so the view is hidden rather than shown blank.
        if (stringBuilder.toString().length() > 0)
        {
            abOverridesView.setVisibility(View.VISIBLE);
            abOverridesView.setText(stringBuilder.toString());
        }
        else
        {
            abOverridesView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bundle shaped like an incoming push and hands it straight to BumpUpPushHandler; the
     * title holds JSON text. For id 42 the body reads "Your ad 42 could use better visibility!".
     */
    private void sendBumpUpPush() {
        String adId = bumpUpIdField.getText().toString();

        final Bundle bundle = new Bundle();
        bundle.putString("title", "{\"body\":\"Your ad " + adId + " could use better visibility!\",\"action-loc-key\":\"strViewBtn\"}");
        bundle.putString("adId", adId);

        BumpUpPushHandler.getInstance().handlePush(bundle);
    }

    /**
     * Same pattern for saved searches, with the id under "alertId", passed to handleAlertPush on a
     * new SavedSearchPushHandler.
     */
    private void sendSavedSearchPush() {
        String alertId = savedSearchIdField.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("title", "{\"body\":\"Your search " + alertId + " has new results!\",\"action-loc-key\":\"strViewBtn\"}");
        bundle.putString("alertId", alertId);

        SavedSearchPushHandler savedSearchPushHandler = new SavedSearchPushHandler();
        savedSearchPushHandler.handleAlertPush(bundle);
    }

    /**
     * Uses a plain-text title and alert instead of JSON, and puts the ad id under "AdId" with a
     * capital A.
     */
    private void sendWatchlistFomoPush() {
        String adId = watchlistIdField.getText().toString();

        final Bundle bundle = new Bundle();
        bundle.putString("title", "Act fast");
        bundle.putString("alert", "Ad " + adId + " has a lot of interest. Contact the seller now.");
        bundle.putString("AdId", adId);

        FavoritesFomoPushHandler watchlistFomoPushHandler = new FavoritesFomoPushHandler();
        watchlistFomoPushHandler.handlePush(bundle);
    }

    /**
     * Logs the user out and stores the new server key. It then rebuilds app config and endpoint,
     * restarts analytics, reinitializes the format executor and clears search result and histogram
     * caches. Finally it refreshes the push registration for the new key and posts ClearCacheEvent
     * on the default EventBus for any subscribers. setServerKey runs before resetAppConfig and
     * initEndpoint, so those calls run with the new key already stored.
     */
    private void resetServerAndCaches() {
        UserAccountManager.getInstance().logout();
        AppSettingsImpl.getInstance().setServerKey(serverKey);
        CoreApplication.getInstance().resetAppConfig();
        AppSettingsImpl.getInstance().initEndpoint();
        AnalyticsTracker.restart();
        FormatUtils.initExecutor();
        (new SearchRepositoryManager()).clearAll();
        SearchHistogramCache.getInstance().clear();
        FcmRegistrationStore.getInstance().refreshRegistrationId(serverKey);
        EventBus.getDefault().post(new ClearCacheEvent());
    }

    /**
     * Clears the clicked-through flag and sets the next display timestamp to 0, a time already in
     * the past.
     */
    private void resetXPromoDialog() {
        new StateUtils().setXPromoDialogClickedThrough(false);
        new StateUtils().setXPromoDialogNextDisplayTimestamp(0L);
    }

    private void showXPromoDialogSoon() {
        // Sets the next display time 30,000 ms ahead of now: at a clock of 1,000,000 ms it stores
        // 1,030,000.
        new StateUtils().setXPromoDialogNextDisplayTimestamp(System.currentTimeMillis() + 30000L);
    }

    /**
     * Feeds the typed message and link into MarketingPushNotification.onMessageReceived as if a
     * push had arrived; the title is fixed text.
     */
    private void sendMarketingPush() {
        String message = marketingMessageField.getText().toString();
        String link = marketingLinkField.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("title", "marketing title");
        bundle.putString("gcm.notification.body", message);
        bundle.putString("AppLink", link);

        MarketingPushNotification marketingPushHandler = new MarketingPushNotification();
        marketingPushHandler.onMessageReceived(bundle);
    }

    /**
     * Builds the dialog title: package name and version in bold on the first line, then build
     * details at half size. If reading package info fails, only the build lines appear.
     */
    private void setupBuildInfo() {
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);

            sb.append(info.packageName).append(" ").append(info.versionName);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n");
        } catch (Exception e) {
            AppLog.error("DebugDialog", "Error getting package info ", e);
        }

        // start marks where the build lines begin, so the normal style and 0.5 size spans cover
        // only them; after a package info failure it is 0.
        int start = sb.length();
        sb.append("git hash: bc4f9d2");
        sb.append("\n");
        sb.append("git branch: release/and-1920-octb");

        sb.setSpan(new StyleSpan(Typeface.NORMAL), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(0.5f), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        setTitleText(sb);
    }

    /**
     * The listener is attached before the adapter and the selection, so the selection callbacks
     * that follow go through libertyConfigListener, which writes the source back and sets
     * libertyConfigDirty.
     */
    private void setupLibertyConfigSpinner() {
        StateUtils utils = new StateUtils();
        final String currentValue = utils.getLibertyConfigurationSource();
        libertyConfigSpinner = (Spinner) rootView.findViewById(R.id.liberty_config_spinner);
        libertyConfigSpinner.setOnItemSelectedListener(libertyConfigListener);
        ArrayAdapter<String> configAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, CONFIG_SOURCE_NAMES);
        libertyConfigSpinner.setAdapter(configAdapter);
        // A stored value that matches neither entry leaves the spinner at position 0, Production.
        for(int i = 0; i < CONFIG_SOURCE_NAMES.length; i++) {
            if(currentValue.equals(CONFIG_SOURCE_NAMES[i])) {
                libertyConfigSpinner.setSelection(i);
            }
        }
    }

    /**
     * setupLibertySection calls this before setupLibertyConfigSpinner, so when the view is first
     * created libertyConfigSpinner is still null and setup continues past the check below.
     */
    private void setupLibertyVariationSpinner() {
        showLibertyVariationSection();
        // The section stays visible only when liberty is enabled and the stored source is
        // Production.
        if(!isLibertyEnabled() || !isLibertyProductionSource()) {
            hideLibertyVariationSection();
            return;
        }

        if (libertyConfigSpinner != null) {
            return;
        }

        libertyVariationSpinner = (Spinner) rootView.findViewById(R.id.liberty_test_variation_spinner);
        String currentValue = getLibertyTestVariation();
        libertyVariationSpinner.setOnItemSelectedListener(libertyVariationListener);

        // Fills the static names array by ordinal on each call; it gets the same values every
        // time.
        for(StateUtils.LibertyTestVariation variation :StateUtils.LibertyTestVariation.values()) {
            TEST_VARIATION_NAMES[variation.ordinal()] = variation.toString();
        }

        ArrayAdapter<String> variationAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.debug_dialog_spinner_item, TEST_VARIATION_NAMES);
        libertyVariationSpinner.setAdapter(variationAdapter);
        // A current value that matches no name, such as the empty string, leaves position 0.
        for(int i = 0; i < TEST_VARIATION_NAMES.length; i++) {
            if(currentValue.equals(TEST_VARIATION_NAMES[i])) {
                libertyVariationSpinner.setSelection(i);
            }
        }
    }

    /**
     * Each box is read from the getter paired with the setter saveSettings uses for it, so both
     * methods must name the same flags in the same roles.
     */
    private void loadCheckboxStates() {
        final StateUtils stateUtils = new StateUtils();

        deviceFeaturesCheck.setChecked(CoreApplication.getInstance().isDebugEnabled());
        internalNamesCheck.setChecked(CoreApplication.getInstance().isReady());
        shareActionCheck.setChecked(stateUtils.isShareFeature());
        algoliaProdIndexCheck.setChecked(stateUtils.isEnableAlgoliaProdIndex());
        navBarCheck.setChecked(stateUtils.isUseNavBar());
        notificationCenterCheck.setChecked(stateUtils.isEnableNotificationCenter());
        dfpDebugCheck.setChecked(stateUtils.isAdMobDfpDebug());
        dfpEnvQaCheck.setChecked(stateUtils.isDfpEnvQa());
        adSenseDebugCheck.setChecked(stateUtils.isAdSenseDebug());
        googlePlayCheck.setChecked(stateUtils.isGooglePlayCheck());
        logApiCheck.setChecked(stateUtils.isLogApiCheck());
        smaatoTestCheck.setChecked(stateUtils.isSmaatoTestAds());
        srpAdListCheck.setChecked(stateUtils.isSrpAdListDebug());
        analyticsOverlayCheck.setChecked(stateUtils.isShowAnalyticsOverlay());
        reportWifiCheck.setChecked(stateUtils.isReportWifiConnected());
        useMapSearchCheck.setChecked(stateUtils.isUseMapSearch());

        disableAdSenseCheck.setChecked(stateUtils.isDisableAdSense());
        disableAfshCheck.setChecked(stateUtils.isDisableAfsh());
        disableDfpCheck.setChecked(stateUtils.isDisableDfp());
        disablePrebidCheck.setChecked(stateUtils.isDisablePrebid());
        disableSmaatoCheck.setChecked(stateUtils.isDisableSmaato());
        disablePartnershipCheck.setChecked(stateUtils.isDisablePartnership());

        disableLibertyCheck.setChecked(stateUtils.isDisableLiberty());
        forceBackfillCheck.setChecked(stateUtils.isLibertyForceBackfill());

        disableLeakCanaryCheck.setChecked(stateUtils.isDisableLeakCanary());
    }

    private void setupFirebaseOverrideSpinner() {
        // Get the deprecated test keys
        List<String> deprecatedKeys = AbTestManager.INSTANCE.getDeprecatedBaseKeys();
        // Position 0 is a placeholder, and the listener gets the same list, placeholder included,
        // so its positions match the adapter's.
        deprecatedKeys.add(0, "Select a test");

        final ArrayAdapter<String> firebaseOverrideAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, deprecatedKeys);
        firebaseOverrideSpinner = (Spinner) rootView.findViewById(R.id.firebase_overrides_spinner);
        firebaseOverrideSpinner.setAdapter(firebaseOverrideAdapter);
        firebaseOverrideSpinner.setSelection(0);
        firebaseOverrideSpinner.setOnItemSelectedListener(new DeprecatedFirebaseAbTestSelectListener(this, deprecatedKeys));
        
    }

    /**
     * Uses key set iteration order, which indexOfValue in onResume depends on.
     */
    private void setupDfpContentSpinner() {
        String[] dfpContentTypeArray = new String[dfpContentTypes.size()];
        dfpContentTypes.keySet().toArray(dfpContentTypeArray);

        dfpContentAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, dfpContentTypeArray);
        dfpContentSpinner.setAdapter(dfpContentAdapter);
    }

    private void setupNewFirebaseOverrideSpinner() {
        // Get the Firebase test keys
        List<String> firebaseKeys = AbTestManager.INSTANCE.getFirebaseKeys();
        // As with the deprecated keys, index 0 holds the placeholder in both the adapter and the
        // listener's list.
        firebaseKeys.add(0, "Select a test");

        final ArrayAdapter<String> firebaseOverrideAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, firebaseKeys);
        newFirebaseOverrideSpinner = (Spinner) rootView.findViewById(R.id.new_firebase_overrides_spinner);
        newFirebaseOverrideSpinner.setAdapter(firebaseOverrideAdapter);
        newFirebaseOverrideSpinner.setSelection(0);
        newFirebaseOverrideSpinner.setOnItemSelectedListener(new FirebaseAbTestOverrideSelectListener(this, firebaseKeys));

    }

    private void setupFirebaseConfigSpinner() {
        // The keys are copied and sorted alphabetically before the placeholder goes in at position
        // 0, so the listener and the adapter share one order.
        List<String> configOptions = new ArrayList<>(FirebaseRemoteConfigManager.getConfig().getAppConfigKeys());
        Collections.sort(configOptions);
        configOptions.add(0, "Select config");

        final ArrayAdapter<String> firebaseConfigAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, configOptions);
        firebaseConfigSpinner = (Spinner) rootView.findViewById(R.id.firebase_config_overrides_spinner);
        firebaseConfigSpinner.setAdapter(firebaseConfigAdapter);
        firebaseConfigSpinner.setSelection(0);
        firebaseConfigSpinner.setOnItemSelectedListener(new FirebaseConfigOverrideSelectListener(this, configOptions));

        TextView configText = (TextView) rootView.findViewById(R.id.firebase_config_overrides_values);
        // Appends a key:value line for each key that has a stored override and skips the rest; the
        // preferences are fetched again on every pass.
        for (String config : configOptions) {
            SharedPreferences overrides = CoreApplication.getInstance().getSharedPreferences(AppSettingsImpl.CONFIG_OVERRIDES_KEY, Context.MODE_PRIVATE);
            if (overrides.getString(config, null) != null) {
                configText.setText(configText.getText() + config + ":" + overrides.getString(config, null) + "\n");
            }
        }
    }

    private void setupGaSpinner() {
        String[] gaKeyArray = new String[gaKeys.size()];
        gaKeys.keySet().toArray(gaKeyArray);

        gaAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.debug_dialog_spinner_item, gaKeyArray);
        gaSpinner.setAdapter(gaAdapter);
    }

    private void setupGeohashSpinner() {
        // Labels run from 1 to the number of configured geohash levels: with 4 levels the spinner
        // shows 1 to 4, and position 3 stands for label 4.
        int levelCount = AppConfig.getInstance().getGeohashLevels().size();
        String[] levels = new String[levelCount];
        for(int i = 0; i < levels.length; i++) {
            levels[i] = String.valueOf(i+1);
        }
        geohashAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, levels);
        geohashSpinner.setAdapter(geohashAdapter);

        // The stored option is a position, the same value geohashListener writes.
        geohashSpinner.setSelection(new StateUtils().getMapZoomGeohashOption());
    }

    private void setupLatencySpinner() {
        // If the static selection matches no option, position 0 stays selected.
        String[] latencyValues = LATENCY_OPTIONS;

        ArrayAdapter<String> latencyAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.debug_dialog_spinner_item, LATENCY_OPTIONS);
        latencySpinner.setAdapter(latencyAdapter);
        
        for (int idx = 0; idx < latencyValues.length; idx++) {
        	if (selectedLatency.equals(latencyValues[idx])) {
        		latencySpinner.setSelection(idx);
        	}
        }
    }

    /**
     * Variation setup runs first; setupLibertyVariationSpinner relies on this order.
     */
    private void setupLibertySection() {
        setupLibertyVariationSpinner();
        setupLibertyConfigSpinner();
    }

    /**
     * The selection is applied later, in onResume, through indexOfValue.
     */
    private void setupServerSpinner() {
        String[] serverArray = new String[serverEndpoints.size()];
        serverEndpoints.keySet().toArray(serverArray);

        serverAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.debug_dialog_spinner_item, serverArray);
        serverSpinner.setAdapter(serverAdapter);
    }

    private void setupSslCertSpinner() {
        AppSettingsCoreInterface.SSLCertAuthenticationMode[] values = AppSettingsCoreInterface.SSLCertAuthenticationMode.values();
        // Each mode is shown through its toString, and positions equal ordinals.
        sslCertAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.debug_dialog_spinner_item, values);
        sslCertSpinner.setAdapter(sslCertAdapter);
    }
    
    private void setupStepUpButtons() {
    	// Both listeners receive this dialog.
    	rootView.findViewById(R.id.step_up_success).setOnClickListener(new MockStepUpAuthSuccessListener(this));
    	rootView.findViewById(R.id.step_up_failure).setOnClickListener(new MockStepUpAuthFailureListener(this));
	}

    /**
     * Counterpart of hideLibertyVariationSection; both refresh the libertyVariationSection field
     * before changing visibility.
     */
    final void showLibertyVariationSection()
    {
        libertyVariationSection = rootView.findViewById(R.id.liberty_test_variation);
        libertyVariationSection.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the action by view id. Each branch acts at once, except done, which runs
     * saveSettings, and cancel, which closes without saving.
     */
    @Override
    public void onClick(View view) {
        StateUtils utils = new StateUtils();
        if (view.getId() == R.id.reset_login_timer) {
            UserAccountManager.getInstance().resetLoginTimestamp();
            ViewUtils.showToast("Login timer reset", Toast.LENGTH_LONG);
        } else if (view.getId() == R.id.clear_user_token) {
            UserAccountManager.getInstance().invalidateUserToken();
            ViewUtils.showToast("User token reset", Toast.LENGTH_LONG);
        } else if (view.getId() == R.id.reset_first_log) {
            // Clears the stored first-use date; the toast text is fixed.
            AppSettingsImpl.getInstance().setFirstTimeAppUsed((Date)null);
            ViewUtils.showToast("First time use date reset to now", Toast.LENGTH_LONG);
        } else if (view.getId() == R.id.reset_save_search_reminder) {
            (new SaveSearchReminderTracker()).resetCounts();
        } else if (view.getId() == R.id.reset_navbar_tutorial) {
            utils.setNavBarTutorialShown(false);
        } else if (view.getId() == R.id.reset_mb_profile_tooltip) {
        	utils.setMessageBoxProfileTooltipDismissed(false);
        } else if (view.getId() == R.id.invalidate_saved_category_location) {
            // One id string is written as search category, post category, search location list and
            // post location, and is also spliced into the recent search URL.
            String invalidLocationCategoryId = "1383598277";
            utils.setSearchCategoryId(invalidLocationCategoryId);
            utils.setPostAdCategoryId(invalidLocationCategoryId);
            utils.setSearchLocationIds(FormatUtils.singletonList(invalidLocationCategoryId));
            utils.setPostAdLocationId(invalidLocationCategoryId);
            String recentSearchUrl = utils.getRecentSearchUrl();
            if (recentSearchUrl != null && recentSearchUrl.contains("locationId")) {
                // An existing numeric value is replaced: "locationId=12&x=1" becomes "locationId="
                // plus invalidLocationCategoryId, then "&x=1". When the parameter is absent it is
                // appended with &, and a null URL is left alone.
                recentSearchUrl = recentSearchUrl.replaceAll("locationId=[0-9]+", "locationId=" + invalidLocationCategoryId);
            } else if (recentSearchUrl != null) {
                recentSearchUrl += ("&locationId=" + invalidLocationCategoryId);
            }
            if (recentSearchUrl != null && recentSearchUrl.contains("categoryId")) {
                recentSearchUrl = recentSearchUrl.replaceAll("categoryId=[0-9]+", "categoryId=" + invalidLocationCategoryId);
            } else if (recentSearchUrl != null) {
                recentSearchUrl += ("&categoryId=" + invalidLocationCategoryId);
            }
            if (recentSearchUrl != null) {
                utils.setRecentSearchUrl(recentSearchUrl);
            }

            // Any current draft ad is cleared as well.
            if (DraftAd.getInstance() != null) {
                DraftAd.getInstance().clearDraft();
            }
            ViewUtils.showToast("Saved category and location ids set to invalid values!", Toast.LENGTH_LONG);
        } else if (view.getId() == R.id.reload_location_tree) {
            // The location ETag is nulled and the cache cleared before requestLoad, so the reload
            // starts with no stored tag and an empty tree; the callback holds this dialog.
            ETagStore eTagStore = new ETagStore();
            eTagStore.setLocationsETag(null);
            LocationCache locationManager = LocationCache.getInstance();
            locationManager.clear();
            locationManager.requestLoad(new AuthCallback(this));
            ViewUtils.showToast("Location Repository reset", Toast.LENGTH_LONG);
        } else if (view.getId() == R.id.send_saved_search_notification) {
            sendSavedSearchPush();
        } else if (view.getId() == R.id.reset_xpromo_dialog_conditions) {
            resetXPromoDialog();
        } else if (view.getId() == R.id.reset_xpromo_dialog_timestamp_30) {
            showXPromoDialogSoon();
        } else if (view.getId() == R.id.send_bump_up_notification) {
            sendBumpUpPush();
        } else if (view.getId() == R.id.send_watchlist_fomo_notification) {
            sendWatchlistFomoPush();
        } else if (view.getId() == R.id.send_marketing_push) {
            sendMarketingPush();
        } else if (view.getId() == R.id.view_firebase_button) {
            FirebaseConfigValuesDialog.Companion.newInstance().show(getActivity(), getActivity().getSupportFragmentManager(), "FirebaseDialog");
        } else if (view.getId() == R.id.change_oauth_response_submit) {
            // Runs the task on a new single-thread executor; shutdown only refuses new tasks, so
            // the queued task still runs and the thread then ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new SaveAuthResponseTask(this));
            executor.shutdown();
        } else if (view.getId() == R.id.change_oauth_response_local_submit) {
            // Parses the field as JSON into OauthAuthentication and stores it through StateUtils
            // and in the LoginData preferences. Empty text makes Gson return null, and the
            // exception that follows is caught and reported by toast.
            try {
                Gson gson = new GsonBuilder().create();
                OauthAuthentication oauth =  gson.fromJson(oauthResponseField.getText().toString(), OauthAuthentication.class);

                StateUtils stateUtils = new StateUtils();
                stateUtils.setOauthAuthentication(oauth);

                Context context = CoreApplication.getInstance();
                SharedPreferences prefs = context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("oauthAccessToken", oauth.getAccessToken());
                editor.putString("oauthRefreshToken", oauth.getRefreshToken());
                editor.putLong("oauthTokenFetchTime", System.currentTimeMillis() + oauth.getExpirationTimeInSeconds());
                // commit writes synchronously, so the values are stored before the success toast
                // appears.
                editor.commit();

                ViewUtils.showToast("Saved oauth token to local storage!", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                ViewUtils.showToast("Exception saving oauth token to local storage!", Toast.LENGTH_SHORT);
            }
        } else if (view.getId() == R.id.done) {
            // Any exception from saveSettings is logged and toasted; the dialog stays open unless
            // dismiss had already run.
            try {
                saveSettings();
            } catch (Exception e)
            {
                ViewUtils.showToast("An error occurred!", Toast.LENGTH_SHORT);
                Log.e(DebugDialog.class.getSimpleName(), "An error occurred!", e);
            }
        } else if (view.getId() == R.id.cancel) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the pending server, GA and DFP keys, then loads the key maps and every
        // preference default, all before any view exists.
        super.onCreate(savedInstanceState);

        this.setStyle(STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);

        // When the fragment is re-created, saved state takes priority over the values in
        // AppSettingsImpl.
        if (savedInstanceState != null) {
            serverKey = savedInstanceState.getString("serverKey");
            serverDirty = savedInstanceState.getBoolean("serverDirty");
            gaKey = savedInstanceState.getString("gaKey");
            gaDirty = savedInstanceState.getBoolean("gaDirty");
            dfpKey = savedInstanceState.getString("dfpKey");
            dfpDirty = savedInstanceState.getBoolean("dfpDirty");
        } else {
            serverKey = AppSettingsImpl.getInstance().getServerKey();
            gaKey = AppSettingsImpl.getInstance().getGAKey();
            dfpKey = AppSettingsImpl.getInstance().getDfpContentType();
        }

        serverEndpoints = AppConfig.getInstance().getEndpoints();
        gaKeys = AppConfig.getInstance().getGaKeys();
        dfpContentTypes = DfpConfig.getInstance().getEnvironmentNames();

        CoreApplication context = CoreApplication.getInstance();

        // If reading a stored id throws, for example when the key holds a value that is not a
        // string, all three ids fall back to the first cached item.
        try {
            // The fallback arguments are evaluated on every call, so the caches are queried even
            // when an id is already stored.
            savedSearchPushId = PreferenceManager.getDefaultSharedPreferences(context).getString("SavedSearchIdToPush", getFirstSavedSearchId());
            bumpUpPushId = PreferenceManager.getDefaultSharedPreferences(context).getString("BumpUpIdToPush", getFirstCachedAdId());
            watchlistPushId = PreferenceManager.getDefaultSharedPreferences(context).getString("WatchlistFomoIdToPush", getFirstWatchlistAdId());
        } catch (Exception e) {
            savedSearchPushId = getFirstSavedSearchId();
            bumpUpPushId = getFirstCachedAdId();
            watchlistPushId = getFirstWatchlistAdId();
        }
        maxRepositories = PreferenceManager.getDefaultSharedPreferences(context).getInt("maxSearchResultRepositories", 50);
        maxHistograms = PreferenceManager.getDefaultSharedPreferences(context).getInt("maxSearchHistograms", 50);
        savedAbTestGroup = PreferenceManager.getDefaultSharedPreferences(context).getString("abTestGroup", "");
        savedAbTestForced = PreferenceManager.getDefaultSharedPreferences(context).getString("abTestForcedOptions", "");
        // The disk cache default 4194304 equals 4 × 1024 × 1024.
        diskCacheSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("DiskCacheSize", 4194304);
        zoomPageLimit = PreferenceManager.getDefaultSharedPreferences(context).getInt("ZoomOffScreenPageLimit", 1);
        vipPageLimit = PreferenceManager.getDefaultSharedPreferences(context).getInt("VIPOffScreenPageLimit", 1);
        // Defaults are 1 for both page limits and 600 for the stale time.
        srpStaleLimit = PreferenceManager.getDefaultSharedPreferences(context).getInt("ad_list_stale_time", 600);
        savedAdSenseQuery = PreferenceManager.getDefaultSharedPreferences(context).getString("AdSenseDebugForcedQuery", "");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is what the dialog shows; the
        // setups below look up their views in rootView.
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.debug_dialog_fragment,parent,false);

        setupBuildInfo();

        geohashSpinner = (Spinner) rootView.findViewById(R.id.geohashZoomLevelSpinner);
        // The spinner listeners below use checkboxes that are bound further down; this works
        // because spinners deliver selection callbacks once laid out, after this method returns.
        geohashSpinner.setOnItemSelectedListener(geohashListener);
        setupGeohashSpinner();

        setupLibertySection();

        serverSpinner = (Spinner) rootView.findViewById(R.id.server_choice);
        serverSpinner.setOnItemSelectedListener(serverListener);
        setupServerSpinner();
        
        sslCertSpinner = (Spinner) rootView.findViewById(R.id.ssl_cert_auth_spinner);
        sslCertSpinner.setOnItemSelectedListener(sslModeListener);
        setupSslCertSpinner();

        gaSpinner = (Spinner) rootView.findViewById(R.id.ga_choice);
        gaSpinner.setOnItemSelectedListener(gaListener);
        setupGaSpinner();

        dfpContentSpinner = (Spinner) rootView.findViewById(R.id.dfp_content_type);
        dfpContentSpinner.setOnItemSelectedListener(dfpContentListener);
        setupDfpContentSpinner();

        setupFirebaseOverrideSpinner();
        setupNewFirebaseOverrideSpinner();
        setupFirebaseConfigSpinner();

        latencySpinner = (Spinner) rootView.findViewById(R.id.additional_latency);
        latencySpinner.setOnItemSelectedListener(latencyListener);
        setupLatencySpinner();

        forceBackfillCheck = (CheckBox) rootView.findViewById(R.id.liberty_force_backfill);

        deviceFeaturesCheck = (CheckBox) rootView.findViewById(R.id.device_features);
        internalNamesCheck = (CheckBox) rootView.findViewById(R.id.show_internal_names);
        shareActionCheck = (CheckBox) rootView.findViewById(R.id.share_action);
        algoliaProdIndexCheck = (CheckBox) rootView.findViewById(R.id.algolia_prod_index);
        navBarCheck = (CheckBox) rootView.findViewById(R.id.enableNavBar);
        notificationCenterCheck = (CheckBox) rootView.findViewById(R.id.enableNotificationCenter);
        dfpDebugCheck = (CheckBox) rootView.findViewById(R.id.dfp_debug);
        dfpEnvQaCheck = (CheckBox) rootView.findViewById(R.id.dfp_env_qa);
        adSenseDebugCheck = (CheckBox) rootView.findViewById(R.id.adsense_debug);
        googlePlayCheck = (CheckBox) rootView.findViewById(R.id.google_play_check);
        logApiCheck = (CheckBox) rootView.findViewById(R.id.log_api_check);
        smaatoTestCheck = (CheckBox) rootView.findViewById(R.id.smaato_test);
        srpAdListCheck = (CheckBox) rootView.findViewById(R.id.debug_srp_ad_list);
        reportWifiCheck = (CheckBox) rootView.findViewById(R.id.report_wifi_connected);
        useMapSearchCheck = (CheckBox) rootView.findViewById(R.id.use_map_search);

        disableAdSenseCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_adsense);
        disableAfshCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_afsh);
        disableDfpCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_dfp);
        disablePrebidCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_prebid);
        disableSmaatoCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_smaato);
        disablePartnershipCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_partnership);

        disableLibertyCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_liberty);

        disableLeakCanaryCheck = (CheckBox) rootView.findViewById(R.id.debug_disable_leak_canary);

        // Only the box is hidden; its stored value is still loaded and saved.
        if (AppConfig.getInstance().getNotificationConfig().isDisabled()) {
            notificationCenterCheck.setVisibility(View.GONE);
        }

        // Each logger type gets its own start button and status text.
        setupSlackLogger(SlackLoggerFactory.Type.ANALYTIC);
        setupSlackLogger(SlackLoggerFactory.Type.EXTERNAL_ADS);

        analyticsOverlayCheck = (CheckBox) rootView.findViewById(R.id.analytics_overlay);
        analyticsOverlayCheck.setOnClickListener(new OverlayToggleListener(this));

        // Must run after every checkbox above is bound.
        loadCheckboxStates();

        abOverridesView = (TextView)rootView.findViewById(R.id.abtest_overrides);
        // Also registers the preference listener, which onDestroy removes.
        this.refreshAbOverrides();

        abTestGroupField = (MaterialEditText)rootView.findViewById(R.id.ab_test_group);
        abTestGroupField.setText(savedAbTestGroup);

        abTestForcedField = (MaterialEditText)rootView.findViewById(R.id.ab_test_forced_options);
        abTestForcedField.setText(savedAbTestForced);

        Button button = (Button) rootView.findViewById(R.id.reset_login_timer);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.clear_user_token);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.reset_first_log);
        button.setOnClickListener(this);

        ((Button) rootView.findViewById(R.id.clear_debug_drafts)).setOnClickListener(view -> DebugDraftStore.clearDrafts());

        button = (Button) rootView.findViewById(R.id.invalidate_saved_category_location);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.reload_location_tree);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.view_firebase_button);
        button.setOnClickListener(this);

        // Made visible in code whatever the layout's default visibility is.
        rootView.findViewById(R.id.reset_save_search_reminder).setVisibility(View.VISIBLE);
        button = (Button) rootView.findViewById(R.id.reset_save_search_reminder);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.reset_mb_profile_tooltip);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.reset_navbar_tutorial);
        button.setOnClickListener(this);

        button = (Button) rootView.findViewById(R.id.send_saved_search_notification);
        button.setOnClickListener(this);

        rootView.findViewById(R.id.reset_xpromo_dialog_conditions).setOnClickListener(this);
        rootView.findViewById(R.id.reset_xpromo_dialog_timestamp_30).setOnClickListener(this);

        savedSearchIdField = (MaterialEditText) rootView.findViewById(R.id.saved_search_id_to_push);
        // Prefilled with the last saved id or the first cached saved search.
        savedSearchIdField.setText(String.valueOf(savedSearchPushId));

        button = (Button) rootView.findViewById(R.id.send_bump_up_notification);
        button.setOnClickListener(this);

        bumpUpIdField = (MaterialEditText) rootView.findViewById(R.id.bump_up_id_to_push);
        bumpUpIdField.setText(String.valueOf(bumpUpPushId));

        button = (Button) rootView.findViewById(R.id.send_watchlist_fomo_notification);
        button.setOnClickListener(this);

        watchlistIdField = (MaterialEditText) rootView.findViewById(R.id.watchlist_fomo_id_to_push);
        watchlistIdField.setText(String.valueOf(watchlistPushId));

        marketingMessageField = (MaterialEditText) rootView.findViewById(R.id.marketing_push_message);
        marketingLinkField = (MaterialEditText) rootView.findViewById(R.id.marketing_push_link);
        rootView.findViewById(R.id.send_marketing_push).setOnClickListener(this);

        // Appends rows to the info section and walks both cache directories on the calling thread.
        addDeviceInfo();

        button = (Button) rootView.findViewById(R.id.done);
        button.setOnClickListener(this);
        button.setAllCaps(true);

        button = (Button) rootView.findViewById(R.id.cancel);
        button.setOnClickListener(this);
        button.setAllCaps(true);

        rootView.findViewById(R.id.force_crash).setOnClickListener(CrashOnClickListener.INSTANCE);
        
        maxRepositoriesField = (MaterialEditText)rootView.findViewById(R.id.search_max_search_repositories);
        // Prefilled with the values onCreate loaded, so saveSettings reads back either these or
        // the user's edits.
        maxRepositoriesField.setText(String.valueOf(maxRepositories));

        maxHistogramsField = (MaterialEditText) rootView.findViewById(R.id.search_max_search_histograms);
        maxHistogramsField.setText(String.valueOf(maxHistograms));

        diskCacheField = (MaterialEditText) rootView.findViewById(R.id.disk_cache_size);
        diskCacheField.setText(String.valueOf(diskCacheSize));

        vipPageLimitField = (MaterialEditText)rootView.findViewById(R.id.vip_off_screen_page_limit);
        vipPageLimitField.setText(String.valueOf(vipPageLimit));

        zoomPageLimitField = (MaterialEditText)rootView.findViewById(R.id.zoom_off_screen_page_limit);
        zoomPageLimitField.setText(String.valueOf(zoomPageLimit));

        srpStaleField = (MaterialEditText)rootView.findViewById(R.id.srp_stale_time_limit);
        srpStaleField.setText(String.valueOf(srpStaleLimit));

        notificationMinutesField = (MaterialEditText)rootView.findViewById(R.id.postAdNotificationMinutes);
        // The draft delay comes straight from AppSettingsImpl rather than from a field loaded in
        // onCreate.
        notificationMinutesField.setText(String.valueOf(AppSettingsImpl.getInstance().getDraftAdDelay()));

        adSenseQueryField = (MaterialEditText)rootView.findViewById(R.id.adsense_forced_query);
        adSenseQueryField.setText(savedAdSenseQuery);

        oauthResponseField = (MaterialEditText) rootView.findViewById(R.id.change_oauth_response);
        oauthSubmitButton = (Button) rootView.findViewById(R.id.change_oauth_response_submit);
        oauthSubmitButton.setOnClickListener(this);
        oauthLocalSubmitButton = (Button) rootView.findViewById(R.id.change_oauth_response_local_submit);
        oauthLocalSubmitButton.setOnClickListener(this);
        
        setupStepUpButtons();

        return rootView;
    }

    @Override
    public void onDestroy() {
        final Context context = CoreApplication.getInstance();
        final SharedPreferences prefs = context.getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE);
        // Removes the same instance refreshAbOverrides registered, so override changes no longer
        // reach this dialog after it is destroyed.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selects each spinner's entry for its pending key; a key missing from the set selects
        // position 0. The SSL spinner is positioned by the stored mode's ordinal.
        serverSpinner.setSelection(indexOfValue(serverEndpoints.keySet(), serverKey));
        gaSpinner.setSelection(indexOfValue(gaKeys.keySet(), gaKey));
        dfpContentSpinner.setSelection(indexOfValue(dfpContentTypes.keySet(), dfpKey));
        sslCertSpinner.setSelection(AppSettingsImpl.getInstance().getSSLCertAuthenticationMode().ordinal());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the server, GA and DFP keys and their dirty flags are saved here; the liberty flags
        // and text field values are not.
        outState.putString("serverKey", serverKey);
        outState.putBoolean("serverDirty", serverDirty);
        outState.putString("gaKey", gaKey);
        outState.putBoolean("gaDirty", gaDirty);
        outState.putString("dfpKey", dfpKey);
        outState.putBoolean("dfpDirty", dfpDirty);
    }

    private String formatDirName(File dir) {
        // Each parent segment becomes "--", the slashes go, and the first six dashes are removed,
        // so depth shows as indentation: "/a/b/c/d/e" gives "--e" and "/a/b/c/d/e/f" gives
        // "----f".
        return dir.getAbsolutePath().replaceAll("([^\\/;]+\\/)", "--").replace("/", "").replaceFirst("------","");
    }

    /**
     * Recursively lists a directory tree into diskUsageText as HTML and returns the total size of
     * the regular files directly inside file; subdirectory sizes are shown but not added in.
     */
    public long collectDiskUsage(File file) {
        long length = 0;
        String subDirText = "";

        // The external cache dir is null when shared storage is unavailable
        if (file == null) {
            return 0;
        }

        File[] files = file.listFiles();
        if (files != null) {
            for (File directory : files) {
                if (directory!=null &&  directory.isDirectory())
                {
                    // A subdirectory's own block is appended to diskUsageText during the recursive
                    // call, before this directory's line; its name and size are also kept in
                    // subDirText, which is appended after this directory's line.
                    subDirText += "<b>" + formatDirName(directory) + "</b> ";
                    long size = collectDiskUsage(directory);
                    subDirText += formatBytes(size) + "<br>";
                }
                else if (directory!=null && directory.isFile())
                {
                    // Only regular files add to length; entries that are neither file nor
                    // directory are skipped.
                    length += directory.length();
                }
            }
        }

        diskUsageText += "<b>" + formatDirName(file) + "</b> ";
        diskUsageText += formatBytes(length) + "<br>";
        diskUsageText += subDirText;

        return length;
    }

    /**
     * Attaches the listener directly to the new instance; no fragment arguments are set.
     */
    public static DebugDialog newInstance(DebugDialogListener listener) {
        DebugDialog dialog = new DebugDialog();
        dialog.dialogListener = listener;
        return dialog;
    }

    public interface DebugDialogListener {
        /**
         * Called after the settings are saved and the dialog is dismissed.
         *
         * @param dirty true when the server, GA key or DFP content type was changed
         */
        void onDebugDialogFinished(boolean dirty);
    }

    public static String formatBytes(long bytes) {
        // Zero and negative sizes both print "0 Bytes", which also keeps the logarithm below
        // defined.
        if (bytes <= 0) return "0 Bytes";
        int k = 1024;
        String[] sizes = new String[] { "Bytes", "kB", "MB", "GB", "TB" };
        // i is the power of 1024 just below bytes: 1536 gives a log ratio of about 1.06, so i is 1
        // and the result is "1.5 kB"; 500 gives i 0 and "500 Bytes".
        int i = (int) (Math.log10((double)bytes) / Math.log10((double)k));
        // The pattern keeps at most one decimal and groups thousands, so 1023 bytes prints "1,023
        // Bytes".
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(k, i)) + " " + sizes[i];

    }

    private void setupSlackLogger(final SlackLoggerFactory.Type type) {
        final SlackDebugLogger logger = SlackLoggerFactory.getLogger(type);
        // The current channel is shown before the click listener is attached, so a logger that is
        // already running shows its status at once.
        this.updateSlackLogStatus(logger.getSelectedChannelName(), type);

        // The external ads button is the default; only ANALYTIC switches to the GA button.
        int buttonId = R.id.startExternalAdLoggingButton;
        if (type == SlackLoggerFactory.Type.ANALYTIC) {
            buttonId = R.id.startGaLoggingButton;
        }

        rootView.findViewById(buttonId).setOnClickListener(new SlackLogClickListener(this, logger, type));
    }

    void updateSlackLogStatus(final String channel, SlackLoggerFactory.Type type) {
        // Chooses the text and button ids by type the same way setupSlackLogger does, with
        // external ads as the default.
        int linkTextViewId = R.id.externalAdsLoggingLinkText;
        if (type == SlackLoggerFactory.Type.ANALYTIC) {
            linkTextViewId = R.id.gaLoggingLinkText;
        }

        int buttonId = R.id.startExternalAdLoggingButton;
        if (type == SlackLoggerFactory.Type.ANALYTIC) {
            buttonId = R.id.startGaLoggingButton;
        }

        // A non-null channel hides the start button and shows "Logging to" followed by the
        // channel; null shows the button and hides the text.
        if (channel != null) {
            rootView.findViewById(buttonId).setVisibility(View.GONE);
            rootView.findViewById(linkTextViewId).setVisibility(View.VISIBLE);
            TextView linkTextView = (TextView)rootView.findViewById(linkTextViewId);
            linkTextView.setText("Logging to " + channel);
        } else {
            rootView.findViewById(buttonId).setVisibility(View.VISIBLE);
            rootView.findViewById(linkTextViewId).setVisibility(View.GONE);
        }
    }

    private void setTitleText(Spannable spannable) {
        // The title view lives in the inflated layout, so setupBuildInfo must run after rootView
        // is assigned.
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(spannable);
    }

    /**
     * Returns the position of selectedKey in the set's iteration order, or 0 when it is absent or
     * null. This matches the spinner only because each adapter was built from the same set's
     * keySet().toArray order; with keys ordered Production, QA, "QA" gives 1 and "Dev" gives 0.
     */
    private int indexOfValue(Set<String> keys, String selectedKey) {
        int index = 0;
        for (String key : keys) {
            if (key.equals(selectedKey)) {
                return index;
            }
            index++;
        }

        return 0;
    }

    private TextView createInfoRow(CharSequence text) {
        // Full width and wrap height, because rows go into the info_section LinearLayout; the text
        // is 12 in dip units and uses R.color.black.
        TextView textView = new TextView(this.getActivity());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(getActivity().getResources().getColor(R.color.black));
        return textView;
    }

    /**
     * Always throws a RuntimeException and never reads its View parameter; the signature matches
     * View.OnClickListener.onClick, so it fits a method reference to one.
     */
    static void triggerCrash(View view) {
        throw new RuntimeException("Forcing crash from debug dialog.");
    }
}
