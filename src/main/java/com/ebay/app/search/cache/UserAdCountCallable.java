/*
 * Each time call() runs, it asks the owning cache's API service for a Retrofit Call that gets the
 * ad count for the task's userId.
 */
package com.ebay.app.search.cache;

import com.ebay.app.common.models.AdList;

import java.util.concurrent.Callable;

import retrofit2.Call;

class UserAdCountCallable implements Callable<Call<AdList>> {
    final UserAdCountTask task;

    UserAdCountCallable(UserAdCountTask task) {
        this.task = task;
    }

    @Override
    public Call<AdList> call() {
        return this.task.cache.api.getUsersAdCount(this.task.userId);
    }
}
