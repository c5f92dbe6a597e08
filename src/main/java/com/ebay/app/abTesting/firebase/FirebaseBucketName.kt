package com.ebay.app.abTesting.firebase

/**
 * The bucket a Firebase A/B test puts the user in. The remote value of a test's key (or its local
 * override) names one of these.
 */
enum class FirebaseBucketName {
    A_ON,
    B_ON,
    C_ON,
    A_TRACKING,
    B_TRACKING,
    C_TRACKING,
    OFF
}
