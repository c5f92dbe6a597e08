/*
 * A tappable row for a date attribute. setupListeners reads the attribute's subtype, lets
 * DateAttributePresenter fill the title and choice text, and then sizes the title by whether a
 * choice is shown. Clicks go to the presenter as a single-date or range pick, and the view
 * provides showDatePicker and showDateRangePicker to open the matching dialog on the hosting
 * FragmentActivity.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DateRangeDialog;
import com.ebay.app.common.fragments.dialogs.DatePickerFragment;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.postAd.views.attributes.DateAttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

public class DateAttributeView extends PropertyView<DateAttributePresenter> implements ChoicePropertyCallback, View.OnClickListener {

    private TextView titleText;
    private TextView choiceText;
    private String subType;

    public DateAttributeView(Context context, int stepIndex, AttributeData attributeData, List<AttributeData> attributeDataList, boolean enabled, boolean hidden, int v) {
        super(context, stepIndex, attributeData, attributeDataList, enabled, hidden, v);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.postad_date_attribute_item;
    }

    @Override
    protected void bindViews() {
        titleText = findViewById(R.id.titleText);
        choiceText = findViewById(R.id.choiceText);
    }

    @Override
    protected DateAttributePresenter getPresenterInstance() {
        return new DateAttributePresenter(this);
    }

    @Override
    protected void setupListeners() {
        subType = attributeData.getSubType();
        titleText.setText(value);
        setFocusable(true);
        setOnClickListener(this);
        // The presenter must run first, because the check below reads the choice text it fills in.
        getPresenter().updateFromSelection(attributeData, subType, enabled, requiredLabel, optionalLabel, required);

        // With no choice, the title stands alone at 16sp; once a choice is shown it shrinks to a
        // 12sp label above it.
        if (TextUtils.isEmpty(choiceText.getText())) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            choiceText.setVisibility(GONE);
        } else {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            choiceText.setVisibility(VISIBLE);
        }
    }

    public TextView getTitleText() {
        return titleText;
    }


    @Override
    public void onClick(View view) {
        // Only subtype "RANGE" opens the range picker; any other value, null included, picks a
        // single date.
        if ("RANGE".equals(subType)) {
            getPresenter().onRangeDatePicked(view, attributeDataList, index);
        } else {
            getPresenter().onDatePicked(view, attributeDataList, index);
        }
    }

    @Override
    public void showDateRangePicker(int requestCode, String adTypeId, int selectedId, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // The range dialog receives each month one higher than given here, so 0 becomes 1, while
        // showDatePicker passes its month through unchanged.
        BaseDialogFragment dialog = DateRangeDialog.newInstance(requestCode, adTypeId, selectedId, startYear, startMonth + 1, startDay, endYear, endMonth + 1, endDay);
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        dialog.show((FragmentActivity) context, ((FragmentActivity) context).getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showDatePicker(int requestCode, int currentYear, int currentMonth, int currentDay, int selectedId) {
        DialogFragment datePicker = DatePickerFragment.newInstance(requestCode, currentYear, currentMonth, currentDay, selectedId);
        datePicker.show(((FragmentActivity) context).getSupportFragmentManager(), datePicker.getClass().getName());
    }

    @Override
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    @Override
    public TextView getChoiceText() {
        return choiceText;
    }

    @Override
    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }
}
