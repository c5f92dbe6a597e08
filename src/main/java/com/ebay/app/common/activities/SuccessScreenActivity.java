/*
 * Base screen that shows three confirmation messages with close and OK buttons, leaving the
 * message text and the button behaviour to subclasses. onCreate inflates the layout, calls
 * initViews, then asks for each message, so subclasses can set up state in initViews that the
 * message getters use.
 */
package com.ebay.app.common.activities;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.common.utils.StatusBarHeightUtil;
import com.drarotor.android.beta.R;

/**
 * Displays a confirmation of a completed action. Subclasses know what to do when the user clicks OK.
 */
public abstract class SuccessScreenActivity extends BaseActivity {
    protected View rootView;

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_screen_activity);

        // rootView is set here before initViews, so getRootView works from subclass setup onward.
        rootView = findViewById(R.id.content);

        initViews();

        ((TextView) findViewById(R.id.primarySuccessMessage)).setText(getPrimaryMessage());
        ((TextView) findViewById(R.id.secondarySuccessMessage)).setText(getSecondaryMessage());
        TextView tertiaryMessageView = (TextView) findViewById(R.id.tertiarySuccessMessage);
        tertiaryMessageView.setText(getTertiaryMessage());
        // LinkMovementMethod lets links in the Spanned tertiary text respond to taps.
        tertiaryMessageView.setMovementMethod(LinkMovementMethod.getInstance());

        // The close button's top margin is set to the status bar height so the button sits below
        // the status bar.
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        ((ViewGroup.MarginLayoutParams) findViewById(R.id.close).getLayoutParams()).topMargin = StatusBarHeightUtil.getInstance()
                .getStatusBarHeight(getResources().getConfiguration());
        findViewById(R.id.okButton).setOnClickListener(new OkClickListener(this));
    }

    protected abstract void initViews();
    
    protected abstract String getPrimaryMessage();

    protected abstract String getSecondaryMessage();

    protected abstract Spanned getTertiaryMessage();

    protected abstract void onCloseClicked();

    protected abstract void onOkClicked();
}
