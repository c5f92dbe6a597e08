/*
 * Shows a dialog where the user picks a reason for reporting an ad, may add a comment and an
 * email, and submits the report. The list of reasons arrives through EventBus while the dialog is
 * registered between onStart and onStop, and a progress bar shows until then. Checking a radio
 * button goes through ReasonCheckedListener, which stores checkedId and calls onReasonSelected.
 * The done button goes through SubmitClickListener to submitReport, which validates the input and
 * hands the report to FlagAdManager with a FlagCallback. The ad, reasons, checkedId and
 * selectedReason are saved and restored across recreation.
 */
package com.ebay.app.flagging.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.flagAds.models.FlagAdReason;
import com.ebay.app.flagging.FlagAdManager;
import com.ebay.app.flagging.model.FlagAdReasonsErrorEvent;
import com.ebay.app.flagging.model.FlagAdReasonsEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserRatings;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class represents the dialog showing in context of the flag form
 */
public class FlagAdDialogFragment extends DialogFragment {
    /**
     * Hosting activity, set in onAttach; used as the context for inflating radio buttons and
     * looking up strings, and also read by FlagCallback.
     */
    BaseActivity listener;
    /**
     * Package-private because CancelClickListener, SubmitClickListener and FlagCallback read it
     * directly.
     */
    Ad ad;

    private FlagAdReason selectedReason;
    private RadioGroup reasonGroup;
    private List<FlagAdReason> reasons;
    private ProgressBar progressBar;
    /**
     * Id of the checked radio button, written by ReasonCheckedListener; populateReasons assigns
     * ids from 1337 upward, so the default 0 matches no reason.
     */
    int checkedId;
    private AppConfig config = AppConfig.getInstance();

    /**
     * Empty constructor required for DialogFragment; use newInstance to create instances
     */
    public FlagAdDialogFragment() {
    }

    /**
     * When the ratings feature is on and the ad has a seller id, the begin event is sent only
     * after the ratings are fetched so that it carries them; otherwise it is sent at once without
     * ratings.
     */
    private void startReport() {
        if (config.getUserRatingsFeature().isEnabled() && !TextUtils.isEmpty(ad.getUserId())) {
            UserProfileManager.getInstance().fetchUserRatings(ad.getUserId(),
                    userRatings -> sendReportEvent(ad, userRatings, "ReportAdBegin", null));
        } else {
            trackReportEvent(ad, "ReportAdBegin");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        setStyle(STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);

        // Restore from savedInstanceState
        if (inState != null) {
            // onCreate runs before onCreateView, so restoring reasons here lets onCreateView build
            // the radio buttons at once instead of waiting for the event.
            selectedReason = inState.getParcelable("selectedReason");
            ad = inState.getParcelable("Ad");
            checkedId = inState.getInt("checkedId");
            reasons = inState.getParcelableArrayList("reasons");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flag_ad_dialog, container, false);

        Button doneButton = (Button) view.findViewById(R.id.done);
        doneButton.setEnabled(false);
        doneButton.setText(R.string.OK);
        doneButton.setAllCaps(true);

        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setAllCaps(true);

        reasonGroup = (RadioGroup) view.findViewById(R.id.flag_options);

        final EditText reasonInput = (EditText) view.findViewById(R.id.flag_reason_input);
        final EditText emailInput = (EditText) view.findViewById(R.id.flag_email_input);

        RadioButton radioButton = (RadioButton) reasonGroup.findViewById(checkedId);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }

        // The listener is set before populateReasons runs, so restoring a checked radio there
        // fires onReasonSelected, which shows the right inputs and enables done again; with
        // nothing checked, done stays disabled.
        reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener(this, reasonInput, emailInput,
                doneButton));

        if (UserAccountManager.getInstance().isLoggedIn()) {
            emailInput.setText(UserAccountManager.getInstance().getLoggedInAsUser());
        }

        doneButton.setOnClickListener(new SubmitClickListener(this, reasonInput, emailInput));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        progressBar = (ProgressBar) view.findViewById(R.id.flag_reasons_progressbar);

        // Read the ad from the arguments
        Bundle args = getArguments();
        // Arguments set by newInstance take precedence over the ad restored in onCreate.
        if (args != null) {
            ad = args.getParcelable("Ad");
        }

        // A null list means no reasons have arrived yet; the progress bar stays until the reasons
        // event or the error event hides it.
        if (reasons == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            populateReasons(reasonGroup);
        }

        // Only a first creation sends the begin event, so recreating the dialog does not count it
        // twice.
        if (savedInstanceState == null) {
            startReport();
        }

        return view;
    }

    /**
     * Handles event where and error occurred when attempting to retrieve reasons
     *
     * @param error Conveys flag ad retrieve error
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlagAdReasonsError(FlagAdReasonsErrorEvent error) {
        // On error the dialog closes and, when it sits inside a parent fragment, that parent (cast
        // to BaseFragment) shows the no network snack bar.
        progressBar.setVisibility(View.GONE);
        dismiss();
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).showNoNetworkSnackBar();
        }
    }

    /**
     * Handles the event where the flag ad reasons were retrieved
     *
     * @param result Carries the flag ad reasons
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFlagAdReasonsReceived(FlagAdReasonsEvent result) {
        progressBar.setVisibility(View.GONE);
        // A sticky subscription also delivers an event posted before registration; removing it
        // here consumes it so a later registration does not receive it again.
        EventBus.getDefault().removeStickyEvent(FlagAdReasonsEvent.class);
        reasons = result.getReasons();
        if (reasons != null) {
            populateReasons(reasonGroup);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("selectedReason", selectedReason);
        bundle.putParcelable("Ad", ad);
        bundle.putInt("checkedId", checkedId);
        // The cast requires the reasons list to be an ArrayList; a null list is stored as null and
        // restores as null.
        bundle.putParcelableArrayList("reasons", (ArrayList<? extends Parcelable>) reasons);
    }

    @Override
    public void onStart() {
        // The check keeps the dialog from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();

    }

    @Override
    public void onStop() {
        // While stopped, a sticky reasons event is still delivered on the next registration, but
        // an error event posted in between is missed.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * New instance creator for FlagAdDialogFragment
     *
     * @param ad Ad in context for the flag action
     * @return FlagAdDialogFragment instance
     */
    public static FlagAdDialogFragment newInstance(Ad ad) {
        // The ad travels in the arguments bundle so the framework can recreate the fragment with
        // it.
        FlagAdDialogFragment frag = new FlagAdDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("Ad", ad);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Creates report event based on the ad context and event name
     *
     * @param ad Ad in context for the flag action
     * @param eventName Name of the event
     */
    public static void trackReportEvent(Ad ad, String eventName) {
        sendReportEvent(ad, null, eventName, null);
    }

    /**
     * The label goes into custom dimension 106 and the ratings are attached only when each is
     * non-null; FlagCallback, for example, passes the reason id as the label.
     */
    static void sendReportEvent(Ad ad, UserRatings sellerRatings, String eventName, String eventLabel) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withAd(ad);
        if (eventLabel != null) {
            builder.withDimension(106, eventLabel);
        }
        if (sellerRatings != null) {
            builder.withRatings(sellerRatings);
        }
        builder.sendEvent(eventName);
    }

    private void populateReasons(RadioGroup group) {
        LayoutInflater inflater = LayoutInflater.from(listener);
        group.removeAllViews();

        // Ids rise by one per reason, so the third reason gets 1339; as long as the reason order
        // is unchanged, a saved checkedId checks the same reason after recreation.
        int id = 1337;
        RadioButton radio;
        for (FlagAdReason reason : reasons) {
            radio = (RadioButton) inflater.inflate(R.layout.radio, group, false);
            radio.setText(reason.getLocalizedName());
            radio.setTag(reason);
            radio.setId(id);
            group.addView(radio);

            // Restore the previously checked reason, e.g. after a configuration change
            radio.setChecked(checkedId == id);
            id++;
        }
    }

    /**
     * Fails only when the reason requires a comment and the field is empty, showing the error on
     * that field.
     */
    private boolean validateReason(EditText reasonInput) {
        if (selectedReason.getCommentMode() == FlagAdReason.CommentMode.REQUIRED &&
                reasonInput.getText().length() == 0) {
            reasonInput.setError(listener.getString(R.string.pleaseProvideReason));
            return false;
        }
        return true;
    }

    /**
     * The email is checked only for reasons that show the email field.
     */
    private boolean validateEmail(EditText emailInput) {
        if (selectedReason.requiresAdditionalComment() && !FormatUtils.isValidEmail(emailInput.getText().toString())) {
            emailInput.setError(listener.getString(R.string.pleaseProvideEmail));
            return false;
        }
        return true;
    }

    final void submitReport(EditText reasonInput, EditText emailInput, String adId) {
        // Both validations run before combining the results, so errors appear on both fields in
        // one pass.
        boolean isReasonValid = validateReason(reasonInput);
        boolean isEmailValid = validateEmail(emailInput);

        if (isReasonValid && isEmailValid) {
            // The dialog closes before the network call; the outcome is reported later by
            // FlagCallback through the fragment's fields.
            dismiss();

            String reasonId = selectedReason.getIdName();

            String reason = reasonInput.getText().toString();

            // An empty comment is replaced by the reason's localized name, so the comment sent is
            // never empty.
            if (reason.isEmpty()) {
                reason = selectedReason.getLocalizedName();
            }

            // The email is sent only when the reason shows the email field; otherwise an empty
            // string is sent.
            String email = (selectedReason.requiresAdditionalComment()) ? emailInput.getText().toString() : "";

            trackReportEvent(ad, "ReportAdAttempt");
            FlagAdManager flagAdManager = new FlagAdManager();
            flagAdManager.flagAd(adId, reasonId, reason, email, new FlagCallback(this, reasonId));
        }
    }

    final void onReasonSelected(RadioGroup group, EditText reasonInput, EditText emailInput, Button doneButton) {
        // Requires checkedId to name one of the populated radio buttons, whose tag holds the
        // FlagAdReason set in populateReasons; submitReport relies on this having run, because
        // done stays disabled until then.
        selectedReason = (FlagAdReason) ((RadioButton) group.findViewById(checkedId)).getTag();

        reasonInput.setVisibility(selectedReason.getCommentMode() == FlagAdReason.CommentMode.NONE ? View.GONE
                : View.VISIBLE);

        emailInput.setVisibility(selectedReason.requiresAdditionalComment() ? View.VISIBLE : View.GONE);
        doneButton.setEnabled(true);
    }

}
