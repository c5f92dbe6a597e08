package com.ebay.app.postAd.views;

import android.widget.TextView;

import com.ebay.app.common.models.AttributeData;

/**
 * This type defines methods that all AttributeView should implement.
 */
public interface AttributePropertyCallback extends PropertyCallback {
    /**
     * Views whose attribute values are set and opened by attribute index.
     */
    void setAttributeIndex(int attributePosition);
    void setValue(int attributeIndex, Object value);
    void openOptions(int attributeIndex);
    void replaceAttribute(AttributeData attributeData, AttributeData newValue);
    TextView getChoiceText();
    void setTitleColor(int color);
}
