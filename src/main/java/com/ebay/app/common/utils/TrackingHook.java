package com.ebay.app.common.utils;

// marker interface
public interface TrackingHook {
}
