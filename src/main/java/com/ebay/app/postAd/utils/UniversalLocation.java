/*
 * Holds the location a user is entering while posting an ad (location id, address text, postal
 * code and optional coordinates) and writes it onto an Ad through applyToAd. The setters,
 * including setViewState, must run before applyToAd, which picks a precise or one of two fuzzy
 * strategies by view state, then copies the ad's resulting address fields into a LoginDataStore
 * and records the location id through StateUtils. The validity checks delegate to
 * AddressValidator, PostAdConfig flags and LocationCache.
 */
package com.ebay.app.postAd.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AddressValidator;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.LoginDataStore;
import com.google.android.gms.maps.model.LatLng;

public class UniversalLocation {
    private static final String LOG_TAG = "PostAdUniversalLocation";

    private final PostAdConfig postAdConfig;
    /**
     * Stays null until setLatLng; while null, the precise strategy takes coordinates from the
     * cached location and the fuzzy ones write empty strings.
     */
    private LatLng latLng = null;
    private String addressString = "";
    private String postalCode = "";
    private String locationId = null;
    /**
     * Receives the address, coordinates and postal code of each ad passed through applyToAd.
     */
    private LoginDataStore adFieldStore = new LoginDataStore();
    /**
     * Must be set before applyToAd, since a switch on a null enum throws NullPointerException.
     */
    private LocationViewState viewState;


    public UniversalLocation() {
        this(PostAdConfig.getInstance());
    }

    UniversalLocation(PostAdConfig postAdConfig) {
        this.postAdConfig = postAdConfig;
    }

    public void setLatLng(LatLng value) {
        latLng = value;
    }

    public void setViewState(LocationViewState state) {
        viewState = state;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String newLocationId) {
        Log.d(LOG_TAG, "UniversalLocation new locationId:" + newLocationId);
        locationId = newLocationId;
    }

    public void setAddressString(String newAddressString) {
        Log.d(LOG_TAG, "UniversalLocation new addressString: " + newAddressString);
        addressString = newAddressString;
    }

    public void setPostalCode(String newPostalCode) {
        Log.d(LOG_TAG, "UniversalLocation new postalCode: " + newPostalCode);
        postalCode = newPostalCode;
    }

    public boolean isAddressValid() {
        return AddressValidator.AddressLookup.isPreciseAddress(addressString);
    }

    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(addressString);
    }

    public boolean isPostalCodeValid() {
        return AddressValidator.AddressLookup.isPostalCode(postalCode);
    }

    /**
     * With review disabled, or with terms required, any non-empty location id passes; otherwise
     * the cached location for that id must also have no child locations.
     */
    public boolean hasValidLocation() {
        if (!postAdConfig.isReviewEnabled()) {
            return !android.text.TextUtils.isEmpty(locationId);
        } else if (postAdConfig.isTermsRequired()) {
            return !android.text.TextUtils.isEmpty(locationId);
        } else {
            return !TextUtils.isEmpty(locationId) && LocationCache.getInstance().getLocation(locationId).getChildren().isEmpty();
        }
    }

    public String getPostalCode() {
        // A null postal code is reported as "", so callers never receive null.
        return postalCode != null ? postalCode : "";
    }

    public Ad applyToAd(Ad ad) {
        // The two fuzzy states get their own strategies; every other state uses the precise one.
        switch (viewState) {
            case FUZZY_WITH_POSTAL:
                applyFuzzyWithPostal(ad);
                break;
            case FUZZY_WITHOUT_POSTAL:
                applyFuzzyWithoutPostal(ad);
                break;
            default:
                applyPrecise(ad);
        }

        Log.d(LOG_TAG, "Saving ad with params:\n" +
                "locationId: " + ad.getLocationId() + ", \n" +
                "postal code: " + ad.getAddressZipCode() + ", \n" +
                "full address: " + ad.getFullAddress() + ", \n" +
                "lat: " + ad.getAddressLatitude() + ", lon: " + ad.getAddressLongitude());
        // These values are read back from the ad after the strategy ran, so they include changes
        // such as a postal code appended to the address.
        adFieldStore.setAddress(ad.getFullAddress());
        adFieldStore.setLatitude(ad.getAddressLatitude());
        adFieldStore.setLongitude(ad.getAddressLongitude());
        adFieldStore.setPostalCode(ad.getAddressZipCode());
        StateUtils stateUtils = new StateUtils();
        // The same locationId each strategy set on the ad.
        stateUtils.setPostAdLocationId(locationId);
        return ad;
    }

    private Ad applyPrecise(Ad ad) {
        ad.setLocationId(locationId);
        ad.setFullAddress(addressString);
        // Radius "0" marks an exact address, against "400" in both fuzzy strategies.
        ad.setRadius("0");
        ad.setAddressZipCode(postalCode);
        applyMapVisibility(ad, true);

        if (latLng != null) {
            ad.setAddressLatitude(String.valueOf(latLng.latitude));
            ad.setAddressLongitude(String.valueOf(latLng.longitude));
        } else {
            // Without coordinates the cached location's own latitude and longitude are used, so
            // locationId must resolve in LocationCache.
            ad.setAddressLatitude(String.valueOf(LocationCache.getInstance().getLocation(locationId).getLatitude()));
            ad.setAddressLongitude(String.valueOf(LocationCache.getInstance().getLocation(locationId).getLongitude()));
        }

        return ad;
    }


    private Ad applyFuzzyWithoutPostal(Ad ad) {
        ad.setFullAddress(addressString);
        ad.setRadius("400");
        ad.setLocationId(locationId);
        ad.setAddressZipCode(postalCode);
        applyMapVisibility(ad, false);

        if (latLng != null) {
            ad.setAddressLatitude(String.valueOf(latLng.latitude));
            ad.setAddressLongitude(String.valueOf(latLng.longitude));
        } else {
            // Fuzzy placements clear the coordinates instead of falling back to the cached
            // location.
            ad.setAddressLatitude("");
            ad.setAddressLongitude("");
        }

        return ad;
    }


    private Ad applyFuzzyWithPostal(Ad ad) {
        // A case-insensitive check stops the postal code appearing twice: "Smalltown 2000" with
        // "2000" stays as is, while "Smalltown" becomes "Smalltown, 2000".
        if (addressString.toLowerCase().contains(postalCode.toLowerCase())) {
            ad.setFullAddress(addressString);
        } else {
            ad.setFullAddress(addressString + ", " + postalCode);
        }
        ad.setAddressZipCode(postalCode);
        ad.setRadius("400");
        ad.setLocationId(locationId);
        applyMapVisibility(ad, false);

        if (latLng != null) {
            ad.setAddressLatitude(String.valueOf(latLng.latitude));
            ad.setAddressLongitude(String.valueOf(latLng.longitude));
        } else {
            ad.setAddressLatitude("");
            ad.setAddressLongitude("");
        }

        return ad;
    }

    private void applyMapVisibility(Ad ad, boolean isVisible) {
        // With the map feature on, the flag is "true" for precise and "false" for fuzzy placement;
        // with it off, it is null either way.
        if (isMapFeatureEnabled() && isVisible) {
            ad.setVisibleOnMap("true");
        } else if (isMapFeatureEnabled() && !isVisible) {
            ad.setVisibleOnMap("false");
        } else {
            ad.setVisibleOnMap(null);
        }
    }

    private boolean isMapFeatureEnabled() {
        return AppConfig.getInstance().isMapEnabled();
    }
}
