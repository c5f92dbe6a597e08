/*
 * Completes one histogram request for the repository. Both outcomes first clear the stored call,
 * so cancelRequest no longer touches it, and post the load-finished event. They then pass the
 * histogram and the task's geohashes to handleHistogram, or post the error.
 */
package com.ebay.app.search.map.repositories;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.map.models.MapHistogram;

class HistogramCallback extends ApiCallback<MapHistogram> {
    final HistogramFetchTask task;

    HistogramCallback(HistogramFetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(MapHistogram mapHistogram) {
        task.repository.histogramCall = null;
        task.repository.postLoadFinished();
        task.repository.handleHistogram(mapHistogram, task.geohashes);
    }

    @Override
    public void onFail(ApiError error) {
        task.repository.histogramCall = null;
        task.repository.postLoadFinished();
        task.repository.postError(error);
    }
}
