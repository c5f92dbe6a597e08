package com.ebay.app.postAd.fragments.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import app.logging.AppLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * Manage the GeoCode task on a background thread.
 */
public class ReverseGeocodeTask extends AsyncTask<Location, Void, Address> {
    private static final String TAG = AppLog.tagFor(ReverseGeocodeTask.class);

    /**
     * Weak references keep a pending task from holding the Context or callback alive. Either may
     * be collected before the task runs or finishes.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<GeocodeCallback> callbackRef;

    public ReverseGeocodeTask(Context context, GeocodeCallback callback) {
        contextRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Address doInBackground(Location... params) {
        // When no location is passed the result is null, and onPostExecute then reports nothing.
        if (params.length == 0) {
            return null;
        }

        Context context = contextRef.get();
        if (context == null) {
            return null;
        }

        //Resolve Location Information
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        List<Address> addresses = null;

        //Get Location
        Location location = params[0];

        // Both exceptions are logged and swallowed. addresses stays null, so the task returns null
        // instead of failing.
        try {
            // Call the synchronous getFromLocation() method by passing in the lat/long values.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            // Log the error.. We will handle this by returning a null address
            Log.e(TAG, "IO Exception in getFromLocation()", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            Log.e(TAG, String.format("Illegal arguments %s , %s passed to getFromLocation", Double.toString(location.getLatitude()), Double.toString(location.getLongitude())), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses != null && addresses.size() > 0) {
            // At most one result is requested, so the first entry is the only candidate.
            return addresses.get(0);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Address address) {
        //Check if we have a callback to return to
        GeocodeCallback callback = callbackRef.get();
        // A null result or a collected callback is dropped silently. This task never calls
        // onGeocodeFailed.
        if (address != null && callback != null) {
            callback.onAddressFound(address);
        }
    }
}
