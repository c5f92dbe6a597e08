/*
 * Contract for an A/B test that reports group membership and gives a label.
 */
package com.ebay.app.abTesting

interface AbTestInfo {
    fun isInAnyTestGroup(): Boolean
    fun abLabel(): String
}
