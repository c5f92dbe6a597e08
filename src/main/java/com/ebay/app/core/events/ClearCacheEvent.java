package com.ebay.app.core.events;

/**
 * Posted once the app's caches were cleared (e.g. after the server was switched), for any class
 * that keeps data of its own.
 */
public class ClearCacheEvent {
}
