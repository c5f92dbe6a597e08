package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * AdSense keyword test, shared by every AdSense request: in bucket B a request with a keyword is
 * checked against the keyword history before it is sent. The category and keyword of the current
 * search are held here.
 */
object AdSenseAbTest : BaseFirebaseAbTest(
    "sAdSenseKeywordTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON)
) {
    private var categoryId: String? = null
    private var keyword: String? = null

    @JvmStatic
    fun getInstance(): AdSenseAbTest = this

    val isEnabled: Boolean
        get() = isGroupB

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun prepare(paramData: SponsoredAdParamData) {
        setCategoryId(paramData.searchParameters?.categoryId)
        setKeyword(paramData.searchKeyword)
    }

    fun isKeywordCheckRequired(): Boolean = isEnabled && !keyword.isNullOrBlank()

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
