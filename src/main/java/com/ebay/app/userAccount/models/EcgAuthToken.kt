package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

/**
 * Body of PAPI `exchangeToken`: the ECG token to trade for OAuth tokens.
 */
data class EcgAuthToken(@SerializedName("token") val token: String)
