/*
 * Carries a purchase item's unit price between screens as a one-field Parcelable. The card screen
 * multiplies the parsed price by the quantity, so the text must parse as a float: "12.50" with
 * quantity 2 gives 25.0 before shipping and tax.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The priced item of a purchase. The price travels as text, such as "12.50".
 */
public class Concert implements Parcelable {
    private String price;

    protected Concert(Parcel in) {
        price = in.readString();
    }

    public static final Creator<Concert> CREATOR = new Creator<Concert>() {
        @Override
        public Concert createFromParcel(Parcel in) {
            return new Concert(in);
        }

        @Override
        public Concert[] newArray(int size) {
            return new Concert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
    }

    public String getPrice() {
        return price;
    }
}
