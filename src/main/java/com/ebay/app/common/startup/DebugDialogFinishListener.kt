/*
 * Closes the splash activity when the debug dialog finishes, whether accepted or not.
 */
package com.ebay.app.common.startup

import com.ebay.app.common.debug.DebugDialog

internal class DebugDialogFinishListener(private val activity: SplashScreenActivity) : DebugDialog.DebugDialogListener {

    override fun onDebugDialogFinished(accepted: Boolean) = activity.finish()
}
