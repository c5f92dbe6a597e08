/*
 * Adds an "Activate" action to a post-ad notification when the ad is still pending and no user is
 * logged in. showNotification checks isActivatable, then sets a login hint as subtext and attaches
 * the action button. createActivatePendingIntent routes the tap through
 * NotificationMediatorActivity to the right screen. It passes along the ad id, the notification
 * id, an activation flag and analytics extras.
 */
package com.ebay.app.postAd.transmission;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ResourceProvider;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

public class AdActivationAction implements PostAdNotifier {

    private ResourceProvider context;
    private UserAccountManager userAccount;

    public AdActivationAction() {
        this(CoreApplication.getInstance(), UserAccountManager.getInstance());
    }

    public AdActivationAction(ResourceProvider context, UserAccountManager userAccount){
        this.context = context;
        this.userAccount = userAccount;
    }

    @Override
    public void showNotification(NotificationCompat.Builder builder, Ad ad, int adNotificationId) {
        if(!isActivatable(ad)){
            return;
        }

        builder.setSubText(context.getString(R.string.LoginToActivate))
                .addAction(R.drawable.ic_check,
                        context.getString(R.string.Activate),
                        createActivatePendingIntent(ad, adNotificationId));
    }

    private boolean isActivatable(Ad ad){
        // True only for a non-null pending ad while nobody is logged in; a logged-in user gets no
        // action.
        return !(ad == null || userAccount.isLoggedIn() || !ad.isPending());
    }

    public PendingIntent createActivatePendingIntent(Ad ad, int adNotificationId) {
        Intent intent = new Intent();
        intent.setClass(CoreApplication.getInstance(), NotificationMediatorActivity.class);
        // Ads with an id open their My Ads details screen, and others open the post screen.
        Class type = ad.hasId() ? MyAdsAdDetailsActivity.class : PostActivity.class;
        intent.putExtra("activity", type.getName());
        intent.putExtra("adId=", ad.getId());
        intent.putExtra("shouldActivateAd", true);
        intent.putExtra("notificationId", adNotificationId);
        intent.putExtra("gaEventName",
                "PostAdSuccessNotificationOpen");
        intent.putExtra("gaEventCategory", "MyAds");
        intent.putExtra("gaMyAd", ad.getId());
        intent.putExtra("PushTypeForTracking", "PostAdCompletion");

        // The request code is hashed from the ad id plus "activate", so each ad keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
        return PendingIntent.getActivity(CoreApplication.getInstance(), (ad.getId() + "activate").hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
