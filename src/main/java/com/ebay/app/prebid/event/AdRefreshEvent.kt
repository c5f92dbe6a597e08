package com.ebay.app.prebid.event

/** Asks a shown sticky banner to start its display time again. */
class AdRefreshEvent
