/*
 * Holds one peer-to-peer payment as a value object that only its nested Builder can create,
 * because the constructor is private. Callers fill the Builder with strings and dates, the Builder
 * turns the origin and state strings into Origin and P2pState values, and build() hands all ten
 * fields to the constructor. A Builder can also start from an existing record to make a changed
 * copy. Equality and hashing use the same ten fields, so records with equal field values compare
 * equal and hash alike in maps and sets.
 */
package com.ebay.app.p2pPayments.models;

import com.ebay.app.common.utils.FormatUtils;

import java.util.Date;
import java.util.Objects;

public class P2pPaymentRecord implements P2pPaymentInterface {

    private String paymentId;
    private Origin origin;
    private P2pState state;
    private String payerName;
    private String payeeName;
    private String memo;
    private String note;
    private String amount;
    private Date createdDate;
    private Date dueDate;

    @Override
    public String getCurrency() {
        return note;
    }

    @Override
    public String getPaymentNote() {
        return FormatUtils.formatPrice(amount);
    }

    public static class Builder {

        private String paymentId;
        private Origin origin;
        private P2pState state;
        private String payerName;
        private String payeeName;
        private String memo;
        private String note;
        private String amount;
        /**
         * Both dates default to the moment the Builder is created, so a record built without
         * setting them gets that time rather than null; an explicit setCreatedDate(null) or
         * setDueDate(null) still replaces the default with null.
         */
        private Date createdDate = new Date();
        private Date dueDate = new Date();

        public Builder(){}

        /**
         * Copies every field, including the Date references, so the copy and the original share
         * the same Date objects and mutating a Date obtained from one affects the other.
         */
        public Builder(P2pPaymentRecord original) {
            paymentId = original.paymentId;
            origin = original.origin;
            state = original.state;
            payerName = original.payerName;
            payeeName = original.payeeName;
            memo = original.memo;
            note = original.note;
            amount = original.amount;
            createdDate = original.createdDate;
            dueDate = original.dueDate;
        }

        public Builder setMemo(String memo) {
            this.memo = memo;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public Builder setPaymentId(String paymentId) {
            this.paymentId = paymentId;
            return this;
        }

        /**
         * Stores the parsed Origin rather than the string, so getOrigin later returns whatever
         * Origin.fromLowerCamelCase produced for this input.
         */
        public Builder setOrigin(String origin) {
            this.origin = Origin.fromLowerCamelCase(origin);
            return this;
        }

        public Builder setPayerName(String payerName) {
            this.payerName = payerName;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        /**
         * Stores the parsed P2pState, so the raw state string itself is not kept on the record.
         */
        public Builder setState(String state) {
            this.state = P2pState.fromString(state);
            return this;
        }

        public Builder setCreatedDate(Date createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        public Builder setDueDate(Date dueDate) {
            this.dueDate = dueDate;
            return this;
        }

        /**
         * Each call creates a new record from the Builder's current values; the Builder can be
         * reused, and later setter calls do not change records already built.
         */
        public P2pPaymentRecord build() {
            return new P2pPaymentRecord(paymentId, origin, state, payerName, payeeName, memo, note, amount, createdDate,
                                        dueDate);
        }
    }

    /**
     * Compares all ten fields: origin and state by reference with !=, the rest with
     * Objects.equals, which treats two nulls as equal and otherwise calls equals on the first
     * value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof P2pPaymentRecord)) return false;

        P2pPaymentRecord record = (P2pPaymentRecord) o;

        if (!Objects.equals(paymentId, record.paymentId)) return false;
        if (origin != record.origin) return false;
        if (state != record.state) return false;
        if (!Objects.equals(payerName, record.payerName)) return false;
        if (!Objects.equals(payeeName, record.payeeName)) return false;
        if (!Objects.equals(memo, record.memo)) return false;
        if (!Objects.equals(note, record.note)) return false;
        if (!Objects.equals(amount, record.amount)) return false;
        if (!Objects.equals(createdDate, record.createdDate)) return false;
        return Objects.equals(dueDate, record.dueDate);

    }

    /**
     * Hashes exactly the ten fields that equals compares, so records that are equal always get
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(paymentId, origin, state, payerName, payeeName, memo, note, amount, createdDate, dueDate);
    }

    /**
     * Private so that the Builder is the only way to create a record.
     */
    private P2pPaymentRecord(String paymentId, Origin origin, P2pState state, String payerName, String payeeName,
                             String memo, String note, String amount, Date createdDate,
                             Date dueDate) {
        this.paymentId = paymentId;
        this.origin = origin;
        this.state = state;
        this.payerName = payerName;
        this.payeeName = payeeName;
        this.memo = memo;
        this.note = note;
        this.amount = amount;
        this.createdDate = createdDate;
        this.dueDate = dueDate;
    }

    public String getMemo() {
        return memo;
    }

    public String getAmount() {
        return amount;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public P2pState getState() {
        return state;
    }

}
