/*
 * Row holder for a list nudge: an icon, two lines of text and a positive and a negative button
 * inside a content view. Binding is handed to a new NudgeBinder, which calls back into this
 * holder's setters and postNudgeEvent. The content starts hidden and becomes visible only when the
 * binder finds the nudge should be shown.
 */
package com.ebay.app.common.adapters.adlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ebay.app.cache.events.NudgeEvent;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdListNudge;
import com.ebay.app.common.models.Nudge;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

public class NudgeHolder extends BaseAdHolder<AdListNudge> {

    private ImageView icon;

    /**
     * Any of these may be missing from the layout; each setter checks for null before using it.
     */
    private TextView primaryText, secondaryText, positiveButton, negativeButton;

    private View content;

    public NudgeHolder(View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.icon);
        primaryText = (TextView) view.findViewById(com.drarotor.android.beta.R.id.primaryText);
        secondaryText = (TextView) view.findViewById(com.drarotor.android.beta.R.id.secondaryText);
        positiveButton = (TextView) view.findViewById(com.drarotor.android.beta.R.id.positiveButton);
        negativeButton = (TextView) view.findViewById(com.drarotor.android.beta.R.id.negativeButton);
        // Unlike the other views, content is not null-checked, so the layout must contain it or
        // the next line throws NullPointerException.
        content = view.findViewById(R.id.content);
        // hidden until a nudge is bound
        content.setVisibility(View.GONE);
    }

    /**
     * The binder holds only this holder, so one is made for each bind.
     */
    private NudgeBinder createBinder() {
        return new NudgeBinder(this);
    }

    @Override
    public void bind(AdListNudge ad) {
        // An AdListNudge is passed where the binder expects a GeneralNudge.
        createBinder().bind(ad);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.NUDGE;
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    public void setIcon(@DrawableRes int resourceId) {
        if (icon != null) {
            icon.setImageResource(resourceId);
        }
    }

    /**
     * Post a nudge show event on the default event bus.
     */
    public void postNudgeEvent(Nudge nudge) {
        // The Nudge is cast to AdListNudge, so any other Nudge type throws ClassCastException
        // here. The event reaches every subscriber of the default EventBus.
        EventBus.getDefault().post(new NudgeEvent((AdListNudge) nudge));
    }

    /**
     * Each setter leaves things alone when the layout lacks the view.
     */
    public void setNegativeButtonText(@StringRes int resourceId) {
        if (null != negativeButton) {
            negativeButton.setText(resourceId);
        }
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        if (null != negativeButton) {
            negativeButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButtonText(@StringRes int resourceId) {
        if (null != positiveButton) {
            positiveButton.setText(resourceId);
        }
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        if (null != positiveButton) {
            positiveButton.setOnClickListener(listener);
        }
    }

    public void setPrimaryText(String primaryText) {
        if (null != this.primaryText) {
            this.primaryText.setText(primaryText);
        }
    }

    public void setSecondaryText(String secondaryText) {
        if (null != this.secondaryText) {
            this.secondaryText.setText(secondaryText);
        }
    }
}
