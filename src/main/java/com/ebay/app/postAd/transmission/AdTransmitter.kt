/*
 * Sends an ad to the API and picks the call from the login state and whether the ad already has an
 * id. Before sending, it may fill in the poster contact name from the signed-in user's display
 * name. All three collaborators default to shared singletons, but callers can pass in their own.
 */
package com.ebay.app.postAd.transmission

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.api.proxy.ApiProxyInterface
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.category.CategoryPostMetadataCache
import com.ebay.app.userAccount.UserManager
import retrofit2.Call

class AdTransmitter(
    private val apiProxyInterface: ApiProxyInterface = ApiServiceImpl.getInstance(),
    private val userManager: UserManager = UserManager.getInstance(),
    private val postMetaDataRepository: CategoryPostMetadataCache = CategoryPostMetadataCache.getInstance()
) {

    fun postAd(postAdEvent: PostAdEvent): Call<Ad> {
        val ad = postAdEvent.ad
        // If the category has no metadata, the contact name is left as it is. Any support value
        // other than "unsupported" copies the display name into the ad before it is sent.
        val metadata = postMetaDataRepository.getMetadata(postAdEvent.ad.categoryId)
        if (metadata != null && metadata.posterContactNameSupported != "unsupported") {
            ad.posterContactName = userManager.userInfoStore.displayName
        }

        // Branch order matters because isEditingAd already requires a login. A logged-in user
        // whose ad id is null or empty falls through to updateAdForUser, and an anonymous user
        // always reaches postAd.
        return when {
            isEditingAd(postAdEvent.ad) -> apiProxyInterface.postAdWithDetails(userManager.loggedInAsUser, userManager.loggedInUserId, ad.id, ad)
            isLoggedIn() -> apiProxyInterface.updateAdForUser(userManager.loggedInAsUser, userManager.loggedInUserId, ad)
            else -> apiProxyInterface.postAd(ad)
        }
    }

    private fun isEditingAd(ad: Ad): Boolean {
        return when {
            !isLoggedIn() -> false
            ad.id.isNullOrEmpty() -> false
            else -> true
        }
    }

    private fun isLoggedIn(): Boolean {
        return userManager.isLoggedIn
    }

}
