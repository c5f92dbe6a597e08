package com.ebay.core.interfaces;

/**
 * The app as the core code sees it; it also holds the account.
 */
public interface AppCoreInterface extends AccountCoreInterface {
}
