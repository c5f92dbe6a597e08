/*
 * Radio button that is cleared by tapping it again when it is checked inside a RadioGroup; the
 * whole group's selection is cleared. Otherwise toggle checks it, like a plain radio button.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DeselectableRadioButton extends AppCompatRadioButton {

	public DeselectableRadioButton(Context context) {
		super(context);
	}

	public DeselectableRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeselectableRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void toggle() {
		if (isChecked() && (getParent() instanceof RadioGroup)) {
			((RadioGroup)getParent()).clearCheck();
		} else {
			setChecked(true);
		}
	}
	
}
