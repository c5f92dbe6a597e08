/*
 * Runnable that calls the presenter's refreshContent, used by notifyUpdated to post refreshes.
 */
package com.ebay.app.userAccount.views.activation;

class ProfileRefreshRunnable implements Runnable {

    final BaseProfilePresenter presenter;

    ProfileRefreshRunnable(BaseProfilePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.refreshContent();
    }

}
