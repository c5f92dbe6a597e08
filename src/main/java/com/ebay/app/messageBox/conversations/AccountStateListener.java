/*
 * Reacts to account events: logging out resets the given conversation manager. A new session
 * refreshes the shared ConversationManager instance, but only when that manager's reporting policy
 * reports anonymised.
 */
package com.ebay.app.messageBox.conversations;

import com.ebay.app.userAccount.UserAccountManager;

class AccountStateListener implements UserAccountManager.LoginStateListener {
    final ConversationManager manager;

    AccountStateListener(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoggedInChanged(boolean isLoggedIn) {
        if (!isLoggedIn) {
            manager.reset();
        }
    }

    @Override
    public void onSessionChanged(boolean isNewSession) {
        if (isNewSession && manager.reportingPolicy.isAnonymised())
            ConversationManager.getInstance().refresh();
    }
}
