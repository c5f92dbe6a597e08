/*
 * Drawer entry for MessageBoxSdkActivity, titled with the SDK string, that badges the total unread
 * conversation count. Like the plain message box item, it is enabled only in anonymised mode.
 */
package com.ebay.app.common.models;

import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.drarotor.android.beta.R;

public class MessageBoxSdkDrawerMenuItem extends DrawerMenuItem {

  public MessageBoxSdkDrawerMenuItem() {
    super(MessageBoxSdkActivity.class, R.string.MessageBoxSdk, R.drawable.ic_menu_message, BadgeType.NUMERIC, 0);
    mAnalyticsLabelWhenNotLoggedIn = "Burger";
    mAnalyticsCategory = "AdConversation";

    ConversationList cl = ConversationManager.getInstance().getConversations();
    // Read once at construction; a null conversation list gives a count of 0.
    mCount = cl == null ? 0 : cl.getTotalUnread();
  }

  @Override
  public boolean isEnabled() {
    return MessageBoxConfig.getConfig().isAnonymised();
  }
}
