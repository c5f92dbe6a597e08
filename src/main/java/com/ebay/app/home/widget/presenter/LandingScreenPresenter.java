/*
 * Maps each landing widget state to one listener call. ERROR and any state without its own case
 * fall through to showError, and a null state throws NullPointerException from the switch.
 */
package com.ebay.app.home.widget.presenter;

import com.ebay.app.home.models.LandingScreenWidget;

public class LandingScreenPresenter {
    public LandingScreenListener listener;

    public LandingScreenPresenter(LandingScreenListener listener) {
        this.listener = listener;
    }

    /**
     * Show the view matching the widget state
     */
    public void showState(LandingScreenWidget.State widgetState) {
        switch (widgetState) {
            case LOADING:
                listener.showLoading();
                break;
            case READY_TO_DISPLAY:
                listener.showReady();
                break;
            case SKIP:
                listener.showSkip();
                break;
            case ERROR:
            default:
                listener.showError();
                break;
        }
    }

    public interface LandingScreenListener {
        void showLoading();
        void showSkip();
        void showError();
        void showReady();
    }
}
