/*
 * Completes a password reset opened from a link whose URI query carries the reset id, signature
 * and token. Each onResume parses the link and registers for login callbacks, then either asks
 * UserAccountManager for the link's greeting or shows the form directly; onPause undoes the
 * registration. A PasswordValidator checks the form before submitPasswordReset sends the new
 * password. hideProgress then shows a success dialog whose OK logs in with the new password
 * through submitNewPassword. Failures lead back to ForgotPasswordActivity, either directly, after
 * an error dialog, or with the error text as a greeting, and a session change goes to the home
 * screen.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.drarotor.android.beta.R;
import app.logging.StringUtils;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.userAccount.login.EcgAuthManager;
import com.ebay.app.userAccount.login.LoginSource;
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting;
import com.ebay.app.userAccount.login.listener.PasswordValidator;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.UserAccountManager;

public class ResetPasswordActivity extends BaseActivity
    implements
        UserAccountManager.LoginListener,
        UserAccountManager.LoginStateListener,
        BaseDialogFragment.CustomLayoutListener,
        BaseDialogFragment.ClickListener,
        ResetPasswordView {
    /**
     * Token, signature and resetId are read from the reset link on each resume and passed
     * unchanged to the greeting fetch and the reset call.
     */
    private String token;
    private String signature;
    private String resetId = "";
    /**
     * Empty until a greeting supplies it or saved state restores it. While it is blank, the
     * greeting is fetched and the later login uses resetId as the user name.
     */
    private String email = "";
    private String nickname;
    /**
     * The two tags tie each dialog to its branch in onClick.
     */
    private String tokenFailureDialogTag = "resetPasswordTokenFailureDialog";
    private String successDialogTag = "resetPasswordSuccessDialog";
    private MaterialEditText password1Field;
    private MaterialEditText password2Field;
    private TextView greetingView;
    private TextView instructionView;
    /**
     * Created in onCreate with this activity and used by the click listener to validate both
     * fields.
     */
    PasswordValidator presenter;

    /**
     * Returns early when a user is already logged in. Otherwise it logs the attempt and logs in
     * with the new password, using email as the user name, or resetId when email is blank.
     */
    private void submitNewPassword() {
      if (UserAccountManager.getInstance().isLoggedIn()) {
          return;
      }

      AnalyticsBuilder analytics = new AnalyticsBuilder();
      analytics.clear();
      analytics.withCategory(LoginSource.getLoginSource(this));
      analytics.sendEvent("LoginAttempt");

      LoginCredentials creds;
      if (StringUtils.isBlank(email)) {
          creds = new LoginCredentials(resetId, getNewPassword(), null, null, false);
      }else{
          creds = new LoginCredentials(email, getNewPassword(), null, null, false);
      }

      UserAccountManager.getInstance().loginWithCallback(creds, null, LoginSource.getLoginSource(this));

    }

    /**
     * Both navigation helpers finish this activity after starting the target, so it leaves the
     * back stack.
     */
    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private void goToForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        finish();
    }

    /**
     * Reverses showProgressView by hiding the spinner and showing the toolbar and form;
     * showGreeting calls it once a name is known.
     */
    private void showFormViews() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.VISIBLE);
        findViewById(R.id.greeting).setVisibility(View.VISIBLE);
        findViewById(R.id.instruction).setVisibility(View.VISIBLE);
        findViewById(R.id.password1).setVisibility(View.VISIBLE);
        findViewById(R.id.password2).setVisibility(View.VISIBLE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.VISIBLE);
    }


    /**
     * Called by the click listener after validation; it sends email, resetId, the new password,
     * token and signature as they stand, so email may still be empty.
     */
    final void submitPasswordReset() {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withCategory("PasswordResetForm");
        analytics.withPageName("PasswordResetForm");
        analytics.sendEvent("PasswordResetAttempt");

        UserAccountManager.getInstance().resetPassword(email, resetId, getNewPassword(), token, signature);
    }

    private void trackCancel() {
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withCategory("PasswordResetForm");
        analytics.withPageName("PasswordResetForm");
        analytics.sendEvent("PasswordResetCancel");
    }

    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(R.string.forgot_password_title);
        }
    }

    /**
     * The form stays hidden behind the spinner from onCreate until showGreeting succeeds.
     */
    private void showProgressView() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        findViewById(R.id.greeting).setVisibility(View.GONE);
        findViewById(R.id.instruction).setVisibility(View.GONE);
        findViewById(R.id.password1).setVisibility(View.GONE);
        findViewById(R.id.password2).setVisibility(View.GONE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.GONE);
    }

    /**
     * Passes the message inside a Bundle under the extra key args, then finishes this screen.
     */
    private void showForgotPasswordWithMessage(String message) {
        Bundle args = new Bundle();
        args.putString("greeting_message", message);
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
        finish();
    }

    //////////////////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////////////////

    @Override
    public void onLoginError(ApiError errorInfo) {
        // Logs the failure with the error message as label before choosing how to react.
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withCategory("PasswordResetForm");
        analytics.withPageName("PasswordResetForm");
        analytics.withLabel("error=" + errorInfo.getMessage());
        analytics.sendEvent("PasswordResetFail");
        // A network failure keeps the user on the form with the snackbar. Any other error shows
        // its message in the token-failure dialog, whose OK opens ForgotPasswordActivity.
        if (errorInfo.getErrorCode().equals(ApiErrorCode.NETWORK_FAILURE_ERROR)) {
            hideBlockingProgressBar();
            showNoNetworkSnackBar();
        } else {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(tokenFailureDialogTag);
            builder.setMessage(errorInfo.getMessage());
            builder.setPositiveButton(getString(R.string.OK));
            builder.setPositiveListener(ResetPasswordActivity.class);
            builder.build().showReplacing(this, getSupportFragmentManager());
        }
    }

    @Override
    public void onLoginFailure(ApiError errorInfo) {
        // Unlike onLoginError, every failure here leaves the screen for ForgotPasswordActivity
        // with the error text as its greeting message.
        hideBlockingProgressBar();
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withCategory("PasswordResetForm");
        analytics.withPageName("PasswordResetForm");
        analytics.withLabel("error=" + errorInfo.getMessage());
        analytics.sendEvent("PasswordResetFail");
        showForgotPasswordWithMessage(errorInfo.getMessage());
    }

    @Override
    public void setConfirmPasswordError(String error) {
        password2Field.setError(error);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.reset_password_root_view);
    }

    @Override
    public void hideProgress() {
        // Besides hiding the progress bar, it logs a reset success and shows the success dialog;
        // that dialog's OK reaches onClick, which logs in with the new password.
        hideBlockingProgressBar();
        AnalyticsBuilder analytics = new AnalyticsBuilder();
        analytics.withCategory("PasswordForgotten");
        analytics.withPageName("PasswordResetForm");
        analytics.sendEvent("PasswordResetSuccess");

        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(successDialogTag);
        builder.setMessage(getString(R.string.ResetPasswordSuccess));
        builder.setPositiveButton(getString(R.string.OK));
        builder.setPositiveListener(ResetPasswordActivity.class);
        builder.build().showReplacing(this, getSupportFragmentManager());
    }

    @Override
    public String getConfirmPassword() {
        // Both getters trim, so passwords are compared and sent without leading or trailing
        // spaces.
        return password2Field.getText().toString().trim();
    }


    @Override
    public String getNewPassword() {
        return password1Field.getText().toString().trim();
    }


    @Override
    public void setNewPasswordError(String error) {
        password1Field.setError(error);
    }

    @Override
    public void onBackPressed() {
        // Logs the cancel, then goes to the parent screen and finishes.
        trackCancel();
        goToParentActivity();
        finish();
    }

    @Override
    public void onClick(String dialogTag, int which, Bundle arguments) {
        // Token failure returns to the forgot-password screen; success continues to the automatic
        // login.
        if (dialogTag.equals(tokenFailureDialogTag)) {
            goToForgotPassword();
        } else if (dialogTag.equals(successDialogTag)) {
            submitNewPassword();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AnalyticsBuilder().sendPageView("PasswordResetForm");
        setContentView(R.layout.reset_password);
        // Form views stay hidden until a greeting is shown from onResume or onLoginSuccess.
        showProgressView();
        setupActionBar();
        // setupActionBar sets the forgot-password title; it is replaced here with the
        // reset-password title.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.reset_password_title);
        }

        password1Field = findViewById(R.id.password1);
        password1Field.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ViewUtils.setPasswordMask(password1Field);

        password2Field = findViewById(R.id.password2);
        password2Field.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ViewUtils.setPasswordMask(password2Field);

        presenter = new PasswordValidator(this);
        Button loginButton = findViewById(R.id.btnResetInResetPassword);
        loginButton.setOnClickListener(new ResetPasswordClickListener(this));

        greetingView = findViewById(R.id.greeting);
        instructionView = findViewById(R.id.instruction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                trackCancel();
                goToParentActivity();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        UserAccountManager uam = UserAccountManager.getInstance();
        // Undoes the two registrations made in onResume and disposes the auth manager instance
        // before the base class pauses.
        uam.removeLoginStateListener(this);
        uam.removeLoginListener((UserAccountManager.LoginListener) this);
        EcgAuthManager.Companion.getInstance().dispose();
        super.onPause();

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Only email and nickname are restored; the link values are read again in onResume, which
        // the lifecycle runs after this method.
        if (savedInstanceState != null) {
            email       = savedInstanceState.getString("mUserEmail");
            nickname    = savedInstanceState.getString("mUserNickname");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Uri intentUri = getIntent().getData();
        // A launch without link data can't be reset, so the user goes to the forgot-password
        // screen with an error message.
        if (intentUri == null) {
            showForgotPasswordWithMessage(getString(R.string.ResetPasswordError));
        } else {
            resetId     = intentUri.getQueryParameter("id");
            signature   = intentUri.getQueryParameter("signature");
            // The token's query parameter name comes from configuration, while id and signature
            // use fixed names.
            token       = intentUri.getQueryParameter(AppConfig.getInstance().getPasswordResetConfig().getTokenParameterName());

            UserAccountManager uam = UserAccountManager.getInstance();
            uam.addLoginStateListener((UserAccountManager.LoginStateListener) this);
            uam.addLoginListener((UserAccountManager.LoginListener) this);

            // Without a known email, the greeting for this reset link is fetched first when enabled.
            if (StringUtils.isBlank(email) && AppConfig.getInstance().isPasswordResetGreetingEnabled()) {
                UserAccountManager.getInstance().getPasswordResetGreeting(resetId, token, signature);
            } else {
                // With a restored email or the fetch disabled, the form is shown directly, and
                // resetId is passed as the fallback name for a blank nickname.
                showGreeting(nickname, resetId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("mUserEmail", email);
        savedInstanceState.putString("mUserNickname", nickname);
    }


    //////////////////////////////////////////////////////////////
    //  Networking & Error Handling
    //////////////////////////////////////////////////////////////

    @Override
    public void showProgress() {
        showBlockingProgressBar();
    }

    private void showGreeting(String nickname, String email) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) instructionView.getLayoutParams();
        if ((nickname == null) || nickname.equals("")) {
            nickname = email;
        }

        if (!TextUtils.isEmpty(nickname)) {
            greetingView.setText(String.format(getString(R.string.ResetPasswordGreeting), nickname));
            params.setMargins(params.leftMargin, ViewUtils.dpToPx(this, 0), params.rightMargin, params.bottomMargin);
            instructionView.setLayoutParams(params);
            showFormViews();
            greetingView.setVisibility(View.VISIBLE);
        } else {
            goToForgotPassword();
        }
    }
    //////////////////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////////////////

    @Override
    public void onLoginSuccess(PasswordResetGreeting greeting) {
        // A greeting missing an id or email can't drive the form, so a logged-in user goes home
        // and anyone else goes back to forgot password. Otherwise the nickname and email are
        // stored, so recreation saves them and the reset and login use them.
        if (greeting == null || greeting.getUserId() == null || greeting.getUserEmail() == null) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                goToHome();
            } else {
                goToForgotPassword();
            }

        } else {
            nickname = greeting.getUserNickname();
            email = greeting.getUserEmail();
            showGreeting(nickname, email);
        }
    }

    @Override
    public void onLoggedInChanged(boolean loggedIn) {
        // Nothing needs to be done here...
    }

    @Override
    public void onSessionChanged(boolean isNewSession) {
        // Any session change, new or not, leaves for the home screen.
        goToHome();
    }

    @Override
    public void onCustomLayoutInflated(String dialogTag, View inflated, Bundle arguments) {

    }
}
