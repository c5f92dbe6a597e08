/*
 * Shows one ad property either as a title-and-value pair or as a list of value rows; the two show
 * methods switch which area is visible, and ExtendedInfoViewBuilder.fillProperty picks one.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class AdPropertyView extends FrameLayout {
    private TextView titleView;
    private TextView valueView;
    private LinearLayout valuesArea;
    private LinearLayout singleValueArea;

    public AdPropertyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ad_property, this);
        titleView = (TextView) findViewById(R.id.single_value_property_title);
        valueView = (TextView) findViewById(R.id.single_value_property_value);
        valuesArea = (LinearLayout) findViewById(R.id.values_area);
        singleValueArea = (LinearLayout) findViewById(R.id.single_value_area);
    }

    /**
     * Removes only the value rows and leaves visibility unchanged; fillProperty calls it before
     * refilling a property.
     */
    public void clearValues() {
        valuesArea.removeAllViews();
    }

    /**
     * Blanks the single-value title and value so that no text from an earlier showSingleValue
     * remains.
     */
    public void showValuesArea(){
        valuesArea.setVisibility(VISIBLE);
        singleValueArea.setVisibility(GONE);
        titleView.setText("");
        valueView.setText("");
    }

    public void showSingleValue(String title,String value){
        valuesArea.setVisibility(GONE);
        singleValueArea.setVisibility(VISIBLE);
        titleView.setText(title);
        valueView.setText(value);
    }


    public void addValueView(View view) {
        valuesArea.addView(view);
    }
}
