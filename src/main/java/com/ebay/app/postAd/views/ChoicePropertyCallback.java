package com.ebay.app.postAd.views;

import android.widget.TextView;

/**
 * This type defines methods that all ChoicePropertyView should implement.
 */
public interface ChoicePropertyCallback extends PropertyCallback {
    /**
     * The index is the choice position, converted from an option index by toChoiceIndex. The
     * margins run top, right, bottom, left.
     */
    void setChoice(int index, String choice, int selectedColor, int selectedTextSize, int topMargin, int rightMargin, int bottomMargin, int leftMargin, int gravity);
    void setDimensions(int rowGravity, int choiceHeight, int spaceBetweenChoices, int horizontalPadding, int spaceBetweenChoicesOnly);
    int toChoiceIndex(int optionIndex);
    TextView getChoiceText();
    void setTitleColor(int color);
}
