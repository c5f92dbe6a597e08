package com.ebay.app.common.adDetails.views.adproperty;

import android.view.View;

/**
 * Toggles an AdPropertyGroupView between expanded and collapsed when its title is clicked.
 */
class GroupToggleClickListener implements View.OnClickListener {

	/**
	 * Attached to the group's title container in AdPropertyGroupView.initView.
	 */
	final AdPropertyGroupView group;

	GroupToggleClickListener(AdPropertyGroupView group) {
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		group.toggle();
	}
}
