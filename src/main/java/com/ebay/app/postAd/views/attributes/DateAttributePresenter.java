/*
 * Drives a date attribute's view. The click handlers read the attribute at the index stored in the
 * clicked view's tag, parse its stored API date (or its start and end dates) into year, month and
 * day, and ask the view to open a single or range picker. updateFromSelection then refreshes the
 * choice text and title color: when enabled it formats the stored value, splitting a
 * comma-separated range, and otherwise it only turns the title red for a required attribute when
 * errors should show.
 */
package com.ebay.app.postAd.views.attributes;

import android.view.View;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.postAd.views.ChoicePropertyCallback;
import com.drarotor.android.beta.R;

import java.util.Calendar;
import java.util.List;

/**
 * Presenter for date based attributes.
 */
public class DateAttributePresenter extends AttributePresenter<ChoicePropertyCallback> {

    public DateAttributePresenter(ChoicePropertyCallback view) {
        super(view);
    }

    /**
     * Sets the text color for the hint to the default value.
     */
    private void setDefaultTitleColor(){
        final int color = getView().getColor(R.color.textSecondaryLightBackground);
        getView().setTitleColor(color);
    }

    /**
     * Sets the color for the text color to the error red.
     */
    private void setErrorTitleColor(){
        final int color = getView().getColor(R.color.errorRed);
        getView().setTitleColor(color);
    }

    public void onDatePicked(View view, List<AttributeData> attributes, int calendarTitle) {
        // The tag of the view is the index of the attribute.
        int position = (int)view.getTag();

        // With a null list no attribute is read and no picker is shown.
        AttributeData selectedAttribute = attributes != null ?  attributes.get(position) : null;

        if(attributes != null && selectedAttribute != null) {
            Calendar cal = FormatUtils.parseApiDate(selectedAttribute.getSelectedOption());
            // Calendar.MONTH is zero-based (January is 0), and the month is passed to the picker
            // in that form.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Show the picker with the selected date.
            getView().showDatePicker(calendarTitle, position, year, month, day);
        }
    }

    public void onRangeDatePicked(View view, List<AttributeData> attributes, int calendarTitle){
        int position = (int)view.getTag();

        AttributeData selectedAttribute = attributes != null ?  attributes.get(position) : null;

        if(attributes != null && selectedAttribute != null) {

            //  start date
            String startDate = selectedAttribute.getRangeStart();
            String endDate = selectedAttribute.getRangeEnd();

            Calendar cal = FormatUtils.parseApiDate(startDate);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            //end date
            Calendar eCal = FormatUtils.parseApiDate(endDate);

            int endYear = eCal.get(Calendar.YEAR);
            int endMonth = eCal.get(Calendar.MONTH);
            int endDay = eCal.get(Calendar.DAY_OF_MONTH);

            // Show the picker with the selected range.
            getView().showDateRangePicker(calendarTitle, selectedAttribute.getDisplayString(), position, year, month, day, endYear, endMonth, endDay);

        }
    }

    /**
     * Update the text choice.
     */
    private void updateTextChoice(AttributeData selectedAttribute, String dateType, String mRenewString, String mPromoteString, boolean shouldShowError){
        String validationValue = selectedAttribute.getSelectedOption();

        // A stored value that is empty, the literal "null", or equal to either placeholder string
        // counts as no selection and falls through to the color-only branch.
        if (!isNullOrEmpty(validationValue) && !validationValue.equals(mRenewString) && !validationValue.equals(mPromoteString)) {
            setDefaultTitleColor();

            if("RANGE".equals(dateType)) {
                //if range
                String[] dates = validationValue.split(",");
                // Only the first two comma-separated parts are used; e.g. "A,B" shows as formatted
                // A, then " - ", then formatted B, while a value with no comma leaves the text
                // unchanged.
                if (dates.length >= 2) {
                    String start = dates[0];
                    String end = dates[1];

                    String formattedStart = FormatUtils.refreshServerDate(start);
                    String formattedEnd = FormatUtils.refreshServerDate(end);

                    String finalDate = formattedStart + " - " + formattedEnd;
                    getView().getChoiceText().setText(finalDate);
                }
            }else{
                getView().getChoiceText().setText(FormatUtils.refreshServerDate(validationValue));
            }
        } else {
            // Required attributes compare as the renew string and so can get the error color;
            // optional ones get the default color unless the two strings are equal.
            String resetValue = mPromoteString;
            if (selectedAttribute.isRequiredToPost()) {
                resetValue = mRenewString;
            }

            if (resetValue.equals(mRenewString)) {
                if (shouldShowError) {
                    setErrorTitleColor();
                } else {
                    setDefaultTitleColor();
                }
            } else {
                setDefaultTitleColor();
            }
        }
    }

    public void updateFromSelection(AttributeData selectedAttribute, String dateType, boolean isEnabled, String mRenewAttr, String mPromoteAttr, boolean mShouldShowError) {
        // A disabled view keeps its current text; only the title color changes.
        if (isEnabled) {
            updateTextChoice(selectedAttribute, dateType, mRenewAttr, mPromoteAttr, mShouldShowError);
        } else {
            if (selectedAttribute.isRequiredToPost()) {
                if (mShouldShowError) {
                    setErrorTitleColor();
                } else {
                    setDefaultTitleColor();
                }
            } else {
                setDefaultTitleColor();
            }
        }
    }
}
