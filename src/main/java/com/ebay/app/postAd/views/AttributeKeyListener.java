/*
 * Forwards key events from a TextAttributeView's field to that view's presenter, whose result
 * decides whether the event is consumed.
 */
package com.ebay.app.postAd.views;

import android.view.KeyEvent;
import android.view.View;

class AttributeKeyListener implements View.OnKeyListener {

    final TextAttributeView attributeView;

    AttributeKeyListener(TextAttributeView view) {
        attributeView = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return attributeView.getPresenter().onKey(v, event);
    }
}
