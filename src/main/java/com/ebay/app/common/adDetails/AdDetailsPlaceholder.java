/*
 * Declares an empty package-private class that has no members and no behavior.
 */
package com.ebay.app.common.adDetails;

class AdDetailsPlaceholder {

}
