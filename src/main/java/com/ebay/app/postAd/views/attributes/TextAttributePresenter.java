package com.ebay.app.postAd.views.attributes;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.views.TextPropertyCallback;
import com.drarotor.android.beta.R;

/**
 * Presenter for a text based attribute.
 */
public class TextAttributePresenter extends AttributePresenter<TextPropertyCallback> {

    PostAdConfig config;

    public TextAttributePresenter(TextPropertyCallback view) {
        this(view, AttributeListUtils.getInstance(), PostAdConfig.getInstance());
    }

    /**
     * This constructor takes the utils and config directly; the public one uses the shared
     * instances.
     */
    TextAttributePresenter(TextPropertyCallback view, AttributeListUtils attributeUtils, PostAdConfig config) {
        super(view, attributeUtils);
        this.config = config;
    }

    /**
     * Set the hint color for the text view. If there is an error the color should be error red.
     * Else it should be the default color for recessive text.
     *
     * @param shouldShowDueToAttributeErrors Indicate that we should highlight errors
     */
    private void setHintErrorColor(boolean shouldShowDueToAttributeErrors){
        // Required to post and not satisfied by the current input text
        int textColorId = R.color.textSecondaryLightBackground;
        // Red only when the flag is true. Otherwise the secondary text color is used.
        if(shouldShowDueToAttributeErrors) {
            textColorId = R.color.errorRed;
        }
        getView().setHintColor(textColorId);
    }

    /**
     * Sets the hint if there is text in that field.
     * @param attribute The attribute that might have its hint updated to a different value.
     * @param isEnabled True if the view should be enabled.
     */
    public void updateText(AttributeData attribute, boolean isEnabled, String mSavedAttr) {
        if(isEnabled) {
            String freeformValue = attribute.getSelectedOption();
            // The text is written only for a real value that differs from mSavedAttr. The hint is
            // always updated, even with a null or empty value.
            if ((!isNullOrEmpty(freeformValue) && !freeformValue.equals(mSavedAttr))) {
                getView().setText(freeformValue);
            }
            getView().updateTitleVisibility(freeformValue);

        }
    }

    /**
     * Acts only on key down. It always returns false, so the EditText still handles the key as
     * usual.
     */
    public boolean onKey(View view, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText viewClicked = (EditText) view;
            AttributeData attribute = (AttributeData) viewClicked.getTag();

            // Only want to color the text if the field is actually required (and marked as such)
            boolean shouldShowAttributeError = attribute.isRequiredToPost();

            // This runs before the EditText processes the key, so the stored value does not yet
            // include this keystroke. The tag must be the AttributeData.
            attribute.setSelectedOption(viewClicked.getEditableText().toString());
            getView().setRequiredAttributes(shouldShowAttributeError);

        }
        return false;
    }

    /**
     * Validate a text attribute.
     * @param mAttr                     The attribute to validate
     * @param mShouldShowError          True if errors should be highlighted
     */
    public void validateText(AttributeData mAttr, boolean mShouldShowError, String mTextHint) {
        if ( mAttr.isRequiredToPost() ) {
            // Only required attributes are recolored. They turn red when errors are to be shown
            // and the value is null or empty.
            setHintErrorColor(mShouldShowError && TextUtils.isEmpty(mAttr.getSelectedOption()));
        }
    }
}
