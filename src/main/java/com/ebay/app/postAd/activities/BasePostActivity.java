/*
 * Holds the ad being posted, its category metadata and the features chosen while posting, and post
 * fragments reach them through PostActivityContract. The ad and the features survive recreation
 * through the saved state bundle; the metadata is not saved and comes back as an empty object. The
 * setters replace null with empty objects, so getPostingAd and getMetadata never return null.
 * Subclasses decide edit mode and set adLoaded and restartPending in their own onCreate, after
 * this one has run.
 */
package com.ebay.app.postAd.activities;

import android.os.Bundle;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.fragments.PostAdFragment;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.DraftAd;
import com.drarotor.android.beta.R;

import java.util.ArrayList;

/**
 * Host of the post and edit screens: holds the ad being posted, shows PostAdFragment and the spoke
 * fragments pushed over it, and gives back presses to the spoke that asks for them.
 */
public abstract class BasePostActivity extends BaseDrawerActivity implements PostActivityContract {

    /**
     * Lets a spoke react to back. It is called before the default back handling, not instead of
     * it.
     */
    public interface BackPressListener {
        void onBackPressed();
    }

    private Ad postingAd = new Ad();
    private CategoryPostMetadata metadata = new CategoryPostMetadata();
    private ArrayList<PurchasableFeature> contextualFeatures = new ArrayList<>();
    /**
     * Holds one listener: each set call replaces the previous one, and null removes it.
     */
    private BackPressListener backPressListener;
    private boolean progressShown;
    protected boolean adLoaded;
    protected boolean restartPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved ad and features replace the fresh ones; a missing entry keeps
        // the empty defaults.
        if (savedInstanceState != null) {
            Ad savedAd = savedInstanceState.getParcelable("postingAd");
            if (savedAd != null) {
                postingAd = savedAd;
            }
            ArrayList<PurchasableFeature> savedFeatures = savedInstanceState.getParcelableArrayList("contextualFeatures");
            if (savedFeatures != null) {
                contextualFeatures = savedFeatures;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("postingAd", postingAd);
        outState.putParcelableArrayList("contextualFeatures", contextualFeatures);
    }

    @Override
    public BaseFragment getInitialFragment() {
        PostAdFragment fragment = new PostAdFragment();
        // The arguments are copied into a new bundle, so the fragment can add to its own bundle
        // without touching the activity's. PostActivity adds shared images this way.
        fragment.setArguments(getArguments() != null ? new Bundle(getArguments()) : new Bundle());
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(isEditMode() ? R.string.Edit : R.string.Post);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        }
        // Runs after the listener whether or not one is set.
        super.onBackPressed();
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    @Override
    public Ad getPostingAd() {
        return postingAd;
    }

    @Override
    public void setPostingAd(Ad ad) {
        postingAd = ad != null ? ad : new Ad();
    }

    /**
     * Makes the ad the one being posted and the one the preview and the order screens read.
     */
    public void publishAd(Ad ad) {
        setPostingAd(ad);
        // Stores postingAd rather than ad, so a null argument stores the new empty Ad that
        // setPostingAd created.
        MyAdsRepository.getInstance().setEditingAd(postingAd);
    }

    @Override
    public CategoryPostMetadata getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(CategoryPostMetadata metadata) {
        this.metadata = metadata != null ? metadata : new CategoryPostMetadata();
    }

    /**
     * Only a new ad keeps a draft.
     */
    @Override
    public void saveDraft() {
        if (!isEditMode()) {
            DraftAd.getInstance().updateDraft(postingAd);
        }
    }

    /**
     * Starts over with an empty ad; the stored draft stays until DraftAd clears it.
     */
    @Override
    public void clearDraft() {
        // In edit mode nothing is reset.
        if (!isEditMode()) {
            postingAd = new Ad();
            contextualFeatures.clear();
        }
    }

    @Override
    public ArrayList<PurchasableFeature> getContextualFeatures() {
        // Returns the live list, so changes made by callers change what onSaveInstanceState saves.
        return contextualFeatures;
    }

    public void addContextualFeature(PurchasableFeature feature) {
        // Null is ignored, and a feature equal to one already in the list is not added twice.
        if (feature != null && !contextualFeatures.contains(feature)) {
            contextualFeatures.add(feature);
        }
    }

    /**
     * No car report is ordered from the post screen.
     */
    public CarReportOption getCarReportOption() {
        return null;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isRestartPending() {
        return restartPending;
    }

    public void clearRestart() {
        // This is the only place restartPending is cleared; PostActivity sets it when opened from
        // the draft reminder.
        restartPending = false;
    }

    public boolean isProgressShown() {
        return progressShown;
    }

    @Override
    public void showBlockingProgressBar() {
        // isProgressShown reports the last of these two calls.
        progressShown = true;
        super.showBlockingProgressBar();
    }

    @Override
    public void hideBlockingProgressBar() {
        progressShown = false;
        super.hideBlockingProgressBar();
    }
}
