/*
 * Declares a package-private class with no fields or methods.
 */
package com.ebay.app.contactPoster.data;

class ContactUtils {

}
