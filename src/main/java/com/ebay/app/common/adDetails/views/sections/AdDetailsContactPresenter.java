/*
 * Configures the contact button bar on an ad details screen. isContactAllowed first rules out
 * missing, own, ZipRecruiter, expired, deleted, archived, Treebay and job-link ads. For the rest,
 * showContactButtons toggles the phone, SMS, chat and email buttons from the ad's contact flags,
 * picks a primary button, shows the website button for CAS ads with an external URI, then reveals
 * or hides the bar. showContactButtonsIf lets callers skip that rebuild.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.Ad.ContactMethod;
import app.logging.StringUtils;

public class AdDetailsContactPresenter {
    private AppConfig config;
    private AdDetailsContactButtonBar bar;

    public AdDetailsContactPresenter(AdDetailsContactButtonBar bar) {
        this(AppConfig.getInstance(), bar);
    }

    public AdDetailsContactPresenter(AppConfig config, AdDetailsContactButtonBar bar) {
        this.config = config;
        this.bar = bar;
    }

    private boolean hasCasWebsite(Ad ad) {
        return config.getCasWebsiteConfig().isEnabled() &&
               ad.isCASAd() &&
               ad.getCASExternalWebsiteUri() != null;
    }

    private boolean hasJobLink(Ad ad) {
        return config.isJobLinkEnabled() &&
               !StringUtils.isBlank(ad.getJobLink());
    }

    protected boolean isContactAllowed(Ad ad) {
        return ad != null &&
               !ad.belongsToSignedInUser() &&
               !ad.isZipRecruiterAd() &&
               !ad.isExpired() &&
               !ad.isDeleted() &&
               !ad.isArchived() &&
               !ad.isTreebayAd() &&
               !hasJobLink(ad);
    }

    /**
     * Email is offered only when the ad allows it and chat is unavailable; phone and SMS do not
     * affect the result.
     */
    private boolean shouldShowEmail(boolean hasPhone, boolean hasSMS, boolean hasChat, boolean hasEmail) {
        if (hasChat) {
            return false;
        }

        return hasEmail;
    }

    /**
     * Priority is chat, then email, then SMS, then phone. When none apply it returns null, and the
     * caller leaves the primary button unchanged.
     */
    private ContactMethod pickPrimaryMethod(boolean hasPhone, boolean hasSMS, boolean shouldShowEmail, boolean hasChat) {
        if (hasChat) {
            return ContactMethod.CHAT;
        } else if (shouldShowEmail) {
            return ContactMethod.EMAIL;
        } else if (hasSMS) {
            return ContactMethod.SMS;
        } else if (hasPhone) {
            return ContactMethod.PHONE;
        }

        return null;
    }

    public void showContactButtons(Ad ad, boolean isAsyncSupported) {
        if (isContactAllowed(ad)) {
            boolean hasPhone = ad.getContactMethodValue(ContactMethod.PHONE);
            boolean hasSms = ad.getContactMethodValue(ContactMethod.SMS);
            // Chat also needs the chat feature enabled in config, so an ad allowing chat can lose
            // it and fall back to email as primary.
            boolean hasChat = ad.getContactMethodValue(ContactMethod.CHAT) && config.getChatConfig().isChatEnabled();
            boolean shouldShowEmail = shouldShowEmail(hasPhone,
                                                      hasSms,
                                                      hasChat,
                                                      ad.getContactMethodValue(ContactMethod.EMAIL));

            bar.setContactMethodVisible(ContactMethod.PHONE, hasPhone);
            bar.setContactMethodVisible(ContactMethod.SMS, hasSms);
            bar.setContactMethodVisible(ContactMethod.CHAT, hasChat);
            bar.setContactMethodVisible(ContactMethod.EMAIL, shouldShowEmail);

            ContactMethod primary = pickPrimaryMethod(hasPhone, hasSms, shouldShowEmail, hasChat);
            if (primary != null) {
                bar.setPrimaryContactButton(primary);
            }

            bar.setWebsiteButtonVisible(hasCasWebsite(ad));

            // A hidden bar slides in over 250 ms only without async support; with async support
            // the bar is set to GONE, and an already visible bar is otherwise left as is.
            if(bar.isHidden() && !isAsyncSupported) {
                bar.animateIn(250L);
            } else if(isAsyncSupported){
                bar.setVisibility(View.GONE);
            }
        } else {
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * The second argument is passed on as isAsyncSupported. When condition is false the buttons
     * are not reconfigured; the bar is only shown if contact is allowed, or hidden otherwise.
     */
    public void showContactButtonsIf(Ad ad, boolean supportsAnimation, boolean condition) {
        if (condition) {
            showContactButtons(ad, supportsAnimation);
        } else if (isContactable(ad)) {
            bar.show();
        } else {
            bar.setVisibility(View.GONE);
        }
    }

    private boolean isContactable(Ad ad) { return isContactAllowed(ad); }
}
