/*
 * Drives an unlink screen: it shows a configured message, launches the unlink URL through the
 * custom-tab client, and on success closes the view and posts a sticky PaymentRetryEvent.
 * unlinkUrl is set only by startUnlink, so it also records whether an unlink was started.
 */
package com.ebay.app.p2pPayments.views.payment;

import android.content.Context;
import android.text.TextUtils;

import com.ebay.app.nudge.PaymentRetryEvent;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;

import org.greenrobot.eventbus.EventBus;

public class UnlinkPresenter {

    private final PayPalConfig linkProvider;
    private final PayPalUrls configLinks;
    private final UnlinkView view;
    private final CustomTabClient tracker;

    private EventBus eventBus;
    private String unlinkUrl;

    public UnlinkPresenter(UnlinkView view, PayPalUrls configLinks, PayPalConfig linkProvider, CustomTabClient tracker) {
        this.view = view;
        this.configLinks = configLinks;
        this.linkProvider = linkProvider;
        this.tracker = tracker;
    }

    /**
     * The bus resolves lazily to the default EventBus unless one was already supplied through
     * setEventBus.
     */
    private EventBus getEventBus() {
        if (eventBus == null) {
            setEventBus(EventBus.getDefault());
        }
        return eventBus;
    }

    public void showUnlinkMessage() {
        String unlinkMessage = linkProvider.getUnlinkMessage(view.getApplicationContext());
        // A null or empty message from the config throws IllegalArgumentException instead of
        // showing a blank message.
        if (TextUtils.isEmpty(unlinkMessage)) {
            throw new IllegalArgumentException("Hey dev you need to provide a proper unlinking secondary message");
        }
        view.showMessage(unlinkMessage);
    }

    public void onCancelClicked() {
        view.finish();
    }

    public void trackCancel() {
        tracker.close();
    }

    public void startUnlink() {
        unlinkUrl = configLinks.getUnlinkUrl();
        if (TextUtils.isEmpty(unlinkUrl)) {
            throw new IllegalArgumentException("Hey dev you need to provide a Unlink url in the config file!");
        }
        tracker.launchUrl(unlinkUrl);
        view.showProgress();
    }

    public void onUnlinkSuccess() {
        // A success call that arrives before startUnlink has set unlinkUrl is ignored: the view is
        // not finished and no event is posted.
        if (unlinkUrl == null) {
            return;
        }

        view.finish();
        // Posting sticky keeps the event for subscribers that register later.
        getEventBus().postSticky(new PaymentRetryEvent());
    }

    public interface UnlinkView {
        void showProgress();

        void showMessage(String message);

        void finish();

        Context getApplicationContext();
    }


    void setEventBus(EventBus value) {
        eventBus = value;
    }
}
