/*
 * Holds the id, type and name of one payment method and carries them between screens as a
 * Parcelable. The parcel constructor reads the three fields in the order writeToParcel writes
 * them: the int id, then type, then name. The copy constructor and setPaymentMethod both take over
 * those same three fields from another method.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay for an order, as the payments API lists it (id, type and name).
 */
public class PaymentMethod implements Parcelable {

    private int id;
    private String type;
    private String name;

    public PaymentMethod() {
    }

    public PaymentMethod(int id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public PaymentMethod(PaymentMethod paymentMethod) {
        setPaymentMethod(paymentMethod);
    }

    /**
     * Must mirror writeToParcel; reading in any other order would swap type and name or misread
     * the id.
     */
    protected PaymentMethod(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
    }

    /**
     * Takes over the id, type and name of the given method.
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        // Reads the other method's fields directly, so a null argument throws
        // NullPointerException.
        id = paymentMethod.id;
        type = paymentMethod.type;
        name = paymentMethod.name;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
    }

    /**
     * createFromParcel builds a plain PaymentMethod, so a subclass that declares no CREATOR of its
     * own is read back as this base type.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
