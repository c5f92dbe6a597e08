/*
 * Shows the result of a failed account activation. newInstance stores an error code and message as
 * arguments; onCreateView reads them back, wires the close and OK buttons, then hands the code and
 * message to a ProfileResponseHandler, which picks which view callback below to call. Some
 * callbacks change the two message views, some only send an analytics failure event, and showRetry
 * and dismiss leave the screen.
 */
package com.ebay.app.userAccount.register.activate.error;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.userAccount.views.activation.ProfileResponseHandler;
import com.ebay.app.userAccount.views.activation.ProfileResponseHandler.ProfileErrorView;
import com.drarotor.android.beta.R;

public class ActivationErrorFragment extends BaseFragment implements ProfileErrorView {

    /**
     * Package-private so the click listeners in this package can reach it; it stays null until
     * onCreateView runs.
     */
    ProfileResponseHandler presenter;

    private TextView primaryMessageView;
    private TextView secondaryMessageView;

    public static ActivationErrorFragment newInstance(int errorCode, String errorMessage) {
        ActivationErrorFragment fragment = new ActivationErrorFragment();

        Bundle b = new Bundle();
        b.putInt("ActivationErrorFragment_ErrorCode", errorCode);
        b.putString("ActivationErrorFragment_ErrorMessage", errorMessage);

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activation_error_fragment, container, false);

        // Get the parameters.
        Bundle args = getArguments();
        // Without arguments the code defaults to 400 and the message to null; the same 400 applies
        // when the arguments lack the code key.
        int errorCode = (args != null) ? args.getInt("ActivationErrorFragment_ErrorCode", 400) : 400;
        String errorMessage = (args != null) ? args.getString("ActivationErrorFragment_ErrorMessage") : null;

        // Hook up the views.
        primaryMessageView = root.findViewById(R.id.primaryFailureMessage);
        secondaryMessageView = root.findViewById(R.id.secondaryFailureMessage);

        // Hook up the close button.
        root.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        
        // And the OK button.
        root.findViewById(R.id.okButton).setOnClickListener(new OkClickListener(this));

        // Created only after the views are found, because handleResponse may call back at once
        // into methods that set their text.
        presenter = new ProfileResponseHandler(this, errorCode, errorMessage);
        presenter.handleResponse();

        return root;
    }

    @Override
    public void showUserIdLookup(String message) {
        primaryMessageView.setText(message);
    }

    @Override
    public void showSignedIn() {
        secondaryMessageView.setVisibility(View.GONE);
    }

    @Override
    public void showSignedOut() {
        secondaryMessageView.setVisibility(View.VISIBLE);
        secondaryMessageView.setText(R.string.please_sign_in);
    }

    @Override
    public void showNotFound() {
        secondaryMessageView.setVisibility(View.VISIBLE);
        secondaryMessageView.setText(R.string.invalid_link);
    }

    @Override
    public void showForbidden() {
        // Only records the failure; no view is changed here.
        trackFailure(getString(R.string.already_registered));
    }

    @Override
    public void showGenericError() {
        trackFailure(getString(R.string.invalid_link));
    }

    @Override
    public void showMissingUserId() {
        primaryMessageView.setText(R.string.already_registered);        
    }

    @Override
    public void showMessage(String message) {
        secondaryMessageView.setVisibility(View.VISIBLE);
        secondaryMessageView.setText(message);
    }

    @Override
    public void showRetry() {
        returnToPreviousScreen();
    }

    @Override
    public void showLoadError(String action) {
        trackFailure(action);        
    }

    /**
     * Sets the primary message to the oops string; no other view is touched.
     */
    @Override
    public void hideLoading() {
        primaryMessageView.setText(R.string.oops);        
    }

    @Override
    public void dismiss() {
        returnToPreviousScreen();        
    }

    /**
     * Used by both showRetry and dismiss, so either of them ends this screen.
     */
    private void returnToPreviousScreen() {
        // Are we coming from an App page?
        Intent upIntent = NavUtils.getParentActivityIntent(getActivity());
        // Goes to the parent activity only when one is declared and NavUtils reports that up
        // navigation needs a fresh task; otherwise it opens HomeActivity.
        if (upIntent != null && NavUtils.shouldUpRecreateTask(getActivity(), upIntent)) {
            // Yes, we should navigate there.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);
        } else {
            // No. So we should go to the home page.
            startActivity(new Intent(getActivity(), HomeActivity.class));
        }

        // Called after either startActivity, so this screen is closed once the navigation has been
        // started.
        finish();
    }

    /**
     * Sends a UserActivationFail event for UserActivationPage with the reason as its label, for
     * example the already-registered string from showForbidden.
     */
    private void trackFailure(String reason) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("UserActivationPage");
        builder.withLabel(reason);
        builder.sendEvent("UserActivationFail");
    }    
}
