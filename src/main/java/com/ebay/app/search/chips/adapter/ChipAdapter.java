/*
 * Shows search refine chips in a RecyclerView, rebuilding them whenever the search parameters,
 * search metadata or refine flag are set. refreshChips gets a fresh list from RefineChipBuilder
 * and compares it with the held list position by position. It sends an insert, change or remove
 * notification for each difference, so only the affected rows update. Each bound row gets a
 * ChipInteractionHandler, which edits the package-visible chips list and reports taps back through
 * notifyChipClicked and notifyChipRemoved. Every outward event goes to one optional
 * AdapterListener and is dropped while none is set.
 */
package com.ebay.app.search.chips.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.search.chips.adapter.holder.ChipViewHolder;
import com.ebay.app.search.chips.adapter.mapping.RefineChipBuilder;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipViewHolder> {
    /**
     * Package-visible so ChipInteractionHandler can remove entries directly; every change to it
     * must be paired with the matching RecyclerView notification or the view falls out of step.
     */
    final List<RefineChip> chips = new ArrayList();
    private AdapterListener listener;
    private SearchMetaData metaData;
    private SearchParameters parameters;
    private boolean refineEnabled;

    public interface AdapterListener {
        void onChipClicked(RefineSourceId refineSourceId);

        void onChipRemoved(RefineSourceId refineSourceId);

        void onChipsChanged();

        void onChipsRemoved(List<RefineSourceId> list);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.chips.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_chip_holder, parent, false);
        // The tint is resolved from the parent's context each time a holder is created, then
        // handed to the holder for the text and cross colors.
        int tintColor = ContextCompat.getColor(parent.getContext(), R.color.primary);
        return new ChipViewHolder(view, tintColor);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ChipViewHolder holder, int position) {
        RefineChip curChip = this.chips.get(position);
        holder.bind(curChip);
        // A new handler is made on every bind and captures the chip at this position;
        // setChipListener replaces the previous one, so a recycled holder never reports the chip
        // it showed before.
        ChipInteractionHandler handler = new ChipInteractionHandler(this, curChip, holder);
        holder.setChipListener(handler);
    }

    public void setSearchMetaData(SearchMetaData metaData) {
        SearchMetaData oldMeta = this.metaData;
        this.metaData = metaData;
        // The refresh is skipped only when the new metadata is non-null and equal to the old one;
        // setting null always refreshes, even if it was already null.
        if (metaData == null || !metaData.equals(oldMeta)) {
            refreshChips();
        }
    }

    public void setSearchParameters(SearchParameters parameters) {
        this.parameters = parameters;
        // Unlike metadata, parameters are not compared, so every call rebuilds and diffs the
        // chips.
        refreshChips();
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setRefineEnabled(boolean refineEnabled) {
        this.refineEnabled = refineEnabled;
        refreshChips();
    }

    private void notifyChipsChanged() {
        if (this.listener != null) {
            this.listener.onChipsChanged();
        }
    }

    void notifyChipRemoved(RefineSourceId sourceId) {
        if (this.listener != null) {
            this.listener.onChipRemoved(sourceId);
        }
    }

    private void notifyChipsRemoved(List<RefineSourceId> sourceIds) {
        if (this.listener != null) {
            this.listener.onChipsRemoved(sourceIds);
        }
    }

    void notifyChipClicked(RefineSourceId sourceId) {
        if (this.listener != null) {
            this.listener.onChipClicked(sourceId);
        }
    }

    // Diffs the rebuilt chips against the current list, notifying the adapter of each change.
    public void refreshChips() {
        boolean updated = false;
        boolean removedYourCategoryChip = false;
        // The builder receives the current fields, which stay null until their setters have run.
        List<RefineChip> values = new RefineChipBuilder().buildChips(this.parameters, this.metaData, this.refineEnabled);
        int idx = 0;
        CategoryCache categoryCache = CategoryCache.getInstance();
        String yourCategoryIndex = CategoryCache.getRootCategoryId();
        String yourCategoryName = categoryCache.getItem(yourCategoryIndex).getName();
        for (RefineChip nchip : values) {
            // Set when any new chip displays the root category's name; an empty or null name never
            // matches.
            if (!TextUtils.isEmpty(yourCategoryName) && TextUtils.equals(yourCategoryName, nchip.getDisplayValue())) {
                removedYourCategoryChip = true;
            }
            // Positional diff: past the end of the old list, the chip is appended. With the same
            // source id but unequal contents, it replaces the old chip in place. With a different
            // id, it is inserted before the old chip, pushing that chip down. For example, old [A,
            // B] and new [A', C]: index 0 has the same id, so A' replaces A; index 1 has B versus
            // C, so C is inserted, giving [A', C, B]; the loop below then removes B.
            if (this.chips.size() <= idx) {
                this.chips.add(nchip);
                notifyItemInserted(idx);
                updated = true;
            } else {
                RefineChip oldChip = this.chips.get(idx);
                if (oldChip.getSourceId().equals(nchip.getSourceId())) {
                    if (!oldChip.equals(nchip)) {
                        this.chips.remove(idx);
                        this.chips.add(idx, nchip);
                        notifyItemChanged(idx);
                        updated = true;
                    }
                } else {
                    this.chips.add(idx, nchip);
                    notifyItemInserted(idx);
                    updated = true;
                }
            }
            idx++;
        }
        List<RefineSourceId> removedSourceIds = new ArrayList<>();
        // Anything left beyond the last new index is dropped; removing at the same idx works
        // because the list shrinks each pass.
        while (this.chips.size() > idx) {
            RefineChip lostChip = this.chips.remove(idx);
            if (lostChip != null) {
                removedSourceIds.add(lostChip.getSourceId());
            }
            notifyItemRemoved(idx);
            updated = true;
        }
        // Removed ids are reported only when the new chips include the root-category chip and at
        // least one old chip was dropped.
        if (removedYourCategoryChip && !removedSourceIds.isEmpty()) {
            notifyChipsRemoved(removedSourceIds);
        }
        // onChipsChanged fires at most once per refresh, and only if some row was inserted,
        // changed or removed.
        if (updated) {
            notifyChipsChanged();
        }
    }
}
