/*
 * Shows a dialog that saves a search URL under a name, with email and push alert channels and an
 * alert frequency, through SavedSearchNotifier. onCreateView builds the controls and one radio
 * button per configured frequency, giving each button an id equal to its index in the label and
 * value arrays. Save checks the name, then either sends a logged-out user to login or builds a
 * SavedSearch with one alert entry per available channel and disables the controls while the save
 * runs. onSavedSearchCreated dismisses this dialog and shows a success dialog; onApiError
 * re-enables the controls and reports the error. The notifier listener is held from onStart to
 * onStop, and the EventBus registration from onResume to onPause.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.push.PushProviderFactory;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.savedsearch.ui.AlertFrequencies;
import com.ebay.app.savedSearch.cache.SavedSearchNotifier;
import com.ebay.app.savedSearch.cache.SearchEventListeners;
import com.ebay.app.savedsearch.ui.stub.FlagHolder;
import com.ebay.app.savedsearch.ui.stub.PlaceholderTwo;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.util.ArrayList;

import app.logging.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaveSearchDialogFragment extends BaseDialogFragment
        implements BaseDialogFragment.ClickListener, BaseDialogFragment.CancelListener,
        BaseDialogFragment.CustomLayoutListener, SearchEventListeners.CombinedListener {

    private static final String LOG_TAG = "l";

    /**
     * Tag of the success dialog; onClick uses it to tell that dialog's buttons apart from the
     * error dialog's button.
     */
    private final String SAVED_SEARCH_COMPLETE_TAG = "savedSearchComplete";

    /**
     * Read from the arguments in onCreate, so each instance keeps its own value, including ones
     * restored later. It picks the login request code, the analytics flag and the success dialog variant.
     */
    private boolean fromSearchPage;

    /**
     * Read from the arguments in onCreateView; it feeds the default title, the frequency options
     * and every analytics event.
     */
    private String searchUrl;
    /**
     * Stored against the new saved search id after a successful save.
     */
    private String thumbnailUrl;

    /**
     * Visible only while a save is in flight; onPause reads its visibility to decide whether to
     * dismiss.
     */
    private View progressView;
    private Button cancelButton;
    private Button doneButton;

    private MaterialEditText nameEditText;
    /**
     * Captured from the name field in onCreateView so that setInputsEnabled can restore typing
     * after nulling it; it stays null when the name field is hidden.
     */
    private KeyListener nameKeyListener;
    /**
     * One watcher instance, attached by validateName each time it flags the name.
     */
    private TextWatcher nameTextWatcher = new SearchNameTextWatcher(this);

    private CheckBox emailCheckBox;
    private CheckBox pushCheckBox;
    private ViewGroup frequencyContainer;
    private RadioGroup frequencyRadioGroup;
    /**
     * Index of the checked radio button, or -1 after both channels are unticked; as an int field
     * it starts at 0, so getSelectedFrequency reports the first label until a selection or
     * clearing changes it.
     */
    private int selectedFrequencyIndex;
    /**
     * Value sent with the alerts. Only submitSearch sets it, and it survives recreation through
     * the saved state; "0" means no alerts.
     */
    private String frequency;
    /**
     * Read as parallel arrays: the label at an index is shown and tracked, and the value at the
     * same index is sent with the alerts.
     */
    private String[] frequencyLabels;
    private String[] frequencyValues;

    /**
     * Set in onSavedSearchCreated when the success dialog offers settings; onClick opens settings
     * on the positive button only while it is true.
     */
    private boolean shouldGoToSettings;

    /**
     * Builds "category, location" with the query appended in quotes; for example, a categoryId
     * named Cars, a locationId named Leeds and q=bike give Cars, Leeds ('bike'). A null or empty
     * URL gives an empty string.
     */
    private String buildSearchTitle(String searchUrl) {
        String searchTitle = "";

        if (searchUrl != null && !searchUrl.isEmpty()) {
            Uri uri = Uri.parse(searchUrl);

            String category;
            String location;
            String query;

            String categoryId = uri.getQueryParameter("categoryId");
            String locationId = uri.getQueryParameter("locationId");
            // A category id that the cache can't name falls back to the root category's name.
            category = FormatUtils.defaultIfNull(CategoryCache.getInstance().getCategory(categoryId).getName(),
                    CategoryCache.getInstance().getCategory(CategoryCache.getRootCategoryId()).getName());

            // Coordinates in the URL take precedence over locationId and give the nearby title;
            // otherwise an unnamed location falls back to the current location's name.
            if (hasLocationCoordinates(uri)) {
                location = getResources().getString(R.string.stripe_nearby_title);
            } else {
                location = FormatUtils.defaultIfNull(LocationCache.getInstance().getLocation(locationId).getName(),
                        LocationCache.getInstance().getLocation(LocationCache.getCurrentLocationId()).getName());
            }
            // A missing query becomes empty, so no quoted part is appended.
            query = FormatUtils.defaultIfNull(uri.getQueryParameter("q"), "");

            StringBuilder title = new StringBuilder();
            title.append(category).append(", ").append(location);
            if (query != null && !query.isEmpty()) {
                title.append(" (\'").append(query).append("\')");
            }

            searchTitle = title.toString();
        }

        return searchTitle;
    }

    /**
     * Runs on each radio change. Button ids equal array indexes, so the checked id indexes
     * frequencyValues directly; a cleared group (NO_ID) leaves the stored index unchanged.
     */
    private void readFrequencySelection() {
        int selectedFrequency = frequencyRadioGroup.getCheckedRadioButtonId();
        if (selectedFrequency == RadioGroup.NO_ID) {
            return;
        }
        // A "0" value unticks both channels, and the checkbox listener then clears the radio
        // group.
        selectedFrequencyIndex = selectedFrequency;
        String frequency = frequencyValues[selectedFrequency];

        // A frequency of "0" means no alerts, so make sure that the email/push checkboxes
        // are unchecked
        if(frequency != null && frequency.equals("0")) {
            emailCheckBox.setChecked(false);
            pushCheckBox.setChecked(false);
        }
    }

    /**
     * Returns the label, not the value, for analytics; an index of -1 gives null.
     */
    private String getSelectedFrequency() {
        return selectedFrequencyIndex == -1 ? null : frequencyLabels[selectedFrequencyIndex];
    }

    /**
     * Reverses disableControls after a failed save so the user can edit and retry.
     */
    private void enableControls() {
        setCancelable(true);
        doneButton.setEnabled(true);
        cancelButton.setEnabled(true);
        setInputsEnabled(true);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Called by the Save button once validateName passes, and again by the sticky FlagHolder
     * event. A logged-out user is sent to login with request code 18 from the search page, or 17
     * otherwise, and nothing is saved.
     */
    private void submitSearch() {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.clear();
            builder.withReferrer("SavedSearch");
            builder.appendLabelDetail("SRP");
            builder.sendEvent("LoginRegChoice");
            int requestCode = fromSearchPage ? 18 : 17;
            gotoLoginActivityForResult(null, getString(R.string.SaveSearchLogin), requestCode, null);
        } else {
            // Get the desired name
            String searchName = nameEditText.getText().toString();

            // If the named checkboxes are checked then get the desired frequency
            boolean anyAlertSelected = emailCheckBox.isChecked() || pushCheckBox.isChecked();
            // The frequency is the checked option's value only when a channel is ticked and a
            // radio is checked; for example, push ticked with radio 2 gives frequencyValues[2],
            // and nothing ticked gives "0".
            int selectedFrequency = frequencyRadioGroup.getCheckedRadioButtonId();
            frequency = (anyAlertSelected && selectedFrequency != -1)
                    ? frequencyValues[selectedFrequency]
                    : "0";

            // Create an unsaved search with the desired settings
            SavedSearch search = new SavedSearch();
            search.setAlertType(SavedSearch.AlertType.SAVED_SEARCH);
            search.setDescription(searchName);
            search.setUrl(searchUrl);
            // The alert list starts empty and gets one entry per available channel, whether or not
            // its checkbox is ticked.
            search.setAlertTypes(new ArrayList<>());

            // If email notification is on create an email alert
            if(isEmailAlertAvailable()) {
                SavedSearchAlertType emailAlert = new SavedSearchAlertType();
                emailAlert.destinationType = SavedSearchAlertType.DestinationType.EMAIL;
                emailAlert.destination = UserAccountManager.getInstance().getUserEmail();
                // The entry is inactive when the frequency is "0" or its checkbox is off, so
                // unticking keeps the entry but marks it inactive.
                emailAlert.statusType = frequency.equals("0") || !emailCheckBox.isChecked()
                                ? SavedSearchAlertType.StatusType.INACTIVE
                                : SavedSearchAlertType.StatusType.ACTIVE;
                emailAlert.frequency = frequency;
                search.getAlertTypes().add(emailAlert);
            }

            // If push notification is on create a push alert
            if(isPushAlertAvailable()) {
                // The push destination is the push provider's current token.
                String pushSubscriptionName = PushProviderFactory.Companion.getInstanceLazy().getProvider().getToken();
                SavedSearchAlertType pushAlert = new SavedSearchAlertType();
                pushAlert.destinationType = SavedSearchAlertType.DestinationType.PUSH_NOTIFICATION;
                pushAlert.destination = pushSubscriptionName;
                pushAlert.statusType = frequency.equals("0") || !pushCheckBox.isChecked()
                                ? SavedSearchAlertType.StatusType.INACTIVE
                                : SavedSearchAlertType.StatusType.ACTIVE;
                pushAlert.frequency = frequency;
                search.getAlertTypes().add(pushAlert);
            }

            // Disable the inputs to avoid erroneous additional submissions now that we're working
            // on a submission in a different thread
            disableControls();

            // Post the search to the server
            AppLog.info(LOG_TAG, "create search: '" + searchUrl + "'");
            // The result of the save arrives later through onSavedSearchCreated or onApiError,
            // while this fragment is the notifier's listener.
            trackSaveAttempt();
            SavedSearchNotifier.getInstance().save(search);
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Sends a SaveSearchAttempt event with the URL and the selected frequency label, then one
     * event naming which channels are ticked; with neither ticked, only the first event is sent.
     */
    private void trackSaveAttempt(){
        // Get the selected options
        boolean emailSelected = emailCheckBox.isChecked();
        boolean pushSelected = pushCheckBox.isChecked();

        // Track the attempt
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withCategory("SaveSearch");
        analyticsBuilder.withLabel(searchUrl);
        // Dimension 151 gets Yes or No from fromSearchPage, as in every other event of this
        // dialog.
        analyticsBuilder.withDimension(151, fromSearchPage ? "Yes" : "No");
        analyticsBuilder.appendLabelDetail(getSelectedFrequency());
        analyticsBuilder.sendEvent("SaveSearchAttempt");

        // Track the notification selection that produced this attempt
        String eventName = "";
        if(emailSelected && pushSelected) {
            eventName = "SaveSearchNotificationEmailPushSelected";
        } else if(emailSelected) {
            eventName = "SaveSearchNotificationEmailSelected";
        } else if(pushSelected) {
            eventName = "SaveSearchNotificationPushSelected";
        }
        if(!eventName.isEmpty()) {
            AnalyticsBuilder snAnalytics = new AnalyticsBuilder();
            snAnalytics.withCategory("SaveSearch");
            snAnalytics.sendEvent(eventName);
        }
    }

    /**
     * setCancelable(false) stops back presses and outside taps from dismissing the dialog while a
     * save is pending; the visible progress view also makes onPause dismiss the dialog.
     */
    private void disableControls() {
        setCancelable(false);
        doneButton.setEnabled(false);
        cancelButton.setEnabled(false);
        setInputsEnabled(false);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives button clicks from the dialogs this fragment builds, each of which names this class
     * as its listener. Only the success dialog's positive button, while shouldGoToSettings is
     * true, opens settings; a click from any other tag, such as the error dialog's OK, dismisses
     * this dialog.
     */
    @Override
    public void onClick(String dialogTag, int which, Bundle bundle) {

        if(dialogTag.equals(SAVED_SEARCH_COMPLETE_TAG)) {
            if (which == DialogInterface.BUTTON_POSITIVE && shouldGoToSettings) {
                ((BaseDrawerActivity) getActivity()).gotoActivity(SettingsActivity.class);
            }
        }
        else {
            dismissDialog();
        }
    }

    @Override
    public void onCancelled(String dialogTag, Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
        // Missing arguments count as not opened from the search page.
        fromSearchPage = getArguments() != null && getArguments().getBoolean("fromSearchPage");
        // Only the frequency is restored here; onCreateView restores the name.
        if (savedInstanceState != null) {
            frequency = savedInstanceState.getString("frequency");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view from the layout passed in
        View view = layoutInflater.inflate(R.layout.saved_search_creation_dialog, container, false);

        // Relies on the arguments set by newInstance.
        Bundle args = getArguments();
        searchUrl = args.getString("searchUrl");
        thumbnailUrl = args.getString("thumbnailUrl");

        // Get the default saved search name
        String defaultName;
        // A restored name takes precedence over the URL-built title, so edits survive recreation.
        if (savedInstanceState != null) {
            defaultName = savedInstanceState.getString("searchName");
        } else {
            defaultName = buildSearchTitle(searchUrl);
        }

        // Look up the progress view
        progressView = view.findViewById(R.id.progressBar);

        // Setup the Done button
        doneButton = (Button) view.findViewById(R.id.done);
        doneButton.setText(R.string.Save);
        doneButton.setAllCaps(true);
        // Save submits only when the name passes validation.
        doneButton.setOnClickListener(v -> {
            if (validateName()) {
                submitSearch();
            }
        });

        // Setup the Cancel button
        cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setAllCaps(true);
        // Cancel tracks the event and hides the keyboard before dismissing.
        cancelButton.setOnClickListener(v -> {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withCategory("SaveSearch");
            analyticsBuilder.withLabel(searchUrl);
            analyticsBuilder.sendEvent("SaveSearchCancel");
            ViewUtils.hideKeyboard(getActivity());
            dismiss();
        });

        // Set the default name for the saved search
        nameEditText = (MaterialEditText) view.findViewById(R.id.saved_search_name);
        // When names are disabled, the field and its divider are hidden and validateName always
        // passes; the cursor otherwise starts at the front of the default name.
        if (isSavedSearchEnabled()) {
            nameEditText.setText(defaultName);
            nameEditText.setSelection(0);
            nameKeyListener = nameEditText.getKeyListener();
        } else {
            nameEditText.setVisibility(View.GONE);
            view.findViewById(R.id.saved_search_name_divider).setVisibility(View.GONE);
        }

        // Determine which alert channels will be supported by this implementation
        boolean emailAlertSupported = isEmailAlertAvailable();
        boolean pushAlertSupported = isPushAlertAvailable();

        // Get the container for the frequency options
        frequencyContainer = (ViewGroup) view.findViewById(R.id.saved_search_frequency_container);

        // Get a reference to the radio group
        frequencyRadioGroup = (RadioGroup) view.findViewById(R.id.saved_search_alert_frequency);
        // Radio changes update selectedFrequencyIndex and may untick the channels.
        frequencyRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            readFrequencySelection();
        });

        // Load the frequency options from a configuration object
        loadFrequencyOptions(layoutInflater);

        // Listens to any of the notification checkboxes
        CompoundButton.OnCheckedChangeListener notificationListener = (compoundButton, isChecked) -> {

            // Shared by both checkboxes. Ticking either one with no radio checked selects id 0,
            // the first option; unticking both clears the group and sets the index to -1. With
            // frequencies enabled in config, the container is shown only while a channel is
            // ticked.
            boolean anySelected = false;

            // If any notification option is selected selected then an option must be checked
            if (emailCheckBox.isChecked() || pushCheckBox.isChecked()) {
                anySelected = true;
                if (frequencyRadioGroup.getCheckedRadioButtonId() == -1) {
                    frequencyRadioGroup.check(0);
                }
            }

            // If no notification option is selected then clear any checked option
            else {
                anySelected = false;
                frequencyRadioGroup.clearCheck();
                selectedFrequencyIndex = -1;
            }

            // Only show the frequency options while an alert is selected, if they are enabled
            if(AppConfig.getInstance().isAlertFrequencyEnabled()) {
                frequencyContainer.setVisibility(anySelected ? View.VISIBLE : View.GONE);
            }
        };

        // Hide the frequency selections when they are not enabled
        if(!AppConfig.getInstance().isAlertFrequencyEnabled()) {
            // Hidden from the start when frequencies are disabled, and the listener then leaves it
            // hidden.
            frequencyContainer.setVisibility(View.GONE);
        }

        // Setup email notification checkbox
        emailCheckBox = (CheckBox) view.findViewById(R.id.send_email_alert);
        // An unsupported channel is hidden, unticked and disabled. The listener is attached after
        // these setChecked calls, so they don't trigger it.
        if (emailAlertSupported) {
            emailCheckBox.setEnabled(true);
            emailCheckBox.setChecked(true);
        } else {
            emailCheckBox.setVisibility(View.GONE);
            emailCheckBox.setChecked(false);
            emailCheckBox.setEnabled(false);
        }
        emailCheckBox.setOnCheckedChangeListener(notificationListener);

        // Setup push notification checkbox
        pushCheckBox = (CheckBox) view.findViewById(R.id.send_push_alert);
        if (pushAlertSupported) {
            pushCheckBox.setEnabled(true);
            pushCheckBox.setChecked(true);
        } else {
            pushCheckBox.setVisibility(View.GONE);
            pushCheckBox.setChecked(false);
            pushCheckBox.setEnabled(false);
        }
        pushCheckBox.setOnCheckedChangeListener(notificationListener);

        // Track the page view
        Uri uri = Uri.parse(searchUrl);
        // The page view uses the URL's category and location, defaulting to the root category and
        // the current location.
        String categoryId = FormatUtils.defaultIfNull(uri.getQueryParameter("categoryId"), CategoryCache.getRootCategoryId());
        String locationId = FormatUtils.defaultIfNull(uri.getQueryParameter("locationId"), LocationCache.getCurrentLocationId());

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withSearchResult(categoryId, locationId, null, null, null, null, null, null);
        analyticsBuilder.withDimension(151, fromSearchPage ? "Yes" : "No");
        analyticsBuilder.sendPageView("SaveSearch");

        // Return the view
        return view;
    }

    /**
     * A sticky FlagHolder posted while this fragment isn't registered is delivered once onResume
     * registers it. Removing it first keeps it from being delivered again; then the save is
     * submitted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FlagHolder flag) {
        EventBus.getDefault().removeStickyEvent(flag);
        submitSearch();
    }

    /**
     * Leaving while a save is in flight (progress visible) dismisses the dialog. Bus events are
     * received only between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressView.getVisibility() == View.VISIBLE) {
            dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Saves the typed name and the last submitted frequency for onCreateView and onCreate to
     * restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the user's changes
        outState.putString("searchName", nameEditText.getText().toString());
        outState.putString("frequency", frequency);
    }

    /**
     * Success callback: it tracks the save, builds the success dialog while this fragment can
     * still resolve strings, dismisses itself, posts PlaceholderTwo, stores the thumbnail under
     * the new id when there is one, then shows the success dialog. The settings prompt applies
     * when push is supported, email is not, and the EnablePushNotificationForSavedSearch
     * preference (default true) is false.
     */
    @Override
    public void onSavedSearchCreated(SavedSearch savedItem, int serverID) {
        // Get the default alert preference
        boolean booleanPreferenceValue = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).
                getBoolean("EnablePushNotificationForSavedSearch", true);

        // Get whether push is supported
        boolean pushAlertSupported = isPushAlertAvailable();

        // Whether the user should be offered to go to the settings
        boolean showGoToSettingsAlert = (pushAlertSupported && !isEmailAlertAvailable() && !booleanPreferenceValue);

        // Track the save if successful
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withCategory("SaveSearch");
        analyticsBuilder.withSearchParameters(SearchParametersFactory.getInstance().createSearchParameters(searchUrl, SearchOrigin.SAVED_SEARCH));
        analyticsBuilder.withLabel(searchUrl);
        analyticsBuilder.appendLabelDetail(getSelectedFrequency());
        analyticsBuilder.withDimension(151, fromSearchPage ? "Yes" : "No");
        analyticsBuilder.sendEvent("SaveSearchSuccess");

        // Apptentive
        ApptentiveTracker.getInstance().engage(getActivity(), "Save_Search");

        // From the search page, the success dialog uses the tutorial layout with only OK, and
        // shouldGoToSettings keeps its earlier value.
        ActionDialog resultDialog;
        if (fromSearchPage) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(SAVED_SEARCH_COMPLETE_TAG);
            builder.setTitle(null);
            builder.setPositiveButton(getString(R.string.OK));
            builder.setPositiveListener(SaveSearchDialogFragment.class);
            builder.setCustomLayout(R.layout.saved_search_success_with_tutorial_layout);
            builder.setCustomLayoutListener(SaveSearchDialogFragment.class);
            ActionDialog dialog = builder.build();
            resultDialog = dialog;
        } else {
            // Settings are offered only for a frequency other than "0" while the prompt applies.
            // The layout is the plain one for "0", the no-setting one when the prompt applies, and
            // the alert one otherwise.
            shouldGoToSettings = !"0".equals(frequency) && showGoToSettingsAlert;
            String title = getString(R.string.SavedSearchCompleteDialogTitle);
            int layout = R.layout.saved_search_with_alert_success_layout;

            if ("0".equals(frequency)) {
                layout = R.layout.saved_search_success_layout;
            } else if (showGoToSettingsAlert) {
                layout = R.layout.saved_search_with_alert_no_setting_success_layout;
            }

            // Display a dialog explaining that the saved search was successful
            ActionDialog dialog = null;
            // With the settings offer, the dialog has Go to settings and No thanks buttons and can
            // be cancelled; otherwise it has only OK.
            if (shouldGoToSettings) {
                ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(SAVED_SEARCH_COMPLETE_TAG);
                builder.setTitle(title);
                builder.setPositiveButton(getString(R.string.GoToSettings));
                builder.setPositiveListener(SaveSearchDialogFragment.class);
                builder.setNegativeButton(getString(R.string.NoThanks));
                builder.setNegativeListener(SaveSearchDialogFragment.class);
                builder.setCancelable2(true);
                builder.setCancelListener(SaveSearchDialogFragment.class);
                builder.setCustomLayout(layout);
                builder.setCustomLayoutListener(SaveSearchDialogFragment.class);
                dialog = builder.build();
            } else {
                ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(SAVED_SEARCH_COMPLETE_TAG);
                builder.setTitle(title);
                builder.setPositiveButton(getString(R.string.OK));
                builder.setPositiveListener(SaveSearchDialogFragment.class);
                builder.setCustomLayout(layout);
                builder.setCustomLayoutListener(SaveSearchDialogFragment.class);
                dialog = builder.build();
            }
            resultDialog = dialog;
        }

        // Dismiss the current popup
        dismiss();

        EventBus.getDefault().post(new PlaceholderTwo());

        // The thumbnail is stored only when the saved item carries an id.
        if (savedItem.getSavedSearchId() != null) {
            new StateUtils().putSavedSearchThumbnail(savedItem.getSavedSearchId(), thumbnailUrl);
        }
        resultDialog.showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * The notifier's listener slot is static; this fragment fills it here and clears it in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Start observing the notifier
        SavedSearchNotifier.setListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop observing the notifier
        SavedSearchNotifier.clearListener();
    }

    /**
     * Failure callback: it tracks the failure and re-enables the controls. A session timeout sends
     * the user to login when an activity exists; other errors go to showError.
     */
    @Override
    public void onApiError(ApiErrorCode errorCode) {
        // Track the failure
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withCategory("SaveSearch");
        analyticsBuilder.withLabel(searchUrl);
        analyticsBuilder.appendLabelDetail(getSelectedFrequency());
        analyticsBuilder.withDimension(151, fromSearchPage ? "Yes" : "No");
        analyticsBuilder.sendEvent("SaveSearchFail");

        // Enable controls
        enableControls();

        // Show the error
        if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            if (getActivity() != null) {
                ((BaseDrawerActivity) getActivity()).gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
            }
        } else
            showError(errorCode);
    }

    /**
     * Network failures use the activity's network dialog, shown only while this fragment is added.
     * Other errors show an error dialog whose message is formatted with the brand name; its OK
     * click reaches onClick, which dismisses this dialog because the tag isn't the success tag.
     */
    private void showError(ApiErrorCode errorCode) {
        if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            if (isAdded()) {
                ((BaseActivity) getActivity()).startNetworkFailureDialog();
            }
        } else {
            String message = String.format(getString(R.string.CommunicationErrorMessage), getString(R.string.brand_name));
            if (errorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
                dismiss();
                ((BaseDrawerActivity) getActivity()).gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
            } else {
                ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("errorDialog");
                builder.setTitle(getString(R.string.Error));
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.OK));
                builder.setPositiveListener(SaveSearchDialogFragment.class);
                builder.build().showReplacing(getActivity(), getFragmentManager());
            }
        }
    }

    /**
     * Passes without checks when names are disabled, and fails before the view exists. A blank
     * trimmed name, or one that findByQueryKey finds among existing saved searches, sets an error
     * on the field and attaches nameTextWatcher; when both apply, the exists message is set last.
     */
    final boolean validateName() {
        if (!isSavedSearchEnabled()) {
            return true;
        }

        if (nameEditText == null) {
            return false;
        }

        boolean hasValue;
        boolean nameExists;

        String searchName = nameEditText.getText().toString().trim();
        hasValue = searchName.length() >= 1;
        nameExists = SavedSearchNotifier.getInstance().findByQueryKey(searchName) != null;

        if(!hasValue) {
            nameEditText.addTextChangedListener(nameTextWatcher);
            nameEditText.setError(getString(R.string.Required));
        }
        if(nameExists) {
            nameEditText.addTextChangedListener(nameTextWatcher);
            nameEditText.setError(getString(R.string.SavedSearchExistsAlready));
        }

        return hasValue && !nameExists;
    }

    /**
     * Nulling the key listener blocks typing. Each checkbox is re-enabled only when its channel is
     * available, and each radio button is set on its own because enabling the group does not
     * change its children.
     */
    private void setInputsEnabled(boolean enable) {
        nameEditText.setEnabled(enable);
        nameEditText.setClickable(enable);
        nameEditText.setKeyListener(enable ? nameKeyListener : null);
        emailCheckBox.setEnabled(enable && isEmailAlertAvailable());
        pushCheckBox.setEnabled(enable && isPushAlertAvailable());
        frequencyRadioGroup.setEnabled(enable);
        for (int i = 0; i < frequencyRadioGroup.getChildCount(); i++) {
            frequencyRadioGroup.getChildAt(i).setEnabled(enable);
        }
    }

    @Override
    public void onCustomLayoutInflated(String dialogTag, View layout, Bundle bundle) {

    }

    /**
     * Whether email alerting is supported by this object
     */
    protected boolean isEmailAlertAvailable() { return true; }

    /**
     * Push depends on the app config, while email is always available in this class; subclasses
     * may override either.
     */
    protected boolean isPushAlertAvailable() { return AppConfig.getInstance().isSavedSearchPushEnabled(); }

    /**
     * Creates a new instance of SaveSearchDialogFragment with default input values specified
     *
     * @param defaultName default name, stored in the arguments
     * @param searchUrl string to use for doing the search
     * @return the dialog which was created
     */
    public static SaveSearchDialogFragment newInstance(String defaultName,
                                                       String searchUrl,
                                                       boolean pageParameter,
                                                       String thumbUrl) {
        // The keys written here must match those read in onCreate and onCreateView.
        Bundle args = new Bundle();
        // Save the pageParameter so we can refer to it in the analytics
        args.putBoolean("fromSearchPage", pageParameter);
        args.putString("defaultName", defaultName);
        args.putString("searchUrl", searchUrl);
        args.putString("thumbnailUrl", thumbUrl);
        SaveSearchDialogFragment frag = new SaveSearchDialogFragment();
        frag.setArguments(args);

        return frag;
    }

    private boolean hasLocationCoordinates(Uri uri) {
        // Both latitude and longitude must be present and non-empty.
        return uri.getQueryParameter("latitude") != null && !uri.getQueryParameter("latitude").isEmpty() &&
                uri.getQueryParameter("longitude") != null && !uri.getQueryParameter("longitude").isEmpty();
    }

    /**
     * Determines whether the saved search name field is used
     *
     * @return whether the name field is shown and validated
     */
    private boolean isSavedSearchEnabled() {
        return AppConfig.getInstance().isSavedSearchNameEnabled();
    }

    /**
     * Gives each radio button an id equal to its index, so getCheckedRadioButtonId can index
     * frequencyLabels and frequencyValues; one button is added per label, and the values array is
     * read at the same index.
     */
    private void loadFrequencyOptions(LayoutInflater layoutInflater) {
        // Load configuration options for the alert frequency radioGroup
        AlertFrequencies conf = AppConfig.getInstance().getAlertFrequencies();
        frequencyLabels = conf.getFrequencyNames(searchUrl, getContext());
        frequencyValues = conf.getFrequencyLengths(searchUrl, getContext());

        // Add the frequency radio buttons
        for(int i=0; i<frequencyLabels.length; ++i) {
            RadioButton btn = (RadioButton)layoutInflater.inflate(R.layout.saved_search_frequency_layout, frequencyRadioGroup, false);
            btn.setText(frequencyLabels[i]);
            btn.setId(i);
            frequencyRadioGroup.addView(btn);

            // The default index is fetched again for each button, and the button at that index
            // starts checked.
            int defaultIndex = conf.getFrequencyIndex(searchUrl);
            if(i == defaultIndex) {
                btn.setChecked(true);
            }
        }
    }
}
