/*
 * Holds one string that may be null in its own type.
 */
package com.ebay.app.common.adDetails.events

class ImageSource(val value: String?)
