/*
 * Shows a banner offering chat instead of email for an ad; it stays hidden until an ad is set. The
 * ad arrives through setAd or as a sticky AdLoadedEvent, which is removed once handled. The view
 * listens on the default EventBus only while its window is visible. Declining hides the banner and
 * enables the email preference. Accepting sends an analytics event and routes through login, which
 * opens chat for the ad when one is known.
 */
package com.ebay.app.contactPoster.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.contactPoster.data.AdLoadedEvent;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.messaging.mappers.AdParcels;
import com.ebay.app.userAccount.UserAccountManager;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPosterChatNudge extends LinearLayout {

    private Ad ad;
    private UserAccountManager userSession;
    private MessageBoxConfig chatConfig;
    private final SharedPreferences preferences;

    public ContactPosterChatNudge(Context context) {
        this(context, null);
    }

    public ContactPosterChatNudge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterChatNudge(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These preferences are read by isChatAvailable for the "userPrefersEmail" flag.
        preferences = AppInstance.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);

        LayoutInflater.from(context).inflate(R.layout.contact_poster_chat_nudge, this, true);

        TextView conversationText = findViewById(R.id.chat_nudge_text);
        conversationText.setText(FormatUtils.fromHtml(getResources().getString(R.string.MessageBoxNudgeConversationText)));

        Button noThanks = findViewById(R.id.btn_no_thanks);
        noThanks.setOnClickListener(v -> {
            setVisibility(View.GONE);
            // chatConfig is assigned later in this constructor; the listener runs only on a click,
            // which comes after construction.
            chatConfig.enableEmailPreference();
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withReferrer("R2SEmail");
            builder.sendEvent("ChatNudgeClose");
        });

        Button tryChat = findViewById(R.id.btn_try_chat);
        tryChat.setOnClickListener(v -> {
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withReferrer("R2SEmail");
            builder.sendEvent("ChatNudgeOpen");

            // When no BaseDrawerActivity is found (null), the click only sends the analytics
            // event.
            BaseDrawerActivity baseActivity = FormatUtils.getBaseActivity(getContext());

            if (baseActivity != null) {
                Bundle bundle = new Bundle();

                if (ad != null) {
                    // With an ad, login is asked to continue into the chat activity with the ad
                    // parcel; without one, login gets no target activity and no extras.
                    bundle.putParcelable("conversation_ad", AdParcels.toConversationAd(ad));
                    baseActivity.gotoLoginActivity(MessageBoxSdkChatActivity.class, getResources().getString(R.string.LoginNudgeText), 10, bundle);
                } else {
                    baseActivity.gotoLoginActivity(null, getResources().getString(R.string.LoginNudgeText), 10, null);
                }
            }
        });

        chatConfig = MessageBoxConfig.getConfig();
        userSession = UserAccountManager.getInstance();
        setOrientation(VERTICAL);
        // Starts hidden; setAd decides whether to show the banner.
        setVisibility(GONE);
    }

    // The nudge shows for chat-enabled ads unless the user prefers email or is logged in.
    private boolean isChatAvailable(Ad ad) {
        // All three must hold. A missing "userPrefersEmail" key reads as false, so it does not by
        // itself hide the nudge.
        return ad.getContactMethodValue(Ad.ContactMethod.CHAT) &&
                !preferences.getBoolean("userPrefersEmail", false) &&
                !userSession.isLoggedIn();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus rejects a second registration of the same subscriber, and visibility can
            // turn VISIBLE more than once.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Being sticky, an event posted before this view registered is still delivered on
     * registration. The MAIN thread mode makes the visibility change run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdLoaded(AdLoadedEvent adLoadedEvent) {
        setAd(adLoadedEvent.getAd());
        // Removing the sticky event means later registrations, including this view's after a
        // visibility change, do not receive the same ad again.
        EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        setVisibility(isChatAvailable(ad) ? VISIBLE : GONE);
    }
}
