/*
 * Maps the name of the activity that asked for login to a source label. Messaging activities give
 * "R2S", the post activity gives "PostAd", and any other name gives "Login". The fragment variant
 * reads the name from its "activity" argument. Missing arguments or a missing key fall back to
 * "Login", since an empty name is in neither set.
 */
package com.ebay.app.userAccount

import androidx.fragment.app.Fragment
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity
import com.ebay.app.postAd.activities.PostActivity

/**
 * These getters build a new set on every access.
 */
private val postActivityNames: Set<String>
    get() = setOf(PostActivity::class.java.name)

private val messageActivityNames: Set<String>
    get() = setOf(
        MessageBoxDisplayNameActivity::class.java.name,
        MessageBoxSdkChatActivity::class.java.name,
        MessageBoxSdkActivity::class.java.name
    )

fun resolveCallbackSource(callbackActivityName: String) = when (callbackActivityName) {
    in messageActivityNames -> r2sSource()
    in postActivityNames -> postAdSource()
    else -> loginSource()
}

fun resolveFragmentCallbackSource(fragment: Fragment) =
    fragment.arguments?.let {
        resolveCallbackSource(it.getString("activity", ""))
    } ?: loginSource()

private fun loginSource() = "Login"

private fun postAdSource() = "PostAd"

private fun r2sSource() = "R2S"
