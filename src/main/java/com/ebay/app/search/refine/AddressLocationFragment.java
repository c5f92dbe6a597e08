/*
 * Shows a map centred on a latitude and longitude passed in the arguments, with a translucent
 * circle around that point, and a done action that finishes the host activity. onCreateView
 * inflates the layout and adds a child SupportMapFragment, tagged with its class name, then
 * removes it again if Play Services is unavailable. onResume asks that child for its map through
 * AddressLocationMapReadyCallback on the first pass, or whenever map is still null. Later resumes
 * with a map only switch the my-location layer on or off to match the location permission. The
 * firstPass flag survives recreation through the saved instance state.
 */
package com.ebay.app.search.refine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.drarotor.android.beta.R;

import app.logging.AppLog;

public class AddressLocationFragment extends BaseFragment {
    private static final String LOG_TAG = AppLog.tagFor(AddressLocationFragment.class);

    View rootView;
    private boolean firstPass = true;
    private LatLng location;
    GoogleMap map = null;
    /**
     * ANDed with the primary colour, this keeps the primary RGB and caps alpha at 77; an opaque
     * primary gives 255 & 77 = 77 of 255, about 30% opacity.
     */
    private static final int CIRCLE_FILL_COLOR = Color.argb(77, 255, 255, 255);

    /** Build the Google Maps circle and draw it on the map */
    private void drawLocationCircle() {
        if (location != null) {
            // CircleOptions takes the radius in metres, so this is 400 m.
            double mapCircleRadius = 400.0;

            CircleOptions options = new CircleOptions()
                    .strokeWidth(ViewUtils.dpToPixels(1, getResources()))
                    .strokeColor(getColor(R.color.primaryDark))
                    .fillColor(getColor(R.color.primary) & CIRCLE_FILL_COLOR)
                    .center(location)
                    .radius(mapCircleRadius);
            // map is used unchecked here, so it must already be set; moveCameraToLocation is the
            // only caller shown.
            map.addCircle(options);
        }
    }

    private void initMapFragment() {
        SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
        // If the child is missing or Play Services is unavailable, no map is requested and map
        // stays null, so onResume takes this branch again next time.
        if (fragment != null && PlayServicesStatus.getInstance().isAvailable()) {
            fragment.getMapAsync(new AddressLocationMapReadyCallback(this));
        }
    }

    private void finishIfAdded() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Package-visible and dereferences map without a null check, so map must be set before this is
     * called.
     */
    final void moveCameraToLocation() {
        if (location != null) {
            float zoom = 15.0f;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
            drawLocationCircle();
        }
    }

    private void addMapFragment() {
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentByTag(SupportMapFragment.class.getName());
        // After recreation the child manager restores the tagged fragment, so a new one is only
        // created when none is found.
        if (fragment == null) {
            fragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mapFrame, fragment, SupportMapFragment.class.getName());
            ft.commit();
        }

        // Removes the map fragment, whether new or restored, when Play Services is missing, which
        // leaves the map frame empty.
        if(!PlayServicesStatus.getInstance().isAvailable()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, location stays null and the camera and circle steps do nothing.
            location = new LatLng(getArguments().getDouble("latitude"), getArguments().getDouble("longitude"));
        }
        if (savedInstanceState != null) {
            firstPass = savedInstanceState.getBoolean("mFirstPass");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.action_bar_done, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_address_location_fragment, container, false);
        addMapFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (map != null) {
            map.setOnMyLocationButtonClickListener((GoogleMap.OnMyLocationButtonClickListener) null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // getActivity() can return null once detached, hence the isAdded guard; super still
            // supplies the return value.
            finishIfAdded();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem doneItem = menu.findItem(R.id.done);
        if (doneItem != null) {
            doneItem.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map is requested only on the first pass or while map is null; otherwise the layer
        // follows the current permission, which may have changed while paused.
        if (!firstPass && map != null) {
            if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                map.setMyLocationEnabled(true);
            }
            else {
                map.setMyLocationEnabled(false);
            }
        }
        else {
            firstPass = false;
            initMapFragment();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("mFirstPass", firstPass);
    }

}
