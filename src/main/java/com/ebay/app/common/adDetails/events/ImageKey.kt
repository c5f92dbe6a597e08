/*
 * Holds one non-null string in a type of its own.
 */
package com.ebay.app.common.adDetails.events

class ImageKey (val value: String)
