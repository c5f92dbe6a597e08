/*
 * Shows the location call-to-action bottom sheet and leaves every decision to a presenter. The
 * cancel and done buttons and any dismissal are wired to small listener classes that call straight
 * into presenter. The presenter closes the sheet through the dismiss method it sees on
 * LocationCtaView.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ebay.app.home.views.presenters.LocationCtaPresenter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drarotor.android.beta.R;

/**
 * Bottom sheet whose buttons and dismissal are handled by {@link LocationCtaPresenter}.
 */
public class LocationCtaBottomSheet extends BottomSheetDialog implements LocationCtaPresenter.LocationCtaView {
    /**
     * Package-private so the listener classes in this package can reach it; it is set in
     * initViews, before any listener can fire.
     */
    LocationCtaPresenter presenter;
    private final View.OnClickListener cancelListener = new CancelClickListener(this);
    private final View.OnClickListener doneListener = new DoneClickListener(this);
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

    public LocationCtaBottomSheet(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Created before the content is set and the listeners are attached, because every listener
        // reads this field.
        presenter = new LocationCtaPresenter(this);
        setContentView(R.layout.home_location_cta_bottom_sheet_inner);

        findViewById(R.id.cancel).setOnClickListener(cancelListener);
        findViewById(R.id.done).setOnClickListener(doneListener);

        setOnDismissListener(dismissListener);
    }
}
