package com.ebay.app.indexing

import android.net.Uri
import com.ebay.app.common.config.AppConfig

/**
 * Reads an app indexing link with the parameter names of the app's indexing provider; the id
 * loses the provider's prefix.
 */
class AppIndexingLinkParser(
    private val uri: Uri,
    private val provider: IndexingProvider = AppConfig.getInstance().createIndexingProvider()
) {
    fun parse(): AppIndexingLink {
        val id = uri.getQueryParameter(provider.idFieldName)?.removePrefix(provider.prefix)
        return AppIndexingLink(id, uri.getQueryParameter(provider.keyName))
    }
}
