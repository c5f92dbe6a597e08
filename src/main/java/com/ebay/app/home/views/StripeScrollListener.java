/*
 * Turns the end of a scroll in a stripe's list into a single swipe callback, keeping the last
 * scroll state on the stripe itself.
 */
package com.ebay.app.home.views;

import androidx.recyclerview.widget.RecyclerView;

class StripeScrollListener extends RecyclerView.OnScrollListener {
    final StripeView stripe;
    final StripeView.SwipeListener swipeListener;

    StripeScrollListener(StripeView stripeView, StripeView.SwipeListener listener) {
        this.stripe = stripeView;
        this.swipeListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Fires only on a change into idle: for example, dragging, then settling, then idle gives
        // one onSwipe, and repeated idle reports give none.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && stripe.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            swipeListener.onSwipe();
        }
        // Stored after the check so the next call compares against this one.
        stripe.scrollState = newState;
    }
}
