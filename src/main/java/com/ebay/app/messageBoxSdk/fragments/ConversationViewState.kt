package com.ebay.app.messageBoxSdk.fragments

import com.ebay.app.common.models.ad.Ad

/** What the conversation screen shows besides the messages: the counterparty's name and the ad's contact options. */
data class ConversationViewState(
    val sellerName: String = "",
    val canSendSms: Boolean = false,
    val canCallSeller: Boolean = false,
    val ad: Ad? = null
)
