/*
 * View side of a choice property: it opens date or date-range pickers tagged with a request code,
 * resolves colours, and exposes its choice text and title colour.
 */
package com.ebay.app.postAd.views;

import android.widget.TextView;

/**
 * This type defines methods that all ChoicePropertyView should implement.
 */
public interface ChoicePropertyCallback extends PropertyCallback {
    void showDateRangePicker(int requestCode, String adTypeId, int selectedId, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay);
    void showDatePicker(int requestCode, int currentYear, int currentMonth, int currentDay, int selectedId);
    int getColor(int resId);
    TextView getChoiceText();
    void setTitleColor(int color);
}
