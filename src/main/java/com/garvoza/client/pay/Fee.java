/*
 * Parcelable fee line with a name and an amount, so lists of fees can travel in an Intent's
 * extras.
 */
package com.garvoza.client.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of an order's fee detail.
 */
public class Fee implements Parcelable {
    public final String name;
    public final double amount;

    public Fee(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(amount);
    }

    public static final Creator<Fee> CREATOR = new Creator<Fee>() {
        @Override
        public Fee createFromParcel(Parcel in) {
            // Reads the fields back in the order writeToParcel wrote them, name first and then
            // amount; changing one order without the other breaks unparcelling.
            return new Fee(in.readString(), in.readDouble());
        }

        @Override
        public Fee[] newArray(int size) {
            return new Fee[size];
        }
    };
}
