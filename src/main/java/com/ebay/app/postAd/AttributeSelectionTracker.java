/*
 * Turns one chosen supported value into a matching pair of parent and child options and announces
 * it on EventBus. The names of the parent and child attributes come from AppConfig. The value must
 * appear among the parent's options, and also among the child's dependent options for that parent
 * option. If any step fails, the method returns without posting anything.
 */
package com.ebay.app.postAd;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.DependentAttributeData;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.postAd.events.DependentEnumAttributeSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class AttributeSelectionTracker {
    private AppConfig appConfig;
    private AttributeListUtils attributeFinder;
    private EventBus eventBus;

    public AttributeSelectionTracker() {
        this(AppConfig.getInstance(), AttributeListUtils.getInstance(), EventBus.getDefault());
    }

    /**
     * Lets the config, the attribute finder and the bus be supplied instead of the shared
     * instances.
     */
    AttributeSelectionTracker(AppConfig appConfig, AttributeListUtils attributeFinder, EventBus eventBus) {
        this.appConfig = appConfig;
        this.attributeFinder = attributeFinder;
        this.eventBus = eventBus;
    }

    /**
     * The same supportedValue is searched twice. For example, if the parent options are [a, b, c]
     * and the value is "b", the parent index is 1; the child's dependent options for parent value
     * "b" are then searched for "b" too.
     */
    public void postSupportedValueSelection(List<AttributeData> attributeDataList, String supportedValue, int parentAttrViewIndex) {
        if (attributeDataList == null || supportedValue == null || supportedValue.isEmpty()) {
            return;
        }

        int parentAttrIndex = attributeFinder.indexOfAttribute(attributeDataList, appConfig.getParentAttributeName());
        int childAttrIndex = attributeFinder.indexOfAttribute(attributeDataList, appConfig.getChildAttributeName());

        if (parentAttrIndex <= -1 || childAttrIndex <= -1) {
            return;
        }

        int parentSelectedOptionIndex = findOptionIndex(parentAttrIndex, -1, -1, attributeDataList, supportedValue);

        if (parentSelectedOptionIndex <= -1) {
            return;
        }

        int childSelectedOptionIndex = findOptionIndex(childAttrIndex, parentAttrIndex, parentSelectedOptionIndex, attributeDataList, supportedValue);

        if (childSelectedOptionIndex <= -1) {
            return;
        }

        // The event carries both the view position in the form (parentAttrViewIndex) and the
        // position in the attribute list (parentAttrIndex), which can differ.
        DependentEnumAttributeSelectedEvent event = new DependentEnumAttributeSelectedEvent(parentAttrViewIndex, parentAttrIndex, parentSelectedOptionIndex, childSelectedOptionIndex);
        eventBus.post(event);
    }

    /**
     * A parentAttrIndex of -1 means the attribute's own options are searched. Otherwise the
     * options are the dependent ones, keyed by the value of the parent option at
     * parentOptionIndex. Missing dependent data gives an empty list, so the result is -1, and any
     * negative index is returned as -1.
     */
    private int findOptionIndex(int findAttrIndex, int parentAttrIndex, int parentOptionIndex, List<AttributeData> attributeDataList, String supportedValue) {
        if (attributeDataList == null) {
            return -1;
        }

        AttributeData attr = attributeDataList.get(findAttrIndex);

        List<SupportedValue> options;
        if (parentAttrIndex > -1) {
            AttributeData parentAttr = attributeDataList.get(parentAttrIndex);
            String parentSelectedOption = parentAttr.getOptionsList().get(parentOptionIndex).value;

            DependentAttributeData dependentAttributeData = attr.getDependentAttributeData();
            if (dependentAttributeData != null) {
                options = dependentAttributeData.getOptionsList(parentSelectedOption);
            } else {
                options = new LinkedList<>();
            }
        } else {
            options = attr.getOptionsList();
        }

        int selectedOptionIndex = FormatUtils.indexOfSupportedValue(supportedValue, options);

        if (selectedOptionIndex < 0) {
            return -1;
        }

        return selectedOptionIndex;
    }
}
