/*
 * Fills the footer of an ad details screen with the ad id, view count, post date or status, VAT
 * label and footer actions. showFooter picks a layout by ad kind. Treebay ads get the id and
 * actions but no stats or time, ZipRecruiter and preview ads hide the footer, and all others get
 * the full set. FooterPolicy decides whether actions appear, and AppConfig decides whether an
 * empty view count is hidden or shown as zero.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsFooter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DateFormatter;
import com.ebay.app.common.utils.FormatUtils;
import app.logging.AppLog;
import app.logging.StringUtils;
import com.ebay.app.messageBox.TimeFormatter;
import com.drarotor.android.beta.R;

import java.util.Date;

public class AdDetailsFooterPresenter {
    private static final String TAG = AppLog.tagFor(AdDetailsFooterPresenter.class);
    private FooterPolicy policy;
    protected AdDetailsFooter footer;
    private AppConfig config;

    public AdDetailsFooterPresenter(AdDetailsFooter footer) {
        this(new FooterPolicy(), footer, AppConfig.getInstance());
    }

    public AdDetailsFooterPresenter(FooterPolicy policy, AdDetailsFooter adFooterView, AppConfig config) {
        this.footer = adFooterView;
        this.policy = policy;
        this.config = config;
    }
    /**
     * Returns an empty string when the ad has no post date, which showPostDate turns into the
     * unknown date text.
     */
    private String formatPostDate(Ad ad) {
        Date adPostDate = ad.getPostDateOrNull();
        if ( adPostDate == null ) {
            return "";
        }

        // Retrieve the formatted ago time.
        TimeFormatter formatter = new TimeFormatter();
        String formattedString = formatter.formatAgo(adPostDate);
        // When no relative time text comes back, the absolute date is used instead.
        if ( TextUtils.isEmpty(formattedString) ) {
            formattedString = DateFormatter.formatDate(adPostDate);
        }

        return formattedString;
    }

    private void showPostDate(Ad ad) {
        if ( ad != null ) {
            if ( ad.isPending()) {
                // Pending ads show a status name instead of a date. The name is taken from the
                // status names array at the status enum's ordinal, so that array must follow the
                // enum's order.
                footer.setStatusText(R.array.AdStatusNames, ad.getStatus().ordinal());
            } else {
                String postDateText = formatPostDate(ad);
                if ( StringUtils.isBlank(postDateText) ) {
                    footer.setTimeStamp(R.string.UnknownDate);
                } else {
                    footer.setTimeStamp(postDateText);
                }
            }
        } else {
            footer.setTimeStamp(R.string.UnknownDate);
        }
    }

    private void showViewCount(Ad ad) {
        Log.e(TAG, "ad views: " + ad.getAdViewCount() + " was returned!");
        String viewCountText = FormatUtils.formatFloat(ad.getAdViewCount());
        if ( !StringUtils.isBlank(viewCountText) ) {
            try {
                // The formatted text is displayed, but the plural form comes from the raw count,
                // which must parse as a whole number; a value such as 12.5 lands in the catch
                // below.
                int numVisitsInt = Integer.parseInt(ad.getAdViewCount());
                footer.setViewCount(R.plurals.AdVisitCounter, numVisitsInt, viewCountText);
                footer.showViewStats();
            } catch (NumberFormatException e) {
                // the count is not a plain number, so the view stats are hidden
                Log.e(TAG, "Old stats API did not return a valid value for ad view count: " + ad.getAdViewCount() + " was returned!", e);
                footer.hideViewStats();
                footer.hideLastVisit();
            }
        } else {
            // A blank count is either hidden together with the last visit line, or shown as 0
            // visits, depending on config.
            if (config.hideEmptyViewCount()) {
                footer.hideViewStats();
                footer.hideLastVisit();
            } else {
                footer.setViewCount(R.plurals.AdVisitCounter, 0, "0");
                footer.showViewStats();
            }
        }
    }

    private void showSignedInActions(Ad ad) {
        if ( policy.isFooterVisible(ad) ) {
            footer.showActions(ad);
        } else {
            footer.hideActions();
        }
    }

    /**
     * The ad must be non-null, since it is dereferenced before any check.
     */
    public void showFooter(Ad ad) {
        if (ad.isTreebayAd()) {
            footer.setVisibility(View.VISIBLE);
            footer.setAdId(ad);
            footer.hideViewStats();
            footer.hideTimeStamp();
            footer.hideLastVisit();
            showSignedInActions(ad);
        } else if (ad.isZipRecruiterAd()) {
            footer.setVisibility(View.GONE);
        } else if (ad.isPreviewAd()) {
            footer.setVisibility(View.GONE);
        } else {
            footer.setVisibility(View.VISIBLE);
            footer.setAdId(ad);
            showViewCount(ad);
            // CAS ads show no time stamp; other ads show the post date or pending status.
            if (ad.isCASAd()) {
                footer.hideTimeStamp();
            } else {
                showPostDate(ad);
            }
            showSignedInActions(ad);

            if (ad.getVAT() != null) {
                footer.setVATLabel(ad.getVAT());
            }
        }
    }

    public static class FooterPolicy {
        private AppConfig config;

        public FooterPolicy() {
            this(AppConfig.getInstance());
        }

        public FooterPolicy(AppConfig config) {
            this.config = config;
        }

        /**
         * Actions need the feature enabled in config and a non-null ad that is neither a
         * ZipRecruiter ad nor the signed-in user's own.
         */
        public boolean isFooterVisible(Ad ad) {
            return config.isFooterActionsEnabled() &&
                   ad != null &&
                   !ad.isZipRecruiterAd() &&
                   !ad.belongsToSignedInUser();
        }
    }
}
