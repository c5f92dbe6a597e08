/*
 * Runnable wrapper that makes the owning ad list fragment refresh its view.
 */
package com.ebay.app.base;

class RefreshViewTask implements Runnable {
    final BaseAdListFragment owner;

    RefreshViewTask(BaseAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView();
    }
}
