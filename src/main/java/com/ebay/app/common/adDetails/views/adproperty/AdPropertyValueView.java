/*
 * A single text row for one value of a multi-valued property: the constructor inflates
 * ad_property_value into this frame, and setText writes to its value_text view.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class AdPropertyValueView extends FrameLayout {
    private TextView valueText;

    public AdPropertyValueView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ad_property_value, this);
        valueText = (TextView) findViewById(R.id.value_text);
    }

    public void setText(CharSequence textValue){
        valueText.setText(textValue);
    }
}
