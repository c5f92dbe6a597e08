/*
 * Runs the post-ad step where the user sets location and contact details. Views are wired in
 * onCreateView and onViewCreated. onResume then refreshes location state, attaches a data-change
 * listener on the contact view and fills in the location text, and onPause detaches those
 * listeners. A highlightErrors flag, taken from arguments or saved state, makes onResume queue
 * markNeedsRefresh so validation errors are shown. When inline editing is enabled, touching the
 * email field opens a dialog whose positive button is handled by onClick.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.fragments.PostAdSpokeFragment;
import com.ebay.app.postAd.transmission.PostAdAnalytics;
import com.ebay.app.postAd.utils.AdSummaryBuilder;
import com.ebay.app.postAd.utils.PostAdValidator;
import com.ebay.app.postAd.views.ContactView;
import com.drarotor.android.beta.R;

public class UniversalContactFragment extends PostAdSpokeFragment {
    private MaterialEditText locationField;
    private ContactView contactView;
    private View contentView;
    private EditText emailField;
    /**
     * Set from the "highlightErrorsOnCreate" argument or restored from saved state, and saved
     * under "highlightErrorsOnResume" so it survives activity restarts.
     */
    private boolean highlightErrors = false;

    private String formatLocation() {
        AdSummaryBuilder adSummaryBuilder = new AdSummaryBuilder();
        return adSummaryBuilder.getLocationText(getPostingAd());
    }

    /**
     * Called from onPause; it stops the contact view's listeners and passes true to showError,
     * which clears any error on the location field.
     */
    private void releaseContactView() {
        contactView.detachListeners();
        showError(true);
    }

    /**
     * The flag is stored in the arguments bundle so it survives fragment recreation, and onCreate
     * reads it back.
     */
    public static UniversalContactFragment newInstance(Boolean highlightErrorsOnCreate) {
        UniversalContactFragment fragment = new UniversalContactFragment();
        Bundle args = new Bundle();
        args.putBoolean("highlightErrorsOnCreate", highlightErrorsOnCreate);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateLocationText() {
        locationField.setText(formatLocation());
    }

    private void bindLocationClick() {
        View contactLocation = contentView.findViewById(R.id.universal_contact_location_clickable);
        contactLocation.setOnClickListener(view -> {
            PostAdUniversalLocationFragment universalLocationFragment = new PostAdUniversalLocationFragment();
            new PostAdAnalytics().trackLocationContactOpen(getPostingAd());
            pushToStack(universalLocationFragment);
        });
    }

    /**
     * Returns null, so no error is shown, when the value is true; otherwise it returns the
     * "Required" text. For example, false puts the required message on the location field.
     */
    private String getErrorMessage(boolean locationValid) {
        return locationValid ? null : getString(R.string.Required);
    }

    private void showError(boolean hasErrors) {
        locationField.setError(getErrorMessage(hasErrors));
    }

    @Override
    protected boolean computeLocationValid() {
        PostAdValidator validator = new PostAdValidator(getMetadata());
        return validator.isAdContactValid(getPostingAd());
    }

    @Override
    protected void trackSaveClicked() {
        // do nothing
    }

    @Override
    protected String getLocationBrowseScreen() {
        // The screen name returned depends on whether an existing ad is being edited.
        return isEditMode() ? "EditAdContact" : "PostAdContact";
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.PostLocationAndContact);
    }

    @Override
    public void markNeedsRefresh() {
        super.markNeedsRefresh();
        // Only the location is checked here, so the location field shows "Required" only when the
        // location is invalid, while the contact view shows its own errors.
        boolean valid = new PostAdValidator(getMetadata()).isAdLocationValid(getPostingAd());
        showError(valid);
        contactView.showValidationErrors();
    }

    @Override
    public void onClick(String tag, int button, Bundle parameters) {
        // Only the email dialog tag is handled here; every other dialog result goes to the parent.
        if ("editEmailDialog".equals(tag)) {
            if (button == AlertDialog.BUTTON_POSITIVE) {
                // The positive button starts a view intent built from the configured string.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PostAdConfig.getInstance().getDefaultCategoryName()));
                startActivity(intent);
            }
        } else {
            super.onClick(tag, button, parameters);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment was created without newInstance, which leaves the
        // default of false.
        if (getArguments() != null) {
            highlightErrors = getArguments().getBoolean("highlightErrorsOnCreate", false);
        }

        // do not override highlight errors if they are already true, this allow highlight error state
        // on new instance of fragment, while synchronizing that throughout activity restarting

        if (savedInstanceState != null && !highlightErrors) {
            highlightErrors = savedInstanceState.getBoolean("highlightErrorsOnResume", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.post_ad_universal_contact_fragment, container, false);

        locationField = contentView.findViewById(R.id.universal_contact_location);
        contactView = contentView.findViewById(R.id.universal_contact);

        emailField = contentView.findViewById(R.id.universal_contact_email);
        // The email field is changed here only when inline editing is on; touches on it are then
        // routed to showEmailDialog.
        if (PostAdConfig.getInstance().isInlineEditEnabled()) {
            emailField.setEnabled(true);
            emailField.setOnTouchListener((v, event) -> showEmailDialog(event));
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contactView is assigned only in onCreateView, so it can still be null if the view was
        // never created.
        if (contactView != null) {
            contactView.detachListeners();
            contactView.setDataChangeListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseContactView();
        // Cleared so that contact changes made while paused do not trigger refreshLocationState;
        // onResume sets the listener again.
        contactView.setDataChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLocationState(false);
        // Each contact data change recomputes location state with true, while the initial refresh
        // just above passes false.
        contactView.setDataChangeListener(() -> refreshLocationState(true));
        updateLocationText();
        // Refresh details with highlights if errors were requested to be shown
        if (highlightErrors && contentView != null) {
            // Posted to the view's queue so markNeedsRefresh runs after onResume returns rather
            // than during it.
            contentView.post(this::markNeedsRefresh);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("highlightErrorsOnResume", highlightErrors);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindLocationClick();
        refreshLocationState(false);
        // Binds the posting ad and its metadata once the view exists, together with the edit-mode
        // flag.
        contactView.bindAd(getPostingAd(), getMetadata(), isEditMode());
    }

    private boolean showEmailDialog(final MotionEvent event) {
        // Only the finger-up action opens the dialog and consumes the event; down and move return
        // false so the touch is handled as usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            PostAdConfig config = PostAdConfig.getInstance();

            ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder("editEmailDialog");
            actionDialogBuilder.setNegativeButton(getString(config.getMinDescriptionLength()));
            actionDialogBuilder.setPositiveButton(getString(config.getMaxVideos()));
            // Positive clicks are routed back to this fragment class and arrive in onClick with
            // the "editEmailDialog" tag.
            actionDialogBuilder.setPositiveListener(UniversalContactFragment.class);
            actionDialogBuilder.setTitle(getString(config.getMinFileSize()));
            actionDialogBuilder.setMessage(getString(config.getMaxFileSize()));

            actionDialogBuilder.build().showReplacing(getActivity(), getFragmentManager());
            return true;
        }
        return false;
    }
}
