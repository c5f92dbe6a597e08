/*
 * Fills a payment row from a payment message. bind either hides the content, or shows it and sets
 * the icon, primary text, button text and button listener in turn. A zero icon leaves the current
 * image, and a zero button text hides the divider and button container. A missing listener
 * disables the button and clears its handler.
 */
package com.ebay.app.messagebox.viewholders;

import android.view.View;

import com.ebay.app.messageBox.models.MBPaymentMessage;

public class PaymentBinder {

    private PaymentViewHolder holder;

    protected PaymentBinder(PaymentViewHolder holder) {
        this.holder = holder;
    }

    private void bindIcon(MBPaymentMessage message) {
        int icon = message.getIconDrawable();
        if (icon != 0) {
            holder.setIcon(icon);
        }
    }

    /**
     * Built from the context and the adapter position at bind time.
     */
    private void bindPositiveButton(MBPaymentMessage message) {
        final View.OnClickListener listener = message.getPositiveButtonClickListener(holder.getContext(), holder.getAdapterPosition());
        if (listener != null) {
            holder.setPositiveButtonClickListener(listener);
            holder.setPositiveButtonEnabled(true);
        } else {
            holder.setPositiveButtonClickListener(null);
            holder.setPositiveButtonEnabled(false);
        }
    }

    private void bindPositiveText(MBPaymentMessage message) {
        final int textResource = message.getPositiveButtonText();
        if (textResource != 0) {
            holder.setPositiveButtonText(textResource);
            holder.showButtons();
        } else {
            holder.hideButtons();
        }
    }

    private void bindPrimaryText(MBPaymentMessage message) {
        holder.setPrimaryText(message.getPrimaryText(holder.getContext()));
    }

    public void bind(MBPaymentMessage message){
        // When the message is not displayed, nothing else is touched, so texts and listeners from
        // the last bind stay on the hidden views.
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
