/*
 * Drawer entry for MessageBoxSdkActivity that shows the total unread conversation count as a
 * numeric badge. It is enabled only when the message box config reports anonymised mode.
 */
package com.ebay.app.common.models;

import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.drarotor.android.beta.R;

public class MessageBoxDrawerMenuItem extends DrawerMenuItem {

  public MessageBoxDrawerMenuItem() {
    super(MessageBoxSdkActivity.class, R.string.MessageBox, R.drawable.ic_menu_message, BadgeType.NUMERIC, 0);
    mAnalyticsLabelWhenNotLoggedIn = "Burger";
    mAnalyticsCategory = "AdConversation";

    ConversationList cl = ConversationManager.getInstance().getConversations();
    // The count is read once, at construction; a null conversation list gives 0, and later changes
    // show only in a newly built item.
    mCount = cl == null ? 0 : cl.getTotalUnread();
  }

  @Override
  public boolean isEnabled() {
    return MessageBoxConfig.getConfig().isAnonymised();
  }
}
