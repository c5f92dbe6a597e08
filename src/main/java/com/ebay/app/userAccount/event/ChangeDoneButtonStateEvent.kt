/*
 * Bus event carrying whether the Done button should be enabled. The presenter posts it after each
 * name edit.
 */
package com.ebay.app.userAccount.event

data class ChangeDoneButtonStateEvent(val enable: Boolean)
