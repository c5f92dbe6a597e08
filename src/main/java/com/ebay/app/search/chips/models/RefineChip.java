package com.ebay.app.search.chips.models;

import android.text.TextUtils;

/**
 * A chip above the results that shows one refinement of the search. A chip with a value shows it
 * with a cross to clear it; a selected chip is a placeholder that shows its label with a plus
 * and opens the refine drawer at its refinement.
 */
public abstract class RefineChip<T> {
    protected T value;
    private boolean selected;

    protected RefineChip(T value) {
        this.value = value;
    }

    public abstract RefineSourceId getSourceId();

    /**
     * The name of the refinement, e.g. "Price".
     */
    public abstract String getLabel();

    /**
     * The value as shown on the chip, or null when there is nothing to show.
     */
    public String getDisplayValue() {
        return value == null ? null : String.valueOf(value);
    }

    public String getDisplayText() {
        String displayValue = isSelected() ? null : getDisplayValue();
        return TextUtils.isEmpty(displayValue) ? getLabel() : displayValue;
    }

    public String getSubtitle() {
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNotSelected() {
        return !selected;
    }

    public boolean isExpandable() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RefineChip<?> that = (RefineChip<?>) o;
        return selected == that.selected && getSourceId().equals(that.getSourceId())
                && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        return 31 * getSourceId().hashCode() + (value != null ? value.hashCode() : 0);
    }
}
