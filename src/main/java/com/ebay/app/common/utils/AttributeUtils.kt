package com.ebay.app.common.utils

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue

/**
 * This singleton hosts logic for list/form functions that are attribute related
 */

class AttributeUtils {
    companion object AttributeFilters {
        fun isTwoOptionEnum(attribute: AttributeData): Boolean {
            return attribute.type === AttributeData.AttributeType.ENUM && attribute.optionsList?.size == 2
        }

        /**
         * Two-option enums win name clashes. [A(two-option), B, A(other)] gives [A(two-option),
         * B]. Two-option items come first, then the rest in input order. Duplicates within either
         * group are all kept.
         */
        fun dedupeAttributes(attributeList: List<AttributeData>): List<AttributeData> {
            val uniqueAttributeList = mutableListOf<AttributeData>()
            val uniqueAttributeNames = mutableSetOf<String>()

            // Add all two option attributes first and remember their names
            attributeList.filter { AttributeUtils.isTwoOptionEnum(it) }
                .map { e ->
                    uniqueAttributeList.add(e)
                    uniqueAttributeNames.add(e.name)
                }

            // Then add all attributes whose names were not added yet
            attributeList.filterNot { uniqueAttributeNames.contains(it.name) }
                .map { uniqueAttributeList.add(it) }

            return uniqueAttributeList
        }    }
}
