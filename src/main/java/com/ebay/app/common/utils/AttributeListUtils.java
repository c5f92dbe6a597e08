/*
 * Filters, searches, links and partitions lists of AttributeData using rules from an AppConfig.
 * One shared instance is created lazily under a lock, and the AppConfig given at first creation is
 * kept; later getInstance calls ignore their argument. Filtering by ad rules first drops names on
 * a configured filter list, then drops attributes whose rule mask bits are not all set in the ad's
 * type-and-price mask. partitionForPost picks post-eligible attributes, optionally only required
 * or only optional ones, and returns a map from new positions back to source positions.
 */
package com.ebay.app.common.utils;

import android.util.Pair;
import android.util.SparseIntArray;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AttributeListUtils {

    private static AttributeListUtils instance;
    private static final String TAG = AppLog.tagFor(AttributeListUtils.class);
    private static final Object lock = new Object();
    private AppConfig config;
    /**
     * Keeps the config used by every rule lookup; instances normally come from getInstance.
     */
    protected AttributeListUtils(AppConfig config) {
        this.config = config;
    }
    public static AttributeListUtils getInstance() {
        return getInstance(AppConfig.getInstance());
    }

    /**
     * Returns a new list, in input order, without attributes whose type is in the configured
     * excluded types; a null input gives an empty list.
     */
    public List<AttributeData> excludeTypes(List<AttributeData> attributeDatas) {

        List<AttributeData> result = new ArrayList<>();
        List<AttributeData.AttributeType> types = config.getExcludedAttributeTypes();
        if (attributeDatas == null) {
            return result;
        }
        for(AttributeData data : attributeDatas) {
            if (!types.contains(data.getType())) {
                result.add(data);
            }
        }
        return result;
    }

    public static AttributeListUtils getInstance(AppConfig config) {
        // The lock makes creation happen once across threads, and the first config wins: a second
        // call with a different AppConfig still returns the instance built with the first.
        synchronized (lock) {
            if (instance==null) {
                instance = new AttributeListUtils(config);
            }
            return instance;
        }
    }

    /**
     * Case-insensitive match on name, returning the first matching index, or -1 for a null list or
     * no match.
     */
    public int indexOfAttribute(List<AttributeData> attributes, String name) {
        if (attributes==null) {
            return -1;
        }
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
    public List<AttributeData> filterAttributesByAdRules(List<AttributeData> attributes, Ad ad) {
        List<String> filteredRules = config.getFilteredAttributeNames();
        // With no filter names, or a null attribute list, the input list itself is returned rather
        // than a copy.
        if (filteredRules == null || filteredRules.isEmpty() || attributes == null) {
            return attributes;
        }
        List<AttributeData> filteredList = new ArrayList<>();
        for (AttributeData attribute : attributes) {
            String attrName = attribute.getName();
            boolean addAttribute = true;
            // Attributes with a null name skip both checks and are always kept.
            if (attrName != null) {
                String temp = attrName;

                // Any filter name that matches case-insensitively marks the attribute for removal;
                // the loop keeps going but the result is the same.
                for (String filter : filteredRules) {
                    if (attribute.getName()!=null && attrName.equalsIgnoreCase(filter)) {
                        AppLog.debug(TAG, "removing attribute '" + attrName + "' because of filter rule");
                        addAttribute = false;
                    }
                }
                Hashtable<String, Integer> ruleMaskLookup = config.getAttributeRuleMasks();
                if (addAttribute && ruleMaskLookup != null) {
                    // ad is only read here, when rule masks exist and the attribute passed the
                    // name filter.
                    int adTypeAndPriceMask = ad.getAdTypeAndPriceMask();
                    Integer ruleMask = ruleMaskLookup.get(attrName);
                    // Names without a mask get 0, which always passes because any value and 0 is
                    // 0.
                    if (ruleMask == null) {
                        ruleMask = 0;
                    }
                    AppLog.debug(TAG, "attribute " + temp + " ruleMask " + ruleMask);
                    // Kept only if every bit of ruleMask is set in the ad's mask: ruleMask 0b0110
                    // with ad mask 0b0111 gives 0b0110 and keeps it, while ad mask 0b0101 gives
                    // 0b0100 and drops it. This lookup is case-sensitive, unlike the name filter.
                    if ((adTypeAndPriceMask & ruleMask) != ruleMask) {
                        addAttribute = false;
                        AppLog.error(TAG, "removing attribute '" + attrName + "' because of attribute rule");
                    }
                }
            }
            if (addAttribute) {
                filteredList.add(attribute);
            }
        }
        return filteredList;
    }
    /**
     * Sets the child name on each ENUM parent that exactly one attribute depends on, when that
     * child is also ENUM; the same list is mutated in place and returned, and null gives null.
     */
    public List<AttributeData> linkDependentAttributes(List<AttributeData> attributes) {
        if (attributes == null) {
            return null;
        }
        // find enum attributes that have a dependent parent.  These are children.
        for (AttributeData child : attributes) {
            if (child.hasDependentParent() && child.getType() == AttributeData.AttributeType.ENUM) {
                String parentName = child.getDependentParent();
                // find the same parent on all other parents
                AttributeData parent = findAttribute(attributes, parentName);
                if (parent != null && parent.getType() == AttributeData.AttributeType.ENUM) {
                    // double check to see if this parent is only used once
                    int parentCount = 0;
                    // Counts every attribute naming this parent, whatever its type; with two or
                    // more dependents the parent gets no child link.
                    for (AttributeData otherChild : attributes) {
                        if (otherChild.hasDependentParent() && otherChild.getDependentParent().equals(parentName)) {
                            parentCount++;
                        }
                    }
                    if (parentCount == 1) {
                        parent.setChildAttributeName(child.getName());
                    }
                }
            }
        }
        return attributes;
    }

    /**
     * First attribute whose name equals attributeName exactly, skipping null entries and null
     * names; null for a null list or no match.
     */
    public AttributeData findAttribute(List<AttributeData> attributes, String attributeName) {
        AttributeData attrib = null;
        if (attributes == null) {
            return null;
        }
        for(AttributeData a : attributes) {
            if (a!=null && a.getName() != null && a.getName().equals(attributeName)) {
                attrib = a;
                break;
            }
        }
        return attrib;
    }

    /**
     * Required if the attribute itself is required to post or its dependent-parent chain reaches
     * one that is: C depends on B, B on A, A is required, so C counts as required. A parent not
     * found in the list ends the chain as not required.
     */
    private boolean isRequiredChainSatisfied(List<AttributeData> serverData, AttributeData target) {
        if (target == null) {
            return false;
        } else if (target.isRequiredToPost()) {
            return true;
        } else if (target.hasDependentParent()) {
            AttributeData parent = findAttribute(serverData, target.getDependentParent());
            return parent != null && isRequiredChainSatisfied(serverData, parent);
        }
        return false;
    }

    /**
     * A null or empty input comes back unchanged with a null map.
     */
    public Pair<List<AttributeData>, SparseIntArray> partitionForPost(List<AttributeData> serverData, int mode) {
        if (serverData == null || serverData.isEmpty()) {
            return new Pair<List<AttributeData>, SparseIntArray>(serverData, null);
        }
        List<AttributeData> partitionedList = new ArrayList<>();
        SparseIntArray mapping = new SparseIntArray();
        mapping.clear();
        for (int i = 0; i < serverData.size(); i++) {
            AttributeData attribute = serverData.get(i);
            // Only attributes supported for post and not hidden are considered; mode 1 keeps
            // required ones, mode 2 optional ones, and any other mode, such as 0, keeps all of
            // them.
            if (attribute.isSupportedForPost() && !attribute.isHiddenInPost()) {
                // mode 1 keeps only required attributes, mode 2 only optional ones
                if (mode != 1
                        || isRequiredChainSatisfied(serverData, attribute)) {
                    if (mode != 2
                            || !isRequiredChainSatisfied(serverData, attribute)) {
                        // Maps position in the new list to position in serverData: if items 0 and
                        // 2 pass, the map holds 0 to 0 and 1 to 2.
                        mapping.put(partitionedList.size(), i);
                        partitionedList.add(attribute);
                    }
                }
            }
        }
        return new Pair<>(partitionedList, mapping);
    }
    public void setBooleanOption(AttributeData attribute, boolean newState) {
        // Stores the config's string form of the boolean; isTrueOption compares against the same
        // string, so the two stay consistent.
        String selectedOption = config.booleanToString(newState);
        attribute.setSelectedOption(selectedOption);
    }

    public boolean isTrueOption(AttributeData attribute) {
        String selection = attribute.getSelectedOption();
        // A null selection, or any string other than the config's form of true, counts as false.
        return config.booleanToString(true).equals(selection);
    }
}
