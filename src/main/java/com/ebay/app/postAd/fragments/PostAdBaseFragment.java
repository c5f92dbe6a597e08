/*
 * Base for the post and edit ad screens. Ad, metadata, draft and feature calls are forwarded to
 * the hosting activity, which is captured in onCreate when it implements PostActivityContract. It
 * inflates a shared wrapper with header, title and content block. lookUpLocation guards on
 * loadInProgress, picks a location id, records analytics and starts LocationLookupRunnable on a
 * new thread. Subclasses supply computeLocationValid, which refreshLocationState reports to
 * childListener. After recreation, that listener is found again through the class name saved in
 * the instance state.
 */
package com.ebay.app.postAd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.activities.PostActivityContract;
import com.ebay.app.postAd.transmission.PostAdAnalytics;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PostAdBaseFragment extends BaseFragment implements PostActivityContract {



    /**
     * Static, so it is shared by every instance; it holds the last location id sent to analytics,
     * and the empty initial value means the first non-empty id is always reported.
     */
    private static String lastSelectedLocation = "";
    protected TextView titleView;
    protected LinearLayout headerLayout;
    protected LinearLayout wrapperLayout;
    protected LinearLayout contentBlock;


    @Override
    protected void resumeProgressBarStates() {
    }


    protected PostAdChildFragmentListener childListener;
    /**
     * Read only in onResume, which runs onResumeRefresh and then clears the flag so the refresh
     * happens once per pending request.
     */
    private boolean pendingResumeRefresh = false;
    private boolean locationValid = false;
    protected AttributeListUtils appSettings;


    /*********************Variables related to dealing with the Location feature*************/

    AtomicBoolean loadInProgress;
    /**
     * Set by markNeedsRefresh and cleared by clearNeedsRefresh.
     */
    private boolean needsRefresh = false;

    /**
     * The runtime class name is used, so each subclass passes its own tag to the location dialog.
     */
    String getClassName(){return this.getClass().getName();}

    @Override
    public boolean isEditMode() {
        // False while no host is attached, e.g. before onCreate or when the activity does not
        // implement the contract.
        return parentHost != null && parentHost.isEditMode();
    }

    /**
     * Screen name sent to analytics when a location lookup starts, chosen by edit versus post
     * mode.
     */
    private String getLocationBrowseScreen(){
        String screenName ;
        if (isEditMode()) {
            screenName = "EditAdLocationBrowse";
        } else {
            screenName = "PostAdLocationBrowse";
        }
        return screenName;

    }
    public void clearLastSelectedLocation() {
        lastSelectedLocation = "";
    }

    /**
     * Valid means both the id and its cached name are non-blank; whitespace-only values count as
     * empty. The cache lookup's result is dereferenced directly.
     */
    protected boolean isValidLocation(String locationId) {

        //Check the location has both a location id & a location name
        boolean isValid = false;
        if(locationId != null && !locationId.trim().equals("")) {
            String locationName = LocationCache.getInstance().getLocation(locationId).getName();
            if (locationName != null && !locationName.trim().equals("")) {
                isValid = true;
            }
        }
        return isValid;
    }

    public void clearNeedsRefresh() {
        this.needsRefresh = false;
    }


    /**
     * Analytics only - Save the location selected
     */
    protected void saveLocation(String newLocationId) {
        //only add the data if it has changed
        if(!newLocationId.equals(lastSelectedLocation)) {
            //update analytics with the events & new location
            lastSelectedLocation = newLocationId;
            // Tracking fires only when the id differs from the static last one; saving the same id
            // twice in a row tracks once. newLocationId must be non-null.
            PostAdAnalytics postAdAnalytics = new PostAdAnalytics();
            postAdAnalytics.trackWithData(getPostingAd(), newLocationId);
        }
    }

    /**
     * Returns null when hosted by any other activity, so callers must check the result.
     */
    protected BasePostActivity getPostAdActivity() {
        if (this.getActivity() instanceof BasePostActivity) {
            return (BasePostActivity) this.getActivity();
        }
        return null;
    }

    /**
     * Records the browse screen first, then builds the dialog on a fresh thread rather than the UI
     * thread.
     */
    protected void startLocationLookup(String locationId){

        PostAdAnalytics postAdAnalytics = new PostAdAnalytics();
        postAdAnalytics.trackWithData(getPostingAd(), getLocationBrowseScreen());

        new Thread(new LocationLookupRunnable(this, locationId)).start();

    }

    /**
     * When the ad has no location id, the saved post-ad id is written into the ad and the draft is
     * saved so the choice persists. The value is then re-read from the ad.
     */
    protected String getOrCreateLocationId() {
        String locationId = getPostingAd().getLocationId();
        if (TextUtils.isEmpty(locationId)) {
            StateUtils utils = new StateUtils();
            locationId = utils.getPostAdLocationId();
            getPostingAd().setLocationId(locationId);
            saveDraft();
        }
        return getPostingAd().getLocationId();
    }

    /**
     * Maps a location to its ancestor at the given depth via the location cache.
     */
    protected String getLocationIdAtDepth(String locationId, int maxLocationLevel) {

        LocationCache locationManager = LocationCache.getInstance();
        return locationManager.getLocation(locationId).getLocationIdRolledUpToDepth(maxLocationLevel);

    }

    public void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    public void markNeedsRefresh() {
        this.needsRefresh = true;
    }

    /**
     * True only for "optional" or "required"; null, "unsupported" and any other value give false.
     */
    protected boolean hasPosterContactName() {
        String supported = getMetadata().getPosterContactNameSupported();
        //Attribute exists and is either 'required' or 'optional'
        return supported != null &&
                (!"unsupported".equals(supported)) &&
                (supported.equals("optional") || supported.equals("required"));

    }

    protected void refreshAdState() {
        //means performing a save
        saveDraft();
    }

    /**
     * The flag is set before any lookup work, so a second call while it is true returns at once.
     */
    protected void lookUpLocation(){
        //prevent load if load is in progress
        if (loadInProgress.get()){
            return;
        }
        loadInProgress.set(true);
        //set location id - if the ad's location id is valid use that, else fall back to the saved or current location id
        String locationId = getOrCreateLocationId();

        //If this is edit mode and this location is valid - set the location settings
        //Use the adLocation by default
        if (!isEditMode() || !( isValidLocation(locationId))){
            // In post mode the ad's own id is always replaced; in edit mode only an invalid one
            // is. The fallback is the saved post-ad id, then the current location id, which is not
            // validated.
            locationId = new StateUtils().getPostAdLocationId();
            if(!(this.isValidLocation(locationId))) {
                //use current location
                locationId = LocationCache.getCurrentLocationId();
            }
        }

        startLocationLookup(locationId);

    }

    /**
     * Subclasses decide what counts as a valid location; refreshLocationState stores and reports
     * the result.
     */
    protected abstract boolean computeLocationValid();


    @Override
    public CategoryPostMetadata getMetadata() {
        return parentHost.getMetadata();
    }


    /**
     * Set only in onCreate and only when the activity implements the contract. saveDraft,
     * getContextualFeatures and setMetadata check it for null.
     */
    private PostActivityContract parentHost;

    @Override
    public Ad getPostingAd() {
        return parentHost.getPostingAd();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof PostActivityContract) {
            parentHost = (PostActivityContract) getActivity();
        }


        // Each instance, including a recreated one, starts with no lookup in progress.
        loadInProgress = new AtomicBoolean(false);

        appSettings = AttributeListUtils.getInstance();


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        wrapperLayout = (LinearLayout) inflater.inflate(R.layout.post_ad_base_layout_wrapper, container, false);

        // The listener is looked up first as a fragment tagged with the saved class name, then as
        // the parent fragment, then as the activity; if none implements the interface it stays
        // null.
        if (savedInstanceState != null) {
            String listenerFragmentClassName = savedInstanceState.getString("postAdChildFragmentListenerTag");
            if (listenerFragmentClassName != null && !listenerFragmentClassName.isEmpty()) {
                Fragment listenerFragment = getFragmentManager().findFragmentByTag(listenerFragmentClassName);
                if (listenerFragment == null) {
                    listenerFragment = this.getParentFragment();
                }
                if (listenerFragment instanceof PostAdChildFragmentListener) {
                    childListener = (PostAdChildFragmentListener) listenerFragment;
                } else if (this.getActivity() instanceof PostAdChildFragmentListener) {
                    childListener = (PostAdChildFragmentListener) this.getActivity();
                }
            }
        }


        // These views belong to the wrapper returned below, so subclasses can fill contentBlock
        // and adjust the header and title after calling this method.
        contentBlock =  wrapperLayout.findViewById(R.id.content_block);
        headerLayout = wrapperLayout.findViewById(R.id.header);
        titleView = wrapperLayout.findViewById(R.id.title);

        return wrapperLayout;



    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBarTitle();
        if(this.pendingResumeRefresh) {
            onResumeRefresh();
            this.pendingResumeRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (childListener != null) {
            outState.putString("postAdChildFragmentListenerTag", childListener.getClass().getName());
        }
    }

    protected void onResumeRefresh() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Forwards to the activity, so the result is delivered to the activity's onActivityResult,
        // not this fragment's.
        getActivity().startActivityForResult(intent,requestCode);
    }

    /**
     * The draft is saved only in post mode and only when the caller allows it; the listener is
     * told the new state on every call.
     */
    public boolean refreshLocationState(boolean canRefreshAdState) {
        locationValid = computeLocationValid();

        if(!isEditMode() && canRefreshAdState) {
            saveDraft();
        }
        if (childListener != null) {
            childListener.onLocationStateChanged(locationValid);
        }

        return locationValid;
    }

    @Override
    public void saveDraft() {
        if (parentHost != null) {
            parentHost.saveDraft();
        }
    }

    @Override
    public void clearDraft() {
        // Also drops the editing ad held by MyAdsRepository.
        parentHost.clearDraft();
        MyAdsRepository.getInstance().clearEditingAd();

    }


    @Override
    public ArrayList<PurchasableFeature> getContextualFeatures() {
        if (parentHost != null) {
            return parentHost.getContextualFeatures();
        }
        // Without a host, an empty list is returned instead of null.
        return new ArrayList<PurchasableFeature>();
    }

    @Override
    public void setPostingAd(Ad ad) {
        parentHost.setPostingAd(ad);
    }

    @Override
    public void setMetadata(CategoryPostMetadata metadata) {
        if (parentHost != null) {
            parentHost.setMetadata(metadata);
        }
    }

}
