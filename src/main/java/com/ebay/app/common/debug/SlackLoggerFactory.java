package com.ebay.app.common.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Handy factory to create and manage SlackDebugLoggers
 * <p>
 * Enhance this by adding new enum types to reference new loggers specific to debug tasks.
 */
public class SlackLoggerFactory {

    /**
     * Unique hashmap of loggers by type
     */
    private static Map<Type, SlackDebugLogger> instances = new HashMap<>();

    /**
     * @param type the enumerated type of the logger to ask for.
     * @return Unique SlackDebugLogger bound to enumerated type.
     */
    public static SlackDebugLogger getLogger(Type type) {
        // Loggers are created lazily, one per Type, and the same instance is returned afterwards.
        // A null type gets its own entry because HashMap accepts null keys.
        if (!instances.containsKey(type)) {
            instances.put(type, new SlackDebugLogger());
        }
        return instances.get(type);
    }

    public static SlackDebugLogger getExternalAdsLogger() {
        return getLogger(Type.EXTERNAL_ADS);
    }

    public static SlackDebugLogger getAnalyticLogger() {
        return getLogger(Type.ANALYTIC);
    }

    /**
     * Each new constant gets its own separate logger with no further change here.
     */
    public enum Type {
        ANALYTIC,
        EXTERNAL_ADS;
    }
}
