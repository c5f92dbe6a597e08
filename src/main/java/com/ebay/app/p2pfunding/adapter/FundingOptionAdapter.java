package com.ebay.app.p2pfunding.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.views.payment.FundingOptionsAdapter;
import com.ebay.app.p2pfunding.adapter.holder.PaymentSourceViewHolder;
import com.ebay.app.nudge.FundingSelection;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Updates the view with information about available payment sources.
 */
public class FundingOptionAdapter extends BaseRecyclerViewAdapter<PaymentSourceViewHolder, FundingOptionsAdapter.FundingEntry> implements FundingOptionsAdapter.FundingOptionsView {
    /**
     * This is null until loadOptions runs. Before that, updateOptions, getDataList and
     * onBindViewHolder throw NullPointerException.
     */
    FundingOptionsAdapter presenter;

    public FundingOptionAdapter() {
        super(ActivationMode.SINGLE);
    }

    /**
     * Initialize the presenter with one or more funding options
     * @param options funding options returned by API
     */
    public void loadOptions(List<P2pFundingOption> options) {
        // Each call replaces the presenter and drops its state. Use updateOptions to keep the
        // current presenter.
        presenter = new FundingOptionsAdapter(this);
        presenter.setFundingOptions(options);
    }

    /**
     * Pass updated options to the existing presenter
     * @param fundingOptions updated available options
     */
    public void updateOptions(List<P2pFundingOption> fundingOptions) {
        presenter.setFundingOptions(fundingOptions);
    }

    @Override
    protected List<FundingOptionsAdapter.FundingEntry> getDataList() {
        return presenter.getEntries();
    }

    /**
     * When RW binds a new row, route events from that row to the presenter that handles
     * the behaviour.
     */
    @Override
    public void onBindViewHolder(PaymentSourceViewHolder holder, int position) {
        presenter.onBindViewHolder(holder, position);
        // A new listener is set on every bind, replacing the one left by the row's previous
        // position.
        holder.itemView.setOnClickListener(new PaymentClickListener(this, holder));
    }

    /**
     * Create a new instance of {@link PaymentSourceViewHolder}.
     * @param parent parent GUI elem
     * @param viewType View type
     */
    @Override
    public PaymentSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_funding_option_row, parent, false);
        return new PaymentSourceViewHolder(row);
    }

    @Override
    public void onFundingSourceSelected(P2pFundingOption option, P2pFundingSource fundingSource) {
        // Posted with d(), while onFundingOptionsChanged posts with c().
        EventBus.getDefault().postSticky(new FundingSelection(option, fundingSource));
    }

    @Override
    public void onFundingOptionsChanged() {
        // Post a selection without a funding option
        EventBus.getDefault().post(new FundingSelection(null));
    }
}
