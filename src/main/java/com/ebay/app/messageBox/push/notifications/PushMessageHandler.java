/*
 * Receives chat push bundles, turns them into MessageData and routes each one on a single
 * background executor. handlePush drops a push when the bundle is null, the user is logged out, or
 * the conversation id or title is missing, and it fills a missing sender from the stored
 * conversation. The executor then picks one route: the open conversation gets the message and is
 * reopened; if any listener is registered, the message is stored and an alert is played; otherwise
 * a notification is shown. The handler is a lazily created singleton, and the open conversation id
 * is shared state set through setActiveConversationId.
 */
package com.ebay.app.messageBox.push.notifications;

import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.push.notification.BasePushNotification;
import com.ebay.app.messageBox.conversations.ConversationManager;
import com.ebay.app.messageBox.conversations.ConversationStore;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MessageData;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.notification.channel.ChannelIdProvider;
import com.ebay.app.notification.channel.NotificationChannelSupport;
import com.belrevex.messageBox.MessageBox;
import app.logging.AppLog;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushMessageHandler extends BasePushNotification {

    /**
     * Listeners carry no callbacks; registering any listener only switches incoming messages from
     * notifications to in-app storage.
     */
    public interface MessageListener {
        // NO OP interface
    }

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile PushMessageHandler instance;
    private static final Object LOCK = new Object();
    private static final String TAG = AppLog.tagFor(PushMessageHandler.class);

    private Executor executor;

    /**
     * Set while a conversation is on screen and read on the executor thread to decide routing.
     */
    private String activeConversationId;

    private ConversationStore conversationStore;
    private MessageBoxNotifier notifier;
    private UserAccountManager userSession;
    private NotificationChannelSupport channelSupport;
    MessageBox messageBoxManager;

    /**
     * Synchronized set, read by the executor thread through hasListeners while other callers add
     * and remove listeners.
     */
    private final Set<MessageListener> listeners = Collections.synchronizedSet(new HashSet<>());

    /**
     * The default wiring uses the shared conversation manager, the message box instance and a
     * single-thread executor, so pushes are processed one at a time in submission order.
     */
    private PushMessageHandler() {
        this(
                ConversationManager.getInstance(),
                new MessageBoxNotifier(),
                UserAccountManager.getInstance(),
                new NotificationChannelSupport(),
                MessageBox.requireInstance(),
                Executors.newSingleThreadExecutor()
        );
    }

    PushMessageHandler(ConversationStore conversationStore,
                       MessageBoxNotifier notifier,
                       UserAccountManager userSession,
                       NotificationChannelSupport channelSupport,
                       MessageBox messageBoxManager,
                       Executor executor) {
        this.conversationStore = conversationStore;
        this.notifier = notifier;
        this.userSession = userSession;
        this.channelSupport = channelSupport;
        this.messageBoxManager = messageBoxManager;
        this.executor = executor;
    }

    /**
     * The second null check under LOCK keeps two racing threads from each building an instance.
     */
    public static PushMessageHandler getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PushMessageHandler();
                }
            }
        }
        return instance;
    }

    private boolean hasListeners() {
        return listeners.size() > 0;
    }

    /**
     * Copies push keys into MessageData, and an absent key gives null. isRobot is true only for
     * the string true, in any case, so a missing or different value gives false.
     */
    private MessageData bundleToMessageData(Bundle pushMessage) {
        MessageData messageData = new MessageData();
        messageData.setConversationId(pushMessage.getString("ConversationId"));
        messageData.setAdImageUrl(pushMessage.getString("AdImageUrl"));
        messageData.setAdId(pushMessage.getString("AdId"));
        messageData.setRawNotificationText(pushMessage.getString("title"));
        messageData.setAdTitle(pushMessage.getString("AdSubject"));
        messageData.setSenderId(pushMessage.getString("senderId")); // may be missing from the push
        messageData.setIsRobot(Boolean.valueOf(pushMessage.getString("isRobot")));
        return messageData;
    }

    /**
     * A push needs both a conversation id and title text to be shown; the sender id can be filled
     * in afterwards.
     */
    private boolean hasRequiredFields(MessageData message) {
        return !TextUtils.isEmpty(message.getConversationId()) && !TextUtils.isEmpty(message.getRawNotificationText());
    }

    private boolean hasSenderId(MessageData message) {
        return !TextUtils.isEmpty(message.getSenderId());
    }

    /**
     * Returns an empty string rather than null when the conversation is unknown or has no
     * counterparty, so after handlePush the sender id is never null.
     */
    private String getCounterPartyId(String conversationId) {
        String counterPartyId = "";
        Conversation conversation = conversationStore.getConversation(conversationId);
        if (conversation != null && !TextUtils.isEmpty(conversation.getCounterPartyId())) {
            counterPartyId = conversation.getCounterPartyId();
        }
        return counterPartyId;
    }

    /**
     * Attempt to locate an existing conversation that matches the Ad and sender of the incoming push message.
     *
     * @param messageData data of the push message
     * @return the matched conversation, or null
     */
    private Conversation findConversationByAdAndSender(MessageData messageData) {
        // A match is given the push's conversation id through updateConversationId before it is
        // returned.
        Conversation conversation = conversationStore.getConversationForAdAndCounterParty(messageData.getAdId(), messageData.getSenderId());
        if (conversation != null) {
            conversation.updateConversationId(messageData.getConversationId(), null);
        }
        return conversation;
    }

    /**
     * Attempt to locate an existing local conversation that matches the Ad in the incoming push message.
     *
     * @param messageData data of the push message
     * @return the matched conversation, or null
     */
    private Conversation findConversationForAd(MessageData messageData) {
        Conversation conversation = conversationStore.getLocalConversationForAd(messageData.getAdId());
        if (conversation != null) {
            conversation.updateConversationId(messageData.getConversationId(), null);
        }
        return conversation;
    }

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public void clearActiveConversation() {
        activeConversationId = null;
    }

    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes a push message, stores it with its conversation and shows a notification where needed.
     */
    public void handlePush(Bundle pushMessage) {
        // verify parameter
        if (pushMessage == null) {
            String message = "handlePush called, but pushMessage bundle was null";
            AppLog.error(TAG, message);
            return;
        }

        if (!userSession.isLoggedIn()) {
            String message = "handlePush called, but user not logged in, not showing message";
            AppLog.error(TAG, message);
            return;
        }

        MessageData messageData = bundleToMessageData(pushMessage);

        if (hasRequiredFields(messageData)) {
            if (!hasSenderId(messageData)) {
                // An empty result is still stored, which toChatMessage relies on because it
                // compares the sender id with equals.
                String counterPartyId = getCounterPartyId(messageData.getConversationId());
                messageData.setSenderId(counterPartyId);
            }
            dispatchMessage(messageData);
        } else {
            new AnalyticsBuilder().sendEvent("NotificationMissingData");
            AppLog.error(TAG, "Received chat message missing critical elements, message will not be displayed to user");
        }
    }

    private void dispatchMessage(final MessageData messageData) {

        // Routing runs on the executor, so handlePush returns before any store work, and the
        // active id and the listeners are read when the task runs rather than when the push
        // arrived.
        executor.execute(() -> {
            // Order of priority: the open conversation first, then listeners, then a system
            // notification; only one route runs per push.
            if (matchesActiveConversation(messageData)) {
                handleMessageForConversation(messageData);
            } else if (hasListeners()) {
                storeMessage(messageData);
            } else {
                handleNotificationOnly(messageData);
            }
        });
    }

    private boolean matchesActiveConversation(MessageData messageData) {
        // A push matches when the open conversation's ownsMessageData accepts it, not merely when
        // the ids are equal.
        Conversation conversation = conversationStore.getConversation(activeConversationId);

        return conversation != null && conversation.ownsMessageData(messageData);
    }

    private void storeMessage(MessageData messageData) {

        // When the conversation is found by id, the message is added only if the push has a
        // sender. Otherwise the fallbacks search by ad and sender, then, for robot messages, for a
        // local conversation on the ad; a match gets the push's id, but no message is added here.
        Conversation conversation = conversationStore.getConversation(messageData.getConversationId());

        if (conversation == null) {
            // if we can't find the conversation by push message's ConversationId, try to find by AdId + sender combination
            conversation = findConversationByAdAndSender(messageData);
        } else if (this.hasSenderId(messageData)) {
            //also refresh messages if the push carries a sender
            conversationStore.addMessage(messageData.getConversationId(), toChatMessage(messageData), true);
        }

        if (conversation == null) {
            if(messageData.isRobot()){

                // for robot messages, fall back to a local conversation that matches the ad id from the push
                conversation = findConversationForAd(messageData);
            }

            if(conversation == null) { // new conversation
                // add the minimum necessary to present skeletal conversation in contact list
                this.addNewConversation(messageData);
            }
        }

        // play the alert when notifications are enabled, then refresh the repository
        boolean isChannelsEnabledOnDevice = this.channelSupport.isChannelSupported() &&
                this.channelSupport.areChannelsEnabled() && this.channelSupport.areNotificationsEnabled();
        boolean isEnabledBeforeChannels = !this.channelSupport.isChannelSupported() &&
                this.channelSupport.areNotificationsEnabled();

        // The alert plays when the device supports channels and both channels and notifications
        // are enabled, or when it has no channel support and notifications are enabled.
        if ((isChannelsEnabledOnDevice) || (isEnabledBeforeChannels)) {
            this.notifier.playAlert();
        }

        // Runs for every stored message, whether or not the alert played.
        this.messageBoxManager.resetRepository();
    }

    /**
     * Adds a skeleton Conversation built from the push data.
     *
     * @param messageData message data from the push object
     */
    private void addNewConversation(MessageData messageData) {

        NewConversation conversation = new NewConversation(this, messageData);
        conversationStore.addConversation(conversation);
        conversationStore.refresh();
    }

    private void handleMessageForConversation(final MessageData messageData) {

        // With a sender, the message is added locally and the conversation is reopened at once;
        // without one, the conversation is fetched and ConversationLoadCallback reopens it on
        // success.
        if (hasSenderId(messageData)) {
            conversationStore.addMessage(messageData.getConversationId(), toChatMessage(messageData), true);
            messageBoxManager.openConversation(messageData.getConversationId());
        } else {
            conversationStore.fetchConversation(messageData.getConversationId(), new ConversationLoadCallback(this, messageData));
        }
    }

    /**
     * Adds the message and marks the conversation's messages as not populated, then shows the
     * notification and invalidates the store.
     */
    private void handleNotificationOnly(MessageData messageData) {
        conversationStore.addMessage(messageData.getConversationId(), toChatMessage(messageData), true);
        conversationStore.setMessagesPopulated(messageData.getConversationId(), false);
        notifier.showMessageNotifications(messageData);
        conversationStore.invalidate();
    }

    /**
     * Builds a locally sent message with a random UUID id and the current time. It counts as the
     * user's own when the sender equals the signed-in user id, and it needs a non-null sender id.
     */
    MBChatMessage toChatMessage(MessageData messageData) {
        MBChatMessage newMessage = new MBChatMessage();
        newMessage.setId(UUID.randomUUID().toString());
        newMessage.setSenderId(messageData.getSenderId());
        newMessage.setStatus(MBChatMessage.MBMessageStatus.SENT);
        newMessage.setSentDate(new Date());
        newMessage.setMessage(messageData.getMessageText());
        newMessage.setMyMessage(messageData.getSenderId().equals(userSession.getUserId()));
        newMessage.setIsRobot(messageData.isRobot());
        newMessage.setConversationId(messageData.getConversationId());
        return newMessage;
    }

    /**
     * @return the push channel id
     */
    @Override
    public String getChannelId() {
        return new ChannelIdProvider().getChannelId();
    }
}
