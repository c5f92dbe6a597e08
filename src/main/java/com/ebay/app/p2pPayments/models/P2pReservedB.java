/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ebay.app.p2pPayments.models;

class P2pReservedB {
}
