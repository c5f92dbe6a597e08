package com.ebay.app.indexing;

/**
 * The app indexer used when the app config names no other.
 */
public class DefaultAppIndexer extends AppIndexer {
}
