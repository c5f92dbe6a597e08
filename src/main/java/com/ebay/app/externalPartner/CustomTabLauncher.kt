/*
 * Passes each URL unchanged to the injected CustomTabClient's launchUrl.
 */
package com.ebay.app.externalPartner

import com.ebay.app.notify.CustomTabClient

class CustomTabLauncher(private val classifiedsCustomTabClient: CustomTabClient) {
    fun openUrl(url: String) {
        classifiedsCustomTabClient.launchUrl(url)
    }
}
