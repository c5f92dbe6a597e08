/*
 * Builds a lookup from AttributeData.AttributeType ordinals to switch case numbers: STRING 1,
 * UNKNOWN 2, FLOAT 3 and DECIMAL 4, while any other type keeps the array default of 0.
 */
package com.ebay.app.attribute.util;

import com.ebay.app.common.models.AttributeData;

/**
 * Maps attribute types to the case indices used when switching over them.
 */
public final class AttributeTypeSwitchMap {
    /**
     * Has one slot per enum constant, so every ordinal is a valid index; the static block fills it
     * once when the class loads.
     */
    public static final int[] $SwitchMap$com$ebay$app$common$models$AttributeData$AttributeType = new int[AttributeData.AttributeType.values().length];

    static {
        $SwitchMap$com$ebay$app$common$models$AttributeData$AttributeType[AttributeData.AttributeType.STRING.ordinal()] = 1;
        $SwitchMap$com$ebay$app$common$models$AttributeData$AttributeType[AttributeData.AttributeType.UNKNOWN.ordinal()] = 2;
        $SwitchMap$com$ebay$app$common$models$AttributeData$AttributeType[AttributeData.AttributeType.FLOAT.ordinal()] = 3;
        $SwitchMap$com$ebay$app$common$models$AttributeData$AttributeType[AttributeData.AttributeType.DECIMAL.ordinal()] = 4;
    }
}
