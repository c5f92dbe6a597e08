/*
 * Base for post-ad enumeration attribute rows driven by a RadioAttributePresenter: it names the
 * enum item layout, binds the title, choice text, two-radio view and attribute container from it,
 * and hands every click to the presenter with this row's attribute and the full attribute list.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.postAd.views.attributes.RadioAttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

public abstract class PostAdEnumAttributeView extends PropertyView<RadioAttributePresenter> implements AttributePropertyCallback, View.OnClickListener {

    protected ViewGroup attributesContainer;
    protected TextView titleView;
    protected TwoRadiosPropertyView twoRadiosView;
    protected TextView choiceView;

    public PostAdEnumAttributeView(Context context, int viewId, AttributeData attrData, List<AttributeData> attributeDataList, boolean usesMultiColumn, boolean adIsPartOfFlow, int postFlowCategoryId) {
        super(context, viewId, attrData, attributeDataList, usesMultiColumn, adIsPartOfFlow, postFlowCategoryId);
    }

    @Override
    public void setViewTag(int i, Object o) {
        this.setTag(i, o);
    }

    @Override
    protected void bindViews() {
        // findViewById returns null for an id the layout lacks, leaving that field null.
        twoRadiosView = (TwoRadiosPropertyView)findViewById(R.id.two_radios_view);
        attributesContainer = (ViewGroup)findViewById(R.id.post_attrs);
        titleView = (TextView)findViewById(R.id.titleText);
        choiceView = (TextView) findViewById(R.id.choiceText);
    }

    @Override
    public TextView getChoiceText() {
        return choiceView;
    }

    public TextView getTitleText() {
        return titleView;
    }

    @Override
    public void onClick(View view) {
        // Every click, whichever view was clicked, goes to the presenter with this row's attribute
        // and the whole list, so the presenter decides what the click selects.
        getPresenter().onOptionClick(view, attributeData, attributeDataList);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.postad_enum_attribute_item;
    }

    @Override
    public void setTitleColor(int color) {
        // The color argument is a color resource id, resolved through resources before it is
        // applied.
        titleView.setTextColor(getResources().getColor(color));
    }
}
