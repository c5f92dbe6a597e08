/*
 * Finds the attribute whose options depend on a given parent attribute.
 */
package com.ebay.app.postAd;

import com.ebay.app.common.models.AttributeData;

public interface DependentChildResolver {
    AttributeData getDependentChild(AttributeData parent);
}
