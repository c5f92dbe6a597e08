/*
 * Base class for the payment message screens: onCreate builds the whole layout in code and leaves
 * the four views in package-visible fields for subclasses to fill. Subclasses must call
 * super.onCreate before they touch those fields, which stay null until then. The secondary button
 * stays hidden until showSecondaryButton gives it a label and a listener.
 */
package com.ebay.app.p2pPayments.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.activities.BaseActivity;

/**
 * A payment screen that tells the user one thing: a title, a message and up to two buttons.
 */
abstract class P2pMessageActivity extends BaseActivity {

    private LinearLayout root;
    TextView titleView;
    TextView messageView;
    Button primaryButton;
    Button secondaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0, for example, the padding is 32 px, cast down
        // to an int.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        messageView = new TextView(this);
        messageView.setTextSize(16);
        primaryButton = new Button(this);
        secondaryButton = new Button(this);
        secondaryButton.setVisibility(View.GONE);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(primaryButton);
        root.addView(secondaryButton);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getRootView() {
        return root;
    }

    void showSecondaryButton(int textResId, View.OnClickListener listener) {
        secondaryButton.setText(textResId);
        secondaryButton.setOnClickListener(listener);
        secondaryButton.setVisibility(View.VISIBLE);
    }
}
