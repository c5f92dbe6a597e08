/*
 * Geocodes a search string off the main thread and posts the chosen Address to a Handler as
 * message 1 under the key "address", sending null when nothing matched. The Geocoder returns up to
 * five matches. The task picks the first match in the app's current country, or simply the first
 * match when a subclass turns country filtering off. The context, handler and progress indicator
 * are held weakly, so the task does not keep them alive and skips whichever is gone. The progress
 * bar is shown before the lookup and hidden after it.
 */
package com.ebay.app.postAd.fragments.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ProgressIndicator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class ForwardGeocodeTask extends AsyncTask<Void, Void, Address> {
    private static final String TAG = AppLog.tagFor(ForwardGeocodeTask.class);

    private String query;
    private final WeakReference<Context> contextRef;
    private final WeakReference<GeocodeHandler> handlerRef;
    private final WeakReference<ProgressIndicator> progressRef;

    public ForwardGeocodeTask(String query, Context context, GeocodeHandler handler, ProgressIndicator progress) {
        this.query = query;
        contextRef = new WeakReference<>(context);
        handlerRef = new WeakReference<>(handler);
        progressRef = new WeakReference<>(progress);
    }

    private boolean isInCurrentCountry(Address address) {
        return AppConfig.getInstance().getCurrentCountry().getCountryCode().equals(address.getCountryCode());
    }

    @Override
    protected Address doInBackground(Void... p) {
        Context context = contextRef.get();
        // Without a context no Geocoder can be built, so a missing context or query gives the same
        // null result as no match.
        if (context == null || query == null) {
            return null;
        }

        //Resolve Location Information
        Geocoder geocoder = new Geocoder(context);

        List<Address> addresses = null;

        try {
            // Call the synchronous getFromLocationName() method to get all addresses matching the search string
            addresses = geocoder.getFromLocationName(query, 5);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            // Log the error.. We will handle this by returning a null address
            Log.e(TAG, "Unable to Geocode", ioException);
        }

        // Handle case where no address was found.
        if (addresses != null && !addresses.isEmpty()) {
            for (Address thisAddress : addresses) {
                // Foreign matches are skipped in order. For example, with results [FR, GB] and
                // current country code GB, the second is returned; when every match is foreign the
                // result is null.
                if (!filtersByCountry() || isInCurrentCountry(thisAddress)) {
                    return thisAddress;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        ProgressIndicator progress = progressRef.get();
        if (progress != null) {
            progress.showProgressBar();
        }
    }

    @Override
    protected void onPostExecute(Address address) {
        ProgressIndicator progress = progressRef.get();
        if (progress != null) {
            progress.hideProgressBar();
        }

        //Get a reference to the handler
        Handler handler = handlerRef.get();
        // Progress is hidden before this check, so the bar disappears even when no handler
        // receives the reply.
        if (handler == null) {
            return;
        }

        //Message Handler for Address Found
        Message reply = new Message();
        // Code 1 and the key "address" are what GeocodeHandler reads; a null address is still sent
        // so that the handler can report failure.
        reply.what = 1;
        Bundle data = new Bundle();
        data.putParcelable("address", address);
        reply.setData(data);
        handler.sendMessage(reply);
    }

    /**
     * Hook for subclasses: returning false makes doInBackground take the first match regardless of
     * country.
     */
    protected boolean filtersByCountry() {
        return true;
    }
}
