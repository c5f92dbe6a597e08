/*
 * Fills a nudge row from a message and reports that it was shown. When the message should be
 * displayed, bind shows the content and sets the icon, both texts, both button labels and both
 * click listeners. It then posts a load event through the holder; otherwise it only hides the
 * content. Unlike the invite and payment binders, the icon, button texts and listeners are applied
 * as given, with no check for zero or null.
 */
package com.ebay.app.messagebox.viewholders;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.messageBox.models.MBNudgeMessage;

/**
 * binds and hides/shows nudge views based on {@link MBNudgeMessage}
 */
public class NudgeBinder {

    private NudgeViewHolder holder;

    protected NudgeBinder(NudgeViewHolder holder) {
        this.holder = holder;
    }

    private void bindIcon(MBNudgeMessage message) {
        int icon = message.getIconDrawable();
        // A zero icon is passed on unchanged.
        holder.setIcon(icon);
    }

    private void bindNegativeButton(MBNudgeMessage message) {
        // The negative listener gets only the adapter position; the positive one also gets the
        // context.
        holder.setNegativeButtonClickListener(message.getNegativeButtonClickListener(holder.getAdapterPosition()));
    }

    private void bindNegativeText(MBNudgeMessage message) {
        final int textResource = message.getNegativeButtonText();
        holder.setNegativeButtonText(textResource);
    }

    private void bindPositiveButton(MBNudgeMessage message) {
        final View.OnClickListener listener = message.getPositiveButtonClickListener(holder.getContext(), holder.getAdapterPosition());
        holder.setPositiveButtonClickListener(listener);
    }

    private void bindPositiveText(MBNudgeMessage message) {
        final int textResource = message.getPositiveButtonText();
        holder.setPositiveButtonText(textResource);
    }

    private void bindPrimaryText(MBNudgeMessage message) {
        String primaryText = message.getPrimaryText(holder.getContext());
        // Null or empty text hides the view; otherwise the view is made visible again, which a
        // recycled row may need after an earlier hide.
        if (TextUtils.isEmpty(primaryText)) {
            holder.hidePrimaryText();
        } else {
            holder.showPrimaryText();
            holder.setPrimaryText(primaryText);
        }
    }

    private void bindSecondaryText(MBNudgeMessage message) {
        String secondaryText = message.getSecondaryText(holder.getContext());
        if (TextUtils.isEmpty(secondaryText)) {
            holder.hideSecondaryText();
        } else {
            holder.showSecondaryText();
            holder.setSecondaryText(secondaryText);
        }
    }

    public void bind(MBNudgeMessage message) {
        if(message.shouldBeDisplayed()){
            holder.setContentVisibility(View.VISIBLE);
            bindIcon(message);
            bindPrimaryText(message);
            bindSecondaryText(message);
            bindPositiveText(message);
            bindNegativeText(message);
            bindPositiveButton(message);
            bindNegativeButton(message);
            // Posted on every bind that shows the content, so binding the same message again posts
            // again; nothing is posted when the content is hidden.
            holder.postNudgeEvent(message);
        } else {
            holder.setContentVisibility(View.GONE);
        }
    }

}
