/*
 * A checkbox row for a boolean ad attribute, laid out and bound by the PropertyView base, with
 * BooleanAttributePresenter holding its state. When onPriceChanged fires, it syncs the checkbox
 * from the attribute's current option, pushes that value to the presenter, and then attaches the
 * change listener.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.postAd.views.attributes.BooleanAttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

public class BooleanAttributeView extends PropertyView<BooleanAttributePresenter> implements PriceCallback {

    private TextView checkBoxText;
    private CheckBox checkBox;

    public BooleanAttributeView(Context context, int stepIndex, AttributeData attributeData, List<AttributeData> attributeDataList, boolean enabled, boolean hidden, int v) {
        super(context, stepIndex, attributeData, attributeDataList, enabled, hidden, v);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.postad_bool_attribute_item;
    }

    @Override
    protected void bindViews() {
        checkBoxText = findViewById(R.id.booleanCheckBoxText);
        checkBox = findViewById(R.id.booleanCheckBox);
    }

    @Override
    protected void setupListeners() {
        setFocusable(false);
        checkBoxText.setText(attributeData.getDisplayString());
        // The view's enabled flag is handed to the presenter as its toggle state.
        getPresenter().onToggle(enabled);
    }

    @Override
    protected BooleanAttributePresenter getPresenterInstance() {
        return new BooleanAttributePresenter(this);
    }

    @Override
    public void onPriceChanged() {
        // The checked state is derived from whether the attribute's current option counts as a
        // true option.
        boolean checked = AttributeListUtils.getInstance().isTrueOption(this.attributeData);
        this.checkBox.setChecked(checked);
        this.getPresenter().setSelectedValue(this.attributeData, checked);
        // The listener is attached only after the checked state and presenter value are set.
        this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    public TextView getCheckBoxText() {
        return checkBoxText;
    }
}
