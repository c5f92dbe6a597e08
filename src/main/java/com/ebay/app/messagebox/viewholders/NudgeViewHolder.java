/*
 * Holds the views of a nudge row: icon, primary and secondary texts, positive and negative
 * buttons, and a content container. bind passes each MBNudgeMessage to a new NudgeBinder, which
 * calls the setters and show or hide methods here and then postNudgeEvent. Every setter except
 * setContentVisibility checks its view for null first, so a layout lacking any of these views is
 * tolerated.
 */
package com.ebay.app.messagebox.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.messageBox.models.MBNudgeMessage;
import com.ebay.app.nudge.NudgeLoadedEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

public class NudgeViewHolder extends MessageViewHolderBase<MBNudgeMessage> {

    private ImageView icon;
    private TextView primaryText;
    private TextView secondaryText;
    private TextView positiveButton;
    private TextView negativeButton;
    private View content;

    public NudgeViewHolder(View itemView) {
        super(itemView);

        // Looked up once per holder; any of them may be null if the layout lacks it.
        icon = (ImageView) itemView.findViewById(R.id.icon);
        primaryText = (TextView) itemView.findViewById(R.id.primaryText);
        secondaryText = (TextView) itemView.findViewById(R.id.secondaryText);
        positiveButton = (TextView) itemView.findViewById(R.id.positiveButton);
        negativeButton = (TextView) itemView.findViewById(R.id.negativeButton);
        // Required: setContentVisibility uses it without a null check.
        content = itemView.findViewById(R.id.content);
    }

    private NudgeBinder createBinder() {
        return new NudgeBinder(this);
    }

    public void setPrimaryText(String caption) {
        if (primaryText != null) {
            primaryText.setText(caption);
        }
    }

    public void setSecondaryText(String caption) {
        if (secondaryText != null) {
            secondaryText.setText(caption);
        }
    }

    /**
     * GONE, so hidden text takes no space; showPrimaryText brings it back.
     */
    public void hidePrimaryText() {
        if (primaryText != null) {
            primaryText.setVisibility(View.GONE);
        }
    }

    public void hideSecondaryText() {
        if (secondaryText != null) {
            secondaryText.setVisibility(View.GONE);
        }
    }

    public void showPrimaryText() {
        if (primaryText != null) {
            primaryText.setVisibility(View.VISIBLE);
        }
    }

    public void showSecondaryText() {
        if (secondaryText != null) {
            secondaryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the id to setImageResource even when it is zero.
     */
    public void setIcon(int icon) {
        if (this.icon != null) {
            this.icon.setImageResource(icon);
        }
    }

    public void setNegativeButtonText(int text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    public void setPositiveButtonText(int text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    @Override
    public void bind(MBNudgeMessage message) {
        // A fresh binder per call, holding nothing between binds.
        createBinder().bind(message);
    }

    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(listener);
        }
    }

    public void setNegativeButtonClickListener(View.OnClickListener listener) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(listener);
        }
    }

    /**
     * Posts a {@link NudgeLoadedEvent} for the bound nudge.
     * @param message The nudge that was bound
     */
    public void postNudgeEvent(MBNudgeMessage message) {
        // Goes to the default EventBus rather than an injected one.
        EventBus.getDefault().post(new NudgeLoadedEvent(message));
    }
}
