/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ebay.app.p2pPayments.notifications;

class P2pStateSwitchMap {
}
