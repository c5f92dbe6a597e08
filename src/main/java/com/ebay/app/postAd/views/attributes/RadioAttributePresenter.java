package com.ebay.app.postAd.views.attributes;

import android.view.View;

import app.logging.AppLog;

import com.ebay.app.common.exceptions.BlankOptionalAttributeException;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.postAd.views.AttributePropertyCallback;
import com.ebay.app.postAd.views.TwoRadiosPropertyView;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for two radio based attributes. Handles the logic for the options and the view changes.
 */
public class RadioAttributePresenter extends AttributePresenter<AttributePropertyCallback> {

    // List of attributes with dependencies as keys and the parents as values in the map.
    private Map<AttributeData, AttributeData> dependentAttributes;


    /**
     * The dependency map is built once from the list given here. Attributes added to the list
     * later are never linked.
     */
    public RadioAttributePresenter(AttributePropertyCallback view, List<AttributeData> attributes) {
        super(view);
        linkDependentAttributes(attributes);
    }

    /**
     * Sets the text color for the hint to the default value.
     */
    private void setDefaultTitleColor(){
        // This passes the color resource id itself to setTitleColor, not a resolved color value.
        getView().setTitleColor(R.color.textSecondaryLightBackground);
    }

    /**
     * Sets the color for the text color to the error red.
     */
    private void setErrorTitleColor(){
        getView().setTitleColor(R.color.errorRed);
    }

    /**
     * The tag of the radios view must be its AttributeData. Checked id 1 selects the true string,
     * 2 the false string, and any other id is ignored.
     */
    public void onRadioSelected(int checkedId, String radioTrueString, String falseString, TwoRadiosPropertyView view) {
        // Required will be null for radios.
        AttributeData attribute = (AttributeData)view.getTag();
        // 1 is the true radio, 2 the false radio
        switch (checkedId) {
            case 1:
                selectOption(radioTrueString, attribute, view);
                break;
            case 2:
                selectOption(falseString, attribute, view);
                break;
            default:
                break;
        }
    }

    /*
     * Hides a dependent enum attribute whose parent has a child attribute.
     */
    public void resetDependentView(AttributeData dependentAttribute, List<AttributeData> attributeDataList) {
        // Only ENUM attributes that have a dependent parent are checked. The parent must be
        // present in the list, because the lookup result is used directly.
        if(dependentAttribute.hasDependentParent() && dependentAttribute.getType() == AttributeData.AttributeType.ENUM) {
            AttributeData parentAttribute = getAttributeUtils().findAttribute(attributeDataList, dependentAttribute.getDependentParent());
            if(parentAttribute.hasChild()) {
                getView().hideView();
            }
        }
    }

    /**
     * Given a possible selection, determines if something is chosen or if it should reset the selections to null.
     * @param option                Value of the radio that got pressed
     * @param attribute             The attribute that should update its value
     * @param view                  The view that contains the attribute
     */
    private void selectOption(String option, AttributeData attribute, TwoRadiosPropertyView view) {
        // Tapping the radio that is already selected (compared ignoring case) clears it, but only
        // for attributes not required to post. Required ones keep their choice.
        if (option.equalsIgnoreCase(attribute.getSelectedOption())) {
            // Don't deselect if required
            if (!attribute.isRequiredToPost()) {
                clearSelection(attribute, view);
            }
        } else {
            setSelectedOption(option, attribute, view);
        }
    }

    /**
     * Nothing happens when no dependencies were linked or attr is not a key. Lookup uses the
     * equals and hashCode of AttributeData. The parent stored under depAttrKey is read back by
     * onDependentClick.
     */
    public void applyParentValue(AttributeData attr){
        AttributeData parentAttr;
        if((dependentAttributes != null) &&
           ((parentAttr = dependentAttributes.get(attr)) != null)){
            attr.setParentValue(parentAttr);
            // make sure the tag of the dependency.
            getView().setViewTag(R.string.depAttrKey, parentAttr);
        }
    }

    /**
     * Sets the selected option to be empty when the user taps the selected radio button.
     * @param attribute             The attribute that might have its value cleared.
     * @param view                  The attribute's view
     */
    private void clearSelection(AttributeData attribute, TwoRadiosPropertyView view) {
        // Remove any selection
        view.setSelection(0);
        // Deselect and remove error
        attribute.setSelectedOption("");
        // The view is set to 0, meaning no radio, and the value to "". This is reached only for
        // attributes not required to post, so validateRequired's null check on required attributes
        // is unaffected.
        postChangedEvent();
    }

    /**
     * Updates the value of the attribute based on the option passed in and updates the view by remove the error.
     * @param option            Selected value
     * @param attribute         The attribute that the option belongs too.
     * @param view              The view that contains the attribute to be updated.
     */
    private void setSelectedOption(String option, AttributeData attribute, TwoRadiosPropertyView view) {
        // Set value and remove error
        attribute.setSelectedOption(option);
        // A new choice clears the label error before the edit event goes out.
        view.setLabelError(false);
        postChangedEvent();
    }

    /**
     * Validates the required option.
     */
    public void validateRequired(AttributeData mAttr, boolean mShouldShowError, TwoRadiosPropertyView mRadiosView){
        // Only a null option counts as missing here; "" does not. When the condition fails, the
        // label error is left as it was.
        if ( mAttr.isRequiredToPost() && mAttr.getSelectedOption() == null ){
            // Color the label red as an error indicator
            mRadiosView.setLabelError(mShouldShowError);
        }

    }

    /**
     * This is a helper method to determine if a value is empty or if a field is not set and used
     * for the dependent dialog.
     *
     * @param selectedAttr      The selected option for the parent
     * @return  True if the selected option is empty.
     */
    private boolean isEmptyOrPlaceholder(String selectedAttr){
        // Null, "", or the localized Required or Optional placeholder text all mean the parent has
        // no real choice yet.
        return (selectedAttr == null || selectedAttr.length() == 0) || // Field is empty
                        selectedAttr.equals(CoreApplication.getInstance().getString(R.string.Required)) || // Field is required (placeholder string)
                        selectedAttr.equals(CoreApplication.getInstance().getString(R.string.Optional)); // Field is optional (placeholder string)
    }

    /**
     * Handles the click action for an attribute that has no child (parent only).
     */
    private void onDependentClick(View view, List<AttributeData> attributes) {
        // Every failure in this handler is logged and swallowed, including a non-Integer tag and
        // an index out of range.
        try {
            int position = (int)view.getTag();
            // This dependency tag is set by applyParentValue. Without it, the parent check is
            // skipped and the options open directly.
            AttributeData parentAttr = (AttributeData)view.getTag(R.string.depAttrKey);

            //  double check that the current attribute has not already  been set with a new parent
            if ((parentAttr != null) && (attributes != null)) {
                try {
                    AttributeData attr = attributes.get(position);
                    // If the parent has no real choice, the user is asked for the parent and the
                    // options dialog is not shown.
                    if (isEmptyOrPlaceholder(parentAttr.getSelectedOption())) {
                        getView().showDependentAttributeError(parentAttr, attr);
                        return;
                    } else {
                        attr.setParentValue(parentAttr);
                    }

                } catch (Exception ex) {
                    // After an inner failure, execution still falls through to the options check.
                    AppLog.error(TAG, "clickListener dependency issue", ex);
                }
            }

            // Opens the dialog only when the list exists, the indexed attribute is non-null and it
            // has an options list.
            if (hasOptions(attributes, position)) {
                //Create a dialog with a listview to display options
                getView().showValueDialog(position);
            } else {
                getView().showMessage(R.string.NoAttributes);
            }
        } catch (Exception ex) {
            AppLog.error(TAG, "OnClickListener error.", ex);
        }
    }

    /**
     * Given the attribute and the options for it, set the radio options.
     *
     * @param attribute           Attribute to be updated
     * @param showError           Indicate that we should highlight errors
     * @param itemList            The items to populate the radios
     */
    public void setRadioFromValues(AttributeData attribute, boolean showError,
                                   TwoRadiosPropertyView view, List<SupportedValue> itemList) {
        // Use the selected option to set the radio choice
        if(showError) {
            // Radios are set only when showError is true and there is a value. itemList must hold
            // at least two entries: index 0 maps to radio 1, index 1 to radio 2, and no match
            // gives 0 (none).
            String selectedOption = attribute.getSelectedOption();
            if (!isNullOrEmpty(selectedOption)) {
                // Decide which radio should be selected (0 none, 1 true, 2 false)
                int radioSelection = 0;
                if (itemList.get(0).value.equalsIgnoreCase(selectedOption)) {
                    radioSelection = 1;
                } else if (itemList.get(1).value.equalsIgnoreCase(selectedOption)) {
                    radioSelection = 2;
                }

                // Actually set the radio button
                view.setSelection(radioSelection);
                view.showError(false);
            }
        }
    }

    /**
     * Helper method used to populate the display and the value for places where we are dealing
     * with dependent attributes.
     *
     * @param attribute             The attribute that should be resolved.
     * @param stringForDisplay      The string as seen by the user.
     * @param optionString          The underlying value for the attribute.
     * @return                      Selected option.
     */
    private String resolveOption(AttributeData attribute, String stringForDisplay, String optionString){
        // Use the value in case the attribute is required (has a value).
        String selectedOption = attribute.getSelectedOption();

        // A set option always wins. An unset one becomes optionString only for an optional
        // attribute. A required, unset attribute keeps stringForDisplay.
        if(isNullOrEmpty(selectedOption) && !attribute.isRequiredToPost()){
            stringForDisplay = optionString;
        }else if(!isNullOrEmpty(selectedOption)) {
            stringForDisplay = selectedOption;

        }
        return stringForDisplay;
    }

    /**
     * Given a parent and a child, decide the string that we need to use for display purposes.
     * @param parentAttr            The parent attribute
     * @param childAttr             The attribute associated with the parent
     * @param stringForDisplay      The string for display.
     * @param optionString          The underlying value chosen
     * @return                      The selected option.
     */
    private String resolveChildOption(AttributeData parentAttr, AttributeData childAttr, String stringForDisplay, String optionString){
        // Use the value in case the attribute is required (has a value).
        String selectedOption = childAttr.getSelectedOption();
        // An unset child becomes optionString only when both child and parent are optional.
        // Otherwise it keeps stringForDisplay, so a required side stays marked as needing input.
        if (isNullOrEmpty(selectedOption)) {
            // If none is selected and parent/child are both optional don't append
            if(!childAttr.isRequiredToPost() && !parentAttr.isRequiredToPost()) {
                stringForDisplay = optionString;
            }
        }else{
            stringForDisplay = selectedOption;
        }
        return stringForDisplay;
    }

    /**
     * Helper method used to populate the display and the value for places where we are dealing
     * with dependent attributes.
     *
     * @param attribute               The attribute that should be resolved.
     * @param list                    List with all the attributes, needed to find the child
     * @param stringForDisplay        The string as seen by the user.
     * @param optionString            The underlying value for the attribute.
     * @param shouldShowError         True if we should highlight errors
     */
    private void updateDisplay(AttributeData attribute, List<AttributeData> list,
                               String stringForDisplay, String optionString, boolean shouldShowError){
        // The later branches compare this result against stringForDisplay (no selection) and
        // optionString (optional, unset).
        String selectedOption = resolveOption(attribute, stringForDisplay, optionString);

        String optionDisplayString = attribute.getOptionDisplayFromOption(selectedOption);

        // Text of the selected options
        String trackingString = null;
        // Tracking text is read only when a real option resolved. A blank optional value leaves it
        // null.
        if (!selectedOption.equals(stringForDisplay)){
            // get the option from the attribute
            try {
                trackingString = attribute.getOptionFromSelectedString();
            } catch (BlankOptionalAttributeException e) {
                // Blank selected option string
                trackingString = null;
            }
        }


        // if the attribute has a child, we need to get the display and the selected option
        if(attribute.hasChild()) {
            // Use the value in case the attribute is required (has a value).
            AttributeData childAttribute = getAttributeUtils().findAttribute(list, attribute.getChildAttributeName());

            // The child is given this attribute as its parent before its option is resolved. Its
            // stored option is then replaced with the resolved value, which may be one of the two
            // passed-in strings.
            childAttribute.setParentValue(attribute);
            String childOption = resolveChildOption(attribute, childAttribute, stringForDisplay, optionString);

            // The shown text lists parent then child, for example "Petrol, Manual".
            optionDisplayString += ", " + childAttribute.getOptionDisplayFromOption(childOption);

            childAttribute.setSelectedOption(childOption);

            if (!childOption.equals(stringForDisplay)){
                // append the child's option

                try {
                    trackingString += ", " + childAttribute.getOptionFromSelectedString();
                } catch (BlankOptionalAttributeException e) {
                    // Blank selected option string; keep the text as it is
                }
            }
        }


        // Update based on the selected option
        if (selectedOption.equals(stringForDisplay)) {
            // There is no selection.  Set the hint color based on whether the choice was marked as required
            if (shouldShowError) {
                setErrorTitleColor();
            } else {
                setDefaultTitleColor();
            }
        } else if (!selectedOption.equals(optionString)){
            setDefaultTitleColor();
            ViewUtils.setNameIdText(getView().getChoiceText(),optionDisplayString, trackingString);
        }else{
            // The attribute is optional.
            setDefaultTitleColor();
        }
    }


    /**
     * Updates this view based on the selected choice and the enabled state.
     *
     * @param attribute             The attribute that is associated with the view.
     * @param list                  The list of attributes
     * @param isEnabled                 Boolean to update the view
     * @param optionString              Text for selected option when required
     * @param stringForDisplay          String for attribute
     * @param shouldShowError           Boolean to determine if errors should be shown.
     */
    public void updateView(AttributeData attribute,  List<AttributeData> list, boolean isEnabled, String optionString, String stringForDisplay, boolean shouldShowError) {
        // When disabled, only the title color changes. It is red only for a required attribute
        // when errors are to be shown.
        if(isEnabled){
            // Use the selected option to update the choice text
            updateDisplay(attribute, list, optionString, stringForDisplay, shouldShowError);

        } else {
            // There is no selection.  Set the hint color based on whether the choice was marked as required
            if (attribute.isRequiredToPost()) {
                if (shouldShowError) {
                    setErrorTitleColor();
                } else {
                    setDefaultTitleColor();
                }
            } else {
                setDefaultTitleColor();
            }
        }
    }

    /**
     * Given the index of the item a user clicks on, handle the click depending on whether the clicked
     * attribute has a child.
     * @param view                      Attribute View onClick
     * @param attribute                 Attribute Data
     */
    public void onOptionClick(View view,  AttributeData attribute, List<AttributeData> attributes) {
        // Attributes with a child skip the parent check and go straight to the child options
        // dialog.
        if(!attribute.hasChild()){
            // Attribute without a child
            onDependentClick(view, attributes);
            return;
        }

        // Attribute with a child
        onChildClick(view, attributes);

    }

    /**
     * Handles the click action for an attribute
     *
     * @param view TextView of the choice item, whose tag is the index of the attribute
     */
    private void onChildClick(View view, List<AttributeData> attributes)
    {
        try {
            // The tag must be an Integer index. A bad cast or an index out of range is logged
            // below.
            int position = (int)view.getTag();

            if (hasOptions(attributes, position)) {

                //Create a dialog with a listview to display options
                getView().showSelectionDialog(position);

            } else {
                getView().showMessage(R.string.NoAttributes);
            }

        } catch (Exception ex) {
            AppLog.error(TAG, "OnClickListener error.", ex);
        }
    }

    /**
     * Checks that the option at a given index exists and has options.
     *
     * @param index The position that should be used to access the possible subset of options.
     * @return True if the indexed position has options.
     */
    private boolean hasOptions(List<AttributeData> attributes, int index) {
        // get(index) throws when the index is out of range. Both click handlers catch this.
        return ((attributes != null) &&
                (attributes.get(index) != null) &&
                (attributes.get(index).getOptionsList() != null));
    }

    /**
     * An attribute is linked only when it names a dependent parent, has dependent data, and that
     * parent is found. The map stays null when nothing links.
     */
    private void linkDependentAttributes(List<AttributeData> attributeList){
        if(attributeList == null){
            return;
        }
        for(AttributeData attr : attributeList){
            String parentName;
            if(((parentName = attr.getDependentParent()) == null) ||
                    (attr.getDependentAttributeData() == null)){
                continue;
            }
            AttributeData parentAttr = getAttributeUtils().findAttribute(attributeList, parentName);
            if(parentAttr != null){
                if(dependentAttributes == null){
                    dependentAttributes = new HashMap<>();
                }
                // If an attribute appears twice, the later put replaces the earlier parent.
                dependentAttributes.put(attr, parentAttr);
            }
        }
    }

}
