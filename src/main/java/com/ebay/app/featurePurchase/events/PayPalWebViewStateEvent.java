/*
 * Carries one State telling subscribers which step of the PayPal web checkout was reached; the
 * state is fixed when the event is built and read back through getState.
 */
package com.ebay.app.featurePurchase.events;

/**
 * Sticky: where the PayPal checkout web view got to.
 */
public class PayPalWebViewStateEvent {

    public enum State {
        COMPLETE_ORDER_PROGRESS,
        ORDER_COMPLETED,
        APPLY_PURCHASED_FEATURES,
        CALL_RECONCILE,
        CANCEL_PAYMENT_FROM_WEBVIEW
    }

    private final State state;

    public PayPalWebViewStateEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
