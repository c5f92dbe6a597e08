package com.ebay.app.favorites.data.managers;

import com.ebay.app.userAccount.UserAccountManager;

/**
 * Holds a reference to an instance of either {@link GuestFavoritesManager} or {@link UserFavoritesManager} depending,
 * on the value of {@link UserAccountManager#isLoggedIn()}
 */
public class FavoritesManagerProvider {

    private UserAccountManager userAccount;
    /**
     * These are static, so all provider instances share one guest manager and one account manager
     * for the life of the process.
     */
    private static GuestFavoritesManager guestFavoritesManager;
    private static UserFavoritesManager accountFavoritesManager;

    public FavoritesManagerProvider(UserAccountManager userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Get the Favorites manager for the current user
     *
     * @return a {@link GuestFavoritesManager} if the user is a guest, otherwise a {@link UserFavoritesManager}
     * @see UserAccountManager#isLoggedIn()
     */
    public FavoritesManager getFavoritesManager() {
        // Login state is checked on every call, so the returned manager changes when the user logs
        // in or out.
        if (userAccount.isLoggedIn()) {
            if(accountFavoritesManager == null) {
                // Built from the global UserAccountManager instance, not the one passed to this
                // provider.
                accountFavoritesManager = new UserFavoritesManager(UserAccountManager.getInstance());
            }
            return accountFavoritesManager;
        } else {
            if(guestFavoritesManager == null) {
                guestFavoritesManager = new GuestFavoritesManager();
            }
            return guestFavoritesManager;
        }
    }
}
