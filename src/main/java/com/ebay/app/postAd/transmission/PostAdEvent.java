/*
 * Value object that carries the ad to post and a notification offset into PostAdSubmitter.postAd;
 * equals and hashCode compare both fields, so the same ad with different offsets gives unequal
 * events.
 */
package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;

public class PostAdEvent {
    private Ad mAd;
    private int mNotificationOffset;

    public PostAdEvent(Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }

    public int getNotificationOffset() {
        return mNotificationOffset;
    }

    public void setNotificationOffset(int notificationOffset) {
        mNotificationOffset = notificationOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PostAdEvent.class != o.getClass()) return false;

        PostAdEvent that = (PostAdEvent) o;

        if (mNotificationOffset != that.mNotificationOffset) return false;
        return mAd != null ? mAd.equals(that.mAd) : that.mAd == null;

    }

    @Override
    public int hashCode() {
        int result = mAd != null ? mAd.hashCode() : 0;
        // Combines the two fields with the usual 31 multiplier, consistent with equals.
        result = 31 * result + mNotificationOffset;
        return result;
    }

    @Override
    public String toString() {
        return "PostAdEvent{" +
                "mAd=" + mAd +
                ", mNotificationOffset=" + mNotificationOffset +
                '}';
    }

    public void setAd(Ad ad) {
        // A null ad is ignored and the current one kept, so only the constructor can store null.
        if(ad == null) return;
        mAd = ad;
    }

}
