/*
 * Fills an invite row from a nudge message. bind either hides the row content, or shows it and
 * sets the icon, primary text, button text and button listener in turn. A message with no button
 * text hides the divider and button container; one with no positive listener disables the button.
 * A new binder is made for every bind call.
 */
package com.ebay.app.messagebox.viewholders;

import android.view.View;

import com.ebay.app.messageBox.models.MBNudgeMessage;

/**
 * binds and hides/shows nudge views elements based on {@link com.ebay.app.messageBox.models.MBInviteMessage}
 */
public class InviteNudgeBinder {

    /**
     * The row being filled; all view updates go through its setters.
     */
    private InviteViewHolder holder;

    protected InviteNudgeBinder(InviteViewHolder holder) {
        this.holder = holder;
    }

    private void bindIcon(MBNudgeMessage message) {
        int icon = message.getIconDrawable();
        // Zero means no icon, so the view keeps whatever image it already shows.
        if (icon != 0) {
            holder.setIcon(icon);
        }
    }

    private void bindPositiveButton(MBNudgeMessage message) {
        // Built from the holder's adapter position at bind time.
        final View.OnClickListener listener = message.getPositiveButtonClickListener(holder.getContext(), holder.getAdapterPosition());
        if (listener != null) {
            holder.setPositiveButtonClickListener(listener);
            holder.setPositiveButtonEnabled(true);
        } else {
            // Clearing the listener as well as disabling the button keeps an earlier message's
            // handler off a recycled row.
            holder.setPositiveButtonClickListener(null);
            holder.setPositiveButtonEnabled(false);
        }
    }

    private void bindPositiveText(MBNudgeMessage message) {
        final int textResource = message.getPositiveButtonText();
        // A zero text resource hides the whole button area, with both divider and container set to
        // GONE.
        if (textResource != 0) {
            holder.setPositiveButtonText(textResource);
            holder.showButtons();
        } else {
            holder.hideButtons();
        }
    }

    private void bindPrimaryText(MBNudgeMessage message) {
        holder.setPrimaryText(message.getPrimaryText(holder.getContext()));
    }

    public void bind(MBNudgeMessage message){
        if(message.shouldBeDisplayed()){
            holder.setContentVisibility(View.VISIBLE);
            bindIcon(message);
            bindPrimaryText(message);
            bindPositiveText(message);
            bindPositiveButton(message);
        } else {
            holder.setContentVisibility(View.GONE);
        }
    }
}
