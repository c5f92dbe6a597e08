/*
 * Free-text attribute row on the posting form, made of an input field, a floating title and an
 * info button from one layout. setupListeners labels the field from the attribute, picks a
 * keyboard type from the attribute's data type, lets the presenter apply validation and initial
 * text, and then attaches key and text listeners. Each edit writes the text into the
 * AttributeData, shows or hides the title, recolours the hint and posts an AttributeEditedEvent.
 * Key presses reach the presenter through AttributeKeyListener.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.postAd.events.AttributeEditedEvent;
import com.ebay.app.postAd.views.attributes.TextAttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TextAttributeView extends PropertyView<TextAttributePresenter> implements TextPropertyCallback {

    protected EditText editText;
    protected TextView titleTextView;
    protected ImageView infoButton;

    public TextAttributeView(Context context, int position, AttributeData attribute, List<AttributeData> attributes, boolean required, boolean enabled, int valueResId) {
        super(context, position, attribute, attributes, required, enabled, valueResId);
    }

    @Override
    public void updateTitleVisibility(String value) {
        // The title shows only once there is text, so an empty field displays the hint alone
        // rather than both.
        titleTextView.setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.postad_text_attribute_item;
    }

    @Override
    protected void bindViews() {
        editText = findViewById(R.id.attribute_text);
        titleTextView = findViewById(R.id.attribute_title);
        infoButton = findViewById(R.id.info_button);
    }

    /**
     * One listener per view; it calls getPresenter only when a key arrives.
     */
    private View.OnKeyListener keyListener = new AttributeKeyListener(this);

    @Override
    protected void setupListeners() {

        editText.setHint(value);
        titleTextView.setText(value);
        // Tagging the field with its AttributeData lets code that holds only the EditText find the
        // attribute being edited.
        editText.setTag(attributeData);

        configureInputType();

        // Both presenter calls run before the text watcher is attached, so any text they place in
        // the field does not fire afterTextChanged.
        getPresenter().validateText(attributeData, required, requiredLabel);
        getPresenter().updateText(attributeData, enabled, optionalLabel);

        editText.setOnKeyListener(keyListener);

        editText.addTextChangedListener(new AttributeTextWatcher(this, required, attributeData));
    }

    private class AttributeTextWatcher extends SimpleTextWatcher {

        private TextAttributeView view;
        private boolean required;
        private AttributeData attribute;

        AttributeTextWatcher(TextAttributeView view, boolean required, AttributeData attribute) {
            this.view = view;
            this.required = required;
            this.attribute = attribute;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            attribute.setSelectedOption(value);
            view.updateTitleVisibility(value);
            // The hint turns red only when the field is empty and the attribute is required;
            // otherwise the secondary text colour is used.
            view.setHintColor(TextUtils.isEmpty(s) && required ? R.color.errorRed : R.color.textSecondaryLightBackground);
            TextAttributeView.this.openActivity();
            EventBus.getDefault().post(new AttributeEditedEvent());
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    @Override
    public void setHintColor(int colorId) {
        // colorId is a colour resource id, resolved to a colour value and then applied to the
        // title, the highlight and the hint.
        int color = getResources().getColor(colorId);

        titleTextView.setTextColor(color);
        editText.setHighlightColor(color);
        editText.setHintTextColor(color);
    }

    public void setInfoButtonClickListener(OnClickListener onClickListener) {
        infoButton.setOnClickListener(onClickListener);
    }

    public void setInfoButtonVisibility(boolean visibility) {
        infoButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setRequiredAttributes(boolean requiredAttributes) {
        // Required attributes trigger the host's secondary action and others its primary action;
        // nothing happens when the context does not implement ActionCallback.
        if (context != null && context instanceof ActionCallback) {
            if (requiredAttributes) {
                ((ActionCallback) context).onSecondaryAction();
            } else {
                ((ActionCallback) context).onPrimaryAction();
            }
        }
    }

    @Override
    protected TextAttributePresenter getPresenterInstance() {
        return new TextAttributePresenter(this);
    }

    private void configureInputType() {
        // Example: INTEGER gets a plain number keyboard and DECIMAL adds the decimal flag; types
        // not listed keep the layout's default input type.
        switch (attributeData.getType()) {
            case STRING:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                break;
            case LONG:
            case INTEGER:
            case SHORT:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case FLOAT:
            case DECIMAL:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    public void setText(String text) {
        editText.setText(text);
    }
}
