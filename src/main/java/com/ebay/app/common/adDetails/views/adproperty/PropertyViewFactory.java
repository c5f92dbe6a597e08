/*
 * Creates the views that ExtendedInfoViewBuilder and AdPropertyGroupView assemble, each a new
 * instance bound to the stored context.
 */
package com.ebay.app.common.adDetails.views.adproperty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotor.android.beta.R;

public class PropertyViewFactory {

	private Context context;

	public PropertyViewFactory(Context context) {
		this.context = context;
	}

	public ExtendedInfoLabelView createLabelView() {
		return new ExtendedInfoLabelView(context);
	}

	public AdPropertyGroupView createGroupView() {
		return new AdPropertyGroupView(context);
	}

	public AdPropertyValueView createValueView() {
		return new AdPropertyValueView(context);
	}

	public AdPropertyView createPropertyView() {
		return new AdPropertyView(context);
	}

	/**
	 * listArea only supplies layout parameters; with attachToRoot false the caller must add the
	 * returned divider itself, as both addDivider methods do.
	 */
	public View createDivider(LinearLayout listArea) {
		LayoutInflater inflater;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.basic_divider, listArea, false /* attachToRoot */);
	}

}
