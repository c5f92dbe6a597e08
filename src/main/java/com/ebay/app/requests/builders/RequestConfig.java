package com.ebay.app.requests.builders;

/**
 * The settings requests are built with.
 */
public interface RequestConfig {

    /**
     * The settings every site starts from.
     */
    class Default implements RequestConfig {
    }
}
