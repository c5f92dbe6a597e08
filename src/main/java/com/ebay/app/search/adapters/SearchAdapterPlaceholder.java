/*
 * Declares an empty package-private class with no members.
 */
package com.ebay.app.search.adapters;

class SearchAdapterPlaceholder {
}
