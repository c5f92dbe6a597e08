package com.ebay.app.abTesting.firebase

/**
 * One bucket of a Firebase A/B test, with the AB label, the DFP ptg and the AdSense channel id that
 * a user in this bucket reports.
 */
data class FirebaseTestGroup(
    val bucketName: FirebaseBucketName,
    val abLabel: String? = null,
    val ptg: String? = null,
    val adSenseChannelId: String? = null,
    val firebaseTestId: FirebaseTestId = FirebaseTestId.EMPTY
)
