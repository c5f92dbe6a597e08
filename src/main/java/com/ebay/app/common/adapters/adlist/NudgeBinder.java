/*
 * Copies a nudge's icon, texts and button listeners onto a NudgeHolder through its setters, then
 * shows or hides the nudge content. When shouldBeDisplayed() is false, nothing is set and the
 * content is hidden instead. A binder keeps only its holder, so making a new one for each bind
 * carries no state over.
 */
package com.ebay.app.common.adapters.adlist;

import android.view.View;

import com.ebay.app.common.models.GeneralNudge;
import com.ebay.app.common.models.Nudge;

public class NudgeBinder {

    private NudgeHolder holder;

    protected NudgeBinder(NudgeHolder holder) {
        this.holder = holder;
    }

    private void bindIcon(Nudge nudge) {
        holder.setIcon(nudge.getIconDrawable());
    }

    private void bindNegativeClick(Nudge nudge) {
        // The holder's adapter position at bind time is given to the nudge, so the listener refers
        // to the row this holder showed when it was bound.
        holder.setNegativeClickListener(nudge.getNegativeButtonClickListener(holder.getAdapterPosition()));
    }

    private void bindNegativeText(Nudge nudge) {
        holder.setNegativeButtonText(nudge.getNegativeButtonText());
    }

    private void bindPositiveClick(Nudge nudge) {
        holder.setPositiveClickListener(nudge.getPositiveButtonClickListener(holder.getContext(), holder.getAdapterPosition()));
    }

    private void bindPositiveText(Nudge nudge) {
        holder.setPositiveButtonText(nudge.getPositiveButtonText());
    }

    private void bindPrimaryText(Nudge nudge) {
        holder.setPrimaryText(nudge.getPrimaryText(holder.getContext()));
    }

    private void bindSecondaryText(Nudge nudge) {
        holder.setSecondaryText(nudge.getSecondaryText(holder.getContext()));
    }

    public void bind(GeneralNudge nudge) {
        // Read once, so the binding and the visibility both follow the same answer.
        boolean shouldDisplay = nudge.shouldBeDisplayed();

        if (shouldDisplay) {
            bindIcon(nudge);
            bindPrimaryText(nudge);
            bindSecondaryText(nudge);
            bindPositiveText(nudge);
            bindNegativeText(nudge);
            bindPositiveClick(nudge);
            bindNegativeClick(nudge);

            // Posted on every bind that shows the nudge, so a row that is rebound after scrolling
            // posts the event again.
            holder.postNudgeEvent(nudge);
        }

        // Runs in both cases, so a hidden nudge also hides any content left visible by an earlier
        // bind.
        holder.setContentVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }
}
