/*
 * Decides whether the license agreement dialog is needed, shows it, and handles the button the
 * user pressed. shouldShowEula returns false for logged-in users and otherwise checks the private
 * preference file for a version code stored under the config's EULA key; handleEulaResult writes
 * that value when Agree is pressed, which stops the dialog from being offered again. The showEula
 * overloads build the same dialog and create the CustomTabClient that the View Terms button later
 * uses to open the agreement link, so unless a client was injected through the protected
 * constructor, showEula must run before that button does anything. An optional callback set
 * through setAcceptedCallback runs after each acceptance.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import app.logging.AppLog;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.EulaLinkProvider;
import com.ebay.app.common.fragments.dialogs.ActionDialog.ActionDialogBuilder;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.CancelListener;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickListener;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

public class EulaDialogHelper {

    private static final String LOG_TAG = AppLog.tagFor(EulaDialogHelper.class);
    private final UserAccountManager userAccount;
    private EulaLinkProvider config;
    private CustomTabClient dialogHandler;
    /**
     * Runs after the per-call onEulaAccepted runnable on each positive result, and stays set
     * across calls until replaced.
     */
    private Runnable acceptedCallback;

    public EulaDialogHelper() {
        this(UserAccountManager.getInstance(), new EulaLinkProvider());
    }

    /**
     * Built fresh on each show: Agree is the positive button and View Terms the negative one; the
     * dialog is cancellable and is not dismissed automatically on Agree.
     */
    private ActionDialogBuilder createEulaDialog() {
        Resources resources = CoreApplication.getInstance().getResources();
        ActionDialogBuilder dialogBuilder = new ActionDialogBuilder("eulaDialog");
        dialogBuilder.setMessage(resources.getString(R.string.EULAHeader));
        dialogBuilder.setPositiveButton(resources.getString(R.string.Agree));
        dialogBuilder.setNegativeButton(resources.getString(R.string.ViewTerms));
        dialogBuilder.setCancelable2(true);
        dialogBuilder.setDismissOnPositive(false);
        dialogBuilder.setPreventDismissOnBack(false);
        return dialogBuilder;
    }

    private void saveAcceptedEulaVersion() {
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCategory(AnalyticsUtils.getRecentPageViewName());
        analyticsBuilder.sendUserEvent("LegalAccept");
        SharedPreferences preferences = CoreApplication.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            String key = AppConfig.getInstance().getEulaVersionKey();
            // Stores the installed versionCode; shouldShowEula only checks whether a value exists,
            // not which code it is. If the package lookup fails, nothing is written and the dialog
            // keeps being offered.
            editor.putInt(key, CoreApplication.getInstance().getPackageManager().getPackageInfo(CoreApplication.getInstance().getPackageName(), 0).versionCode);
            editor.apply();
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error(LOG_TAG, "Name not found exception found in setLatestAcceptedEulaVersionCode", e);
        }
    }

    /**
     * Opens the agreement link in a custom tab; when no client exists yet, the negative button
     * does nothing.
     */
    private void dismissDialog() {
        if (dialogHandler != null) {
            dialogHandler.launchUrl(config.getEulaLink());
        }
    }

    public boolean shouldShowEula() {
        if (userAccount.isLoggedIn()) {
            return false;
        }

        SharedPreferences preferences = CoreApplication.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);

        // -1 means no EULA version has been accepted yet
        return preferences.getInt(AppConfig.getInstance().getEulaVersionKey(), -1) == -1;
    }

    public EulaDialogHelper(UserAccountManager userAccount, EulaLinkProvider config) {
        this(userAccount, config, null);
    }

    protected EulaDialogHelper(UserAccountManager userAccount, EulaLinkProvider config, CustomTabClient dialogUtil) {
        this.userAccount = userAccount;
        this.config = config;
        dialogHandler = dialogUtil;
    }

    public void showEula(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        // The client is replaced on each show so the link opens from the activity that showed the
        // dialog.
        dialogHandler = new CustomTabClient(activity);
        createEulaDialog()
                .build()
                .showReplacing(activity, activity.getSupportFragmentManager());
    }

    public void showEula(final Class<? extends ClickListener> listener, FragmentActivity activity) {
        showEula(listener, null, activity);
    }

    public void showEula(final Class<? extends ClickListener> listener, final Class<? extends CancelListener> cancelListener, FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        dialogHandler = new CustomTabClient(activity);
        ActionDialogBuilder builder = createEulaDialog();
        // One listener class receives both buttons; handleEulaResult tells them apart by the
        // button constant it is given.
        builder.setPositiveListener(listener);
        builder.setNegativeListener(listener);
        if (cancelListener != null) {
            builder.setCancelListener(cancelListener);
        }

        builder.build()
                .showReplacing(activity, activity.getSupportFragmentManager());
    }

    public void handleEulaResult(int eulaAction, Runnable onEulaAccepted) {
        // Any other value, such as a neutral button, is ignored.
        if (eulaAction == DialogInterface.BUTTON_POSITIVE) {
            saveAcceptedEulaVersion();
            if (onEulaAccepted != null) {
                onEulaAccepted.run();
            }
            if (acceptedCallback != null) {
                acceptedCallback.run();
            }
        } else if (eulaAction == DialogInterface.BUTTON_NEGATIVE) {
            dismissDialog();
        }
    }

    public void setAcceptedCallback(Runnable acceptedCallback) {
        this.acceptedCallback = acceptedCallback;
    }
}
