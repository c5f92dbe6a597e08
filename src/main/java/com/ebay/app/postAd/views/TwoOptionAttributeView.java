/*
 * Enum attribute row that shows one of two layouts: a pair of radio buttons when the attribute has
 * exactly two options and no child attribute, or a tappable drop-down row otherwise.
 * setupListeners first lets the presenter reset dependent attributes and apply the parent value,
 * then sets up whichever layout applies, with presenter calls setting the selection and
 * validation. Radio clicks go to the presenter along with both option values, and taps on the
 * drop-down row go to onOptionClick, which may lead to the selection or value dialogs defined
 * here. Dialogs are shown through the context cast to FragmentActivity, and an ActionCallback host
 * gets its primary action first.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.ActionDialog.ActionDialogBuilder;
import com.ebay.app.common.fragments.dialogs.AttributeFilterDialog;
import com.ebay.app.common.fragments.dialogs.AttributeSelectDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.postAd.views.attributes.RadioAttributePresenter;
import com.drarotor.android.beta.R;

import java.util.List;

public class TwoOptionAttributeView extends PostAdEnumAttributeView {
	
	public TwoOptionAttributeView(Context context, int position, AttributeData attribute, List<AttributeData> attributes, boolean required, boolean enabled, int valueResId) {
		super(context, position, attribute, attributes, required, enabled, valueResId);
	}
	
	@Override
	public void showDependentAttributeError(AttributeData attributeData, AttributeData attributeValue){
		
		// Formats R.string.DependentAttributeError with the two attributes' display strings, in
		// the order they are passed.
		String errorMessage = context.getString(R.string.DependentAttributeError, attributeData.getDisplayString(), attributeValue.getDisplayString());
		ActionDialogBuilder builder = new ActionDialogBuilder("dependentAttributeErrorDialog");
		builder.setTitle(context.getString(R.string.Error));
		builder.setMessage(errorMessage);
		builder.setPositiveButton(context.getString(R.string.OK));
		
		ActionDialog dialog = builder.build();
		// Requires context to be a FragmentActivity; any other context makes the cast throw
		// ClassCastException.
		dialog.showReplacing((FragmentActivity) context, ((FragmentActivity) context).getSupportFragmentManager());
	}
	
	@Override
	public void showSelectionDialog(int value) {
		// With a null context no callback fires and no dialog is shown.
		if (context != null) {
			if(context instanceof ActionCallback){
				((ActionCallback) context).onPrimaryAction();
			}

			AttributeFilterDialog dialog = AttributeFilterDialog.newInstance(index, value, attributeDataList);
			dialog.showDialog((FragmentActivity) context, ((FragmentActivity) context).getSupportFragmentManager(), dialog.getClass().getName());
		}
	}
	
	@Override
	public void showValueDialog(int value) {
		if (context != null) {
			if(context instanceof ActionCallback){
				((ActionCallback) context).onPrimaryAction();
			}

			BaseDialogFragment attrSelect = AttributeSelectDialog.newInstance(index, value, false, null, attributeDataList, null);
			attrSelect.show((FragmentActivity) context, ((FragmentActivity) context).getSupportFragmentManager(), attrSelect.getClass().getName());
		}
	}

	/**
	 * Dependent attributes are reset and the parent value applied before the layout is chosen, so
	 * both layouts start from the updated AttributeData.
	 */
	@Override
	protected void setupListeners() {
		((RadioAttributePresenter)getPresenter()).resetDependentView(attributeData, attributeDataList);
		getPresenter().applyParentValue(attributeData);

		if (hasTwoOptions()) { // In this case we want to use radio button view
			twoRadiosView.setVisibility(View.VISIBLE);
			attributesContainer.setVisibility(View.GONE);

			// Indices 0 and 1 exist here because hasTwoOptions has just checked that this list
			// holds exactly two entries.
			List<SupportedValue> options = attributeDataList.get(position).getOptionsList();

			twoRadiosView.setPropertyLabel(value);
			twoRadiosView.setTag(attributeData);
			twoRadiosView.setFirstLabel(options.get(0).localizedLabel);
			twoRadiosView.setSecondLabel(options.get(1).localizedLabel);
			// Both option values are captured now; each click passes them, with the clicked
			// choice, to the presenter.
			twoRadiosView.setRadioClickedListener(new RadioClickListener(twoRadiosView, options.get(0).value, options.get(1).value));
			
			// Validation is applied before setRadioFromValues marks the stored value on the
			// radios.
			getPresenter().validateRequired(attributeData, required, twoRadiosView);
			
			((RadioAttributePresenter)getPresenter()).setRadioFromValues(attributeData, enabled, twoRadiosView, options);
		}
		else { // Use a normal drop down view
			twoRadiosView.setVisibility(View.GONE);
			titleView.setText(value);
			
			setFocusable(true);
			// The whole row becomes the click target, so taps reach onClick below.
			setOnClickListener(this);
			
			((RadioAttributePresenter)getPresenter()).updateView(attributeData, attributeDataList, enabled, requiredLabel, optionalLabel, required);
			
	        // With no choice shown, the title serves as a 16sp placeholder; once a choice exists
	        // the title is hidden, set to 12sp, and the choice text is shown instead.
	        if(TextUtils.isEmpty(choiceView.getText())){
	        	titleView.setVisibility(View.VISIBLE);
	        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        	choiceView.setVisibility(View.GONE);
	        } else {
	        	titleView.setVisibility(View.GONE);
	        	titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	        	choiceView.setVisibility(View.VISIBLE);	        	
	        }
		}
	}

	public TwoRadiosPropertyView getTwoRadiosPropertyView() {
		return twoRadiosView;
	}
	
	boolean hasTwoOptions() {
		// Example: options [Yes, No] with no child give radios; three options, a null list or a
		// child attribute give the drop-down. position must be a valid index in attributeDataList.
		return  attributeDataList != null && attributeDataList.get(position).getOptionsList() != null
				&& attributeDataList.get(position).getOptionsList().size() == 2 && !attributeDataList.get(position).hasChild();
	}
	
	@Override
	public void onClick(View v) {
		((RadioAttributePresenter)getPresenter()).onOptionClick(v, attributeData, attributeDataList);
	}

	@Override
	protected RadioAttributePresenter getPresenterInstance() {
		return new RadioAttributePresenter(this, attributeDataList);
	}
	
	private class RadioClickListener implements TwoRadiosPropertyView.RadioClickedListener {

		private String firstValue;
		private String secondValue;
		private TwoRadiosPropertyView radioView;
		
		RadioClickListener(TwoRadiosPropertyView radioView, String firstValue, String secondValue) {
			this.radioView = radioView;
			this.firstValue = firstValue;
			this.secondValue = secondValue;
		}
		
		@Override
		public void onRadioClicked(int choice) {
			// Forwards the click with both captured option values and the radio view to the
			// presenter.
			getPresenter().onRadioSelected(choice, firstValue, secondValue, radioView);
		}
		
	}

}
