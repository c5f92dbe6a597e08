/*
 * Resolves the label and display value of a search attribute from the attribute definitions in
 * search metadata. formatAttribute finds the definition by name and hands the value text to the
 * LabelFormatStrategy supplied at construction, so one lookup serves several display styles.
 * mapDependentAttributes builds pairs keyed by parent name, and findDependentLabel takes one of
 * those pairs as input.
 */
package com.ebay.app.attributes;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Formats an attribute's label and value based on the search metadata.
 */
public class AttributeFormatter {
    private AppConfig config;
    private LabelFormatStrategy labelFormatter;

    public interface LabelFormatStrategy {
        String format(AttributeData.AttributeType type, RawCapiAttribute attribute, String value);
    }

    public AttributeFormatter(AppConfig config, LabelFormatStrategy labelFormatter) {
        this.config = config;
        this.labelFormatter = labelFormatter;
    }

    /**
     * Searches the options the dependent data lists for parent and returns the localized label of
     * the option whose value equals the pair's first element. It returns null if parent is null or
     * nothing matches, and origValue is not read.
     */
    public String findDependentLabel(Pair<String, AttributeData> dependent, String origValue, String parent) {
        String parentName = dependent.first;
        AttributeData dependentData = dependent.second;
        if (parent != null) {
            List<SupportedValue> values = dependentData.getDependentAttributeData().getOptionsList(parent);
            for (SupportedValue value : values) {
                if (value.value.equals(parentName)) {
                    return value.localizedLabel;
                }
            }
        }
        return null;
    }

    /**
     * Starts with the value unchanged and a null label, and returns that when the metadata has no
     * attribute list or no attribute named name. metaData must be non-null, because its list is
     * read without a check.
     */
    public FormattedAttribute formatAttribute(SearchMetaData metaData, String value, String name) {
        //Find the attribute based on name
        //Format value using strategy
        FormattedAttribute attribute = new FormattedAttribute(value, null);
        List<RawCapiAttribute> attributeList = metaData.attributesList;
        if (attributeList != null) {
            boolean found = false;
            for (RawCapiAttribute capiAttribute : attributeList) {
                // TextUtils.equals is null-safe, so a null name matches an attribute whose name is
                // also null.
                if (TextUtils.equals(capiAttribute.name, name)) {
                    found = true;
                    attribute.label = capiAttribute.localizedLabel;

                    // A null value keeps its label but skips the strategy, since the BOOLEAN
                    // handling in both strategies calls methods on the value.
                    if (value == null) {
                        break;
                    }
                    AttributeData.AttributeType type = AttributeData.AttributeType.fromString(capiAttribute.type);
                    attribute.value = labelFormatter.format(type, capiAttribute, value);
                }
                // Only the first attribute with this name is used.
                if (found) break;
            }

        }
        return attribute;
    }

    /**
     * Maps each dependent attribute's parent name to the value the search parameters hold for that
     * attribute, plus its definition. Only attributes with a non-empty parent and a parameter
     * entry are kept. When dependents share a parent, the later one in the list overwrites the
     * earlier. Null params or metaData give an empty map.
     */
    public Map<String,Pair<String,AttributeData>> mapDependentAttributes(SearchParameters params, SearchMetaData metaData) {
        Map<String, Pair<String,AttributeData>> dependentLabels = new HashMap<>();
        List<AttributeData> attributeList = new LinkedList<AttributeData>();
        if (metaData != null) {
            AttributeMapper mapper = new AttributeMapper();
            attributeList.addAll(mapper.map(metaData));
        }


        // The empty default keeps the containsKey check below working when params is null.
        Map<String, String> attributes = new HashMap<>();
        if (params != null) {
            attributes = params.getAttributes();
        }
        for (AttributeData attrData : attributeList)
        {
            String parentName = attrData.getDependentParent();
            String name = attrData.getName();
            if (parentName != null && !parentName.isEmpty() && attributes.containsKey(name)) {
                dependentLabels.put(parentName, new Pair<String,AttributeData>(attributes.get(name),attrData));
            }
        }
        return dependentLabels;
    }

    /**
     * Represents a formatted attribute.
     */
    public static class FormattedAttribute {
        /**
         * The label of the attribute.
         */
        public String label;
        /**
         * The value of the attribute.
         */
        public String value;

        public FormattedAttribute(String _value, String _label) {
            value = _value;
            label = _label;
        }

        /**
         * Two instances are equal when both value and label match, with null matching only null;
         * hashCode combines the same two fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FormattedAttribute that = (FormattedAttribute) o;

            if (value != null ? !value.equals(that.value) : that.value != null) return false;
            return !(label != null ? !label.equals(that.label) : that.label != null);

        }

        @Override
        public int hashCode() {
            int result = value != null ? value.hashCode() : 0;
            result = 31 * result + (label != null ? label.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "FormattedAttribute{" +
                    "value='" + value + '\'' +
                    ", label='" + label + '\'' +
                    '}';
        }
    }
}
