/*
 * Shows an ad's location line and opens a map when tapped, acting as the view half of
 * AdDetailsLocationPresenter. The sticky AdPageTextEvent hands the ad to the presenter, and this
 * class implements LocationView so that presenter can drive its text, colour and click behaviour.
 * Pin taps launch the ad's own map intent. Circle taps open ViewAddressLocationActivity with the
 * ad's coordinates, or ask the presenter to geocode when coordinates are missing.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.logging.AppLog;

import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.views.sections.AdDetailsLocationPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.search.activities.ViewAddressLocationActivity;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view for the ad details location of an ad.
 */
public class AdDetailsAddress extends LinearLayout implements AdDetailsLocationPresenter.LocationView {

    private final String TAG = AppLog.tagFor(AdDetailsAddress.class);

    private ImageView iconView;
    private TextView addressView;

    private AdDetailsLocationPresenter presenter;

    public AdDetailsAddress(Context context) {
        this(context, null);
    }

    public AdDetailsAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the layout to this view before the two child views are looked up; the presenter
        // receives the view only after both fields are set.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_address, this, true);
        iconView = findViewById(R.id.addressIcon);
        addressView = findViewById(R.id.addressText);

        presenter = new AdDetailsLocationPresenter(this);

        setVisibility(GONE);
    }

    @Override
    public void showPinOnMap(final Ad ad) {
        // The map intent is opened only if some installed app can handle it and the ad has usable
        // location data; otherwise a toast reports the error.
        setOnClickListener(view -> {
            Context context = getContext();
            Intent intent = ad.getMapIntent();
            if (intent.resolveActivity(context.getPackageManager()) != null && hasValidLocation(ad)) {
                context.startActivity(intent);
            } else {
                showMapError();
            }
        });
    }

    @Override
    public void showCircleOnMap(final Ad ad) {
        // Replaces any listener set by showPinOnMap. Both coordinates must be non-empty to open the
        // map directly; otherwise a geocode is requested.
        setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ad.getAddressLatitude()) && !TextUtils.isEmpty(ad.getAddressLongitude())) {
                // Coordinates are stored as strings; Double.valueOf throws NumberFormatException
                // if either is not numeric text.
                openMapActivity(ad, Double.valueOf(ad.getAddressLatitude()), Double.valueOf(ad.getAddressLongitude()));
            } else {
                presenter.requestGeocode(getContext());
            }
        });
    }

    @Override
    public void enableClick() {
        presenter.showMapPreview();
    }

    @Override
    public void showMapError() {
        ViewUtils.showToast(getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        presenter.showAd(event.getAd());
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();

        // The sticky event is replayed on each registration, so the presenter sees the ad again
        // each time the window turns visible.
        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }

    /**
     * This just sets the address text.
     * @param address the string representing the address to set.
     */
    @Override
    public void setAddressText(String address) {
        if (addressView != null) {
            addressView.setText(address);
        }
    }

    /**
     * Sets the color of the text and the icon.
     * @param colour The resource ID of the color to set.
     */
    @Override
    public void setIconAndTextColor(int colour) {
        // Resolves the colour resource first; SRC_ATOP tints only the icon's drawn pixels and
        // keeps its transparent areas.
        int color = ContextCompat.getColor(getContext(), colour);

        if (addressView != null) {
            addressView.setTextColor(color);
        }
        if (iconView != null) {
            iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Treebay ads count as located when they have any address string. Other ads fail only when
     * every field is missing: latitude "0.0", longitude "0.0" and empty zip, city and state is
     * invalid, while the same coordinates with city "Paris" is valid.
     */
    private boolean hasValidLocation(Ad ad) {
        if (ad instanceof TreebayAd) {
            return !TextUtils.isEmpty(ad.getAddressString());
        } else {
            return !((TextUtils.isEmpty(ad.getAddressLatitude()) || ad.getAddressLatitude().equals("0.0")) &&
                    (TextUtils.isEmpty(ad.getAddressLongitude()) || ad.getAddressLongitude().equals("0.0")) &&
                    TextUtils.isEmpty(ad.getAddressZipCode()) &&
                    TextUtils.isEmpty(ad.getAddressCity()) &&
                    TextUtils.isEmpty(ad.getAddressState()));
        }

    }

    @Override
    public void disableClick() {
        // Setting an OnClickListener makes a view clickable, so clearing the listener alone would
        // leave it clickable; the following calls reset that state.
        setOnClickListener(null);
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }

    @Override
    public void openMapActivity(Ad ad, double latitude, double longitude) {
        Log.d(TAG, "startRestrictedMapActivity with lat/lng: " + latitude + ", " + longitude);
        Intent intent = new Intent();
        intent.setClass(getContext(), ViewAddressLocationActivity.class);
        // Latitude, longitude and title travel together in one bundle under the "args" extra key.
        intent.putExtra("args", createMapArgs(latitude, longitude, ad.getTitle()));
        getContext().startActivity(intent);
    }

    private Bundle createMapArgs(double latitude, double longitude, String title) {
        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putString("title", title);
        return args;
    }
}
