/*
 * One profile nudge card. Its dismissed flag lives in the companion object, so every instance
 * shares it for as long as the process lives.
 */
package com.ebay.app.messageBox.models

import android.content.Context
import android.content.Intent
import android.view.View
import com.drarotor.android.beta.R
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity
import java.util.Date

/** Asks the user, in the chat, to give their profile a name and a photo. Put away, it stays away until restart. */
class MBProfileNudgeMessage(date: Date) : MBNudgeMessage(date) {

    override fun getMessageType() = MBMessageInterface.MBMessageType.PROFILE_NUDGE

    override fun getIconDrawable() = R.drawable.ic_user_profile_image_placeholder

    override fun getPrimaryText(context: Context): String = context.getString(R.string.mb_profile_nudge_title)

    override fun getSecondaryText(context: Context): String = context.getString(R.string.mb_profile_nudge_text)

    override fun getPositiveButtonText() = R.string.EditProfile

    override fun getNegativeButtonText() = R.string.NoThanks

    override fun getPositiveButtonClickListener(context: Context, position: Int) = View.OnClickListener {
        context.startActivity(Intent(context, EditUserProfileActivity::class.java))
    }

    /**
     * Reads the shared flag, so cards made after a dismissal are hidden too.
     */
    override fun shouldBeDisplayed() = !dismissed

    override fun dismiss(button: View) {
        // The flag is set before the row is hidden, so shouldBeDisplayed is already false when the
        // list is next built.
        dismissed = true
        super.dismiss(button)
    }

    companion object {
        /**
         * Shared by every instance. Nothing here resets it.
         */
        private var dismissed = false
    }
}
