/*
 * Receives the outcome of an asynchronous Slack webhook post, logging failures with the owner's
 * current channel and discarding successful responses.
 */
package com.ebay.app.common.debug

import app.logging.AppLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class SlackCallback internal constructor(private val owner: SlackDebugLogger) : Callback {
  override fun onFailure(call: Call, e: IOException) {
    AppLog.error(SlackDebugLogger.TAG, "Error posting to slack; ${owner.selectedChannelName ?: ""}", e)
  }

  override fun onResponse(call: Call, response: Response) {
    AppLog.debug(SlackDebugLogger.TAG, "success... right?")
    // The body is never read, so closing it releases the connection.
    response.close()
  }
}
