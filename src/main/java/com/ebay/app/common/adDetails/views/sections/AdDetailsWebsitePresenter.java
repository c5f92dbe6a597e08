/*
 * Controls the website button on an ad details screen. setAd stores the ad and its external
 * website URI and shows or hides the button. openWebsite relies on that stored URI: it sends a
 * click analytics event, then asks the view to open the URI with a business name.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.models.UserProfile;

public class AdDetailsWebsitePresenter {

    private AnalyticsBuilder analytics;
    private WebsiteView view;
    private Ad ad;
    private Uri websiteUri;
    private UserProfile userProfile;

    public AdDetailsWebsitePresenter(WebsiteView view) {
        this(view, new AnalyticsBuilder());
    }

    public AdDetailsWebsitePresenter(WebsiteView view, AnalyticsBuilder analytics) {
        this.analytics = analytics;
        this.view = view;
    }

    /**
     * The ad must be non-null; the button is shown only when the ad has an external website URI.
     */
    public void setAd(Ad ad) {
        this.ad = ad;

        websiteUri = ad.getExternalWebsiteUri();
        if ( websiteUri != null ) {
            view.showWebsiteButton();
        } else {
            view.hideWebsiteButton();
        }
    }

    public void openWebsite() {
        trackWebsiteClick();
        // Without a user profile the name stays empty; with one it falls back from CAS business
        // name to display name to the URI host.
        String businessName = "";
        if(userProfile != null) {
            if(!TextUtils.isEmpty(userProfile.getCasBusinessName())) {
                businessName = userProfile.getCasBusinessName();
            } else if(!TextUtils.isEmpty(userProfile.getDisplayName())) {
                businessName = userProfile.getDisplayName();
            } else {
                businessName = websiteUri.getHost();
            }
        }
        view.openUrl(websiteUri, businessName);
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    private void trackWebsiteClick() {
        // The same builder is reused on every click, and the ad, dimensions, category and label
        // are set before the event is sent.
        AnalyticsBuilder analytics = this.analytics;
        analytics.withAd(ad);
        analytics.addDefaultDimensions();
        analytics.setCategory("VIP");
        analytics.setLabel("btn=WebsiteURL");
        analytics.sendEvent("R2SExternalBegin");
    }

    public interface WebsiteView {
        void showWebsiteButton();

        void hideWebsiteButton();

        void openUrl(Uri uri, String userBusinessName);
    }
}
