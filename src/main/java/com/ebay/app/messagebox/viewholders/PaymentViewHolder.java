/*
 * Holds the views of a payment row; bind hands each MBPaymentMessage to a new PaymentBinder, which
 * decides what is shown. Apart from setContentVisibility, each setter checks its view for null, so
 * a layout lacking the icon, text, button, divider or button container is tolerated. hideButtons
 * and showButtons are public here, unlike the package-private pair in the invite holder.
 */
package com.ebay.app.messagebox.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.messageBox.models.MBPaymentMessage;
import com.drarotor.android.beta.R;

public class PaymentViewHolder extends MessageViewHolderBase<MBPaymentMessage> {

    private ImageView icon;
    private TextView primaryText;
    private TextView positiveButton;
    private View content;
    private View divider;
    private View buttonContainer;

    public PaymentViewHolder(View itemView) {
        super(itemView);

        // Looked up once and reused on every bind of the recycled row.
        icon = (ImageView) itemView.findViewById(R.id.icon);
        primaryText = (TextView) itemView.findViewById(R.id.primaryText);
        positiveButton = (TextView) itemView.findViewById(R.id.positiveButton);
        content = itemView.findViewById(R.id.content);
        divider = itemView.findViewById(R.id.divider);
        buttonContainer = itemView.findViewById(R.id.button_container);
    }

    private PaymentBinder createBinder() {
        return new PaymentBinder(this);
    }

    public void setPrimaryText(String caption) {
        if (primaryText != null) {
            primaryText.setText(caption);
        }
    }

    /**
     * Hides the divider and container together, so no divider is left above an empty button area.
     */
    public void hideButtons() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    public void showButtons() {
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setIcon(int icon) {
        if (this.icon != null) {
            this.icon.setImageResource(icon);
        }
    }

    public void setPositiveButtonText(int text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setContentVisibility(int visibility) {
        // No null check: the layout must contain a content view.
        content.setVisibility(visibility);
    }

    public void setPositiveButtonEnabled(boolean enable) {
        if (positiveButton != null) {
            positiveButton.setEnabled(enable);
        }
    }

    @Override
    public void bind(MBPaymentMessage message) {
        // A fresh binder per bind; it keeps nothing between calls.
        createBinder().bind(message);
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(listener);
        }
    }
}
