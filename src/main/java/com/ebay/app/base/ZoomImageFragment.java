/*
 * Full-screen photo pager for one ad. The ad and start page come from arguments or saved state,
 * and a PhotoPagerAdapter fills the pager with zoomable image items and sponsored items. Each page
 * change updates the counter and menu and posts ad visibility events on EventBus. Saving runs in
 * two stages: a menu choice records a request flag and asks for storage permission, then
 * onPermissionGranted starts downloads whose callbacks count down pendingSaveCount and hide the
 * progress bar. Download and permission listeners are held from onResume and onStart to onPause
 * and onStop, and taps and zooms switch the system bars.
 */
package com.ebay.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.adDetails.gallery.AdGalleryAdapter;
import com.ebay.app.common.adDetails.pager.PagerItem;
import com.ebay.app.common.adDetails.pager.SponsoredAdBackgroundItem;
import com.ebay.app.common.adDetails.pager.SponsoredAdPagerItem;
import com.ebay.app.common.adDetails.pager.UrlImagePagerItem;
import com.ebay.app.common.adDetails.pager.ZoomImagePagerItem;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.glide.ImageDownloader;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.views.ad.ZoomImageViewPager;
import com.ebay.app.common.widgets.ZoomImageView;
import com.ebay.app.contactPoster.actions.ContactDispatcher;
import com.ebay.app.core.events.AdDetailsVisibilityEvent;
import com.ebay.app.core.events.AdVisibilityEvent;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.sponsoredAd.config.DfpConfig;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import app.logging.AppLog;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ZoomImageFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener,
        ImageDownloader.DownloadListener, PermissionsChecker.PermissionsListener, ZoomImageView.SingleTapListener,
        ZoomImageView.ZoomListener {

    public static final String TAG = AppLog.tagFor(ZoomImageFragment.class);

    ZoomImageViewPager viewPager;
    private int position;
    PhotoPagerAdapter adapter;
    private Ad ad;
    private Snackbar snackbar;

    /**
     * Downloads still outstanding in a save-all run. -1 marks a single-photo save, which
     * onFileFailed treats as finished on its first failure.
     */
    private int pendingSaveCount;
    private View rootView;
    private View actionBarGradient;
    private TextView counterView;
    private ContactDispatcher adActions;
    /**
     * Set from the menu and kept in saved state, so a permission grant that arrives after
     * recreation still knows which save to run.
     */
    private boolean savePhotoRequested = false;
    private boolean saveAllPhotosRequested = false;
    /**
     * True while a single tap has hidden the bars; the next tap shows them again. It is saved so
     * onActivityCreated can hide the bars again after recreation.
     */
    boolean immersiveMode = false;
    private boolean fromVipPreview = false;

    private void scanMediaFile(String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.parse("file://" + filePath));
        AppInstance.getInstance().sendBroadcast(mediaScanIntent);
    }

    private void postFalseAdEvent() {
        EventBus.getDefault().post(new AdDetailsVisibilityEvent(ad, false));
    }

    /**
     * Keys here must match the ones read in onCreate. The request flags are kept so a permission
     * result after recreation still starts the save.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("currentAd", ad);
        outState.putInt("position", position);
        outState.putBoolean("savePhoto", savePhotoRequested);
        outState.putBoolean("saveAllPhotos", saveAllPhotosRequested);
        outState.putBoolean("ImmersiveMode", immersiveMode);
        outState.putBoolean("FromVipPreview", fromVipPreview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get the arguments
        Bundle args = getArguments();
        if (args != null) {
            ad = args.getParcelable("currentAd");
            position = args.getInt("position", 0);
            fromVipPreview = args.getBoolean("FromVipPreview", false);
        }

        // Saved state is read after the arguments, so after recreation its values override the
        // original arguments.
        if (savedInstanceState != null) {
            ad = savedInstanceState.getParcelable("currentAd");
            position = savedInstanceState.getInt("position", 0);
            savePhotoRequested = savedInstanceState.getBoolean("savePhoto");
            saveAllPhotosRequested = savedInstanceState.getBoolean("saveAllPhotos");
            immersiveMode = savedInstanceState.getBoolean("ImmersiveMode");
            fromVipPreview = savedInstanceState.getBoolean("FromVipPreview", false);
        }

        hasOptionsMenu();

        // Track this ad view
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setAd(ad);
        analyticsBuilder.track(new ContactDispatcher(getActivity()).getTrackingCategory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zoomimageview_swipe_nav_fragment, container, false);

        // Set the view pager adapter
        viewPager = (ZoomImageViewPager) rootView.findViewById(R.id.zoomImageViewPager);
        viewPager.addOnPageChangeListener(this);
        adapter = new PhotoPagerAdapter(getActivity());
        // ad must be non-null here. Each zoom picture URL becomes a pager item before the adapter
        // is attached.
        adapter.addImageItems(ad.getPictures().getZoomPictureUrls());

        actionBarGradient = rootView.findViewById(R.id.actionBarGradient);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) actionBarGradient.getLayoutParams();
        // Adds the status bar height as top margin so the gradient starts below the status bar.
        params.topMargin = getStatusBarHeight();

        adActions = new ContactDispatcher(getContext());

        viewPager.setAdapter(adapter);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The off-screen page limit comes from default shared preferences and is 1 when no value
        // is stored.
        int zoomOffScreenPageLimit = prefs.getInt("ZoomOffScreenPageLimit", 1);
        viewPager.setOffscreenPageLimit(zoomOffScreenPageLimit);

        // Selected after setAdapter, since the pager can only move to a page once it has items.
        viewPager.setCurrentItem(position);

        rootView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));

        // The counter is looked up in the activity layout, not in this fragment's view, and may be
        // null; updateActionBarTitle then falls back to the base implementation.
        counterView = (TextView) getActivity().findViewById(R.id.image_counter);

        // Set the action bar title
        updateActionBarTitle();

        return rootView;
    }

    @Override
    public String getActionBarTitle() {
        return "";
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the new page as position and posts AdVisibilityEvent(true) for a restricted page.
     * Afterwards it refreshes the counter and invalidates the menu so onPrepareOptionsMenu
     * reapplies its rules. Last, it preloads the sponsored ad for that page.
     */
    @Override
    public void onPageSelected(int currentPage) {
        // Update the position saved for this fragment
        position = currentPage;

        // Notify ad events through EventBus
        if (isPageRestricted())
            EventBus.getDefault().post(new AdVisibilityEvent(true));
        else
            EventBus.getDefault().post(new AdVisibilityEvent(false));

        // Update the action bar title to reflect our new position
        updateActionBarTitle();

        // Every page change shows the bars and counter and resets immersiveMode to false, so the
        // next single tap hides them.
        setCounterVisible(true);
        setImmersiveMode(true);
        immersiveMode = false;
        // Ad details are shown only for image pages; restricted pages post a hidden event instead.
        if (!isPageRestricted()) {
            postAdEvent();
        } else {
            postFalseAdEvent();
        }

        // Update options menu
        invalidateOptionsMenu();

        // Preload the sponsored ad for the current position
        adapter.preloadSponsoredAd(viewPager, position);
    }

    /**
     * A page is restricted when the adapter holds an external ad at the current position. Such
     * pages show no counter text, no Save Photo option and no ad details.
     */
    protected boolean isPageRestricted() {
        return adapter.isExternalAdAt(position);
    }

    @Override
    public void updateActionBarTitle() {
        // The counter shows the image number, not the pager position. For example, if toImageIndex
        // maps position 2 to index 1 for an ad with 4 pictures, it reads 2/4.
        if (counterView != null) {
            if (!isPageRestricted()) {
                // Format the page number slide count
                int index = adapter.toImageIndex(position);
                String title = String.format(Locale.getDefault(), "%d/%d", index + 1, ad.getPictureCount());
                counterView.setText(title);
            } else {
                counterView.setText("");
            }
        } else {
            super.updateActionBarTitle();
        }
    }

    private void setCounterVisible(boolean visible) {
        if (counterView != null) {
            counterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Sponsored items are removed only if the view was created, since adapter and pager are
        // both set in onCreateView. Glide's memory cache is cleared on every destroy.
        if(adapter != null && viewPager != null)
            adapter.removeSponsoredItems();
        Glide.get(getActivity()).clearMemory();
        super.onDestroy();
    }

    /**
     * Leaves the menu as it is while the progress bar shows a save in progress. Otherwise it hides
     * Save Photo on restricted pages and Save All for ads with fewer than two pictures; a
     * one-picture ad, for example, offers only Save Photo.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu items stay as they are while photos are being saved.
        if (isProgressBarVisible())
            return;

        // Remove save option when an external ad is shown
        if (isPageRestricted()) {
            menu.findItem(R.id.SavePhoto).setVisible(false);
        }

        // Remove the SaveAll option if the ad has less than 2 photos
        if (ad.getPictureCount() < 2) {
            menu.findItem(R.id.SaveAllPhotos).setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.picture_zoom_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu choice only records what to save and requests permission, checking for a
        // rationale first. The download itself starts in onPermissionGranted.
        if (item.getItemId() == R.id.SavePhoto) {
            savePhotoRequested = true;
            requestStoragePermission(true);
            return true;
        }

        if (item.getItemId() == R.id.SaveAllPhotos) {
            saveAllPhotosRequested = true;
            requestStoragePermission(true);
            return true;
        }

        return false;
    }

    /**
     * True only with arguments present, neither FromMyAds nor FromVipPreview set in them, and the
     * sponsored ad config enabled both globally and for this ad. It decides whether sponsored ads
     * are preloaded and whether save-all leaves out the last adapter position.
     */
    private boolean isSaveAllAllowed() {
        return getArguments() != null
                && !getArguments().getBoolean("FromMyAds", false)
                && !getArguments().getBoolean("FromVipPreview", false)
                && DfpConfig.getInstance().isEnabled()
                && DfpConfig.getInstance().isEnabledForAd(ad);
    }

    /**
     * The -1 count tells onFileFailed this is a single save. index is a pager position, and
     * getItem gives that page's URL or null for a page without one.
     */
    private void savePhotoAt(int index) {
        showProgressBar();
        savePhotoRequested = false;
        pendingSaveCount = -1;

        // Download image
        String imageUrl = adapter.getItem(index);
        File imageFile = FormatUtils.createImageFile(getString(com.drarotor.android.beta.R.string.app_name), "ad_");

        // Save!
        ImageDownloader.getInstance().downloadToFile(imageFile, imageUrl, getActivity());
    }

    private void saveAllPhotosToStorage() {
        showProgressBar();
        saveAllPhotosRequested = false;
        // When isSaveAllAllowed holds, the last adapter position is left out; 5 items, for
        // example, give itemCount 4.
        int itemCount = isSaveAllAllowed() ? adapter.getCount() - 1 : adapter.getCount();
        // The total is fully counted before any download starts, so no callback sees a partial
        // count. Only positions with a non-empty URL are counted, matching the downloads started
        // below. For example, URLs at positions 0, 1 and 3 of four give pendingSaveCount 3.
        pendingSaveCount = 0;
        for (int i = 0; i < itemCount; i++) {
            if (!TextUtils.isEmpty(adapter.getItem(i)))
                pendingSaveCount++;
        }

        for (int i = 0; i < itemCount; i++) {
            // Download image
            String imageUrl = adapter.getItem(i);

            if (!TextUtils.isEmpty(imageUrl)) {
                // The position goes into the file prefix, so the photos of one run get distinct
                // prefixes such as ad_0_ and ad_1_.
                File imageFile = FormatUtils.createImageFile(getString(com.drarotor.android.beta.R.string.app_name), "ad_" + i + "_");

                // Save!
                ImageDownloader.getInstance().loadImageToFile(imageFile, imageUrl, getActivity());
            }
        }
    }

    /**
     * Registers for download callbacks, paired with removal in onPause. Outside portrait it posts
     * a hidden ad-details event. When the view exists, it posts CurrentItemRunnable on the root
     * view with a 500 ms delay.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Start listening for success / failure
        ImageDownloader.getInstance().addListener(this);

        // Ad details are hidden when the screen is not in portrait.
        if (!isPortrait()) {
            postFalseAdEvent();
        }
        if(adapter != null && viewPager != null){
            rootView.postDelayed(new CurrentItemRunnable(this), 500L);
        }
    }

    @Override
    public void onPause() {
        // Stop the fragment from listening
        ImageDownloader.getInstance().removeListener(this);

        super.onPause();
    }

    /**
     * Scans the saved file, shows the saved toast and hides the progress bar, without touching
     * pendingSaveCount.
     */
    @Override
    public void onFileReady(File file) {
        scanMediaFile(file.toString());
        ViewUtils.showToast(getString(R.string.PhotoSaved), Toast.LENGTH_LONG);
        hideProgressBar();
    }

    @Override
    public void onFileFailed(File file) {
        AppLog.error(TAG, "unable to save to '" + file.toString() + "'");

        // A single save ends at its first failure. In a save-all run a failure counts down like a
        // success, so the bar hides once every download has reported.
        if (pendingSaveCount == -1) {
            hideProgressBar();
        } else {
            // Track completion
            synchronized(this) {
                pendingSaveCount--;
                if (pendingSaveCount == 0) {
                    hideProgressBar();
                }
            }
        }

        ViewUtils.showToast(getString(R.string.PhotoSaveError), Toast.LENGTH_LONG);
    }

    @Override
    public void onFileReadyWithUrl(File file, String url) {
        // Track completion
        synchronized(this) {
            scanMediaFile(file.toString());
            // Runs under the same lock as the failure path, so one callback's decrement and zero
            // test are never interleaved with another's.
            pendingSaveCount--;

            if (pendingSaveCount == 0) {
                hideProgressBar();
                // getString needs the fragment attached, so the final toast is skipped once the
                // activity is gone.
                if (getActivity() != null)
                    ViewUtils.showToast(getString(R.string.AllPhotosSaved), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * true checks the permission first and may lead to a rationale; false requests it directly, as
     * the snackbar's OK action does.
     */
    final void requestStoragePermission(boolean shouldShowRationale) {
        if (shouldShowRationale)
            PermissionsChecker.getInstance().checkAndRequestPermission(getActivity(), PermissionsChecker.PermissionType.STORAGE);
        else
            PermissionsChecker.getInstance().requestPermission(getActivity(), PermissionsChecker.PermissionType.STORAGE);
    }

    /**
     * The permission listener is held from onStart to onStop. onStop also dismisses any permission
     * snackbar and drops the reference.
     */
    @Override
    public void onStart() {
        super.onStart();
        PermissionsChecker.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PermissionsChecker.getInstance().removeListener(this);

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * A single-photo request wins over save-all. Each flag is cleared when its save starts, so a
     * later grant does nothing unless the menu sets a flag again.
     */
    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.STORAGE) {
            if (savePhotoRequested)
                savePhotoAt(position);
            else if (saveAllPhotosRequested)
                saveAllPhotosToStorage();
        }
    }

    /**
     * Only a change towards showing a rationale reacts, with a long snackbar whose action opens
     * system settings.
     */
    @Override
    public void onPermissionRationaleChanged(PermissionsChecker.PermissionType permissionType, boolean shouldShowRationale) {
        if (permissionType == PermissionsChecker.PermissionType.STORAGE) {
            if (shouldShowRationale)
                showPermissionSnackbar(true, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * A denial shows an indefinite snackbar whose OK action requests the permission again.
     */
    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.STORAGE)
            showPermissionSnackbar(false, Snackbar.LENGTH_INDEFINITE);
    }

    /**
     * previousDenial picks both the button label and the branch PermissionSnackbarListener takes.
     * The snackbar is kept in the field so onStop can dismiss it.
     */
    private void showPermissionSnackbar(boolean previousDenial, int duration) {
        String message = String.format(getString(R.string.ExternalStorageForSavePhotoPermissionEducation), getString(R.string.brand_name));
        snackbar = ViewUtils.makeSnackbarText(rootView, message, duration);
        snackbar.setAction(previousDenial ? R.string.Settings : R.string.OK, new PermissionSnackbarListener(this, previousDenial));
        snackbar.show();
    }

    /**
     * False without a context or when not added, and for every orientation other than portrait,
     * including undefined.
     */
    private boolean isPortrait() {
        if (mContext == null || !isAdded()) {
            return false;
        }

        int orientation = mContext.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
            case Configuration.ORIENTATION_LANDSCAPE:
            default:
                return false;
        }
    }

    /**
     * Going by the code, true shows the system bars, action bar and gradient, while false hides
     * the bars with the immersive flags and hides the action bar and gradient. Nothing happens
     * without a BaseActivity, and the bars and action bar are left alone when there is no action
     * bar.
     */
    final void setImmersiveMode(boolean immersiveModeActive) {
        if (getBaseActivity() != null) {
            ActionBar actionBar = getBaseActivity().getSupportActionBar();
            if (actionBar != null) {
                if (immersiveModeActive) {
                    getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    actionBar.show();
                } else {
                    getBaseActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    actionBar.hide();
                }
            }
            actionBarGradient.setVisibility(immersiveModeActive ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * immersiveMode true means the bars are hidden, so a tap shows bars, counter and ad details;
     * otherwise the tap hides all three. The flag is then flipped.
     */
    @Override
    public void onSingleTap() {
        if (immersiveMode) {
            setImmersiveMode(true);
            setCounterVisible(true);
            postAdEvent();
        } else {
            setImmersiveMode(false);
            setCounterVisible(false);
            postFalseAdEvent();
        }

        immersiveMode = !immersiveMode;
    }

    /**
     * Details are visible only on image pages; a restricted page posts false.
     */
    private void postAdEvent() {
        EventBus.getDefault().post(new AdDetailsVisibilityEvent(ad, !isPageRestricted()));
    }

    /**
     * Resetting the zoom hides only the ad details; the bars and counter keep their state.
     */
    @Override
    public void onZoomReset() {
        postFalseAdEvent();
    }

    /**
     * Starting a zoom shows ad details, counter and bars, whatever a tap had hidden before.
     */
    @Override
    public void onZoomStart() {
        postAdEvent();
        setCounterVisible(true);
        setImmersiveMode(true);
    }

    /**
     * When the restored immersiveMode is true, the bars are hidden again; this runs once the
     * activity exists, which setImmersiveMode needs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (immersiveMode) {
            setImmersiveMode(false);
        }
    }

    /**
     * Only a successful result with a known ad resumes a contact action. Request code 10 resumes
     * the pending action and 21 the secondary one; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 10:
                    if(ad != null)
                        adActions.resumePendingAction(ad);
                    break;
                case 21:
                    if (ad != null)
                        adActions.resumeSecondaryAction(ad);
                    break;
            }
        }
    }

    /**
     * Pager adapter over the gallery's item list, sharing one black placeholder drawable between
     * image items and sponsored items.
     */
    class PhotoPagerAdapter extends AdGalleryAdapter {
        private ColorDrawable placeholderDrawable = new ColorDrawable(Color.BLACK);

        /**
         * Constructor
         *
         * @param activity     The main activity for this adapter
         */
        public PhotoPagerAdapter(Activity activity) {
            super(activity, ZoomImageFragment.this.ad);
        }

        /**
         * Returns a URL only for URL image items. Any other item, or a null one, gives null, which
         * save-all skips as empty.
         */
        public String getItem(int position) {
            PagerItem item = getItems().get(position);
            if (item != null && item instanceof UrlImagePagerItem) {
                return ((UrlImagePagerItem) item).getImageUrl();
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            PagerItem item = getItems().get(position);
            // Zoom items build a zoom view that is told the fragment's current page. Other items
            // use their own view, and a missing item gets an empty FrameLayout.
            if (item != null && item instanceof ZoomImagePagerItem) {
                // Create a custom view for the url image
                view = ((ZoomImagePagerItem) item).createZoomView(position, container, ZoomImageFragment.this.position);
            } else if (item != null) {
                // Use the view for the item
                view = item.createView(position, container, null);
            } else {
                // Don't yet have a view, so use an empty one
                view = new FrameLayout(container.getContext());
            }

            // Check we have a parent, don't want multiple parents for this view
            ViewParent parent = view.getParent();
            // A view can have only one parent, so a reused item view is detached from its old
            // container before being added here.
            if (parent != null && parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(view);
            container.addView(view);

            return view;
        }

        @Override
        public void addImageItems(List<String> imageUrls) {
            for (String url : imageUrls) {
                // The fragment is passed for two of the constructor's arguments, along with the
                // shared placeholder.
                getItems().add(new ZoomImagePagerItem(url, ZoomImageFragment.this, ZoomImageFragment.this, placeholderDrawable));
            }

            // Notifies the pager after appending so it picks up the new item count.
            notifyDataSetChanged();
        }

        @Override
        protected SponsoredAdParams getSponsoredAdParams(Context context) {
            // Null once the fragment has no activity; otherwise the host must be a
            // ZoomImageActivity, as the cast assumes.
            return ZoomImageFragment.this.getActivity() != null
                    ? ((ZoomImageActivity) ZoomImageFragment.this.getActivity()).buildSponsoredAd(true) : null;
        }

        @Override
        public void preloadSponsoredAd(ViewGroup container, int position) {
            // Sponsored ads are preloaded only when isSaveAllAllowed holds.
            if(isSaveAllAllowed())
                super.preloadSponsoredAd(container, position);
        }

        @Override
        public SponsoredAdPagerItem createSponsoredItem(SponsoredAdLoaderView adView) {
            // Sponsored items sit over the same black placeholder as the photos.
            return new SponsoredAdBackgroundItem(adView, placeholderDrawable);
        }
    }
}
