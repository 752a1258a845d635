package com.obvomex.ObvoMex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the app's purchasable items. Only their description is part of this app slice: nothing
 * here talks to a store.
 */
public class BillingManager {

    /**
     * A purchasable item: its kind (such as coin_purchase, iap_purchase or user_level_status),
     * its title and, for coins, how many it gives.
     */
    public static class Sku implements Parcelable {
        private String type;
        private String title;
        private int coin_ammount;

        protected Sku(Parcel in) {
            type = in.readString();
            title = in.readString();
            coin_ammount = in.readInt();
        }

        public static final Creator<Sku> CREATOR = new Creator<Sku>() {
            @Override
            public Sku createFromParcel(Parcel in) {
                return new Sku(in);
            }

            @Override
            public Sku[] newArray(int size) {
                return new Sku[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(title);
            dest.writeInt(coin_ammount);
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getCoinAmmount() {
            return coin_ammount;
        }
    }
}
