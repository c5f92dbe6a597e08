/*
 * Spherical-Earth geometry for map coordinates. distanceBetween measures the great-circle distance
 * between two points, and destinationPoint projects a point along a bearing. Both use the same
 * radius of 6371009 metres, so their results agree with each other.
 */
package com.ebay.app.common.utils;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {
    // Haversine distance in metres, using the mean Earth radius.
    public static double distanceBetween(LatLng latLng1, LatLng latLng2) {
        double latitude1 = latLng1.latitude;
        double lat1Rad = Math.toRadians(latitude1);
        double longitude1 = latLng1.longitude;
        double lng1Rad = Math.toRadians(longitude1);
        double latitude2 = latLng2.latitude;
        double lat2Rad = Math.toRadians(latitude2);
        double lng2Rad = Math.toRadians(latLng2.longitude);
        // The half-angle sines feed the haversine term. E.g. two points 1 degree of latitude apart
        // on one meridian come out at about 111195 metres.
        double sinHalfDeltaLng = Math.sin((lng1Rad - lng2Rad) * 0.5d);
        double sinHalfDeltaLat = Math.sin((lat1Rad - lat2Rad) * 0.5d);
        return Math.asin(Math.sqrt((sinHalfDeltaLat * sinHalfDeltaLat) + (sinHalfDeltaLng * sinHalfDeltaLng * Math.cos(lat1Rad) * Math.cos(lat2Rad)))) * 2.0d * 6371009.0d;
    }

    // Point reached from latLng after travelling the given distance in metres along the given bearing in degrees.
    public static LatLng destinationPoint(LatLng latLng, double distance, double bearing) {
        // Distance divided by the radius is the arc angle in radians, e.g. 6371009 metres is 1
        // radian, about 57.3 degrees of arc.
        double angularDistance = distance / 6371009.0d;
        double bearingRad = Math.toRadians(bearing);
        double latRad = Math.toRadians(latLng.latitude);
        double lngRad = Math.toRadians(latLng.longitude);
        double cosDistance = Math.cos(angularDistance);
        double sinDistance = Math.sin(angularDistance);
        double sinLat = Math.sin(latRad);
        double cosLat = Math.cos(latRad);
        double sinDestLat = (sinLat * cosDistance) + (sinDistance * cosLat * Math.cos(bearingRad));
        // asin recovers the latitude. atan2 gives the longitude change with its sign set by the
        // bearing, so 90 moves east and 270 moves west.
        return new LatLng(Math.toDegrees(Math.asin(sinDestLat)), Math.toDegrees(lngRad + Math.atan2(sinDistance * cosLat * Math.sin(bearingRad), cosDistance - (sinLat * sinDestLat))));
    }
}
