/*
 * Empty package-private class that holds no state and no behavior.
 */
package com.ebay.app.common.utils;

class ReservedPlaceholder {
}
