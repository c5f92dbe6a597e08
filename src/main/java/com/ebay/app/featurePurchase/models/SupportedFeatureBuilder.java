/*
 * Fluent builder: each setter stores one value and returns this so calls can chain, and build
 * hands the builder to SupportedFeature's package-private constructor. The fields are
 * package-private so that constructor can read them directly. Each build call makes a new feature
 * from the current values, so setters called afterwards leave features built earlier unchanged.
 */
package com.ebay.app.featurePurchase.models;

/**
 * Builds a SupportedFeature; resource ids left unset stay -1, the type STANDARD.
 */
public class SupportedFeatureBuilder {

    /**
     * Has no default; building without setApiName gives a feature whose apiName is null.
     */
    String apiName;
    /**
     * -1 marks a resource id that was not given, and readers of SupportedFeature see -1 for it.
     */
    int shortFeatureNameId = -1;
    int featureDescriptionId = -1;
    int featureLongDescriptionId = -1;
    int featureGraphicHelpInfo = -1;
    int toolTipLayout = -1;
    /**
     * Duration and its unit default to null.
     */
    String featureDuration;
    String featureDurationUnit;
    /**
     * The three flags default to false.
     */
    boolean alwaysEnabled;
    boolean ignoreDisplay;
    boolean appendDurationToName;
    SupportedFeature.FeatureType featureType = SupportedFeature.FeatureType.STANDARD;

    public SupportedFeatureBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public SupportedFeatureBuilder setShortFeatureNameId(int shortFeatureNameId) {
        this.shortFeatureNameId = shortFeatureNameId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDescriptionId(int featureDescriptionId) {
        this.featureDescriptionId = featureDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureLongDescriptionId(int featureLongDescriptionId) {
        this.featureLongDescriptionId = featureLongDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureGraphicHelpInfo(int featureGraphicHelpInfo) {
        this.featureGraphicHelpInfo = featureGraphicHelpInfo;
        return this;
    }

    public SupportedFeatureBuilder setToolTipLayout(int toolTipLayout) {
        this.toolTipLayout = toolTipLayout;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDuration(String featureDuration) {
        this.featureDuration = featureDuration;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDurationUnit(String featureDurationUnit) {
        this.featureDurationUnit = featureDurationUnit;
        return this;
    }

    public SupportedFeatureBuilder setAlwaysEnabled(boolean alwaysEnabled) {
        this.alwaysEnabled = alwaysEnabled;
        return this;
    }

    public SupportedFeatureBuilder setIgnoreDisplay(boolean ignoreDisplay) {
        this.ignoreDisplay = ignoreDisplay;
        return this;
    }

    public SupportedFeatureBuilder setAppendDurationToName(boolean appendDurationToName) {
        this.appendDurationToName = appendDurationToName;
        return this;
    }

    /**
     * Passing null replaces the STANDARD default with null.
     */
    public SupportedFeatureBuilder setFeatureType(SupportedFeature.FeatureType featureType) {
        this.featureType = featureType;
        return this;
    }

    public SupportedFeature build() {
        return new SupportedFeature(this);
    }
}
