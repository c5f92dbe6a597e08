package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarotor.android.beta.R;

/**
 * This view represents a fixed value property group, with two options to be selected from.
 * It presents them as radio buttons and also has a label and divider.
 */
public class TwoRadiosPropertyView extends LinearLayout {

    /**
     * Package-private so the radio click listener classes can read it directly.
     */
    RadioClickedListener radioClickedListener;

    private RadioGroup radioGroup;

    private RadioButton firstRadio, secondRadio;

    private TextView propertyLabel, errorText;

    private View divider;

    public TwoRadiosPropertyView(Context context) {
        super(context);
        initView(context, null);
    }

    public TwoRadiosPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.post_ad_two_option_radio_property, this);
        radioGroup = (RadioGroup) findViewById(R.id.two_radios_radio_group);
        propertyLabel = (TextView) findViewById(R.id.two_radios_property_label);
        firstRadio = (RadioButton) findViewById(R.id.two_radios_first_option);
        secondRadio = (RadioButton) findViewById(R.id.two_radios_second_option);
        divider = findViewById(R.id.two_radios_divider);
        errorText = (TextView) findViewById(R.id.two_radios_error_text);
        // Styled attributes are only read when inflated from XML. The code-only constructor keeps
        // the layout's defaults.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.TwoRadiosPropertyView);
            // The indices 0 to 4 are read by position and must match the order of the
            // TwoRadiosPropertyView styleable.
            String firstOption = attributes.getString(0);
            if (firstOption != null) {
                firstRadio.setText(firstOption);
            }
            String secondOption = attributes.getString(3);
            if (secondOption != null) {
                secondRadio.setText(secondOption);
            }
            String label = attributes.getString(2);
            if (label != null) {
                propertyLabel.setText(label);
            }
            boolean hasDivider = attributes.getBoolean(1, false);
            if (hasDivider) {
                divider.setVisibility(View.GONE);
            }
            // Defaults to 0, meaning nothing is checked. Any XML value other than 0, 1 or 2 throws
            // during inflation.
            int selection = attributes.getInt(4, 0);
            setSelection(selection);
            // Released after the last read; no value may be read from attributes after this line.
            attributes.recycle();
        }

        // Clicks report 1 or 2, the same numbering that setSelection uses.
        firstRadio.setOnClickListener(new FirstRadioClickListener(this));
        secondRadio.setOnClickListener(new SecondRadioClickListener(this));
    }

    /**
     * Changes the error state of the property label.
     *
     * @param error must be true if there is an error, otherwise it's false.
     */
    public void setLabelError(boolean error) {
        Resources resources = getResources();
        int labelColor;
        if (error) {
            labelColor = resources.getColor(R.color.errorRed);
        } else {
            labelColor = resources.getColor(R.color.textSecondaryLightBackground);
        }
        propertyLabel.setTextColor(labelColor);
    }

    /**
     * Use this method to change the text on the first option of the group
     */
    public void setFirstLabel(String label) {
        firstRadio.setText(label);
    }

    /**
     * Use this method to change the text on the property label
     */
    public void setPropertyLabel(String label) {
        propertyLabel.setText(label);
    }

    /**
     * Use this method to change the callback of the radio clicked listener.
     */
    public void setRadioClickedListener(RadioClickedListener radioClickedListener) {
        this.radioClickedListener = radioClickedListener;
    }

    /**
     * Use this method to change the text on the second option of the group
     */
    public void setSecondLabel(String label) {
        secondRadio.setText(label);
    }

    /**
     * Use this method to change the selection state of a TwoRadiosPropertyView,
     * accepting the following possible values:
     * 0 - nothing is checked
     * 1 - first option is checked
     * 2 - second option is checked
     *
     * @param value the value of the selection state.
     */
    public void setSelection(int value) {
        // Clears the group first, so at most one option is checked afterwards.
        switch (value) {
            case 0:
                radioGroup.clearCheck();
                break;
            case 1:
                radioGroup.clearCheck();
                firstRadio.setChecked(true);
                break;
            case 2:
                radioGroup.clearCheck();
                secondRadio.setChecked(true);
                break;
            default:
                throw new IllegalArgumentException("Unexpected selection value.");
        }
    }

    /**
     * Passing false resets the divider and error text to the neutral colour and removes the
     * "Required" text.
     */
    public void showError(boolean isError) {
        if (isError) {
            Resources resources = getResources();
            int errorColor = resources.getColor(R.color.errorRed);
            divider.setBackgroundColor(errorColor);
            errorText.setTextColor(errorColor);
            errorText.setText(R.string.Required);
        } else {
            Resources resources = getResources();
            int neutralColor = resources.getColor(R.color.textSecondaryLightBackground);
            divider.setBackgroundColor(neutralColor);
            errorText.setTextColor(neutralColor);
            errorText.setText(null);
        }
    }

    public RadioClickedListener getRadioClickedListener() {

        return radioClickedListener;
    }

    public interface RadioClickedListener {
        void onRadioClicked(int buttonPosition);
    }
}
