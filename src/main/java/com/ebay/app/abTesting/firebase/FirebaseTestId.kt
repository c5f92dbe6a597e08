package com.ebay.app.abTesting.firebase

/**
 * Short id of a running test, sent in the sponsored ad tracking key.
 */
enum class FirebaseTestId(val value: String) {
    EMPTY(""),
    H("H"),
    I("I"),
    J("J")
}
