package com.ebay.app.featurePurchase.models;

/**
 * The answer of a PayPal Payflow card payment, passed on when the payment is reconciled.
 */
public class PayFlowResponse {

    private int result;
    private String pnRef;
    private String ppRef;
    private String poNum;
    private String acctNumber;
    private Boolean savedCard;
    private String redirectUrl;

    public int getResult() {
        return result;
    }

    public String getPnRef() {
        return pnRef;
    }

    public String getPpRef() {
        return ppRef;
    }

    public String getPoNum() {
        return poNum;
    }

    public String getAcctNumber() {
        return acctNumber;
    }

    public Boolean isSavedCard() {
        return savedCard;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
