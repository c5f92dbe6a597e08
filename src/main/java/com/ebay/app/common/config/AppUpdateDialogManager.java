/*
 * Reads remote config and picks at most one update prompt. It checks a kill switch first, then a
 * forced upgrade, then an optional upgrade, and builds the matching dialog with
 * GeneralDialogBuilder. The dialog field holds the prompt currently shown, so a call made while it
 * is showing builds nothing, and the listeners read that field at click time to dismiss it.
 * Buttons and the back key lead either to exitApp or to openPlayStore. openPlayStore exits on a
 * launch failure only in the forced case. Whether the optional prompt has been offered is kept in
 * a static flag shared by all managers.
 */
package com.ebay.app.common.config;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import app.logging.AppLog;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.utils.GeneralDialogBuilder;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

/**
 * Manages the logic for determining whether to show an alert dialog, and if so what
 * to display.
 */
public class AppUpdateDialogManager {
    private static final String TAG = AppLog.tagFor(AppUpdateDialogManager.class);

    private AppConfig remoteConfig;
    /**
     * Static, so once the optional prompt has been offered, no manager in this process offers it
     * again; nothing here resets it.
     */
    private static boolean optionalUpdateShown = false;
    /**
     * Package-visible so DismissAndExitListener can dismiss it; null until the first dialog is
     * built.
     */
    Dialog dialog;

    public AppUpdateDialogManager(){
        remoteConfig = AppConfig.getInstance();
    }

    /**
     * Shows an alert dialog if required
     * @param activity The activity to which the dialog should be attached.
     * @return True if the app is allowed to continue.
     */
    public boolean showUpdateDialog(final BaseActivity activity)
    {
        // While a previous prompt is still on screen, the method skips straight to the final
        // return false, which keeps repeated calls from stacking dialogs.
        if (dialog == null || !dialog.isShowing()) {
            GeneralDialogBuilder builder = new GeneralDialogBuilder(activity);

            final String title = remoteConfig.getKillOrUpgradeAlertTitle();
            final String message = remoteConfig.getKillOrUpgradeAlertMessage();
            final String positiveButtonText = remoteConfig.getKillOrUpgradeAlertActionButtonText();
            final String negativeButtonText = remoteConfig.getKillOrUpgradeAlertDismissButtonText();

            //Additional messaging of the dialog if Play Services missing.
            final String noGPlayForcedMsg = activity.getString(R.string.application_forced_update_message_no_google_play);
            final String noGPlayOptionalMsg = activity.getString(R.string.application_optional_update_message_no_google_play);

            //strings that are not taken from the remote config
            final String okString = activity.getString(R.string.OK);

            if (remoteConfig.isKillApp()) {
                // A blank kill message means no dialog at all: the app exits at once, and in both
                // cases the caller is told not to continue.
                if (message.trim().length() > 0) {
                    builder.setMessage(message);
                    if (title != null && !title.equals("")) {
                        builder.setTitle(title);
                    }
                    builder.setPositiveButton(
                            activity.getString(R.string.OK),
                            new DismissAndExitListener(this, activity));
                    builder.setOnKeyListener(new ExitOnBackKeyListener(this, activity));
                    builder.setCancelable(false);
                    // No dialog is built for an activity that is finishing; the method still
                    // returns false.
                    if (!activity.isFinishing()) {
                        dialog = builder.build();
                        dialog.show();
                    }
                } else
                    activity.exitApp();

                return false;
            }

            if (remoteConfig.isForceUpgradeApp()) {
                // Without recoverable Play Services the store link cannot help, so a fixed local
                // message is shown and OK just exits.
                if (!PlayServicesStatus.getInstance().isRecoverable()) {
                    //Very weird edge case of the forced app upgrade without play services.
                    builder.setMessage(noGPlayForcedMsg);
                    builder.setPositiveButton(okString, v -> {
                        dialog.dismiss();
                        activity.exitApp();
                    });

                    // Back cancels the prompt and exits; returning false leaves the key event
                    // unconsumed.
                    builder.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.cancel();
                            activity.exitApp();
                        }
                        return false;
                    });

                    builder.setCancelable(false);
                    if (!activity.isFinishing()) {
                        dialog = builder.build();
                        dialog.show();
                    }

                } else {
                    if (title != null && !title.equals("")) {
                        builder.setTitle(title);
                    }
                    builder.setMessage(message);

                    builder.setPositiveButton(positiveButtonText, v -> {
                        dialog.dismiss();
                        // true: if the store cannot be opened, the app exits instead of carrying
                        // on with the old version.
                        openPlayStore(activity, true);
                    });

                    builder.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.cancel();
                            activity.exitApp();
                        }
                        return false;
                    });
                    builder.setCancelable(false);
                }

                // The no-Play-Services branch has already shown its dialog, so this check keeps it
                // from being built twice; the store branch is shown here.
                if (!activity.isFinishing() && (dialog == null || !dialog.isShowing())) {
                    dialog = builder.build();
                    dialog.show();
                }

                return false;
            }
            //Show optional app version dialogue
            else if (remoteConfig.isSoftUpgradeApp()  && !optionalUpdateShown) {
                // Reached only when neither kill nor forced upgrade applies and the optional
                // prompt has not been offered yet; otherwise the method returns true.
                if (!PlayServicesStatus.getInstance().isRecoverable()) {
                    builder.setMessage(noGPlayOptionalMsg);
                    builder.setPositiveButton(okString, v -> dialog.cancel());

                    builder.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.cancel();
                        }
                        return false;
                    });

                    if (!activity.isFinishing()) {
                        dialog = builder.build();
                        dialog.setOnDismissListener(dialog -> {});
                        dialog.show();
                    }
                } else {
                    if (title != null && !title.equals("")) {
                        builder.setTitle(title);
                    }
                    builder.setMessage(message);
                    // With no remote positive text, the optional prompt offers only the dismiss
                    // button.
                    if (!TextUtils.isEmpty(positiveButtonText)) {
                        builder.setPositiveButton(positiveButtonText, v -> {
                            dialog.dismiss();
                            openPlayStore(activity, false);
                        });
                    }
                    builder.setNegativeButton(negativeButtonText, v -> dialog.cancel());
                    builder.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.cancel();
                        }
                        return false;
                    });

                    if (!activity.isFinishing()) {
                        dialog = builder.build();
                        dialog.setOnDismissListener(dialog -> {});
                        dialog.show();
                    }
                }
                // Marks the optional prompt as offered, so later calls skip this branch and return
                // true.
                optionalUpdateShown = true;
            }
            else
                return true;
        }
        return false;
    }


    /**
     * Opens the remote store URL with an ACTION_VIEW intent. Any launch exception shows a toast
     * and is logged, and the app then exits only when finishAfter is true.
     */
    public void openPlayStore(BaseActivity activity, boolean finishAfter) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(remoteConfig.getAppStoreUrl())),
                    777);
        } catch (Exception e) {
            // Couldn't launch the Play Store - inform the user and exit if requested
            ViewUtils.showToast(
                    activity.getString(R.string.UnableToStartPlayStore),
                    Toast.LENGTH_LONG);
            AppLog.error(TAG, "Unable to start Play Store app.", e);
            if (finishAfter) {
                activity.exitApp();
            }
        }
    }
}
