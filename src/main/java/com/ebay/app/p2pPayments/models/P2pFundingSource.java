/*
 * Parcelable funding source with an account id, label, amount and payment type. The type arrives
 * as a lower camel case string and is mapped to PaymentType, whose toString returns that same
 * string. This lets the type survive a parcel round trip as text.
 */
package com.ebay.app.p2pPayments.models;

import app.logging.StringUtils;
import android.os.Parcel;
import android.os.Parcelable;

public class P2pFundingSource implements Parcelable {
    private String accountId;
    private String label;
    /**
     * The field is boxed, but both constructors set it from a primitive double, so it is never
     * null after construction.
     */
    private Double amount;
    private PaymentType type;

    /**
     * Throws IllegalArgumentException for a blank or unknown type. Matching is case sensitive, so
     * "PaymentCard" fails while "paymentCard" gives PAYMENT_CARD.
     */
    public P2pFundingSource(String accountId, String type, String label, double amount) {
        this.accountId = accountId;
        this.label = label;
        this.amount = amount;
        this.type = PaymentType.fromLowerCamelCase(type);
    }

    public String getLabel() {
        return label;
    }

    public String getAccountId() {
        return accountId;
    }

    public PaymentType getType() {
        return type;
    }

    public boolean isPaypalHolding() {
        return type == PaymentType.PAYPAL_HOLDING;
    }

    public Double getAmount() {
        return amount;
    }


    public static enum PaymentType {
        PAYMENT_CARD("paymentCard"),
        BANK_ACCOUNT("bankAccount"),
        PAYPAL_HOLDING("paypalHolding"),
        PAYPAL_CREDIT("paypalCredit");

        private final String name;

        PaymentType(String name) {
            this.name = name;
        }


        public static PaymentType fromLowerCamelCase(String value) {
            // Blank input is rejected before the switch, with the same exception an unknown value
            // gets.
            if (StringUtils.isBlank(value)) {
                throw new IllegalArgumentException(value + " is not a valid Type");
            }
            switch (value) {
                case "paymentCard":
                    return PAYMENT_CARD;
                case "bankAccount":
                    return BANK_ACCOUNT;
                case "paypalHolding":
                    return PAYPAL_HOLDING;
                case "paypalCredit":
                    return PAYPAL_CREDIT;
                default:
                    throw new IllegalArgumentException(value + " is not a valid Type");
            }
        }

        @Override
        public String toString() {
            return this.name;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(accountId);
        parcel.writeString(label);
        // The fields are written in the order accountId, label, amount, type, and the parcel
        // constructor reads them back in that order.
        parcel.writeDouble(amount);
        parcel.writeString(type.toString());
    }

    protected P2pFundingSource(Parcel in) {
        accountId = in.readString();
        label = in.readString();
        amount = in.readDouble();
        type = PaymentType.fromLowerCamelCase(in.readString());
    }

    public static final Parcelable.Creator<P2pFundingSource> CREATOR = new P2pFundingSourceCreator();
}
