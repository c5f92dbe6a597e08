/*
 * Abstracts the clock, so timestamp checks can use another time source.
 */
package com.ebay.app.gdpr.repository

interface TimestampProvider {
    fun now(): Long
}
