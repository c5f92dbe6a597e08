/*
 * Supplies the presenter's fallback error text from a Context when a login error carries no
 * message.
 */
package com.ebay.app.common.startup.login

import android.content.Context
import com.drarotor.android.beta.R

class ResourceProvider(private val context: Context) {

    fun getDefaultError(): String = context.getString(R.string.splashLoginDefaultError)
}
