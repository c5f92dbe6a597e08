/*
 * Shows the description pane for the first tab and the attributes pane for any other. The tab
 * listener is given this view. TabPresenter switches the panes and passes the search words on to
 * the embedded description's KeywordPresenter. Like the description, this view is on the EventBus
 * only while its window is visible, and each sticky AdPageTextEvent posts a runnable that is given
 * the view and the event.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description and attributes of the ad page on two tabs.
 */
public class AdDetailsDescriptionAndAttributesTabView extends LinearLayout {

    public interface TabChangeListener {
        void onTabChanged();
    }

    /**
     * Shows the pane of the selected tab and passes the search words on to the description.
     */
    public class TabPresenter {
        public void selectTab(int position) {
            // Position 0 shows only the description; any other position, such as the Details tab
            // at 1, shows only the attributes.
            description.setVisibility(position == 0 ? VISIBLE : GONE);
            attributes.setVisibility(position == 0 ? GONE : VISIBLE);
        }

        public void setText(String keywords) {
            description.presenter.setText(keywords);
        }
    }

    final TabPresenter presenter = new TabPresenter();
    /**
     * Null until setTabChangeListener is called.
     */
    TabChangeListener tabChangeListener;
    private final AdDetailsDescription description;
    private final View attributes;

    public AdDetailsDescriptionAndAttributesTabView(Context context) {
        this(context, null);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ad_details_description_and_attributes_tabs, this, true);
        description = findViewById(R.id.ad_details_description);
        attributes = findViewById(R.id.ad_details_attributes);
        TabLayout tabs = findViewById(R.id.ad_details_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.Description));
        tabs.addTab(tabs.newTab().setText(R.string.Details));
        tabs.addOnTabSelectedListener(new AdDetailsTabSelectedListener(this));
        // Sets the panes to match the first tab added.
        presenter.selectTab(0);
    }

    public void setTabChangeListener(TabChangeListener listener) {
        tabChangeListener = listener;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdPageTextEvent event) {
        // Handled later on the view's message queue rather than inside the event call.
        post(new AttributesTabExtendedInfoRunnable(this, event));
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
