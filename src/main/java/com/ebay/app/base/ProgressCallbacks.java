/*
 * Declares no methods; BaseListFragment lists it among its implemented interfaces.
 */
package com.ebay.app.base;

public interface ProgressCallbacks {
}
