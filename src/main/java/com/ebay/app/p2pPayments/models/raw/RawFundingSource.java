package com.ebay.app.p2pPayments.models.raw;

/**
 * A funding source: card, bank account, PayPal balance or credit (JSON).
 */
public class RawFundingSource {
    private String id;
    private String nickname;
    private Double balance;
    private String type;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Double getBalance() {
        return balance;
    }

    public String getType() {
        return type;
    }
}
