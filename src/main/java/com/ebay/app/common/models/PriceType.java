package com.ebay.app.common.models;

/**
 * A price type offered in the search filters: its API key and its label.
 */
public class PriceType {
    /*
     * The price types a category offers in the post form come as a set of flags (the post
     * configuration's allowed types for offered and for wanted ads): no price, an amount, free,
     * "please contact", swap/trade.
     */
    public static final int NONE = 1;
    public static final int AMOUNT = 16;
    public static final int FREE = 32;
    public static final int CONTACT = 64;
    public static final int SWAP = 128;

    public static boolean supportsPriceTypeNone(int allowed) {
        return (allowed & NONE) != 0;
    }

    public static boolean supportsPriceTypeAmount(int allowed) {
        return (allowed & AMOUNT) != 0;
    }

    public static boolean supportsPriceTypeFree(int allowed) {
        return (allowed & FREE) != 0;
    }

    public static boolean supportsPriceTypeContact(int allowed) {
        return (allowed & CONTACT) != 0;
    }

    public static boolean supportsPriceTypeSwap(int allowed) {
        return (allowed & SWAP) != 0;
    }

    public final String key;
    public final String value;

    public PriceType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
