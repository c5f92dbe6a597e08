/*
 * Turns stored notification entries into the parts of a message box notification: wearable extras
 * with an inline reply action, the content title, big-text or inbox styles, group and thumbnail
 * bitmaps, and message counts. addNotification first adds incoming push data to the
 * NotificationStore and returns the full list that these helpers then consume. Text lines show the
 * sender in bold and replace photo messages with a localised Photo label. Collaborators come in
 * through the protected constructor, which lets callers substitute them; the public constructor
 * builds default instances.
 */
package com.ebay.app.messageBox.push.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.ebay.app.common.push.CircularBitmapLoader;
import com.ebay.app.common.push.NotificationFactory;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.NotificationStore;
import com.ebay.app.messageBox.utils.MessageTextFilter;
import com.ebay.app.messageBox.models.MBNotification;
import com.ebay.app.messageBox.models.MBNotificationList;
import com.ebay.app.messageBox.models.MessageData;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to build message box notifications
 * <p/>
 * This is a complicated process, especially in terms of building a valid notification, so there are a number of helper
 * methods in here to handle that complexity.
 */
public class MessageNotificationBuilder {
    private final NotificationFactory styleFactory;
    private final NotificationStore notificationStore;
    private final CircularBitmapLoader imageLoader;
    private final MessageNotificationIntents intentFactory;
    private final ResourceProvider resourceProvider;

    public MessageNotificationBuilder() {
        this(new NotificationFactory(),
                new NotificationStore(),
                new CircularBitmapLoader(),
                new MessageNotificationIntents(),
                CoreApplication.getInstance());
    }

    protected MessageNotificationBuilder(NotificationFactory styleFactory, NotificationStore notificationStore, CircularBitmapLoader imageLoader, MessageNotificationIntents intentFactory, ResourceProvider resourceProvider) {
        this.styleFactory = styleFactory;
        this.notificationStore = notificationStore;
        this.imageLoader = imageLoader;
        this.intentFactory = intentFactory;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Fallback group icon: a 1x1 bitmap filled with the notification accent color, used when the
     * conversations have no photo or have different photos.
     */
    private Bitmap createAccentIcon() {
        Context context = CoreApplication.getInstance();
        int colorWithFullOpacity = context.getResources().getColor(R.color.notification_accent);

        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        image.eraseColor(colorWithFullOpacity);
        return image;
    }

    /**
     * A null or empty URL yields null without calling the loader; otherwise this loads a square
     * image, while loadThumbnail loads a circular avatar.
     */
    public Bitmap loadPhoto(String photoUrl) {
        if (photoUrl != null && !photoUrl.isEmpty())
            return imageLoader.loadSquareImage(photoUrl);
        else
            return null;
    }

    public Bitmap loadThumbnail(String photoUrl) {
        if (photoUrl != null && !photoUrl.isEmpty())
            return imageLoader.loadCircularAvatar(photoUrl);
        else
            return null;
    }

    /**
     * Sets the ad photo as the wearable background, which is null when the URL is empty. A reply
     * action is added only when the message box config reports attachable.
     */
    public NotificationCompat.WearableExtender buildNotification(Context context, MBNotification notification) {
        Bitmap adPhoto = loadPhoto(notification.mPhotoUrl);

        NotificationCompat.WearableExtender style = styleFactory.createWearableExtender();
        style.setBackground(adPhoto);

        if (MessageBoxConfig.getConfig().isAttachable()) {
            //create a reply action
            String conversationReplyLabel = context.getString(R.string.conversation_reply);
            // Preset replies offered alongside free text input.
            String[] conversationReplyHints = context.getResources().getStringArray(R.array.conversation_reply_choices);
            PendingIntent pendingIntent = intentFactory.getReplyPendingIntent(context, notification);

            // The result key remote_reply must match the key ConversationRemoteInputReceiver reads
            // back from the intent.
            RemoteInput.Builder remoteInputFactory = new RemoteInput.Builder("remote_reply");
            remoteInputFactory.setLabel(conversationReplyLabel);
            remoteInputFactory.setChoices(conversationReplyHints);

            RemoteInput remoteInput = remoteInputFactory.build();

            NotificationCompat.Action.Builder actionFactory = new NotificationCompat.Action.Builder(R.drawable.ic_full_reply, context.getString(R.string.conversation_reply), pendingIntent);
            actionFactory.addRemoteInput(remoteInput);

            style.addAction(actionFactory.build());
        }

        return style;
    }

    /**
     * Expects a non-empty list. The first entry's URL must be non-empty and equal in every entry
     * for the photo to load: URLs a and a load a, while a and b, or an empty first URL, give the
     * accent icon.
     */
    public Bitmap getGroupIcon(List<MBNotification> conversations) {
        String url = conversations.get(0).mPhotoUrl;

        if (TextUtils.isEmpty(url))
            return createAccentIcon();

        // make sure URLS match for all the conversations first
        for (MBNotification conversation : conversations)
            if (!url.equals(conversation.mPhotoUrl))
                return createAccentIcon();

        return loadPhoto(url);
    }

    /**
     * With one entry, a null entry gives an empty title, a first message detected as a photo gives
     * the Photo label, and anything else gives the sender summary line. With several entries,
     * usernames are joined by commas and null or empty names are skipped, so user1, an empty name
     * and user2 give "user1, user2".
     */
    public Spanned getContentTitle(List<MBNotification> conversations) {
        // CASE: a single conversation shows its summary line, or the photo label for a photo message
        if (conversations.size() == 1) {
            MBNotification onlyConversation = conversations.get(0);
            if (onlyConversation != null) {
                boolean containsPhoto = false;
                // Only the first message is checked, and only when the message list and its first
                // entry are non-null.
                if (onlyConversation.mMessages != null && onlyConversation.mMessages.get(0) != null) {
                    String messageText = onlyConversation.mMessages.get(0);
                    containsPhoto = MessageTextFilter.PhotoMessageDetector.isPhotoMessage(messageText);
                }
                if(containsPhoto) {
                    return new SpannableString(CoreApplication.getInstance().getResources().getString(R.string.Photo));
                } else {
                    return buildSenderText(onlyConversation);
                }
            } else {
                return new SpannableString("");
            }
        }

        // CASE: Multiple recipients, and only multiple recipients, are handled by this code
        List<String> users = new ArrayList<>();

        for (MBNotification conversation : conversations) {
            String user = conversation.mUsername;

            if (user != null && !user.isEmpty())
                users.add(conversation.mUsername);
        }

        return new SpannableString(TextUtils.join(", ", users));
    }

    /**
     * Sums the message list sizes across entries, so lists of 1 and 3 messages count 4; each entry
     * needs a non-null list.
     */
    public int countMessages(List<MBNotification> conversations) {
        int count = 0;

        for (MBNotification conversation : conversations)
            count += conversation.mMessages.size();

        return count;
    }

    /**
     * Copies the messages into an array for the varargs summary builder, which uses only the count
     * and the first message.
     */
    private Spanned buildSenderText(MBNotification notification) {
        String username = notification.mUsername;

        String[] messages = new String[notification.mMessages.size()];
        notification.mMessages.toArray(messages);

        return buildSummaryLine(username, messages);
    }

    // URLS have to match for a single thumbnail.
    public Bitmap getSharedPhoto(List<MBNotification> notifications) {
        // Returns null rather than an accent icon when the first URL is empty or any entry
        // differs; when all URLs match it loads a circular thumbnail.
        String url = notifications.get(0).mPhotoUrl;

        if (TextUtils.isEmpty(url))
            return null;

        for (MBNotification notification : notifications)
            if (!url.equals(notification.mPhotoUrl))
                return null;

        return loadThumbnail(url);
    }

    /**
     * The total message count, not the number of entries, picks the style. Exactly one message
     * gives a big-text summary line; more give an inbox list whose summary text is the signed-in
     * account's email.
     */
    public NotificationCompat.Style buildStyle(List<MBNotification> conversations) {
        // single message
        if (countMessages(conversations) == 1) {
            MBNotification onlyNotification = conversations.get(0);

            NotificationCompat.BigTextStyle style = styleFactory.createBigTextStyle();
            style.bigText(buildSenderText(onlyNotification));

            return style;
        } else {
            NotificationCompat.InboxStyle style = styleFactory.createInboxStyle();

            // one conversation with several messages
            if (conversations.size() == 1) {
                MBNotification onlyConversation = conversations.get(0);

                // use the text from the messages, one line each
                for (String contents : onlyConversation.mMessages) {
                    // Each line repeats the sender in bold.
                    style.addLine(buildHtmlLine(onlyConversation.mUsername, contents));
                }
            } else {
                // one summary line per conversation
                for (MBNotification conversation : conversations) {
                    String user = conversation.mUsername;

                    String[] messages = new String[conversation.mMessages.size()];
                    conversation.mMessages.toArray(messages);

                    style.addLine(buildSummaryLine(user, messages));
                }
            }

            String email = UserAccountManager.getInstance().getUserEmail();
            style.setSummaryText(email);
            return style;
        }
    }

    /**
     * Picks the message_box_notification_messages plural form by message count and formats it with
     * the count and the first message. For example, three messages select the form for 3, filled
     * with 3 and messages[0]. At least one message is required.
     */
    private Spanned buildSummaryLine(String user, String... messages) {
        Context context = CoreApplication.getInstance();
        Resources resources = context.getResources();
        String summary = resources.getQuantityString(R.plurals.message_box_notification_messages, messages.length, messages.length, messages[0]);
        return buildHtmlLine(user, summary);
    }

    /**
     * Puts the HTML-escaped sender in strong tags, or nothing for a null sender, followed by the
     * escaped comment, or by the Photo label when the comment is a photo message. Escaping keeps
     * markup in names or text from being parsed by Html.fromHtml.
     */
    private static Spanned buildHtmlLine(String user, String comment) {
        Context context = CoreApplication.getInstance();
        Resources resources = context.getResources();
        if(MessageTextFilter.PhotoMessageDetector.isPhotoMessage(comment)) {
            return Html.fromHtml(String.format("<strong>%s</strong> %s", user == null ? "" : TextUtils.htmlEncode(user), resources.getString(R.string.Photo)));
        } else {
            return Html.fromHtml(String.format("<strong>%s</strong> %s", user == null ? "" : TextUtils.htmlEncode(user), TextUtils.htmlEncode(String.valueOf(comment))));
        }
    }

    /**
     * Adds one HTML line per message with a newline after each, so the result ends with a newline
     * and is empty when there are no messages.
     */
    public static Spanned buildMessageBody(MBNotification notification) {
        // each message becomes a line with the sender in bold
        String userHtml = notification.mUsername;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // add in each message with a line break
        for (String messageSource : notification.mMessages) {
            builder.append(buildHtmlLine(userHtml, messageSource));
            builder.append("\n");
        }

        return builder;
    }

    /**
     * Returns the store's full list after the add, or null when the store returns no list.
     */
    public List<MBNotification> addNotification(MessageData messageData) {
        MBNotification conversation = new MBNotification(
                messageData.getConversationId(),
                messageData.getAdImageUrl(),
                messageData.getUsername(),
                messageData.getMessageText(),
                messageData.getAdId(),
                messageData.getAdTitle());

        MBNotificationList allNotifications = notificationStore.addNotification(conversation);

        return allNotifications != null ? allNotifications.notifications : null;
    }

    public List<MBNotification> getNotifications() {
        MBNotificationList allNotifications = notificationStore.getNotifications();

        return allNotifications != null ? allNotifications.notifications : null;
    }

    /**
     * A null or empty username becomes an empty string; any other name has its emoji aliases
     * converted to Unicode, then both values are formatted into the count-based plural along with
     * the count.
     */
    public String formatMessageCount(int count, String username) {
        if (TextUtils.isEmpty(username)) {
            username = "";
        } else {
            username = com.vdurmont.emoji.EmojiParser.parseToUnicode(username);
        }
        return resourceProvider.getQuantityString(R.plurals.message_box_notification_messages, count, count,
                username);
    }

    /**
     * Package-level helper that returns the localised Photo label for a photo message and the
     * message unchanged otherwise.
     */
    static String replacePhotoLabel(String message) {
        if(MessageTextFilter.PhotoMessageDetector.isPhotoMessage(message)) {
            message = CoreApplication.getInstance().getResources().getString(R.string.Photo);
        }

        return message;
    }
}
