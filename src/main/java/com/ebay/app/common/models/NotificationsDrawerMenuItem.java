package com.ebay.app.common.models;

import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository;
import com.ebay.app.notificationCenter.utils.NotificationCenterUtils;
import com.drarotor.android.beta.R;

/**
 * The drawer entry of the notification centre, with the number of new notifications.
 */
public class NotificationsDrawerMenuItem extends DrawerMenuItem {

    public NotificationsDrawerMenuItem() {
        super(NotificationCenterActivity.class, R.string.Notifications, R.drawable.ic_menu_notifications, BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        // The count the notification centre last reported, as the message item reads its own.
        mCount = NotificationCenterRepository.getInstance().getBadgeCount().blockingFirst();
    }

    @Override
    public boolean isEnabled() {
        return NotificationCenterUtils.getInstance().shouldShowNotificationCenter();
    }
}
