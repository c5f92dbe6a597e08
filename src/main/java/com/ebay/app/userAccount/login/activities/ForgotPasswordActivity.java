/*
 * Lets a user request a password-reset email, or in create-password mode set a first password, by
 * entering an address that is validated and sent through the UserAccountManager singleton. The
 * reset button's ForgotPasswordClickListener validates the field, copies the trimmed text into
 * email and calls submitResetRequest, which raises sentRequest. The activity is registered as
 * forgot-password listener only between onResume and onPause. The manager's success or failure
 * callback then shows a result dialog built on one shared layout. Dialog tags decide how
 * onCustomLayoutInflated fills that layout and whether onClick closes the screen, while
 * sentRequest and email survive recreation through the saved state.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialog;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.userAccount.login.LoginSource;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

public class ForgotPasswordActivity extends BaseActivity implements NetworkFailureDialog.NetworkFailureListener, BaseDialogFragment.CustomLayoutListener, BaseDialogFragment.ClickListener, UserAccountManager.ForgotPasswordListener {
    /**
     * Trimmed address last submitted; it is kept in the saved state because the success dialog's
     * text is formatted with it.
     */
    String email;
    MaterialEditText emailField;
    private TextView greetingView;
    /**
     * Set once a request is sent and restored after recreation; handleResetError ignores failures
     * while it is false.
     */
    private boolean sentRequest = false;
    /**
     * Read from the launch intent; it switches the title and greeting text to the create-password
     * wording.
     */
    private boolean createPasswordMode = false;

    /**
     * Hides the progress bar and logs the sent event with the login source as category. It then
     * shows a dialog tagged forgotPasswordSuccessDialog, whose layout is filled in
     * onCustomLayoutInflated and whose OK button finishes the activity through onClick.
     */
    private void showSuccessDialog() {
        hideBlockingProgressBar();
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withPageName("PasswordForgotten");
        analytics.withCategory(LoginSource.getLoginSource(this));
        analytics.sendEvent("PasswordResetSent");

        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("forgotPasswordSuccessDialog");
        builder.setPositiveButton(getString(R.string.OK));
        builder.setPositiveListener(ForgotPasswordActivity.class);
        builder.setCustomLayout(R.layout.forgot_password_result);
        builder.setCustomLayoutListener(ForgotPasswordActivity.class);
        builder.build().showReplacing(this, getSupportFragmentManager());

    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setHomeButtonEnabled(true);
            if (createPasswordMode) {
                ab.setTitle(R.string.create_password_title);
            } else {
                ab.setTitle(R.string.forgot_password_title);
            }
        }
    }

    /**
     * Marks the request as sent before the call, so handleResetError doesn't drop a failure
     * reported for it; the email field must already hold the address.
     */
    final void submitResetRequest() {
        sentRequest = true;
        UserAccountManager.getInstance().startForgotPassword(email);
    }

    /**
     * Checks the trimmed field text, so surrounding spaces don't fail validation, and sets or
     * clears the field's error to match the result.
     */
    final boolean validateEmail() {
        if (FormatUtils.isValidEmail(emailField.getText().toString().trim())) {
            emailField.setError(null);
            return true;
        } else {
            emailField.setError(getString(R.string.Invalid));
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // Defaults to false when the extra is absent, which keeps forgot-password mode.
                createPasswordMode = bundle.getBoolean("createPasswordForFacebookUser", false);
            }
        }

        greetingView = findViewById(R.id.greeting);
        Bundle args = getArguments();
        if (greetingView != null) {
            // A passed message is shown in the error color; in create-password mode the text set
            // next replaces it, but the red color set here stays.
            if ((args != null) && args.containsKey("greeting_message")) {
                greetingView.setText(args.getString("greeting_message"));
                greetingView.setTextColor(getResources().getColor(R.color.errorRed));
            }
            if (createPasswordMode) {
                greetingView.setText(getString(R.string.create_password_text));
            }
        }
        // On recreation the sent flag and address come back from onSaveInstanceState; the begin
        // event is sent only on a first creation, so rotations don't repeat it.
        if (savedInstanceState != null) {
            sentRequest = savedInstanceState.getBoolean("sentRequest");
            email = savedInstanceState.getString("emailAddress");
        } else {
            AnalyticsBuilder analytics = new AnalyticsBuilder();
            analytics.clear();
            analytics.withCategory("PasswordForgotten");
            analytics.sendEvent("PasswordResetBegin");
        }
        // Runs after createPasswordMode is read, since the title depends on it.
        setupActionBar();

        emailField = findViewById(R.id.emailAddress);
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        emailField = findViewById(R.id.emailAddress);
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Button resetButton = findViewById(R.id.btnResetInForgotPassword);
        // The listener keeps a reference to this activity and writes into its email field before
        // submitting.
        resetButton.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Up navigation simply closes the screen, the same as back.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so manager callbacks reach this screen only
        // while it is in front.
        UserAccountManager.getInstance().removeForgotPasswordListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        UserAccountManager.getInstance().addForgotPasswordListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("sentRequest", sentRequest);
        outState.putString("emailAddress", email);
    }

    //////////////////////////////////////////////////////////////
    //  Networking & Error Handling
    //////////////////////////////////////////////////////////////

    @Override
    public void showProgress() {
        showBlockingProgressBar();
    }

    /**
     * Hides the progress bar first for every error, then stops unless this activity sent a
     * request. A NO_MATCHING_EMAIL error shows the failure dialog on the shared result layout, and
     * its OK leaves the user on the form; any other code shows the no-network snackbar.
     */
    private void handleResetError(ApiError error) {
        hideBlockingProgressBar();
        if (!sentRequest) {
            return;
        }

        if(error.getErrorCode().equals(ApiErrorCode.NO_MATCHING_EMAIL_ERROR)) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("forgotPasswordFailureDialog");
            builder.setPositiveButton(getString(R.string.OK));
            builder.setPositiveListener(ForgotPasswordActivity.class);
            builder.setCustomLayout(R.layout.forgot_password_result);
            builder.setCustomLayoutListener(ForgotPasswordActivity.class);
            builder.build().showReplacing(this, getSupportFragmentManager());
        } else {
            showNoNetworkSnackBar();
        }
    }

    //////////////////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////////////////

    @Override
    public void onForgotPasswordFailure(ApiError errorInfo) {
        handleResetError(errorInfo);
    }

    @Override
    public void onForgotPasswordSuccess() {
        showSuccessDialog();
    }

    //////////////////////////////////////////////////////
    // NetworkFailureListener Implementation
    //////////////////////////////////////////////////////

    @Override
    public void onNetworkFailureDialogClick(Bundle bundle) {

    }

    @Override
    public View getRootView() {
        return findViewById(R.id.forgot_password_root_view);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without any extra step.
        finish();
    }

    /**
     * Fills the shared result layout by tag. The failure tag gets a red failure icon and message,
     * and the success tag gets a success icon with the message formatted with the submitted email;
     * other tags leave the layout untouched.
     */
    @Override
    public void onCustomLayoutInflated(String dialogTag, View inflated, Bundle arguments) {
        ImageView logo = inflated.findViewById(R.id.logo);
        TextView forgotText = inflated.findViewById(R.id.forgot_password_text);

        if (dialogTag.equals("forgotPasswordFailureDialog")) {
            logo.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_forgot_password_failure, R.color.errorRed));
            forgotText.setText(getResources().getString(R.string.forgot_password_failure));
        } else if (dialogTag.equals("forgotPasswordSuccessDialog")) {
            String forgotPasswordSuccess = String.format(getResources().getString(R.string.forgot_password_success), email);
            logo.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_forgot_password_success, R.color.primaryDark));
            forgotText.setText(forgotPasswordSuccess);
        }
    }

    @Override
    public void onClick(String dialogTag, int which, Bundle arguments) {
        // Only the success dialog closes the screen; dismissing the failure dialog keeps the form
        // open so another address can be tried.
        if (dialogTag.equals("forgotPasswordSuccessDialog")) {
            finish();
        }
    }
}
