/*
 * Callbacks the presenter uses to drive the consent dialog.
 */
package com.ebay.app.gdpr

interface GdprView {
    fun openPrivacyPolicy()
    fun close()
}
