package com.ebay.core.interfaces;

/**
 * Marks the holder of the signed-in account that the P2P funding code is handed.
 */
public interface AccountCoreInterface {
}
