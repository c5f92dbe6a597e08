/*
 * Turns the location call-to-action sheet's done, cancel and dismiss actions into event bus posts.
 * Location permission is marked as requested on cancel and on dismissal. The view is reached only
 * through dismiss.
 */
package com.ebay.app.home.views.presenters;

import com.ebay.app.homefeed.events.LocationCtaCanceledEvent;
import com.ebay.app.homefeed.events.LocationCtaDoneEvent;
import com.ebay.app.permissions.PermissionsChecker;

import org.greenrobot.eventbus.EventBus;

public class LocationCtaPresenter {
    private final LocationCtaView view;
    private PermissionsChecker permissionsChecker;
    private EventBus eventBus;

    public LocationCtaPresenter(LocationCtaView view) {
        this(view, PermissionsChecker.getInstance(), EventBus.getDefault());
    }

    /**
     * Lets a permission checker and an event bus be passed in instead of the shared instances.
     */
    LocationCtaPresenter(LocationCtaView view, PermissionsChecker permissionsChecker, EventBus eventBus) {
        this.view = view;
        this.permissionsChecker = permissionsChecker;
        this.eventBus = eventBus;
    }

    /**
     * Marks permission as requested before posting the cancel event.
     */
    private void resetPermissionsAndNotify() {
        permissionsChecker.markLocationPermissionRequested();
        eventBus.post(new LocationCtaCanceledEvent());
    }

    /**
     * Done posts its event without marking permission itself.
     */
    public void onDone() {
        eventBus.post(new LocationCtaDoneEvent());
        view.dismiss();
    }

    public void onCancel() {
        resetPermissionsAndNotify();
        view.dismiss();
    }

    /**
     * Does not call dismiss, since the sheet is already closing.
     */
    public void onDismissed() {
        resetPermissionsAndNotify();
    }

    public interface LocationCtaView {
        void dismiss();
    }
}
