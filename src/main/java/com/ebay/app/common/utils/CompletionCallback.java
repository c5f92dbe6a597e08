package com.ebay.app.common.utils;

/**
 * Callback that receives a result on completion.
 * @param <T> type of the result
 */
public interface CompletionCallback<T> {

    /**
     * Called on completion.
     *
     * @param context the result.
     */
    void onComplete(T context);
}
