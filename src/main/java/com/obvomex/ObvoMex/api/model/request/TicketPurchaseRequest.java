/*
 * Carries a purchase's order details between screens as a Parcelable, and RestContext turns it
 * with Gson into the body of the draft-order request. The parcel holds the fields in a fixed
 * order, with a one-byte flag before the optional shipping address. The constructor reads exactly
 * what writeToParcel writes, so the two must change together.
 */
package com.obvomex.ObvoMex.api.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the backend needs to build a draft order: the product variant, how many, the unit price
 * and where it ships to.
 */
public class TicketPurchaseRequest implements Parcelable {
    /**
     * The snake_case field names become the JSON keys Gson writes for the backend, so renaming a
     * field changes the request body.
     */
    private String variant_id;
    private int quantity;
    private String price;
    private ShippingAddress shipping_address;

    protected TicketPurchaseRequest(Parcel in) {
        variant_id = in.readString();
        quantity = in.readInt();
        price = in.readString();
        // A non-zero flag means an address follows. On zero the field stays null and none of the
        // seven address strings are read.
        if (in.readByte() != 0) {
            shipping_address = new ShippingAddress();
            shipping_address.first_name = in.readString();
            shipping_address.last_name = in.readString();
            shipping_address.address1 = in.readString();
            shipping_address.city = in.readString();
            shipping_address.province = in.readString();
            shipping_address.country = in.readString();
            shipping_address.zip = in.readString();
        }
    }

    public static final Creator<TicketPurchaseRequest> CREATOR = new Creator<TicketPurchaseRequest>() {
        @Override
        public TicketPurchaseRequest createFromParcel(Parcel in) {
            return new TicketPurchaseRequest(in);
        }

        @Override
        public TicketPurchaseRequest[] newArray(int size) {
            return new TicketPurchaseRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variant_id);
        dest.writeInt(quantity);
        dest.writeString(price);
        // Writes 1 or 0 so the reader knows whether the seven address strings come next; their
        // order must match the constructor's reads.
        dest.writeByte((byte) (shipping_address != null ? 1 : 0));
        if (shipping_address != null) {
            dest.writeString(shipping_address.first_name);
            dest.writeString(shipping_address.last_name);
            dest.writeString(shipping_address.address1);
            dest.writeString(shipping_address.city);
            dest.writeString(shipping_address.province);
            dest.writeString(shipping_address.country);
            dest.writeString(shipping_address.zip);
        }
    }

    /**
     * Its fields are private, but the outer class reads and writes them directly, which Java
     * allows within one top-level class.
     */
    public static class ShippingAddress {
        private String first_name;
        private String last_name;
        private String address1;
        private String city;
        private String province;
        private String country;
        private String zip;
    }
}
