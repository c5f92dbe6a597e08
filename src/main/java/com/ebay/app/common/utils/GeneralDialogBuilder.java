/*
 * Builds a Dialog from one layout that is inflated once, in the constructor. The setters only
 * store values, and build() copies them onto that view. Each title, message or button whose text
 * is null is hidden. Because the same view object is kept, calling build() again reuses it in a
 * new Dialog.
 */
package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarotor.android.beta.R;

/**
 * Builds a styled dialog with positive, negative and neutral buttons.
 * The methods of this class return 'this' so they can be chained together e.g.
 * 
 *  Dialog dialog = new GeneralDialogBuilder(context)
 *			.setTitle("title")
 *			.setMessage("message")
 *			.setPositiveButton(positiveText, positiveClickListener)
 *			.setNegativeButton(negativeText, negativeClickListener)
 *			.build();
 */
public class GeneralDialogBuilder {
	private Context context;
	private View view = null;
	
	private String title;
	private String message;
	private String negativeText;
	private String positiveText;
	private String neutralText;
	private View.OnClickListener negativeListener;
	private View.OnClickListener positiveListener;
	private View.OnClickListener neutralListener;
	private DialogInterface.OnKeyListener keyListener;

	/**
	 * Dialogs can be dismissed with back or an outside tap unless setCancelable(false) is called
	 * before build().
	 */
	private boolean cancelable = true;
	
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public GeneralDialogBuilder(Context context) {
		this.context = context;
		// A null root is passed, so the view has no parent yet and its layout params are not
		// applied against a container.
		view = LayoutInflater.from(this.context).inflate(R.layout.styled_general_dialog, null);
		View bgView = view.findViewById(R.id.background);
		bgView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
	}
	
	public Dialog build() {
		// set title
		TextView titleText = (TextView)view.findViewById(R.id.title);
		// A null title removes the title row from layout (GONE). An empty string still shows the
		// row.
		if (title == null) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
		
		// set message
		TextView messageText = (TextView)view.findViewById(R.id.message);
		if (message == null) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setText(message);
			messageText.setVisibility(View.VISIBLE);
		}
		
		// negative button
		Button negativeButton = (Button)view.findViewById(R.id.dialog_button_negative);
		// With no text the button is hidden and disabled, and any listener set for it is ignored.
		// The same rule applies to the positive and neutral buttons below.
		if (negativeText == null) {
			negativeButton.setVisibility(View.GONE);
			negativeButton.setEnabled(false);
		} else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setEnabled(true);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(negativeListener);
			negativeButton.setAllCaps(true);
		}
		
		// positive button
		Button positiveButton = (Button)view.findViewById(R.id.dialog_button_positive);
		if (positiveText == null) {
			positiveButton.setVisibility(View.GONE);
			positiveButton.setEnabled(false);
		} else {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setEnabled(true);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(positiveListener);
			positiveButton.setAllCaps(true);
		}
		
		// neutral button
		Button neutralButton = (Button)view.findViewById(R.id.dialog_button_neutral);
		if (neutralText == null) {
			neutralButton.setVisibility(View.GONE);
			neutralButton.setEnabled(false);
		} else {
			neutralButton.setVisibility(View.VISIBLE);
			neutralButton.setEnabled(true);
			neutralButton.setText(neutralText);
			neutralButton.setOnClickListener(neutralListener);
			neutralButton.setAllCaps(true);
		}
	 
		Dialog dialog = new Dialog(context, R.style.ClassifiedsDialogStyle);
		// The window feature has to be requested before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// When build() runs a second time, the view is still attached to the earlier dialog. It
		// must be detached first, or setContentView fails because the child already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// The key listener stays null unless setOnKeyListener was called.
		dialog.setOnKeyListener(keyListener);
		return dialog;
	}
	
	public GeneralDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public GeneralDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}
	
	public GeneralDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}
	
	public GeneralDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}
	
	public GeneralDialogBuilder setNeutralButton(String text, View.OnClickListener listener) {
		neutralText = text;
		neutralListener = listener;
		return this;
	}
	
	public GeneralDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		keyListener = listener;
		return this;
	}
	
	public GeneralDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
}
