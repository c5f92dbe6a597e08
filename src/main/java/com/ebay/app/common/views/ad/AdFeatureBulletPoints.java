/*
 * A vertical layout that stays hidden until bullet text is supplied. It then fills the TextView
 * children inflated from its layout, in order, and becomes visible.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

import java.util.List;

public class AdFeatureBulletPoints extends LinearLayout {

    public AdFeatureBulletPoints(Context context) {
        this(context, null);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.ad_feature_bullet_points, this, true);
    }

    public void setFeatureBulletPoints(List<String> bullets) {
        // The loop runs over the inflated children, not the list, so extra bullets are dropped and
        // missing ones set null text. For example, three children and two bullets leave the third
        // child blank. Every child must be a TextView for the cast to hold.
        for (int i = 0; i < getChildCount(); i++) {
            String bulletText = null;
            if (i < bullets.size()) {
                bulletText = bullets.get(i);
            }
            TextView textView = (TextView) getChildAt(i);
            textView.setText(bulletText);
        }
        setVisibility(View.VISIBLE);
    }
}
