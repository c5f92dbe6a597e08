/*
 * When run, starts an AdListCache load keyed by the user ID, with UserAdCountCallable supplying
 * the request.
 */
package com.ebay.app.search.cache;

class UserAdCountTask implements Runnable {
    final AdListCache cache;
    final String userId;

    UserAdCountTask(AdListCache adListCache, String userId) {
        this.cache = adListCache;
        this.userId = userId;
    }

    @Override
    public void run() {
        this.cache.load(this.userId, new UserAdCountCallable(this));
    }
}
