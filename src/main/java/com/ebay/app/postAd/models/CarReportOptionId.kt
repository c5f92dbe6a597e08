package com.ebay.app.postAd.models

/**
 * The car reports an ad can be posted with; NONE is no report.
 */
enum class CarReportOptionId {
    NONE
}
