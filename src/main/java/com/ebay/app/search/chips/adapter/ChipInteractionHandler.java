/*
 * Forwards the click and remove gestures of one bound chip row to its ChipAdapter, using the chip
 * and holder captured when the row was bound.
 */
package com.ebay.app.search.chips.adapter;

import com.ebay.app.search.chips.adapter.holder.ChipViewHolder;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.views.ChipView;

class ChipInteractionHandler implements ChipView.OnChipInteractionListener {
    final ChipAdapter adapter;
    final RefineChip chip;
    final ChipViewHolder holder;

    ChipInteractionHandler(ChipAdapter adapter, RefineChip chip, ChipViewHolder holder) {
        this.adapter = adapter;
        this.chip = chip;
        this.holder = holder;
    }

    @Override // com.ebay.app.search.chips.views.ChipView.OnChipInteractionListener
    public void onChipRemoved(String text) {
        int position;
        // An unselected chip is taken out of the list at once, at the holder's current position;
        // -1 means the holder is no longer tied to an item, so nothing is removed.
        if (!this.chip.isSelected() && (position = this.holder.getAdapterPosition()) != -1) {
            this.adapter.chips.remove(position);
            this.adapter.notifyItemRemoved(position);
        }
        // The listener hears about the removal in both cases, including for selected chips, which
        // stay in the list.
        this.adapter.notifyChipRemoved(this.chip.getSourceId());
    }

    @Override // com.ebay.app.search.chips.views.ChipView.OnChipInteractionListener
    public void onChipClicked(String text) {
        this.adapter.notifyChipClicked(this.chip.getSourceId());
    }
}
