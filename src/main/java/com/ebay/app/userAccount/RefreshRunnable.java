package com.ebay.app.userAccount;

/**
 * A {@link Runnable} that triggers a refresh on the authorization manager.
 */
class RefreshRunnable implements Runnable {

    final UserAccountManager owner;

    RefreshRunnable(UserAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs the refresh on whatever thread executes this runnable.
        owner.authorizationManager.reset();
    }
}
