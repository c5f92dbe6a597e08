/*
 * Payment invoice tied to an ad, made parcelable so it can be passed between components.
 * Construction takes the currency from the ad, falling back to the default supported currency, and
 * starts the amount at the ad's price value. The amount and payment note can then be changed
 * through setters.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;

public class P2pInvoice implements P2pPaymentInterface, Parcelable {

    private P2pPaymentInterface.Origin origin;
    private String reference;
    private String note;
    private String currency;
    private String amount;
    private String paymentNote;
    private AdSimpleViewModel ad;

    /**
     * This constructor sets the origin to POSTER.
     */
    public P2pInvoice(String reference, String note, AdSimpleViewModel ad) {
        this(P2pPaymentInterface.Origin.POSTER, reference, note, ad);
    }

    public P2pInvoice(P2pPaymentInterface.Origin origin, String reference, String note, AdSimpleViewModel ad) {
        this.origin = origin;
        this.reference = reference;
        this.note = note;
        this.ad = ad;
        this.currency = resolveCurrency();
        // A null ad throws NullPointerException during construction, since its currency code and
        // price are both read here.
        this.amount = this.ad.getAdPrice().getPriceValue();
    }

    protected P2pInvoice(Parcel parcel) {
        int inOrigin = parcel.readInt();
        // Origin travels as its ordinal, with -1 for null, so writer and reader must share the
        // same order of Origin constants.
        origin = inOrigin == -1 ? null : Origin.values()[inOrigin];
        reference = parcel.readString();
        note = parcel.readString();
        // The read order must match writeToParcel: origin, reference, note, ad, currency, amount,
        // paymentNote.
        ad = parcel.readParcelable(AdSimpleViewModel.class.getClassLoader());
        currency = parcel.readString();
        amount = parcel.readString();
        paymentNote = parcel.readString();
    }

    private String resolveCurrency() {
        String currency = ad.getCurrencyCode();
        // A null or empty ad currency code such as "" falls back to the default code.
        return TextUtils.isEmpty(currency) ? SupportedCurrency.getDefaultCurrencyCode() : currency;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getPaymentNote() {
        return paymentNote;
    }


    public AdSimpleViewModel getAd() {
        return ad;
    }

    public P2pPaymentInterface.Origin getOrigin() {
        return origin;
    }

    public String getReference() {
        return reference;
    }

    public String getNote() {
        return note;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPaymentNote(String paymentNote) {
        this.paymentNote = paymentNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(origin == null ? -1 : origin.ordinal());
        parcel.writeString(reference);
        parcel.writeString(note);
        parcel.writeParcelable(ad, i);
        parcel.writeString(currency);
        parcel.writeString(amount);
        parcel.writeString(paymentNote);
    }

    public static final Parcelable.Creator<P2pInvoice> CREATOR = new P2pInvoiceCreator();
}
