/*
 * Keeps a private integer flag that starts at 1 and that resetFlag sets back to 1.
 */
package com.ebay.app.sponsoredfeed

object AdFlags {
    private var flag: Int = 1
    fun resetFlag() {
        flag = 1
    }
}
