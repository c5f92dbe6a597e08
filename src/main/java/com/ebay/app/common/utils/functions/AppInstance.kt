package com.ebay.app.common.utils.functions

import com.ebay.app.common.utils.CoreApplication as DefaultAppInstance
import org.jetbrains.anko.runOnUiThread

/**
 * Runs the function on the main thread of the App.
 */
fun runOnAppInstance(run: () -> Unit) = DefaultAppInstance.getInstance().runOnUiThread { run() }
