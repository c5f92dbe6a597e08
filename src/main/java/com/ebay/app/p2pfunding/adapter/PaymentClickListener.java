package com.ebay.app.p2pfunding.adapter;

import android.view.View;

import com.ebay.app.p2pfunding.adapter.holder.PaymentSourceViewHolder;

/**
 * Forwards row clicks to the presenter.
 */
class PaymentClickListener implements View.OnClickListener {
    final FundingOptionAdapter adapter;
    /**
     * The holder is captured at bind time. A recycled row gets a new listener with its new holder.
     */
    final PaymentSourceViewHolder holder;

    PaymentClickListener(FundingOptionAdapter adapter, PaymentSourceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * @param view source of the click
     */
    @Override
    public void onClick(View view) {
        // The presenter is read at click time, so a presenter replaced by loadOptions gets the
        // click.
        adapter.presenter.onItemClick(holder);
    }
}
