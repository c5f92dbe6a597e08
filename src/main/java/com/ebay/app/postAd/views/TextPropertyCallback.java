/*
 * View side of a text property: it sets its text, title visibility, required state and hint
 * colour.
 */
package com.ebay.app.postAd.views;

public interface TextPropertyCallback extends PropertyCallback {

    void setText(String text);
    void updateTitleVisibility(String value);
    void setRequiredAttributes(boolean required);
    void setHintColor(int color);
}
