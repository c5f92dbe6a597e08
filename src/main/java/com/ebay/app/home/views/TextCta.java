/*
 * Inflates one of two call-to-action layouts, depending on whether the active home-screen config
 * shows a search bar. It then takes its label and click handler from the same config. The one- and
 * two-argument constructors chain to the three-argument one, where all setup happens.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.homefeed.sections.HomeScreenConfig;
import com.drarotor.android.beta.R;

public class TextCta extends RelativeLayout {

    private TextView textView;
    public TextCta(Context context) {
        this(context, null);
    }

    public TextCta(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once at construction, so a later change to the config does not alter an existing
        // view.
        HomeScreenConfig config = HomeScreenConfig.getActiveInstance();
        int layoutId = config.isSearchBarVisible() ? R.layout.home_screen_post_cta : R.layout.home_screen_browse_cta;
        LayoutInflater.from(context).inflate(layoutId, this, true);

        textView = findViewById(R.id.textCta);
        // The label is a string resource id from the config, and the click listener below covers
        // the whole view rather than only the text.
        textView.setText(config.getPostAdLabelResId());
        setOnClickListener(config.getPostAdClickListener());
    }
}
