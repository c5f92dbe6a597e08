/*
 * Holds the views of an invite row in the message box and exposes setters for them. bind hands
 * each MBInviteMessage to a fresh InviteNudgeBinder, which decides what to show. Every setter
 * except setContentVisibility checks its view for null, so a layout lacking an icon, text, button,
 * divider or button container is tolerated.
 */
package com.ebay.app.messagebox.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.messageBox.models.MBInviteMessage;
import com.drarotor.android.beta.R;

public class InviteViewHolder extends MessageViewHolderBase<MBInviteMessage> {

    private ImageView icon;
    private TextView primaryText;
    private TextView positiveButton;
    private View content;
    private View divider;
    private View buttonContainer;

    public InviteViewHolder(View itemView) {
        super(itemView);

        // Looked up once per holder and reused each time the row is bound.
        icon = (ImageView) itemView.findViewById(R.id.icon);
        primaryText = (TextView) itemView.findViewById(R.id.primaryText);
        positiveButton = (TextView) itemView.findViewById(R.id.positiveButton);
        content = itemView.findViewById(R.id.content);
        divider = itemView.findViewById(R.id.divider);
        // The divider and button container are shown or hidden together by showButtons and
        // hideButtons.
        buttonContainer = itemView.findViewById(R.id.button_container);
    }

    /**
     * A new binder is created on every bind; it keeps no state between calls.
     */
    private InviteNudgeBinder createBinder() {
        return new InviteNudgeBinder(this);
    }

    public void setPrimaryText(String caption) {
        if (primaryText != null) {
            primaryText.setText(caption);
        }
    }

    void hideButtons() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.GONE);
        }
    }

    void showButtons() {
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
        // No null check here: the layout must contain a content view, or this throws
        // NullPointerException.
        content.setVisibility(visibility);
    }

    public void setPositiveButtonEnabled(boolean enable) {
        if (positiveButton != null) {
            positiveButton.setEnabled(enable);
        }
    }

    @Override
    public void bind(MBInviteMessage message) {
        // The MBInviteMessage is passed where the binder expects an MBNudgeMessage.
        createBinder().bind(message);
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(listener);
        }
    }

}
