package com.ebay.app.common.models.raw

 /** Response model for calls to [PapiService.getRevealPhoneNumber] */
data class RawRevealPhoneNumber(val phoneNumber: String)
