/*
 * Flattens a list of funding options into one row per usable funding source, and maps a row click
 * back to its option and source. setFundingOptions rebuilds both the flat entry list and the
 * id-to-option map, so onBindViewHolder and onItemClick rely on positions into the entries it last
 * built. After each rebuild the host view is asked to redraw, and it is also told when nothing
 * usable remains.
 */
package com.ebay.app.p2pPayments.views.payment;

import androidx.annotation.Nullable;

import app.logging.StringUtils;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pfunding.adapter.holder.PaymentSourceViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundingOptionsAdapter {

    public interface FundingOptionsView {
        void onFundingOptionsChanged();

        void notifyDataSetChanged();

        void onFundingSourceSelected(P2pFundingOption fundingOption, P2pFundingSource fundingSource);
    }

    public interface FundingOptionsCallback {}

    /** A row showing one way to pay. */
    public interface FundingOptionsListener {
        void setLabel(String label);
    }

    /**
     * One display row: the id of the option it came from, used to look that option up in
     * optionsById, plus the single source shown.
     */
    public static class FundingEntry {
        final String optionId;
        final P2pFundingSource source;

        FundingEntry(String id, P2pFundingSource source) {
            this.optionId = id;
            this.source = source;
        }
    }

    private final FundingOptionsView view;
    private final Map<String,P2pFundingOption> optionsById = new HashMap<>();
    private final List<FundingEntry> entries = new ArrayList<>();

    public FundingOptionsAdapter(FundingOptionsView view) {
        this.view = view;
    }

    public List<FundingEntry> getEntries() {
        return entries;
    }

    public void setFundingOptions(List<P2pFundingOption> options) {
        // Both collections are cleared first, so each call replaces the previous data rather than
        // appending to it.
        optionsById.clear();
        entries.clear();
        for (P2pFundingOption fundingOption : options) {
            List<P2pFundingSource> sources = fundingOption.getSources();
            String id = fundingOption.getId();
            // filter out funding options that don't have any valid sources
            if (!StringUtils.isBlank(id) && sources != null && sources.size() > 0) {
                optionsById.put(fundingOption.getId(), fundingOption);
                List<FundingEntry> fullEntries = new ArrayList<>();
                for (P2pFundingSource source : sources) {
                    // Sources for which isPaypalHolding is true get no row.
                    if (!source.isPaypalHolding()) {
                        fullEntries.add(new FundingEntry(id, source));
                    }
                }
                // An option whose sources are all held is removed from the map again, so an option
                // with two held sources adds no entries and no map key.
                if(fullEntries.size() == 0) {
                    optionsById.remove(id);
                } else {
                    entries.addAll(fullEntries);
                }
            }
        }
        // onFundingOptionsChanged fires only when the input was empty or every option was filtered
        // out; notifyDataSetChanged follows in every case.
        if (options.size() == 0 || optionsById.size() == 0) {
            view.onFundingOptionsChanged();
        }
        view.notifyDataSetChanged();
    }

    public void onBindViewHolder(PaymentSourceViewHolder holder, int position) {
        P2pFundingSource paymentOption = getEntry(position).source;
        holder.setLabel(paymentOption.getAccountId());
        holder.bindPaymentType(paymentOption.getType());
    }

    public void onItemClick(PaymentSourceViewHolder holder) {
        // A position outside the current entries yields null, and the click is then ignored.
        FundingEntry fundingEntry = getEntry(holder.getAdapterPosition());
        if (fundingEntry == null) return;
        P2pFundingOption fundingOption = getOption(fundingEntry.optionId);
        P2pFundingSource fundingSource = fundingEntry.source;
        view.onFundingSourceSelected(fundingOption, fundingSource);
    }

    @Nullable
    FundingEntry getEntry(int position){
        if(entries.size() == 0 || position < 0 || position >= entries.size()){
            return null;
        }
        return entries.get(position);
    }

    @Nullable
    P2pFundingOption getOption(String optionId){
        return optionsById.get(optionId);
    }

}
