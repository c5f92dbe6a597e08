/*
 * Groups the five criteria for a purchasable item lookup, each defaulting to empty, and gives them
 * value equality so that two instances with the same contents hit the same cache entry.
 */
package com.ebay.app.featurePurchase.repositories

import com.ebay.app.common.models.AttributeData

import java.util.ArrayList

class PurchasableItemSearchParameters @JvmOverloads constructor(val categoryId: String = "",
                                      val locationId: String = "",
                                      val adId: String = "",
                                      val email: String = "",
                                      val attributeList: List<AttributeData> = ArrayList()) {


    /**
     * The attribute lists are compared in order, element by element, so the same attributes in a
     * different order make the parameters unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is PurchasableItemSearchParameters
                        && this.categoryId == other.categoryId
                        && this.locationId == other.locationId
                        && this.adId == other.adId
                        && this.email == other.email
                        && this.attributeList == other.attributeList
    }

    override fun hashCode(): Int {
        // Combines the fields in the order equals checks them, multiplying by 31 at each step, so
        // equal instances always hash alike; Int overflow simply wraps around.
        var hash = categoryId.hashCode()
        hash = hash * 31 + locationId.hashCode()
        hash = hash * 31 + adId.hashCode()
        hash = hash * 31 + email.hashCode()
        hash = hash * 31 + attributeList.hashCode()
        return hash
    }

    override fun toString(): String {
        return "PurchasableItemSearchParameters(categoryId=$categoryId, locationId=$locationId, " +
                "adId=$adId, email=$email, attributeList=$attributeList)"
    }
}
