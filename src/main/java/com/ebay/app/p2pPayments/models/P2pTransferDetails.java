/*
 * Holds the outcome of a transfer: its state, funding id, account id, reference and creation date,
 * exposed through getters with no setters. Instances come only from the nested Builder, whose
 * setState parses a string into P2pState and whose build() passes the five fields to the private
 * constructor. A Builder seeded with an existing instance yields a modified copy. equals and
 * hashCode cover the same five fields.
 */
package com.ebay.app.p2pPayments.models;

import java.util.Date;
import java.util.Objects;

public class P2pTransferDetails {

    private P2pState state;
    private String fundingId;
    private String accountId;
    private String reference;
    private Date createdDate;

    public static class Builder {

        private P2pState state;
        private String fundingId;
        private String accountId;
        private String reference;
        /**
         * Unlike the payment record Builder, the creation date has no default and stays null
         * unless setCreatedDate is called.
         */
        private Date createdDate;

        public Builder(){}

        /**
         * Copies the Date reference as well, so the copy and the original share one Date object.
         */
        public Builder(P2pTransferDetails original) {
            state = original.state;
            fundingId = original.fundingId;
            accountId = original.accountId;
            reference = original.reference;
            createdDate = original.createdDate;
        }

        public Builder setReference(String reference) {
            this.reference = reference;
            return this;
        }

        public Builder setFundingId(String fundingId) {
            this.fundingId = fundingId;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * The string is parsed immediately by P2pState.fromString, so only the resulting P2pState
         * is kept.
         */
        public Builder setState(String state) {
            this.state = P2pState.fromString(state);
            return this;
        }

        public Builder setCreatedDate(Date createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        public P2pTransferDetails build() {
            return new P2pTransferDetails(state, fundingId, accountId, reference, createdDate);
        }
    }

    /**
     * state is compared by reference with !=; the other four fields use Objects.equals, which
     * counts two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof P2pTransferDetails)) return false;

        P2pTransferDetails that = (P2pTransferDetails) o;

        if (state != that.state) return false;
        if (!Objects.equals(fundingId, that.fundingId)) return false;
        if (!Objects.equals(accountId, that.accountId)) return false;
        if (!Objects.equals(reference, that.reference)) return false;
        return Objects.equals(createdDate, that.createdDate);
    }

    /**
     * Uses the same five fields as equals, keeping equal instances on equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(state, fundingId, accountId, reference, createdDate);
    }

    private P2pTransferDetails(P2pState state, String fundingId, String accountId, String reference, Date createdDate) {
        this.state = state;
        this.fundingId = fundingId;
        this.accountId = accountId;
        this.reference = reference;
        this.createdDate = createdDate;
    }

    public String getReference() {
        return reference;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getFundingId() {
        return fundingId;
    }

    public String getAccountId() {
        return accountId;
    }

    public P2pState getState() {
        return state;
    }
}
