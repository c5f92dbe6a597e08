/*
 * Describes one category attribute for the posting and search screens. It is filled by setters,
 * then read to build inputs, validate a post and show a preview. Options come from getOptionsList,
 * which for a dependent attribute picks the option set matching the parent value saved by
 * setParentValue. So setParentValue must be called after the parent's selection changes and before
 * the options or the selected value are read. The object crosses screens as a parcel, and both
 * sides must share the field order and the enum ordinals.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.exceptions.BlankOptionalAttributeException;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.postAd.DependentChildResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A category attribute (e.g. make, mileage) as the app uses it: its kind, what posting and search
 * allow, the options offered and the option selected. A dependent attribute (e.g. model under make)
 * takes its options from the value its parent has selected.
 */
public class AttributeData implements Parcelable {

    /**
     * The kinds of value an attribute can take; UNKNOWN also marks an attribute that the posting
     * form hides.
     */
    public enum AttributeType {
        STRING,
        ENUM,
        INTEGER,
        LONG,
        FLOAT,
        DECIMAL,
        BOOLEAN,
        DATE,
        DATETIME,
        RANGE,
        NUMBER,
        SHORT,
        UNKNOWN;

        /**
         * An unknown or missing type is UNKNOWN.
         */
        public static AttributeType fromString(String value) {
            // Names match ignoring case, so enum and Enum both give ENUM; null or an unrecognised
            // name gives UNKNOWN.
            for (AttributeType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private String name;
    private String displayString;
    /**
     * Starts as UNKNOWN, so an attribute whose type is never set is hidden in the posting form.
     */
    private AttributeType type = AttributeType.UNKNOWN;
    private String subType;
    private String searchStyle;
    private boolean requiredToPost;
    /**
     * An attribute is supported in posting and search until a setter says otherwise.
     */
    private boolean supportedInPost = true;
    private boolean supportedInSearch = true;
    private String selectedOption;
    private String dependentParent;
    private String childAttributeName;
    /**
     * Holds a copy of the parent's selection taken when setParentValue ran, not a live link; it
     * goes stale if the parent changes afterwards.
     */
    private String parentValue;
    private String rangeStart;
    private String rangeEnd;
    private String previewDateDisplayData;
    /**
     * These start empty, so the lists are not null on a newly built attribute.
     */
    private List<SupportedValue> optionsList = new ArrayList<>();
    private List<String> attributeValueLabels = new ArrayList<>();
    private List<String> attributeValues = new ArrayList<>();
    private DependentAttributeData dependentAttributeData;

    public AttributeData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayString() {
        return displayString;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public AttributeType getType() {
        return type;
    }

    public void setType(AttributeType type) {
        this.type = type;
    }

    /**
     * Text from the API goes through fromString, so a type the app does not know becomes UNKNOWN
     * instead of failing.
     */
    public void setType(String type) {
        this.type = AttributeType.fromString(type);
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSearchStyle(String searchStyle) {
        this.searchStyle = searchStyle;
    }

    public boolean isRequiredToPost() {
        return requiredToPost;
    }

    public void setRequiredToPost(boolean requiredToPost) {
        this.requiredToPost = requiredToPost;
    }

    public boolean isSupportedForPost() {
        return supportedInPost;
    }

    public void setSupportedInPost(boolean supportedInPost) {
        this.supportedInPost = supportedInPost;
    }

    public void setSupportedInSearch(boolean supportedInSearch) {
        this.supportedInSearch = supportedInSearch;
    }

    /**
     * An attribute of a kind the app has no input for is left out of the posting form.
     */
    public boolean isHiddenInPost() {
        return type == AttributeType.UNKNOWN;
    }

    public String getSelectedOption() {
        return selectedOption;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    public String getDependentParent() {
        return dependentParent;
    }

    public void setDependentParent(String dependentParent) {
        this.dependentParent = dependentParent;
    }

    public boolean hasDependentParent() {
        // An empty name counts as no parent, the same as null.
        return !TextUtils.isEmpty(dependentParent);
    }

    public String getChildAttributeName() {
        return childAttributeName;
    }

    public void setChildAttributeName(String childAttributeName) {
        this.childAttributeName = childAttributeName;
    }

    public boolean hasChild() {
        return !TextUtils.isEmpty(childAttributeName);
    }

    /**
     * Keeps the value the parent has selected, which picks this attribute's options.
     */
    public void setParentValue(AttributeData parent) {
        // A null parent clears the value, which sends getOptionsList back to the attribute's own
        // options.
        this.parentValue = parent == null ? null : parent.getSelectedOption();
    }

    /**
     * The options offered: a dependent attribute's are those for its parent's value.
     */
    public List<SupportedValue> getOptionsList() {
        // Both the dependent data and a parent value are needed. For a model attribute under make
        // with no make picked yet, parentValue is null and the plain optionsList is returned.
        if (dependentAttributeData != null && parentValue != null) {
            return dependentAttributeData.getOptionsList(parentValue);
        }
        return optionsList;
    }

    public void setOptionsList(List<SupportedValue> optionsList) {
        this.optionsList = optionsList;
    }

    public DependentAttributeData getDependentAttributeData() {
        return dependentAttributeData;
    }

    public void setDependentAttributeData(DependentAttributeData dependentAttributeData) {
        this.dependentAttributeData = dependentAttributeData;
    }

    public List<String> getAttributeValueLabels() {
        return attributeValueLabels;
    }

    public void setAttributeValueLabels(List<String> attributeValueLabels) {
        this.attributeValueLabels = attributeValueLabels;
    }

    public List<String> getAttributeValues() {
        return attributeValues;
    }

    public void setAttributeValues(List<String> attributeValues) {
        this.attributeValues = attributeValues;
    }

    /**
     * Sets the one value and label shown for this attribute in the ad preview.
     */
    public void setAttributeValueAndLabelForPreview(String value, String label) {
        // New lists replace the old ones rather than clearing them, so lists handed out earlier
        // keep their contents. A null value or label leaves its own list empty, so the two lists
        // may differ in length.
        attributeValues = new ArrayList<>();
        attributeValueLabels = new ArrayList<>();
        if (value != null) {
            attributeValues.add(value);
        }
        if (label != null) {
            attributeValueLabels.add(label);
        }
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getPreviewDateDisplayData() {
        return previewDateDisplayData;
    }

    public void setPreviewDateDisplayData(String previewDateDisplayData) {
        this.previewDateDisplayData = previewDateDisplayData;
    }

    /**
     * The offered option whose value is selected; null when none is.
     */
    public SupportedValue getSelectedSupportedValue() {
        // Goes through getOptionsList, so for a dependent attribute the match is against the
        // options for the current parent value.
        List<SupportedValue> options = getOptionsList();
        if (selectedOption != null && options != null) {
            for (SupportedValue option : options) {
                if (selectedOption.equals(option.value)) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * The label of the given option value, or the value itself when no option has it.
     */
    public String getOptionDisplayFromOption(String option) {
        List<SupportedValue> options = getOptionsList();
        if (option != null && options != null) {
            for (SupportedValue value : options) {
                // An option with an empty label is skipped, so the loop either reaches a later
                // option with the same value or ends and returns the raw value.
                if (option.equals(value.value) && !TextUtils.isEmpty(value.localizedLabel)) {
                    return value.localizedLabel;
                }
            }
        }
        return option;
    }

    /**
     * The selected option, for tracking; an optional attribute left blank has none.
     */
    public String getOptionFromSelectedString() throws BlankOptionalAttributeException {
        // Null and empty both count as blank, and the caller must catch the exception to skip the
        // attribute.
        if (TextUtils.isEmpty(selectedOption)) {
            throw new BlankOptionalAttributeException();
        }
        return selectedOption;
    }

    /**
     * A required attribute needs a selection, and so does its required dependent child.
     */
    public boolean hasValidOption(DependentChildResolver resolver) {
        // An optional attribute passes without a selection; only a required one needs one.
        if (requiredToPost && TextUtils.isEmpty(selectedOption)) {
            return false;
        }
        // Without a resolver, no child is checked.
        AttributeData child = resolver == null ? null : resolver.getDependentChild(this);
        // Passes when there is no child, when the resolver returns this attribute itself, when the
        // child is optional, or when the child has a selection. A required make with a required
        // model left empty fails.
        return child == null || child == this || !child.isRequiredToPost() || !TextUtils.isEmpty(child.getSelectedOption());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(displayString);
        // The type is written as its ordinal, and the constructor turns it back through values(),
        // so reordering AttributeType breaks reading.
        dest.writeInt(type.ordinal());
        dest.writeString(subType);
        dest.writeString(searchStyle);
        dest.writeByte((byte) (requiredToPost ? 1 : 0));
        dest.writeByte((byte) (supportedInPost ? 1 : 0));
        dest.writeByte((byte) (supportedInSearch ? 1 : 0));
        dest.writeString(selectedOption);
        dest.writeString(dependentParent);
        dest.writeString(childAttributeName);
        dest.writeString(parentValue);
        dest.writeString(rangeStart);
        dest.writeString(rangeEnd);
        dest.writeString(previewDateDisplayData);
        // Writes the attribute's own optionsList, not the dependent choice; the dependent option
        // sets travel in dependentAttributeData.
        dest.writeTypedList(optionsList);
        dest.writeStringList(attributeValueLabels);
        dest.writeStringList(attributeValues);
        dest.writeParcelable(dependentAttributeData, flags);
    }

    /**
     * Must read every field in the order that writeToParcel wrote it.
     */
    protected AttributeData(Parcel in) {
        name = in.readString();
        displayString = in.readString();
        // Uses the written ordinal as an index into values().
        type = AttributeType.values()[in.readInt()];
        subType = in.readString();
        searchStyle = in.readString();
        requiredToPost = in.readByte() != 0;
        supportedInPost = in.readByte() != 0;
        supportedInSearch = in.readByte() != 0;
        selectedOption = in.readString();
        dependentParent = in.readString();
        childAttributeName = in.readString();
        parentValue = in.readString();
        rangeStart = in.readString();
        rangeEnd = in.readString();
        previewDateDisplayData = in.readString();
        optionsList = in.createTypedArrayList(SupportedValue.CREATOR);
        attributeValueLabels = in.createStringArrayList();
        attributeValues = in.createStringArrayList();
        dependentAttributeData = in.readParcelable(DependentAttributeData.class.getClassLoader());
    }

    public static final Creator<AttributeData> CREATOR = new Creator<AttributeData>() {
        @Override
        public AttributeData createFromParcel(Parcel in) {
            return new AttributeData(in);
        }

        @Override
        public AttributeData[] newArray(int size) {
            return new AttributeData[size];
        }
    };
}
