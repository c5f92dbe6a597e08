/*
 * Click handler for one grid cell: it keeps the cell's attribute value and, on click, asks the
 * owning adapter to start a search for that value.
 */
package com.ebay.app.category.landing;

import android.view.View;

class AttributeClickListener implements View.OnClickListener {

    final String attributeValue;
    final AttributeValueAdapter adapter;
    AttributeClickListener(AttributeValueAdapter adapter, String attributeValue) {
        this.adapter = adapter;
        this.attributeValue = attributeValue;
    }


    @Override
    public void onClick(View v) {
        adapter.applyAttributeSearch(attributeValue);
    }
}
