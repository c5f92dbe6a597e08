/*
 * Runnable that calls refreshView on the owning ad list fragment each time it runs.
 */
package com.ebay.app.base;

class RefreshViewDelayTask implements Runnable {
    final BaseAdListFragment owner;

    RefreshViewDelayTask(BaseAdListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshView();
    }
}
