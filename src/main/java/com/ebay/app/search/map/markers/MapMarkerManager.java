package com.ebay.app.search.map.markers;

import android.content.Context;
import android.text.TextUtils;

import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.views.marker.MapMarkerFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Utility class that adapts the {@link MapMarker}'s to the Google Maps SDK
 */
public class MapMarkerManager {

    /**
     * Builds marker options and label bitmaps. Price strings come from formatPrice.
     */
    private final MapMarkerFactory priceFormatter;
    private final String noPriceText;

    /**
     * Read once at construction, so later changes to the currency side are not picked up.
     */
    private boolean symbolOnLeft;

    private com.google.android.gms.maps.model.Marker selectedMarker;
    /**
     * The two maps are kept in step: every added marker goes into both, and every removal path
     * drops it from both. selectedMarker is either null or a marker still held in them.
     */
    private Map<com.google.android.gms.maps.model.Marker, MapMarker> mapMarkersByMarker;
    private Map<String, com.google.android.gms.maps.model.Marker> markersByGeohash;
    private GoogleMap googleMap;

    /**
     * Constructor
     *
     * @param context   - the context
     * @param googleMap - the {@link GoogleMap} object to add markers to
     */
    public MapMarkerManager(Context context, GoogleMap googleMap) {
        this(new MapMarkerFactory(context), googleMap, context.getString(R.string.NoPriceAvailable));
    }

    protected MapMarkerManager(MapMarkerFactory priceFormatter, GoogleMap googleMap, String noPriceText) {
        this.mapMarkersByMarker = new HashMap<>();
        this.markersByGeohash = new HashMap<>();
        this.priceFormatter = priceFormatter;
        this.googleMap = googleMap;
        this.noPriceText = noPriceText;
        this.symbolOnLeft = new SupportedCurrency().showCurrencySymbolOnTheLeft();
    }

    /**
     * Get the {@link MapMarker} associated with a Google Map {@link com.google.android.gms.maps.model.Marker}
     *
     * @param marker the {@link com.google.android.gms.maps.model.Marker}
     * @return the associated {@link MapMarker}. If there isn't one associated with the given marker, a new one is created
     */
    public MapMarker getMapMarker(com.google.android.gms.maps.model.Marker marker) {
        // Never returns null. An unknown marker gets a fresh MapMarker that is not stored.
        MapMarker mapMarker = mapMarkersByMarker.get(marker);
        return mapMarker != null ? mapMarker : new MapMarker();
    }

    /**
     * Clear the current selected maker
     */
    public void clearSelection() {
        // Passing null restyles the previous selection as unselected before the reference is
        // dropped.
        setSelectedMarker(null, null);
        selectedMarker = null;
    }

    /**
     * Display a selected marker in a different style that the other unselected markers
     *
     * @param marker the new selected {@link com.google.android.gms.maps.model.Marker}
     * @param mapMarker the {@link MapMarker} data for the new selected marker
     */
    public void setSelectedMarker(com.google.android.gms.maps.model.Marker marker, MapMarker mapMarker) {
        if (selectedMarker != null) {
            // revert the previously selected marker to the default marker icon
            MapMarker oldMapMarker = mapMarkersByMarker.get(selectedMarker);
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(priceFormatter.createLabelBitmap(formatPrice(oldMapMarker), false)));
            selectedMarker.setZIndex(0.0F);
        }
        if (marker != null) {
            // mapMarker must be non-null here, because formatPrice reads its prices.
            selectedMarker = marker;
            // apply new marker icon to the selected marker
            selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(priceFormatter.createLabelBitmap(formatPrice(mapMarker), true)));
            selectedMarker.setZIndex(1.0F);
        } else {
            selectedMarker = null;
        }
    }

    /**
     * Display a different marker as selected
     *
     * @param mapMarker the {@link MapMarker} data for the new selected marker
     */
    public void selectMarker(MapMarker mapMarker) {
        if (mapMarker != null) {
            // Only single-ad markers can be selected. If the area has no marker, the lookup gives
            // null and the call just clears the selection.
            if (mapMarker.count == 1) {
                Marker marker = markersByGeohash.get(mapMarker.areaGeohash);
                setSelectedMarker(marker, mapMarker);
            }
        }
    }

    /**
     * Add a new marker to the map for a {@link MapMarker}
     *
     * @param mapMarker        {@link MapMarker} to add as a marker
     * @param isSingleAdMarker true if the marker represents a single ad, false otherwise
     * @param adIdToSelect     if marking an add for selection
     */
    public void addMarker(MapMarker mapMarker, boolean isSingleAdMarker, String adIdToSelect) {

        String markerGeohash = mapMarker.areaGeohash;
        // Markers are keyed by areaGeohash. Identical data is a no-op, so repeated refreshes keep
        // the existing marker. Changed data replaces it.
        if (markersByGeohash.keySet().contains(markerGeohash)) {
            com.google.android.gms.maps.model.Marker marker = markersByGeohash.get(markerGeohash);
            MapMarker existingMapMarker = mapMarkersByMarker.get(marker);
            if (existingMapMarker.equals(mapMarker)) {
                return;
            } else {
                removeMarker(markerGeohash);
            }
        }

        // The position comes from markerGeohash, not from the areaGeohash key.
        WGS84Point point = GeoHash.fromGeohashString(mapMarker.markerGeohash).getBoundingBoxCenter();
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();

        com.google.android.gms.maps.model.Marker newMarker = null;

        // A count of 1 gets a price label and a larger count gets a leaf marker with that count.
        // Markers that are not single-ad get a circle with the count.
        if (isSingleAdMarker) {
            int adCount = mapMarker.count;
            if (adCount == 1) {
                // Only the text marker can start out selected, and it is matched against the first
                // ad id. The size check keeps get(0) from throwing on an empty list.
                String price = formatPrice(mapMarker);

                // AdID selection
                boolean isSelected = adIdToSelect != null &&
                        mapMarker.adIds.size() > 0 &&
                        adIdToSelect.equals(mapMarker.adIds.get(0));

                newMarker = googleMap.addMarker(priceFormatter.createTextMarker(price, latitude, longitude, isSelected));
            } else {
                newMarker = googleMap.addMarker(priceFormatter.createLeafMarker(latitude, longitude, adCount));
            }
        } else {
            newMarker = googleMap.addMarker(priceFormatter.createCircleMarker(latitude, longitude, mapMarker.count));
        }

        // Registering the marker in both maps keeps the lookup rule that selection and removal
        // depend on.
        mapMarkersByMarker.put(newMarker, mapMarker);
        markersByGeohash.put(markerGeohash, newMarker);
    }

    private String formatPrice(MapMarker clusterMarker) {
        // The cast truncates, e.g. an average of 12.99 becomes "12". prices and its average must
        // be non-null.
        String price = String.valueOf((int) clusterMarker.prices.average.amount);
        String currencySymbol = SupportedCurrency.convertCurrencyCodeToSymbol(clusterMarker.prices.average.currency);
        return formatPriceText(new AdPrice.Builder()
                .price(price)
                .currencySymbol(currencySymbol)
                .symbolOnLeft(symbolOnLeft)
                .build());
    }

    private String formatPriceText(AdPrice adPrice) {

        // A null or empty price value shows noPriceText instead.
        if (adPrice == null || TextUtils.isEmpty(adPrice.getPriceValue())) {
            return noPriceText;
        }

        // A numeric value gets the symbol on the configured side, e.g. "$12" or "12$". Any other
        // text is shown without a symbol.
        if (PriceFormatter.containsDigit(adPrice.getPriceValue())) {
            if (adPrice.isCurrencySymbolOnLeft()) {
                return adPrice.getCurrencySymbol() + adPrice.getPriceValue();
            } else {
                return adPrice.getPriceValue() + adPrice.getCurrencySymbol();
            }
        } else {
            return adPrice.getPriceValue();
        }
    }

    /**
     * Remove a {@link com.google.android.gms.maps.model.Marker}
     *
     * @param markerGeohash the geohash of the marker to remove
     */
    public void removeMarker(String markerGeohash) {
        // Unknown geohashes are ignored. A removed selected marker is forgotten without being
        // restyled.
        Marker marker = markersByGeohash.get(markerGeohash);
        if (marker != null) {
            marker.remove();
            if (marker.equals(selectedMarker)) {
                selectedMarker = null;
            }
            mapMarkersByMarker.remove(marker);
            markersByGeohash.remove(markerGeohash);
        }
    }

    /**
     * Clear all markers
     */
    public void clear() {
        // This must run before the maps are cleared, because restyling the old selection looks up
        // its MapMarker.
        clearSelection();
        mapMarkersByMarker.clear();
        markersByGeohash.clear();
    }

    /**
     * Remove all markers that fall outside of the given geohash set
     */
    public void removeMarkersOutside(Set<String> geohashes) {
        // Removing through the iterator avoids ConcurrentModificationException. An empty set
        // removes every marker. A null set throws once any marker exists.
        Iterator<Map.Entry<String, com.google.android.gms.maps.model.Marker>> iterator = markersByGeohash.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, com.google.android.gms.maps.model.Marker> entry = iterator.next();
            String geohash = entry.getKey();
            Marker marker = entry.getValue();
            if (!geohashes.contains(geohash)) {
                mapMarkersByMarker.remove(marker);
                if (marker.equals(selectedMarker)) {
                    selectedMarker = null;
                }
                marker.remove();
                iterator.remove();
            }
        }
    }

}
