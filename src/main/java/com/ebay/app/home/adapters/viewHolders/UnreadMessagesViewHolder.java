package com.ebay.app.home.adapters.viewHolders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.utils.MessageTextFilter;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.drarotor.android.beta.R;

import java.util.List;

public class UnreadMessagesViewHolder extends WidgetViewHolder<com.ebay.app.home.models.UnreadMessagesCard> {
    private TextView unreadCountView;
    private TextView unreadFromView;
    private View dividerView;
    private View chatBubbleBadge;
    private ImageView photoIndicator;
    ConversationList conversationList;

    public UnreadMessagesViewHolder(View view) {
        super(view);

        unreadCountView = (TextView) view.findViewById(R.id.gg_home_unread_messages_number_of_unread);
        unreadFromView = (TextView) view.findViewById(R.id.gg_home_unread_messages_unread_from);
        dividerView = view.findViewById(R.id.gg_home_unread_messages_divider);
        chatBubbleBadge = view.findViewById(R.id.gg_home_unread_messages_chat_bubble_badge);
        photoIndicator = (ImageView) view.findViewById(R.id.photo_indicator_icon);
    }

    @Override
    public void bindModel(com.ebay.app.home.models.UnreadMessagesCard model) {
        conversationList = ConversationManager.getInstance().getConversations();
        List<Conversation> unreadMessages = conversationList.getUnreadConversations();
        if (unreadMessages.size() > 0) {
            if (unreadMessages.size() > 1) {
                showDivider();
            } else {
                hideDivider();
            }

            bringBadgeToFront();
            bindUnreadCount();
            bindLastMessage();

            setItemClickListener();
        }
    }

    private void setItemClickListener() {
        itemView.setOnClickListener(new UnreadMessagesClickListener(this));
    }

    private String buildMessageText() {
        List<Conversation> unreadConversations = conversationList.getUnreadConversations();
        StringBuilder message = new StringBuilder();
        if (unreadConversations.size() == 1) {
            MBChatMessage lastChatMessage = unreadConversations.get(0).getLastChatMessageOrNull();
            if (lastChatMessage != null) {
                return lastChatMessage.getMessage();
            }
        }
        for (int i = 0; i < unreadConversations.size() - 2; i++) {
            message.append(unreadConversations.get(i).getCounterPartyName());
            message.append(", ");
        }
        message.append(unreadConversations.get(unreadConversations.size() - 2).getCounterPartyName());
        return String.format(getString(R.string.gg_messages_from_with_ampersand),
                message.toString(),
                unreadConversations.get(unreadConversations.size() - 1).getCounterPartyName());
    }

    final void openMessageBox() {
        BaseActivity activity = FormatUtils.getBaseActivity(itemView.getContext());

        if (null != activity) {
            Bundle args = new Bundle();
            Intent messageBoxIntent = new Intent(itemView.getContext(), MessageBoxSdkActivity.class);
            messageBoxIntent.putExtra("args", args);

            messageBoxIntent.putExtra("ParentActivity", UnreadMessagesViewHolder.class.getName());
            activity.startActivity(messageBoxIntent);
        }
    }

    private void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    private void bringBadgeToFront() {
        chatBubbleBadge.bringToFront();
    }

    private void bindLastMessage() {
        String lastMessagePreview = buildMessageText();
        if (MessageTextFilter.PhotoMessageDetector.isPhotoMessage(lastMessagePreview)) {
            photoIndicator.setVisibility(View.VISIBLE);
            unreadFromView.setText(getResourceSafe().getString(R.string.Photo));
        } else {
            photoIndicator.setVisibility(View.GONE);
            unreadFromView.setText(lastMessagePreview);
        }
    }

    private void bindUnreadCount() {
        if (conversationList.getUnreadConversations().size() == 1) {
            unreadCountView.setText(getContext().getResources().getString(R.string.gg_one_unread_message));
        } else {
            unreadCountView.setText(getContext().getResources().getString(R.string.gg_home_plural_unread_messages));
        }
    }

    private void showDivider() {
        dividerView.setVisibility(View.VISIBLE);
    }

    void openConversation(final Conversation conversation) {
        BaseActivity baseActivity = FormatUtils.getBaseActivity(itemView.getContext());
        if (baseActivity != null) {
            baseActivity.startActivity(MessageBoxSdkChatActivity.buildConversationIntent(conversation.getConversationId()));
        }
    }
}
