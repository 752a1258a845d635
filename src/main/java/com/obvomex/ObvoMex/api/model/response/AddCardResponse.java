/*
 * Models a card the backend returns, either from adding one or inside the profile, and passes it
 * between screens as a Parcelable. Gson fills the fields from the snake_case JSON keys. The parcel
 * holds the six values in declaration order.
 */
package com.obvomex.ObvoMex.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card the backend keeps for the user: never the full number, only its last four digits.
 */
public class AddCardResponse extends Response implements Parcelable {
    private String id;
    private String name_on_card;
    private String card_last4;
    /**
     * Month and year arrive here as numbers, while addCreditCard sends them to the backend as
     * text.
     */
    private int exp_month;
    private int exp_year;
    private String card_type;

    /**
     * Reads in the order writeToParcel writes. The transient Response fields are not parcelled, so
     * a card rebuilt from a parcel reports isSuccess as true.
     */
    protected AddCardResponse(Parcel in) {
        id = in.readString();
        name_on_card = in.readString();
        card_last4 = in.readString();
        exp_month = in.readInt();
        exp_year = in.readInt();
        card_type = in.readString();
    }

    public static final Creator<AddCardResponse> CREATOR = new Creator<AddCardResponse>() {
        @Override
        public AddCardResponse createFromParcel(Parcel in) {
            return new AddCardResponse(in);
        }

        @Override
        public AddCardResponse[] newArray(int size) {
            return new AddCardResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name_on_card);
        dest.writeString(card_last4);
        dest.writeInt(exp_month);
        dest.writeInt(exp_year);
        dest.writeString(card_type);
    }

    public String getId() {
        return id;
    }

    public String getNameOnCard() {
        return name_on_card;
    }

    public String getCardLast4() {
        return card_last4;
    }

    public int getExpMonth() {
        return exp_month;
    }

    public int getExpYear() {
        return exp_year;
    }

    public String getCardType() {
        return card_type;
    }
}
