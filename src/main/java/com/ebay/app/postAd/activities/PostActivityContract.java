package com.ebay.app.postAd.activities;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.ArrayList;

/**
 * What the post and edit screens share with their host: the ad being posted, the post metadata of
 * its category, the draft and the features chosen while posting.
 */
public interface PostActivityContract {

    Ad getPostingAd();

    void setPostingAd(Ad ad);

    CategoryPostMetadata getMetadata();

    void setMetadata(CategoryPostMetadata metadata);

    boolean isEditMode();

    void saveDraft();

    void clearDraft();

    ArrayList<PurchasableFeature> getContextualFeatures();
}
