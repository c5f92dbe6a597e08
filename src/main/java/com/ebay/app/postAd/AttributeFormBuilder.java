/*
 * Builds the attribute input form of the post-ad screen and answers questions about it afterwards.
 * populate first records which attribute depends on which parent. It then empties the container
 * and adds one separator, followed by one view per attribute that has a display string, and
 * remembers each view by its attribute. getEntry finds a view by attribute name, and
 * getDependentChild finds a child attribute by its parent's name; both return null until populate
 * has filled their maps.
 */
package com.ebay.app.postAd;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.AttributeListUtils;
import com.ebay.app.common.utils.IndexedLinearLayout;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.utils.AttributeUtils;
import com.ebay.app.postAd.views.BooleanAttributeView;
import com.ebay.app.postAd.views.DateAttributeView;
import com.ebay.app.postAd.views.PropertyView;
import com.ebay.app.postAd.views.TextAttributeView;
import com.ebay.app.postAd.views.TwoOptionAttributeView;
import com.drarotor.android.beta.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttributeFormBuilder implements DependentChildResolver {
    /**
     * Lookups go through getName comparison in getEntry rather than through key equality.
     */
    private Map<AttributeData, IndexedLinearLayout> attributeViews;
    private AttributeListUtils attributeFinder;
    /**
     * Maps each child attribute to the parent attribute it depends on, filled by
     * buildDependentParents.
     */
    private Map<AttributeData, AttributeData> dependentParents;

    public AttributeFormBuilder() {
        this(AttributeListUtils.getInstance());
    }

    /**
     * The index counts every attribute that has a display string, including one whose type gets no
     * view, so view indices can skip. For example, with A (ENUM), U (unsupported type) and C
     * (STRING), A gets index 0, U uses index 1 without a view, and C gets index 2.
     */
    public void populate(List<AttributeData> attributeDataList, LinearLayout attributeListView,
              FragmentActivity activity, boolean includeDatePicker, int maxAttributeFields, boolean includeDependentDependencyManager, String countryCode) {
        buildDependentParents(attributeDataList);
        int index = 0;

        if (attributeViews == null) {
            attributeViews = new HashMap<AttributeData, IndexedLinearLayout>();
        } else {
            attributeViews.clear();
        }

        attributeListView.removeAllViews();

        // Adds exactly one separator, just before the first attribute that is not a two-option
        // enum. If the first attribute already fails that test, the separator comes first in the
        // list.
        boolean largeAttrs = true;

        for (AttributeData attr : attributeDataList) {

            // Add a separator view after the larger attributes
            if (largeAttrs && !AttributeUtils.AttributeFilters.isTwoOptionEnum(attr)) {
                largeAttrs = false;
                LinearLayout attributeSeperatorView = new LinearLayout(activity);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                attributeSeperatorView.setLayoutParams(params);
                // The params object is already attached to the view, so this top margin of 12dp,
                // converted to pixels, still applies to the separator.
                params.setMargins(0, ViewUtils.dpToPixels(12, activity.getResources()), 0, 0);
                attributeSeperatorView.setId(R.id.large_attribute_separator);
                attributeListView.addView(attributeSeperatorView);
            }

            // Only attributes with a display string get a view
            String attrDisplayString = attr.getDisplayString();
            if (attrDisplayString != null) {
                PropertyView attributeView = createAttributeView(activity, index, attr, attributeDataList, includeDependentDependencyManager, includeDatePicker, maxAttributeFields);

                // No view has been returned when we have an unsupported attribute type.
                if (attributeView != null) {
                    IndexedLinearLayout linearLayout = new IndexedLinearLayout(attributeView, index);
                    attributeViews.put(attr, linearLayout);

                    attributeListView.addView(attributeView);
                }
                index++;
            }
        }
    }

    /**
     * Searches linearly by name, so a different AttributeData instance with the same name still
     * matches. Returns null before the first populate and when no name matches.
     */
    public IndexedLinearLayout getEntry(AttributeData inputAttribute) {
        if (attributeViews == null) {
            return null;
        }

        for (Map.Entry<AttributeData, IndexedLinearLayout> entry : attributeViews.entrySet()) {
            if (inputAttribute.getName().equals(entry.getKey().getName())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Lets the attribute finder be supplied; the public constructor passes the shared
     * AttributeListUtils instance.
     */
    private AttributeFormBuilder(AttributeListUtils utils) {
        this.attributeFinder = utils;
    }

    /**
     * Returns null for any type not listed here, and populate then skips adding a view. The
     * text-like types fall through into default, which only breaks.
     */
    private PropertyView createAttributeView(FragmentActivity activity, int index, AttributeData attr, List<AttributeData> attributeDataList, boolean includeDependentLogicManager, boolean includeDatePicker, int maxAttributeFields) {
        PropertyView v = null;

        switch (attr.getType()) {
            case ENUM:
                v = new TwoOptionAttributeView(activity, index, attr, attributeDataList, includeDependentLogicManager, includeDatePicker, maxAttributeFields);
                break;
            case BOOLEAN:
                v = new BooleanAttributeView(activity, index, attr, attributeDataList, includeDependentLogicManager, includeDatePicker, maxAttributeFields);
                break;
            case DATE:
            case DATETIME:
                v = new DateAttributeView(activity, index, attr, attributeDataList, includeDependentLogicManager, includeDatePicker, maxAttributeFields);
                break;
            case DECIMAL:
            case FLOAT:
            case INTEGER:
            case LONG:
            case SHORT:
            case STRING:
                v = new TextAttributeView(activity, index, attr, attributeDataList, includeDependentLogicManager, includeDatePicker, maxAttributeFields);
            default:
                break;
        }

        return v;
    }

    /**
     * An attribute becomes a child only when it names a dependent parent, has dependent attribute
     * data, and that parent is found by name in the same list. The map is created lazily on the
     * first such pair.
     */
    private void buildDependentParents(List<AttributeData> attributeDataList) {
        if (attributeDataList == null) {
            return;
        }

        for (AttributeData attributeData : attributeDataList) {
            String dependParentName = attributeData.getDependentParent();
            if (dependParentName != null) {
                if (attributeData.getDependentAttributeData() == null) {
                    continue;
                }

                AttributeData parent = attributeFinder.findAttribute(attributeDataList, dependParentName);
                if (parent != null) {
                    if (dependentParents == null) {
                        dependentParents = new HashMap<>();
                    }

                    dependentParents.put(attributeData, parent);
                }
            }
        }
    }

    @Override
    public AttributeData getDependentChild(AttributeData parent) {
        if (dependentParents == null) {
            return null;
        }

        for (Map.Entry<AttributeData, AttributeData> parents : dependentParents.entrySet()) {
            AttributeData parentInMap = parents.getValue();
            if (parentInMap.getName().equals(parent.getName())) {
                return parents.getKey();
            }
        }

        return null;
    }
}
