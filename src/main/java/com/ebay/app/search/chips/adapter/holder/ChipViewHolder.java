/*
 * Holds one ChipView and redraws it from a RefineChip on each bind, using the tint chosen by the
 * adapter; the interaction listener is attached separately after binding.
 */
package com.ebay.app.search.chips.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.views.ChipView;
import com.drarotor.android.beta.R;

public class ChipViewHolder extends RecyclerView.ViewHolder {
    private ChipView.OnChipInteractionListener chipListener;
    private ChipView chipView;
    private int tintColor;

    public ChipViewHolder(View itemView, int tintColor) {
        super(itemView);
        // The ChipView is looked up once per holder, so the inflated layout must contain
        // search_chip.
        this.chipView = (ChipView) itemView.findViewById(R.id.search_chip);
        this.tintColor = tintColor;
    }

    public void bind(RefineChip chip) {
        this.chipView.setLabel(chip.getDisplayText());
        this.chipView.setLabelSuffix(chip.getSubtitle());
        // The cross is hidden only when the chip is selected and isNotSelected is false; in every
        // other combination, including both flags true, it is shown.
        if (chip.isSelected() && !chip.isNotSelected()) {
            this.chipView.hideCross();
        } else {
            this.chipView.showCross();
        }
        if (chip.isExpandable()) {
            this.chipView.showPlus();
        } else {
            this.chipView.hidePlus();
        }
        // Background and colors are reapplied on every bind so a recycled view always ends in the
        // same look.
        this.chipView.setBackgroundResource(R.drawable.chip_view_rounded_border);
        this.chipView.setTextColor(this.tintColor);
        this.chipView.setCrossColor(this.tintColor);
    }

    public void setChipListener(ChipView.OnChipInteractionListener chipListener) {
        this.chipListener = chipListener;
        // The listener is kept in a field as well as set on the view.
        this.chipView.setOnChipInteractionListener(this.chipListener);
    }
}
