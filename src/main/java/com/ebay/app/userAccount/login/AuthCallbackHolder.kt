package com.ebay.app.userAccount.login

import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.userAccount.models.UserAuthentication

/**
 * Holds the callback of a sign-in while its tokens are saved; SuccessNotifier completes it.
 */
class AuthCallbackHolder(val callback: ApiCallback<UserAuthentication>)
