package com.ebay.app.common.debug

import org.jetbrains.anko.margin
import android.app.Activity
import android.app.AlertDialog
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.logging.AppLog
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.CompletionCallback
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Posts debug text to the Slack webhook picked in a dialog. Nothing is sent until a channel other
 * than "Don't Log" is confirmed.
 */
class SlackDebugLogger {

  companion object {
    internal val TAG: String = AppLog.tagFor(SlackDebugLogger::class.java)
    private val jsonMediaType: MediaType? = MediaType.parse("application/json")
  }

  private val httpClient = OkHttpClient.Builder().build()
  /**
   * Holds a key of slackWebhooks. Null until a channel is confirmed, and set back to null when
   * "Don't Log" is chosen.
   */
  internal var selectedChannel: String? = null

  /**
   * Must equal a slackWebhooks key so the dialog shows it as a choice and the listener can detect
   * it.
   */
  internal val dontLogLabel = "Don't Log"

  // Tags used to find the dialog's views again when it is confirmed.
  internal val channelGroupTag = "slack_channel_group"
  internal val nameInputTag = "name_input"

  val selectedChannelName: String?
    get() = selectedChannel

  /**
   * Whether messages are posted to Slack; turned off again when "Don't Log" is chosen.
   */
  internal var logEnabled = false

  /**
   * Label for an RadioButton item. Used in setting the selected channel when a new RadioButton is selected.
   * For simplicity, the channel name is the same as the displayed label.
   */
  private val slackWebhooks = mapOf(
    "#gbl-dvc-log-1" to "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_1",
    "#gbl-dvc-log-2" to "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_2",
    "#gbl-dvc-log-3" to "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_3",
    "#gbl-dvc-log-4" to "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_4",
    "#gbl-dvc-log-5" to "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH_5",
    dontLogLabel to ""
  )

  private val slackNamePrefKey = "DebugLogSlackName"

  fun logIfEnabled(text: String) {
    if (logEnabled) {
      postToSlack(text)
    }
  }

  /**
   * Show the logging options for Slack.
   * @param activity The activity for which to display the logging menu.
   */
  fun showLogDialog(activity: Activity, nameCallback : CompletionCallback<String>) {
    val dialogLayout = buildDialogLayout(activity)

    AlertDialog.Builder(activity)
      .setPositiveButton("OK", SlackDialogPositiveListener(this, dialogLayout, nameCallback))
      .setView(dialogLayout)
      .setNegativeButton("Cancel", CancelClickListener)
      .create().show()
  }

  private fun buildDialogLayout(activity: Activity): LinearLayout {
    val dialogLayout = LinearLayout(activity).apply {
      layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        margin = 20
      }
      orientation = LinearLayout.VERTICAL
    }

    // Add a text entry field for the name
    EditText(activity).apply {
      hint = "Your Name"
      setText(loadSlackName()) // pre-populate the name field from what was last used.
      tag = nameInputTag
    }.let{ dialogLayout.addView(it) }


    // Add a group of radio buttons for the channel choices.
    RadioGroup(activity).apply {
      tag = channelGroupTag
      // Add one radio button per channel label.
      slackWebhooks.keys.forEach { channel ->
        RadioButton(activity).also { button ->
          addView(button)
          // The label is read back as the selected channel, so labels must stay identical to the
          // map keys. mapOf keeps insertion order, so "Don't Log" is listed last.
          button.text = channel
        }
      }
    }.also { group ->
      dialogLayout.addView(group)
    }
    return dialogLayout
  }

  private fun loadSlackName(): String {
    // Empty string when no name has been saved.
    return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).getString(slackNamePrefKey, "") ?: ""
  }

  internal fun saveSlackName(name: String) {
    PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).edit().putString(slackNamePrefKey, name).apply()
  }

  /**
   * Posts the message to Slack
   * @param message The message to post.
   */
  private fun postToSlack(message: String) {
    // Returns without posting when no channel is selected or the name has no webhook.
    val webhookUrl = slackWebhooks[selectedChannel] ?: return
    // Example: with saved name "QA" the text becomes "*for QA*\n" followed by the message, shown
    // bold in Slack.
    val nameLine = if(loadSlackName().isNotEmpty()) "*for ${loadSlackName()}*\n" else ""

    val json = JsonObject().apply {
      addProperty("text", "$nameLine$message")
    }
    val requestBody = RequestBody.create(jsonMediaType, json.toString())
    val request = Request.Builder().url(webhookUrl).post(requestBody).build()
    // Sent asynchronously. The outcome is only logged by SlackCallback and never reaches the
    // caller.
    FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), SlackCallback(this))
  }
}
