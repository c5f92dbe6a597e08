/*
 * Launches the app, asks for a password reset for the seller on the forgot-password screen, and
 * waits until the backend's last mail for that address changes. That mail's text becomes the token
 * in a reset link, which is followed through the universal deep-link activity to the reset screen.
 * There two matching passwords with a trailing space are submitted. Once the success dialog
 * appears, its positive button is pressed and the test waits for the account manager to report a
 * login.
 */
package com.ebay.app.userAccount.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drarotor.android.beta.R;
import com.ebay.app.common.activities.UniversalDeepLinkActivity;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.postAd.PostingHost;
import com.ebay.app.userAccount.UserAccountManager;

/** "forgot password" mails a reset link; the link's form sets a new password that signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ResetPasswordTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void forgotPasswordMailsALinkThatResetsIt() throws Exception {
        StartHost.launch(backend.server, 30_000);
        Activity forgot = StartHost.open(new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class));
        ((EditText) forgot.findViewById(R.id.emailAddress)).setText(PostingHost.SELLER);
        // The previous last mail is kept so the wait below detects a new mail rather than any
        // mail; equals is called on the newer value, so lastMail must not return null.
        String before = backend.server.lastMail(PostingHost.SELLER);
        forgot.findViewById(R.id.btnResetInForgotPassword).performClick();
        assertTrue(StartHost.waitFor(() -> !backend.server.lastMail(PostingHost.SELLER).equals(before)));

        // The token is the mail text appended as returned, without URL encoding, so it must
        // already be valid inside a query string.
        Uri link = Uri.parse("https://www.example.test/reset-password?id=" + PostingHost.SELLER + "&signature=s&token="
                + backend.server.lastMail(PostingHost.SELLER));
        Activity reset = StartHost.follow(new Intent(Intent.ACTION_VIEW, link)
                .setClass(RuntimeEnvironment.getApplication(), UniversalDeepLinkActivity.class), 10_000);
        // follow returns the activity the link finally opens; it must be the reset screen and not
        // some other target.
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        // The keyboard's suggestion leaves a space after the word; reset and sign-in both trim it.
        ((EditText) reset.findViewById(R.id.password1)).setText("newsecret9 ");
        ((EditText) reset.findViewById(R.id.password2)).setText("newsecret9 ");
        reset.findViewById(R.id.btnResetInResetPassword).performClick();
        // The success dialog is shown asynchronously after submit, so the test waits for the
        // tagged fragment to have a dialog.
        assertTrue(StartHost.waitFor(() -> dialog(reset, "resetPasswordSuccessDialog") != null));
        // The positive button is looked up on the Dialog itself, not on a fragment view.
        dialog(reset, "resetPasswordSuccessDialog").findViewById(R.id.dialog_button_positive).performClick();
        assertTrue(StartHost.waitFor(() -> UserAccountManager.getInstance().isLoggedIn()));
    }

    /**
     * Returns null both when no fragment has the tag and while the fragment has no dialog yet, so
     * the helper can sit inside a waitFor condition; the cast requires a FragmentActivity.
     */
    private static Dialog dialog(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }
}
