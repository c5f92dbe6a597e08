package com.ebay.app.common.adDetails.views;

/**
 * The settings of the ad page, made by the app configuration.
 */
public class AdDetailsConfig {
}
