/*
 * Drives the location section of an ad details screen. showAd stores the ad and must run first,
 * because showMapPreview, requestGeocode and the geocode callbacks all read it. It hides the
 * section for CAS ads and otherwise sets the click state, color and address text. showMapPreview
 * chooses a precise pin or an approximate circle. requestGeocode registers this presenter as a
 * listener, and each callback unregisters it, then opens the map at the resolved point or shows an
 * error.
 */
package com.ebay.app.common.adDetails.views.sections;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsAddress;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AddressValidator;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.cache.LocationGeocodeCache;
import com.drarotor.android.beta.R;

import java.util.List;

public class AdDetailsLocationPresenter implements LocationGeocodeCache.GeocodeListener {
    private PackageManager packageManager;
    private LocationGeocodeCache geocoder;
    private LocationView view;
    private Ad ad;

    public AdDetailsLocationPresenter(AdDetailsAddress view) {
        this(view.getContext().getPackageManager(),
             LocationGeocodeCache.getInstance(),
             view);
    }

    /**
     * The section is clickable only if some installed activity can handle the ad's map intent.
     */
    private boolean hasMapIntent(Ad ad) {
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(ad.getMapIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        boolean hasIntent = handlers.size() > 0;
        Log.d(AdDetailsLocationPresenter.class.getSimpleName(), "canDisplayMap: hasIntent "+hasIntent);
        return hasIntent;
    }

    private boolean hasCoordinates() {
        // Coordinates count only when visibleOnMap is exactly "true" and both latitude and
        // longitude are non-empty.
        return "true".equals(ad.getVisibleOnMap()) &&
               !TextUtils.isEmpty(ad.getAddressLatitude()) &&
               !TextUtils.isEmpty(ad.getAddressLongitude());
    }

    private String getDisplayAddress() {
        // If attribute visibleOnMap doesn't exist, then we show the street name. If it exists, then
        // we only show for values of true or unknown.
        return ad.getAddressString(!"false".equals(ad.getVisibleOnMap()));
    }

    public void showAd(Ad ad) {
        this.ad = ad;
        // The ad is already stored before this early return, so later calls still see the CAS ad.
        if ( this.ad.isCASAd()) {
            view.setVisibility(View.GONE);
            return;
        }

        if ( hasMapIntent(this.ad) ) {
            view.enableClick();
            view.setIconAndTextColor(R.color.locationCallout);
        } else {
            view.disableClick();
            view.setIconAndTextColor(R.color.textDisabledLightBackground);
        }

        String displayAddress = getDisplayAddress();
        String formattedLocationText = "";
        if ( !TextUtils.isEmpty(displayAddress) ) {
            // The address may carry HTML, so it is converted and reduced to plain text.
            formattedLocationText = FormatUtils.fromHtml(displayAddress).toString();
        }

        // Extended area top ads get the promoted label in front, separated by one space.
        if (ad.isExtendedAreaTopAd()) {
            CoreApplication context = CoreApplication.getInstance();
            String extendedAreaTopAdLabel = context.getResources().getString(R.string.PromoteExtendedAreaTopAdLocation);
            view.setAddressText(extendedAreaTopAdLabel + " " + formattedLocationText);
        } else {
            view.setAddressText(formattedLocationText);
        }

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private constructor that takes its collaborators directly instead of deriving them
     * from the view and the geocode cache singleton.
     */
    AdDetailsLocationPresenter(PackageManager packageManager,
                               LocationGeocodeCache geocoder,
                               LocationView view) {
        this.packageManager = packageManager;
        this.geocoder = geocoder;
        this.view = view;
    }

    private boolean hasPreciseAddress() {
        return AddressValidator.AddressLookup.isPreciseAddress(ad.getAddressString());
    }

    private boolean hasVisibilityFlag() {
        return !TextUtils.isEmpty(ad.getVisibleOnMap());
    }

    /**
     * A non-empty visibleOnMap flag decides alone, so "false" gives a circle even for a precise
     * address; without a flag, a precise address string gives a pin.
     */
    private boolean shouldShowPin() {
        if (hasVisibilityFlag()) {
            return hasCoordinates();
        } else {
            return hasPreciseAddress();
        }
    }

    public void showMapPreview() {
        if(shouldShowPin()) {
            Log.d(AdDetailsLocationPresenter.class.getSimpleName(), "adHasPreciseAddress, will show pin externally");

            view.showPinOnMap(ad);
        } else {
            Log.d(AdDetailsLocationPresenter.class.getSimpleName(), "adHas NO PreciseAddress, will show circle internally");

            view.showCircleOnMap(ad);
        }
    }

    public void requestGeocode(Context context) {
        geocoder.addListener(this);
        LocationGeocodeCache.getInstance().geocode(ad.getAddressString(), context);
    }

    @Override
    public void onLocationResolved(String requestedLocation, double latitude, double longitude) {
        // The listener is removed on every result, matching or not, so a new requestGeocode call
        // is needed to listen again.
        geocoder.removeListener(this);

        // If we don't match the expected, then don't do anything.
        if (requestedLocation == null || !requestedLocation.equals(ad.getAddressString())) {
            return;
        }

        view.openMapActivity(ad, latitude, longitude);
    }

    @Override
    public void onLocationError(String location) {
        geocoder.removeListener(this);
        view.showMapError();
    }

    public interface LocationView {
        void setVisibility(int visibility);

        void setIconAndTextColor(int resourceId);

        void setAddressText(String address);

        void openMapActivity(Ad ad, double latitude, double longitude);

        void showPinOnMap(Ad ad);

        void enableClick();

        void disableClick();

        void showCircleOnMap(Ad ad);

        void showMapError();
    }
}
