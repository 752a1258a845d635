/*
 * Carries a product chosen for purchase between Android components as a Parcelable. It holds the
 * title, description, image, quantity, linked concert, selected variants, gift options, product
 * type, tax and shipping price. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, and CREATOR is the only way the constructor is reached.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvomex.ObvoMex.uiModel.VariantSelModel;

import java.util.ArrayList;

public class ProductForPurchase implements Parcelable {

    private String product_title;
    private String image_url;
    private int quantity;
    private Concert concert;
    private String description;
    private ArrayList<VariantSelModel> arlModel;

    /**
     * Gift comments start as null, and both gift and receipt flags start as false until set.
     */
    private String giftComments = null;
    private boolean isAGift = false;
    private boolean sendReceipt = false;
    private String product_type;

    public ProductForPurchase() {

    }

    /**
     * Tax and shipping are floats and are written last in the parcel.
     */
    private float tax;
    private float shippingPrice;

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(float shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getProduct_type() {
        return product_type;
    }

    public boolean isSendReceipt() {
        return sendReceipt;
    }

    public void setSendReceipt(boolean sendReceipt) {
        this.sendReceipt = sendReceipt;
    }

    public String getGiftComments() {
        return giftComments;
    }

    public void setGiftComments(String giftComments) {
        this.giftComments = giftComments;
    }

    public boolean isAGift() {
        return isAGift;
    }

    public void setAGift(boolean AGift) {
        isAGift = AGift;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }


    /**
     * Reads title, description and image in that order, not declaration order, to mirror
     * writeToParcel. Any change to one method's order must be made in the other.
     */
    private ProductForPurchase(Parcel in) {
        product_title = in.readString();
        description = in.readString();
        image_url = in.readString();
        quantity = in.readInt();
        concert = in.readParcelable(Concert.class.getClassLoader());
        // Rebuilds the list with VariantSelModel.CREATOR; a null list written by writeTypedList
        // comes back as null.
        arlModel = in.createTypedArrayList(VariantSelModel.CREATOR);
        giftComments = in.readString();
        // Any nonzero byte reads back as true.
        isAGift = in.readByte() != 0;
        sendReceipt = in.readByte() != 0;
        product_type = in.readString();
        tax = in.readFloat();
        shippingPrice = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_title);
        dest.writeString(description);
        dest.writeString(image_url);
        dest.writeInt(quantity);
        // A null concert is allowed and reads back as null.
        dest.writeParcelable(concert, flags);
        // Writes each element with its own writeToParcel, which is why VariantSelModel must be
        // Parcelable with a CREATOR.
        dest.writeTypedList(arlModel);
        dest.writeString(giftComments);
        // Goes through the getter, which returns the same isAGift field.
        dest.writeByte((byte) (isAGift() ? 1 : 0));
        dest.writeByte((byte) (sendReceipt ? 1 : 0));
        dest.writeString(product_type);
        dest.writeFloat(tax);
        dest.writeFloat(shippingPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductForPurchase> CREATOR = new Creator<ProductForPurchase>() {
        @Override
        public ProductForPurchase createFromParcel(Parcel in) {
            return new ProductForPurchase(in);
        }

        @Override
        public ProductForPurchase[] newArray(int size) {
            return new ProductForPurchase[size];
        }
    };

    public ArrayList<VariantSelModel> getArlModel() {
        return arlModel;
    }

    public void setArlModel(ArrayList<VariantSelModel> arlModel) {
        this.arlModel = arlModel;
    }

    public String getProduct_title() {
        return product_title;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Concert getConcert() {
        return concert;
    }

    public void setConcert(Concert concert) {
        this.concert = concert;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    

}
