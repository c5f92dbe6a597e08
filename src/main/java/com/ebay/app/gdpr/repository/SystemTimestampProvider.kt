/*
 * Supplies the current wall-clock time in epoch milliseconds.
 */
package com.ebay.app.gdpr.repository

class SystemTimestampProvider : TimestampProvider {
    override fun now() = System.currentTimeMillis()
}
