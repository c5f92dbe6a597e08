/*
 * Ignores every post-ad outcome, so a view using it reacts only to direct updates.
 */
package com.ebay.app.postAd

import com.ebay.app.postAd.transmission.PostAdOutcome

class NoOpBayTreeEventProcessor : BayTreeEventProcessor() {
    override fun dispatchEvent(event: PostAdOutcome) {}
}
