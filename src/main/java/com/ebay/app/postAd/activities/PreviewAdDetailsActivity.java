/*
 * Previews the ad being posted. Before the base details activity is created, the editing ad from
 * MyAdsRepository is turned into a preview by AdPreviewBuilder and put into the intent under "ad"
 * in an "args" bundle. fetchDetails does not load anything: it posts a sticky AdPageTextEvent for
 * the given ad and hides the progress bar. The intents from createIntent carry adId, editMode and
 * postable, but in this class only postable is read back, and it decides whether a Post action
 * appears.
 */
package com.ebay.app.postAd.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.AdPreviewBuilder;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the ad being posted or edited as its details page will look. The ad is the one the post
 * screen published to My Ads as the editing ad; it is shown as it is, without asking the backend.
 * A postable preview offers Post, which returns RESULT_OK to the post screen.
 */
public class PreviewAdDetailsActivity extends AdDetailsBaseActivity {

    /**
     * Id of the Post menu item; onCreateOptionsMenu adds it and onOptionsItemSelected compares
     * against it.
     */
    private static final int MENU_POST = 0x7f0b7e01;

    public static Intent createPostableIntent(String adId, boolean editMode) {
        return createIntent(adId, editMode, true);
    }

    public static Intent createPreviewOnlyIntent(String adId, boolean editMode) {
        return createIntent(adId, editMode, false);
    }

    private static Intent createIntent(String adId, boolean editMode, boolean postable) {
        Intent intent = new Intent(CoreApplication.getInstance(), PreviewAdDetailsActivity.class);
        intent.putExtra("adId", adId);
        intent.putExtra("editMode", editMode);
        intent.putExtra("postable", postable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so the args are already in the intent when the base activity
        // starts. With no editing ad, the intent is left as it came.
        Ad editing = MyAdsRepository.getInstance().getEditingAd();
        if (editing != null) {
            Ad preview = new AdPreviewBuilder(this).buildPreview(editing);
            Bundle args = new Bundle();
            args.putParcelable("ad", preview);
            getIntent().putExtra("args", args);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void fetchDetails(Ad ad) {
        // Sticky, so a subscriber that registers after this post still receives the event.
        EventBus.getDefault().postSticky(new AdPageTextEvent(ad, getSearchKeywords(), getPageType()));
        hideProgressBar();
    }

    @Override
    protected String getPageName() {
        return "PostAdPreview";
    }

    @Override
    public PageType getPageType() {
        return PageType.PREVIEW;
    }

    boolean isPostable() {
        // Defaults to false, so an intent without the extra gives a preview-only screen.
        return getIntent().getBooleanExtra("postable", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isPostable()) {
            menu.add(Menu.NONE, MENU_POST, Menu.NONE, R.string.Post).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_POST) {
            // Only Post returns RESULT_OK. Home and back finish with the activity's default
            // result, which the post screen does not treat as a post.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
