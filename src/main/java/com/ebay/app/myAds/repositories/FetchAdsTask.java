/*
 * Queued work that stamps the repository's last update time and then asynchronously requests one
 * page of the logged-in user's ads, handing the reply to RefreshAdsCallback.
 */
package com.ebay.app.myAds.repositories;

class FetchAdsTask implements Runnable {
    final int page;
    final MyAdsRepository repository;

    FetchAdsTask(MyAdsRepository repository, int page) {
        this.repository = repository;
        this.page = page;
    }

    @Override
    public void run() {
        this.repository.mLastUpdateTime = System.currentTimeMillis();
        this.repository.adService.getUserAds(this.repository.userAccount.getLoggedInUserId(), this.page).enqueue(new RefreshAdsCallback(this));
    }
}
