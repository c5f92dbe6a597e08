/*
 * Declares a single read-write string property that each variation implementation exposes.
 */
package com.ebay.app.sponsoredAd.config

interface Variation {
    var value: String
}
