/*
 * Lists an ad's attributes as label and value rows separated by dividers, built from outside
 * through addAttributeRow, addDivider and addBasicDivider. The presenter is created in the
 * constructor. Each sticky AdPageTextEvent received while the window is visible is handed to an
 * AttributeClickRunnable posted to this view's message queue.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.common.adDetails.views.sections.AdDetailsAttributesPresenter;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view for the ad details attributes of an ad.
 */
public class AdDetailsAttributes extends LinearLayout {

    protected AdDetailsAttributesPresenter presenter;

    public AdDetailsAttributes(Context context) {
        this(context, null);
    }

    public AdDetailsAttributes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAttributes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initPresenter is overridable and runs from the constructor, so an override executes
        // before its own subclass's field initializers.
        initPresenter();
        setVisibility(GONE);
    }

    /**
     * Remove the last divider if present.
     */
    private void removeTrailingDivider() {
        if (getChildCount() > 0) {
            View viewAtIndex = getChildAt(getChildCount() - 1);
            Object potentialTag = viewAtIndex.getTag();
            // Only a last child tagged "Divider" is removed; other trailing views stay.
            if ("Divider".equals(potentialTag)) {
                removeView(viewAtIndex);
            }
        }
    }

    public void addAttributeRow(String name, String value, AttributeData.AttributeType type) {
        // Inflating with attachToRoot false yields the row with this layout's params, and the row
        // is added below once its text is set.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attribute_row, this, false);
        TextView labelView = convertView.findViewById(R.id.label);
        TextView valueView = convertView.findViewById(R.id.value);

        ViewUtils.setTextPair(labelView, valueView, name, value);

        // Plain string values get clickable web and email links; other attribute types stay plain
        // text.
        if (AttributeData.AttributeType.STRING.equals(type)) {
            valueView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        }

        addView(convertView);
    }

    public void addDivider() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attr_divider, this, true);
    }

    public void addBasicDivider() {
        // Drops a trailing tagged divider first, so the basic divider replaces it instead of
        // stacking under it.
        removeTrailingDivider();

        LayoutInflater.from(getContext()).inflate(R.layout.basic_divider, this, true);
    }

    protected void initPresenter() {
        presenter = new AdDetailsAttributesPresenter(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        // Posting defers the work until after event delivery returns, on a later pass of the main
        // thread loop.
        post(new AttributeClickRunnable(this, event));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();

        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) bus.register(this);
        } else {
            bus.unregister(this);
        }
    }
}
