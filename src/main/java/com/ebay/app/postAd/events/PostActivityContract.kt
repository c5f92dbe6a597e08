package com.ebay.app.postAd.events

import com.ebay.app.userAccount.models.UserProfile

/**
 * Sticky event with the gender the user chose while posting; applied to the account on submit.
 */
class PostActivityContract(val gender: UserProfile.Gender)
