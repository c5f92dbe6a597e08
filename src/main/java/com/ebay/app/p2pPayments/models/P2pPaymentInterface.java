/*
 * Common currency and payment-note accessors for payment models, plus the Origin enum with its
 * POSTER and REPLIER values.
 */
package com.ebay.app.p2pPayments.models;

public interface P2pPaymentInterface {
    public static enum Origin {
        POSTER("poster"),
        REPLIER("replier");

        private final String name;

        Origin(String name) {
            this.name = name;
        }


        /**
         * Matching ignores case, so "Poster" gives POSTER. Null or any other string throws
         * IllegalArgumentException.
         */
        public static Origin fromLowerCamelCase(String value) {
            if ("poster".equalsIgnoreCase(value)) {
                return POSTER;
            } else if ("replier".equalsIgnoreCase(value)) {
                return REPLIER;
            }
            throw new IllegalArgumentException(value + " is not a valid Type");
        }

        public String getName() {
            return name;
        }
    }
    String getCurrency();
    String getPaymentNote();
}
