/*
 * Runnable that asks the owning ad list fragment to refresh its view whenever it is run.
 */
package com.ebay.app.base;

class RefreshViewRetryTask implements Runnable {
    final BaseAdListFragment owner;

    RefreshViewRetryTask(BaseAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView();
    }
}
