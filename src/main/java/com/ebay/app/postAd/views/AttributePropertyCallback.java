package com.ebay.app.postAd.views;

import android.widget.TextView;

import com.ebay.app.common.models.AttributeData;

/**
 * This type defines methods that all AttributeView should implement.
 */
public interface AttributePropertyCallback extends PropertyCallback {
    /**
     * Views whose attribute values are set and opened by attribute index: the tag that links a
     * dependent attribute to its parent, the error shown when the parent has no value yet, and the
     * option dialogs of an attribute and of a dependent (child) attribute.
     */
    void setViewTag(int key, Object tag);
    void showDependentAttributeError(AttributeData parent, AttributeData child);
    void showValueDialog(int attributeIndex);
    void showSelectionDialog(int attributeIndex);
    TextView getChoiceText();
    void setTitleColor(int color);
}
