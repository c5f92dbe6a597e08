/*
 * A singleton network latency tracker that limits timing to keyword-suggestion requests. These are
 * GET calls whose URL contains suggestions/ads, or any request whose tag text contains algolia. A
 * request is tracked only while the suggestion config is enabled and the base tracker also agrees.
 */
package com.ebay.app.suggest;

import com.ebay.app.common.analytics.NetworkLatencyTracker;
import com.ebay.app.common.config.AppConfig;

import okhttp3.Request;

/*
    Handles the tracking of keyword suggestion network requests and responses.
*/
public class KeywordSuggestionLatencyTracker extends NetworkLatencyTracker {

    private static KeywordSuggestionLatencyTracker instance;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static KeywordSuggestionLatencyTracker getInstance() {
        if(instance == null) {
            instance = new KeywordSuggestionLatencyTracker();
        }
        return instance;
    }

    private boolean isKeywordSuggestionRequest(Request request) {
        boolean isGET = request.method().equals("GET");
        boolean isGraphQLRequest = request.tag() != null &&
                request.tag().toString().contains("algolia");
        return (isGET && request.url().url().toString().contains("suggestions/ads")) || isGraphQLRequest;
    }

    @Override
    protected boolean shouldTrack(Request request) {
        return isKeywordSuggestionRequest(request) &&
                AppConfig.getInstance().getSuggestionConfig().isEnabled() &&
                super.shouldTrack(request);
    }

    @Override
    protected float getSampleRate() {
        // samplingRate is read as a percentage, so "25" gives 0.25; a null or non-numeric value
        // makes parseFloat throw.
        return Float.parseFloat(samplingRate) / 100;
    }

    @Override
    protected String getHitName() {
        return "KeywordSuggestionLatency";
    }
}
