package com.ebay.app.messageBox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.userAccount.LoginDataStore;
import com.ebay.app.userAccount.UserAccountManager;

public class DisplayNamePrompt {

    private final SharedPreferences preferences;
    private final MessageBoxConfig messageBoxSettings;
    private final UserAccountManager userAccount;

    public DisplayNamePrompt() {
        this(
                PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()),
                MessageBoxConfig.getConfig(),
                UserAccountManager.getInstance()
        );

    }

    /**
     * All three must hold. Send-copy must be enabled. The prompt must not be marked shown yet,
     * unless a safety notice is configured, which shows it again. There must be no display name,
     * and a missing user info store counts as no name. Nothing here sets the shown flag.
     */
    public boolean shouldShowPrompt() {
        LoginDataStore info = userAccount.getUserInfoStore();
        return  messageBoxSettings.isSendCopy()
                // check whether or not the popup prompt has already been shown  OR
                //and is to be shown again when safety notice exists
                && (!preferences.getBoolean("MessageBoxDisplayNamePromptShown", false) || messageBoxSettings.isHasSafetyNotice())
                // check that the display name hasn't already been set
                && (info == null || TextUtils.isEmpty(userAccount.getUserInfoStore().getDisplayName()));
    }

    public DisplayNamePrompt(SharedPreferences preferences, MessageBoxConfig messageBoxSettings, UserAccountManager userAccount) {
        this.preferences = preferences;
        this.messageBoxSettings = messageBoxSettings;
        this.userAccount = userAccount;
    }
}
