package com.ebay.app.messageBox.conversations;

import com.ebay.app.userAccount.UserAccountManager;

class AccountStateListener implements UserAccountManager.LoginStateListener {
    final ConversationManager handler;

    AccountStateListener(ConversationManager handler) {
        this.handler = handler;
    }

    @Override
    public void onLoggedInChanged(boolean isLoggedIn) {
        if (!isLoggedIn) {
            handler.reset();
        }
    }

    @Override
    public void onSessionChanged(boolean isNewSession) {
        // Only a new session with an anonymised reporting policy triggers a refresh, made on the
        // shared ConversationManager.
        if (isNewSession && handler.reportingPolicy.isAnonymised())
            ConversationManager.getInstance().refresh();
    }
}
