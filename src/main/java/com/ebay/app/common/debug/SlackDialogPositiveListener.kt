/*
 * Applies the Slack dialog's choices when OK is pressed: finds the channel group and name field by
 * the owner's tags, stores the checked channel and name, reports the channel to the caller, then
 * enables logging unless the "Don't Log" label was picked.
 */
package com.ebay.app.common.debug

import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.ebay.app.common.utils.CompletionCallback

internal class SlackDialogPositiveListener(private val owner: SlackDebugLogger,
                                  private val layout: LinearLayout,
                                  private val nameCallback: CompletionCallback<String>
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    val group = layout.findViewWithTag<RadioGroup>(owner.channelGroupTag)
    // With no button checked RadioGroup reports -1, so nothing changes.
    if (group.checkedRadioButtonId > 0) {
      owner.selectedChannel = group.findViewById<RadioButton>(group.checkedRadioButtonId)!!.text.toString()
      owner.saveSlackName(layout.findViewWithTag<EditText>(owner.nameInputTag).text.toString())

      nameCallback.onComplete(owner.selectedChannelName)
      owner.logEnabled = true
      if (owner.selectedChannelName == owner.dontLogLabel) {
        owner.logEnabled = false
        owner.selectedChannel = null
      }
    }
  }
}
