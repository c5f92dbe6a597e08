/*
 * Attribute section for optional details that requires no attributes, always reports complete, and
 * does nothing on clear or hideError.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarotor.android.beta.R;

public class PostAdOptionalDetailsView extends PostAdAttributeSectionView {
    public PostAdOptionalDetailsView(Context context) {
        this(context, null);
    }

    public PostAdOptionalDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.singleColumn = false;
        attributeClass = PostAdOptionalDetailsView.class;
    }

    @Override
    protected boolean requiresAttributes() {
        return false;
    }

    @Override
    protected int getHeaderResourceId() {
        return R.string.PostOptionalDetails;
    }

    @Override
    protected void buildAttributeViews() {
        // No rows are built here; the section is only shown when attributeBlock already has
        // children and is hidden when it has none.
        if(attributeBlock.getChildCount() != 0){
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isComplete() {
        // Optional details are always complete
        return true;
    }

    @Override
    protected boolean usesMultiColumn() {
        return false;
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void hideError() {

    }
}
