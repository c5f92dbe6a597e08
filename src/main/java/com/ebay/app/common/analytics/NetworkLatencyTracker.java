/*
 * Samples API requests and, for each sampled one, builds a non-interactive "timing"
 * AnalyticsBuilder and hands it to an AnalyticsSink. The hit carries the latency as metric 53, the
 * response code as dimension 139 and "METHOD:sanitized-url" as the action. A single instance is
 * created on first use, and trackLatency is synchronized, so concurrent requests record one at a
 * time.
 */
package com.ebay.app.common.analytics;

import app.logging.AppLog;

import okhttp3.Request;

/**
 * Records the network latency of API requests. It is responsible for sampling the requests
 * and building up the analytics hit.
 */
public class NetworkLatencyTracker {

    private static final String TAG = AppLog.tagFor(NetworkLatencyTracker.class);

    // Percentage of requests to sample, e.g. 5%
    protected static String samplingRate = "5";

    /**
     * Created on the first getInstance() call.
     */
    private static NetworkLatencyTracker instance;

    private RandomSampler sampler;
    private AnalyticsSink tracker;
    private UrlSanitizer urlFormatter;

    public static NetworkLatencyTracker getInstance() {
        if (instance == null) {
            instance = new NetworkLatencyTracker();
        }

        return instance;
    }

    protected NetworkLatencyTracker() {
        // Default collaborators. The package-private constructor accepts replacements.
        this(new RandomSampler(), new DispatchingSink(), new UrlSanitizer());
    }

    // Constructor with injectable collaborators.
    NetworkLatencyTracker(RandomSampler sampler, AnalyticsSink tracker, UrlSanitizer urlFormatter) {
        this.sampler = sampler;
        this.tracker = tracker;
        this.urlFormatter = urlFormatter;
    }

    /**
     * Converts the percentage string into a fraction: "5" becomes 0.05. A non-numeric value makes
     * parseFloat throw NumberFormatException.
     */
    protected float getSampleRate() {
        return Float.parseFloat(samplingRate) / 100;
    }

    public synchronized void trackLatency(Request request, int responseCode, long latencyMs) {
        boolean shouldTrack = shouldTrack(request);

        if (shouldTrack) {
            AnalyticsBuilder builder = buildHit(request, responseCode, latencyMs);
            tracker.dispatchEvent(builder);
        }
    }

    private AnalyticsBuilder buildHit(Request request, int responseCode, long latencyMs) {
        // Builds the event hit for the request
        AnalyticsBuilder builder = new AnalyticsBuilder();
        // The latency in milliseconds goes out as custom metric 53.
        builder.withMetric(53, latencyMs);
        builder.withDimension(139, String.valueOf(responseCode));
        builder.setAction(describeRequest(request));
        builder.setNonInteractive();
        builder.withType("timing");
        builder.setCategory(getHitName());

        return builder;
    }

    protected boolean shouldTrack(Request request) {
        // Math.random() returns a value in [0, 1), so a rate of 0.05 passes about 5% of calls. A
        // rate of 0 never passes, and a rate of 1 or more always does.
        return sampler.nextRandom() < getSampleRate();
    }

    private String describeRequest(Request request) {
        // Uses the HTTP method and the sanitized URL, for example "GET:<sanitized url>".
        return String.format("%s:%s", request.method(), urlFormatter.sanitize(request.url()));
    }

    protected String getHitName() {
        return "NetworkLatency";
    }

    /**
     * Wraps Math.random() so the sampler can be replaced through the package-private constructor.
     */
    static class RandomSampler {
        public double nextRandom() {
            return Math.random();
        }
    }

}
