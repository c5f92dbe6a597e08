package com.ebay.app.postAd.config;

/**
 * Settings of the fields of the post form that an app configuration may change.
 */
public class PostAdFieldConfig {
}
