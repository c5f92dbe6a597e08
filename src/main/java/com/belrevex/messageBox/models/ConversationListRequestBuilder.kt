/*
 * Builds a ConversationListRequest, with progress off unless withProgress(true) is called.
 */
package com.belrevex.messageBox.models

class ConversationListRequestBuilder {
    private var withProgress = false

    fun withProgress(withProgress: Boolean) = apply { this.withProgress = withProgress }

    fun build() = ConversationListRequest(withProgress)
}
