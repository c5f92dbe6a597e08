package com.ebay.app.abTesting.tracking

/**
 * Reports the running A/B tests to analytics. The labels go out with each hit through
 * AbTestManager, so nothing more is sent from here.
 */
class AbTestTracker
