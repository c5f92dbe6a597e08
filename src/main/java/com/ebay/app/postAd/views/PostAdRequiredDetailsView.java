/*
 * Shows the section of required post details. When the category's metadata supports an ad type and
 * lists at least two, a two-choice radio row is placed above the attributes. The first two ad
 * types give its labels, and its selection follows the posting ad's type. The radio row is created
 * once and then only shown, hidden or relabelled as the attributes are rebuilt.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.SupportedValue;
import com.drarotor.android.beta.R;

import java.util.List;

/**
 * The details the category asks for before an ad can be posted: the ad type (offered or wanted)
 * where the category has one, and the required attributes.
 */
public class PostAdRequiredDetailsView extends PostAdAttributeSectionView {

    private TwoRadiosPropertyView adTypeRadios;

    public PostAdRequiredDetailsView(Context context) {
        this(context, null);
    }

    public PostAdRequiredDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lays out in a single column and files its attributes under this class.
        this.singleColumn = true;
        attributeClass = PostAdRequiredDetailsView.class;
    }

    @Override
    protected boolean requiresAttributes() {
        return true;
    }

    @Override
    protected int getHeaderResourceId() {
        return R.string.PostDetails;
    }

    @Override
    protected boolean usesMultiColumn() {
        return false;
    }

    /**
     * Adds the ad type choice above the attributes when the category offers one.
     */
    @Override
    protected void buildAttributeViews() {
        CategoryPostMetadata metadata = getMetadata();
        // Null metadata, or metadata without ad-type support, leaves `adTypes` null, and that
        // hides the radios.
        List<SupportedValue> adTypes = metadata != null && metadata.isAdTypeSupported() ? metadata.getAdTypes() : null;
        if (adTypes == null || adTypes.size() < 2) {
            if (adTypeRadios != null) {
                adTypeRadios.setVisibility(View.GONE);
            }
            return;
        }
        // The radios are inserted at index 0 of `contentBlock`, so they sit above the attribute
        // views. They are created once and reused after that.
        if (adTypeRadios == null) {
            adTypeRadios = new TwoRadiosPropertyView(getContext());
            adTypeRadios.setRadioClickedListener(new RequiredDetailsRadioListener(this));
            contentBlock.addView(adTypeRadios, 0);
        }
        adTypeRadios.setVisibility(View.VISIBLE);
        adTypeRadios.setFirstLabel(adTypes.get(0).localizedLabel);
        adTypeRadios.setSecondLabel(adTypes.get(1).localizedLabel);
        // Selection 2 only for "WANTED". A null or any other ad type selects the first radio.
        adTypeRadios.setSelection("WANTED".equals(getPostingAd().getAdType()) ? 2 : 1);
    }

    public void refreshDetails() {
        // Nothing is refreshed until the category metadata is loaded.
        if (getMetadata() != null) {
            refreshAll();
        }
    }
}
