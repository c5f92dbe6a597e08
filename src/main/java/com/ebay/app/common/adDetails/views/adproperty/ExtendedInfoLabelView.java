/*
 * A clickable label row for one ExtendedInfo name, created by PropertyViewFactory.createLabelView
 * and given its click listener by ExtendedInfoViewBuilder.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotor.android.beta.R;

public class ExtendedInfoLabelView extends LinearLayout {
	
	private TextView label;

    	/**
    	 * Building it in code passes null attributes to the two-argument constructor, which
    	 * inflates extended_info_label_view into this layout.
    	 */
    	public ExtendedInfoLabelView(Context context) {
        	this(context, null);
    	}

    	public ExtendedInfoLabelView(Context context, AttributeSet attrs) {
       		
		super(context, attrs);
        	initView(context);
	}

    	private void initView(Context context) {
        	inflate(context, R.layout.extended_info_label_view, this);
        	label = (TextView) findViewById(R.id.extended_info_label);
    	}

    	public void setText(String labelString){
        	label.setText(labelString);
    	}
}
