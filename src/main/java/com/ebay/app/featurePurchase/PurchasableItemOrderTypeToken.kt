/*
 * Gives Gson the PurchasableItemOrder type for parsing stored order JSON.
 */
package com.ebay.app.featurePurchase

import com.ebay.app.featurePurchase.models.PurchasableItemOrder
import com.google.gson.reflect.TypeToken

internal class PurchasableItemOrderTypeToken : TypeToken<PurchasableItemOrder>()
