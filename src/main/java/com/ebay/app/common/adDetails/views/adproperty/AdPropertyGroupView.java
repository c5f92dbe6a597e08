/*
 * A collapsible group of ad property rows: a clickable title with an expand icon sits above a
 * content area holding dividers, property views and nested groups. A title click reaches toggle
 * through GroupToggleClickListener, which flips the content area and then reports the new state to
 * the OnGroupViewClickListener. ExtendedInfoViewBuilder fills it through addContent and addDivider
 * and sets its starting state.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.utils.ViewAnimationUtils;
import com.drarotor.android.beta.R;

public class AdPropertyGroupView extends FrameLayout {

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it to the title container.
     */
    private View.OnClickListener clickListener = new GroupToggleClickListener(this);

    private TextView title;
    private LinearLayout contentArea;
    private ImageView expandIcon;
    private ViewGroup titleContainer;
    private OnGroupViewClickListener listener;

    public AdPropertyGroupView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Chooses by the content area's current visibility, so it follows whatever expand or collapse
     * set last; the listener receives true when the group ends up expanded.
     */
    final void toggle() {
        if (contentArea.getVisibility() == VISIBLE) {
            collapse();
        } else {
            expand();
        }

        if (listener != null) {
            listener.onGroupViewClicked(contentArea.getVisibility() == VISIBLE, titleContainer);
        }
    }

    public void clearContent() {
        contentArea.removeAllViews();
    }

    /**
     * Neither collapse nor expand notifies the listener; the icon rotates back to 0 degrees here
     * and to -180 in expand, each over 250 ms.
     */
    public void collapse() {
        contentArea.setVisibility(GONE);
        expandIcon.animate().rotation(0f).setDuration(250).setInterpolator(ViewAnimationUtils.decelerateInterpolator).start();
    }

    public void expand() {
        contentArea.setVisibility(VISIBLE);
        expandIcon.animate().rotation(-180).setDuration(250).setInterpolator(ViewAnimationUtils.decelerateInterpolator).start();

    }

    public void hideTitleContainer() {
        titleContainer.setVisibility(GONE);
    }

    public void showTitleContainer() {
        titleContainer.setVisibility(VISIBLE);
    }

    public void setOnGroupViewClickListener(OnGroupViewClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ad_property_group, this);
        titleContainer = (ViewGroup) findViewById(R.id.group_title_container);
        titleContainer.setOnClickListener(clickListener);
        title = (TextView) findViewById(R.id.adPropertyGroupTitle);
        contentArea = (LinearLayout) findViewById(R.id.content_area);
        expandIcon = (ImageView) findViewById(R.id.group_expand_icon);
    }

    public void addContent(View view) {
        contentArea.addView(view);
    }

    public void addDivider(PropertyViewFactory factory) {
        View divider = factory.createDivider(contentArea);
        addContent(divider);
    }

    public interface OnGroupViewClickListener {
        public void onGroupViewClicked(boolean expand, View groupView);
    }
}
