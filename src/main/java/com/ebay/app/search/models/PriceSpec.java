/*
 * Holds a price type with maximum and minimum bounds as a value object compared on all three
 * fields. Any stands for the type ALL with -1 for both bounds.
 */
package com.ebay.app.search.models;

public class PriceSpec {

    private String mPriceType;
    private int mMaxPrice;
    private int mMinPrice;

    public PriceSpec(String priceType, int maxPrice, int minPrice) {
        mPriceType = priceType;
        mMaxPrice = maxPrice;
        mMinPrice = minPrice;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public String getPriceType() {
        return mPriceType;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // Because getClass is compared, an Any never equals a plain PriceSpec built from "ALL",
        // -1, -1, even though all three fields match.
        if(o == null || getClass() != o.getClass()) return false;

        PriceSpec priceSpec = (PriceSpec) o;

        if(mMinPrice != priceSpec.mMinPrice) return false;
        if(mMaxPrice != priceSpec.mMaxPrice) return false;
        return mPriceType != null ? mPriceType.equals(priceSpec.mPriceType) : priceSpec.mPriceType == null;

    }

    @Override
    public int hashCode() {
        int result = mPriceType != null ? mPriceType.hashCode() : 0;
        result = 31 * result + mMinPrice;
        result = 31 * result + mMaxPrice;
        return result;
    }

    public static class Any extends PriceSpec {
        public Any() {
            // Arguments follow the constructor's order, max before min, and both are -1.
            super("ALL", -1, -1);
        }
    }
}
