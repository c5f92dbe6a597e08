/*
 * Read-only labelled field whose click area opens a spoke, with the hint, click listener and
 * summary text supplied by subclasses. refreshSummary writes the summary into the field. It also
 * runs whenever a ToggleEvent arrives, after which the validation error is cleared. Events arrive
 * only while the window is visible, because the view registers with the default EventBus on
 * becoming visible and unregisters otherwise.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.postAd.widgets.PostEditText;
import com.ebay.app.postAd.events.ToggleEvent;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A view that shows a read only field and can be selected to navigate to a spoke.
 */
abstract public class SpokeLabelView extends InvalidatableView {

    protected final LinearLayout labelLayout;
    private ImageView chevron;
    private PostEditText labelText;
    private ViewGroup clickableArea;

    public SpokeLabelView(Context context) {
        this(context, null);
    }

    public SpokeLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpokeLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Given this as the root, inflate attaches the layout and returns this view, so
        // labelLayout is the view itself and the lookups below search its new children.
        labelLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.post_ad_spoke_label_view, this);
        labelText = (PostEditText) labelLayout.findViewById(R.id.spoke_label_text);
        chevron = (ImageView) labelLayout.findViewById(R.id.spoke_label_chevron);
        // getHint and getOnClickListener are called from this constructor, before a subclass's own
        // field initialisers run, so overrides must not depend on subclass fields.
        labelText.setHint(getHint());
        labelText.setFloatingLabel(1);
        // With no movement method and no key listener the field cannot be typed into, which keeps
        // it read-only.
        labelText.setMovementMethod(null);
        labelText.setKeyListener(null);
        clickableArea = (ViewGroup) labelLayout.findViewById(R.id.spoke_label_clickable_area);
        clickableArea.setOnClickListener(getOnClickListener());
    }

    protected abstract OnClickListener getOnClickListener();

    @Override
    public void showError() {
        labelText.setError(getActivity().getString(R.string.Required));
    }

    @Override
    public void hideError() {
        labelText.setError(null);
    }

    protected abstract int getHint();

    /**
     * A null error and an empty error both count as no error.
     */
    protected boolean hasError() {
        return !TextUtils.isEmpty(labelText.getError());
    }

    @Override
    public int getFirstInvalidViewPosition() {
        return 0;
    }

    public void refreshSummary() {
        String spokeSummary = getSpokeSummaryText();
        labelText.setText(spokeSummary);
        labelText.setFloatingLabelText(null);
    }

    protected void showChevron() {
        chevron.setVisibility(View.VISIBLE);
    }

    /**
     * Priority 1 delivers this before default-priority subscribers on the same thread mode; the
     * summary is refreshed before the validation error is cleared.
     */
    @Subscribe(priority = 1)
    public void onEvent(ToggleEvent event) {
        refreshSummary();
        setValidationError(false);
    }

    protected abstract String getSpokeSummaryText();

    /**
     * Listens for events only while the window is visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Guarded because visibility can turn VISIBLE more than once, and registering the same
            // subscriber twice throws.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This makes the whole spoke container respond to clicks.
     */
    @Override
    public boolean performClick() {
        // Clicks on the whole view are routed through the clickable area's listener.
        return clickableArea.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        clickableArea.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
