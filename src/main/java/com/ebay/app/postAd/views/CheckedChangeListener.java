package com.ebay.app.postAd.views;

import android.widget.CompoundButton;

/**
 * Forwards a compound button's checked state to the boolean view's presenter with that view's
 * attribute. The button passed in is not used.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BooleanAttributeView attributeView;

    CheckedChangeListener(BooleanAttributeView attributeview)
    {
        attributeView = attributeview;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        attributeView.getPresenter().setSelectedValue(attributeView.attributeData, flag);
    }
}
