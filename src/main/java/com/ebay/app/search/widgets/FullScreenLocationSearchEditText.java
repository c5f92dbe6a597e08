/*
 * Full-screen variant of QuickFilterEditText with its own layout, a larger search icon and wider
 * icon padding. When it loses focus, it restores defaultText without notifying the registered text
 * watchers, then runs the base focus handling.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

public class FullScreenLocationSearchEditText extends QuickFilterEditText {

    /**
     * Stays empty until setDefaultText is called, so losing focus before that clears the field.
     */
    private String defaultText = "";

    public FullScreenLocationSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused) {
        // Only the externally added watchers are skipped. QuickFilterTextWatcher still updates the
        // cancel icon for this text.
        if (!focused)
            setTextWithoutTriggeringChangeListeners(defaultText);
        super.onFocusChanged(focused);
    }

    @Override
    protected void initViews() {
        // The super call must come first, because it inflates the layout and assigns editText. The
        // 22 dp padding then replaces the 5 dp set there.
        super.initViews();
        editText.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(),22));
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public FullScreenLocationSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLocationSearchEditText(Context context) {
        super(context);
    }

    @Override
    protected int getViewId() {
        return R.layout.full_screen_location_search_edit_text;
    }

    @Override
    protected int getSearchIconResId() {
        return R.drawable.ic_edittext_search_large;
    }
}
