/*
 * Keeps the current preview ad as a sticky AdEvent on the default EventBus, so any screen can read
 * it after publish. publish replaces the stored event, and clearPreview removes it. makeRepostCopy
 * builds a fresh draft from the preview ad, with its identity, address, location, pictures,
 * contact and feature data blanked, and then drops the preview.
 */
package com.ebay.app.postAd;

import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.events.AdEvent;

import org.greenrobot.eventbus.EventBus;

public class PreviewAdManager {
    private EventBus eventBus;

    public PreviewAdManager() {
        eventBus = EventBus.getDefault();
    }

    public void publish(Ad ad) {
        AdEvent event = new AdEvent(ad);
        // EventBus keeps one sticky event per class, so a second publish replaces the first.
        eventBus.postSticky(event);
    }

    public AdEvent getPreviewEvent() {
        return eventBus.getStickyEvent(AdEvent.class);
    }

    public String getPreviewTitle() {
        AdEvent event = getPreviewEvent();
        if (event != null) {
            Ad previewAd = event.getAd();
            if (previewAd != null) {
                return previewAd.getTitle();
            }
        }

        // Returns an empty string when there is no preview or the event holds no ad.
        return "";
    }

    public boolean hasPreview() {
        return getPreviewEvent() != null;
    }

    public void clearPreview(){
        eventBus.removeStickyEvent(AdEvent.class);
    }

    /**
     * Call this only when hasPreview() is true, because the sticky event is dereferenced without a
     * check. Title, category, price and attributes survive from the copy.
     */
    public Ad makeRepostCopy() {

        Ad adForRepost = getPreviewEvent().getAd().makeCopy();

        adForRepost.setId("");

        adForRepost.setFullAddress("");
        adForRepost.setAddressCity("");
        adForRepost.setAddressState("");
        adForRepost.setAddressStreet("");
        adForRepost.setAddressZipCode("");
        adForRepost.setAddressLatitude("");
        adForRepost.setAddressLongitude("");

        adForRepost.setDescription("");

        adForRepost.setLocationId("");

        adForRepost.setLocationLatitude("");
        adForRepost.setLocationLongitude("");

        adForRepost.setPictures(new AdPictureList());

        adForRepost.setUserId("");
        adForRepost.setUserEmail("");
        adForRepost.setPosterContactName("");
        adForRepost.setPhoneNumber("");

        adForRepost.clearActiveFeatures();
        adForRepost.clearPurchasedFeatures();

        // After this call hasPreview() returns false.
        clearPreview();

        return adForRepost;
    }

}
