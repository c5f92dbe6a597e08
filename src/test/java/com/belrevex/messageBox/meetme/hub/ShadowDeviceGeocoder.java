// Test-side stand-in for the device's geocoder service (a Robolectric shadow of Geocoder fed places by the test).
package com.belrevex.messageBox.meetme.hub;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the device's geocoder service (Robolectric answers no name lookups), which
 * knows the places a test gives it: a name finds the places whose address holds it, a point the
 * nearest places.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

    private static final List<Address> places = new ArrayList<>();

    public static Address knows(String addressLine, double latitude, double longitude) {
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, addressLine);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        places.add(place);
        return place;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        return places.stream().filter(p -> p.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                .limit(maxResults).collect(Collectors.toList());
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places.stream().sorted(Comparator.comparingDouble(p -> Math.hypot(p.getLatitude() - latitude, p.getLongitude() - longitude)))
                .limit(maxResults).collect(Collectors.toList());
    }
}
