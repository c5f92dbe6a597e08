/*
 * Orders search entries by option label with String.compareTo, which is case-sensitive, so "Zebra"
 * sorts before "apple".
 */
package com.ebay.app.common.fragments.dialogs;

import java.util.Comparator;

class LabelComparator implements Comparator<AttributeFilterDialog.SelectedEntry> {

    final AttributeFilterDialog owner;

    LabelComparator(AttributeFilterDialog owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AttributeFilterDialog.SelectedEntry lhs, AttributeFilterDialog.SelectedEntry rhs) {
        return lhs.value.localizedLabel.compareTo(rhs.value.localizedLabel);
    }

}
