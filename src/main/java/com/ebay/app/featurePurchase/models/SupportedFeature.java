/*
 * Immutable description of a feature the app can display, copied field by field from a
 * SupportedFeatureBuilder; after construction only the long description can change, through its
 * setter.
 */
package com.ebay.app.featurePurchase.models;

/**
 * A paid feature the app can show: its API name and the resources that describe it. Resource ids
 * that are not set read -1.
 */
public class SupportedFeature {

    public enum FeatureType {
        STANDARD,
        HYBRID,
        CONTEXTUAL
    }

    public final String apiName;
    public final int shortFeatureNameId;
    public final int featureDescriptionId;
    public final int featureLongDescriptionId;
    public final int featureGraphicHelpInfo;
    public final int toolTipLayout;
    public final String featureDuration;
    public final String featureDurationUnit;
    public final boolean alwaysEnabled;
    public final boolean ignoreDisplay;
    public final boolean appendDurationToName;
    public final FeatureType featureType;
    /**
     * Not taken from the builder, so it stays null until setLongDescription is called.
     */
    private String longDescription;

    /**
     * Package-private, so features are made through SupportedFeatureBuilder.build; the builder's
     * values are copied at this moment, so later builder changes do not reach this object.
     */
    SupportedFeature(SupportedFeatureBuilder builder) {
        apiName = builder.apiName;
        shortFeatureNameId = builder.shortFeatureNameId;
        featureDescriptionId = builder.featureDescriptionId;
        featureLongDescriptionId = builder.featureLongDescriptionId;
        featureGraphicHelpInfo = builder.featureGraphicHelpInfo;
        toolTipLayout = builder.toolTipLayout;
        featureDuration = builder.featureDuration;
        featureDurationUnit = builder.featureDurationUnit;
        alwaysEnabled = builder.alwaysEnabled;
        ignoreDisplay = builder.ignoreDisplay;
        appendDurationToName = builder.appendDurationToName;
        featureType = builder.featureType;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
}
