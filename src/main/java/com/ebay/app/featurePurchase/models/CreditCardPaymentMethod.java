/*
 * Extends PaymentMethod with the entered card's holder name, number, expiry date and security
 * code, plus a flag for keeping the card. Each concrete card type supplies its own rules:
 * first-digit match, how the number is displayed, validity and the lengths of the number and
 * security code. setCardInfo stores the four card fields together, while the save flag has its own
 * setter and getter.
 */
package com.ebay.app.featurePurchase.models;

import android.annotation.SuppressLint;

/**
 * A card payment method with the card the user entered; each card type says how its numbers look.
 */
@SuppressLint("ParcelCreator")
public abstract class CreditCardPaymentMethod extends PaymentMethod {

    private String cardHoldersName;
    private String cardNumber;
    private String expirationDate;
    private String securityCode;
    private boolean saveCard;

    public abstract boolean cardMatchOnFirstDigit(String cardNumber);

    public abstract String getCardNumberDisplayString(String cardNumber);

    public abstract boolean isCardValid(String cardNumber);

    public abstract String getCardTypeName();

    public abstract int getMaxCardNumberLength();

    public abstract int getSecurityCodeLength();

    /**
     * Overwrites all four fields each time, null included; saveCard is left as it was.
     */
    public void setCardInfo(String cardHoldersName, String cardNumber, String expirationDate, String securityCode) {
        this.cardHoldersName = cardHoldersName;
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.securityCode = securityCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public boolean getSaveCard() {
        return saveCard;
    }

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }
}
