/*
 * Forwards each checked-state change of a compound button to the owning boolean attribute view's
 * presenter, storing the new checked value against that view's attribute data.
 */
package com.ebay.app.postAd.views;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BooleanAttributeView attributeView;

    CheckedChangeListener(BooleanAttributeView attributeView)
    {
        this.attributeView = attributeView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        attributeView.getPresenter().setSelectedValue(attributeView.attributeData, isChecked);
    }
}
