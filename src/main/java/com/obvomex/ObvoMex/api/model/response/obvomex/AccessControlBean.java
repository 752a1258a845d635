/*
 * Holds the unlock and access settings for one content item: item id, title, store product id and
 * SKU, package plans, VIP levels, unlock type, coin cost and a set of tier flags. The three static
 * from factories copy these values out of a NewsFeedItem, a FeaturedFeeds entry or a GenreItem.
 * The bean then travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvomex.ObvoMex.BillingManager;
import com.obvomex.ObvoMex.data.LockedContentCard;

import java.util.ArrayList;

public class AccessControlBean implements Parcelable {
    private String itemId;
    private String title;
    private String androidProductId;
    private BillingManager.Sku productSku;
    private ArrayList<LockedContentCard> lockedPackagePlan;
    private ArrayList<VipLevels> vipLevels;
    /**
     * Copied as-is from the source item by every factory; this class never interprets the value.
     */
    private int unlockType;
    private double coinCost;
    private boolean vip_access;
    private boolean platinumAccess;
    private boolean goldAccess;
    private boolean silverAccess;
    private boolean bronzeAccess;
    /**
     * No factory sets this flag, so it stays false unless setCoinAccess is called, but it is still
     * written to and read from the parcel.
     */
    private boolean coinAccess;
    private boolean lockedForTrialUser;
    /**
     * The two player flags are not filled by any factory and default to false; callers set them
     * through their setters, and they survive parceling as the last two bytes.
     */
    private boolean isFromAvpPlayer = false;
    private boolean isFromAapPlayer = false;

    public AccessControlBean() {
    }

    public boolean isFromAvpPlayer() {
        return isFromAvpPlayer;
    }

    public void setFromAvpPlayer(boolean fromAvpPlayer) {
        isFromAvpPlayer = fromAvpPlayer;
    }

    public boolean isFromAapPlayer() {
        return isFromAapPlayer;
    }

    public void setFromAapPlayer(boolean fromAapPlayer) {
        isFromAapPlayer = fromAapPlayer;
    }

    /**
     * Reads fields in the order writeToParcel writes them: productSku comes before
     * androidProductId, and the flags run bronze, silver, gold, platinum, not declaration order.
     * Reordering one side without the other shifts every later field and corrupts the bean.
     */
    protected AccessControlBean(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        productSku = in.readParcelable(BillingManager.Sku.class.getClassLoader());
        androidProductId = in.readString();
        // The lists travel as Java serialization, so every LockedContentCard and VipLevels element
        // must be Serializable or writeSerializable fails; a null list round-trips as null, and
        // the cast is unchecked.
        lockedPackagePlan = (ArrayList<LockedContentCard>) in.readSerializable();
        vipLevels = (ArrayList<VipLevels>) in.readSerializable();
        unlockType = in.readInt();
        coinCost = in.readDouble();
        // Each boolean is one byte, and any nonzero value reads back as true.
        vip_access = in.readByte() != 0;
        bronzeAccess = in.readByte() != 0;
        silverAccess = in.readByte() != 0;
        goldAccess = in.readByte() != 0;
        platinumAccess = in.readByte() != 0;
        coinAccess = in.readByte() != 0;
        lockedForTrialUser = in.readByte() != 0;
        isFromAvpPlayer = in.readByte() != 0;
        isFromAapPlayer = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract so Android can rebuild beans and arrays of beans from a
     * Parcel.
     */
    public static final Creator<AccessControlBean> CREATOR = new Creator<AccessControlBean>() {
        @Override
        public AccessControlBean createFromParcel(Parcel in) {
            return new AccessControlBean(in);
        }

        @Override
        public AccessControlBean[] newArray(int size) {
            return new AccessControlBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        // A null SKU is allowed here and comes back as null from readParcelable.
        dest.writeParcelable(productSku, flags);
        dest.writeString(androidProductId);
        dest.writeSerializable(lockedPackagePlan);
        dest.writeSerializable(vipLevels);
        dest.writeInt(unlockType);
        dest.writeDouble(coinCost);
        dest.writeByte((byte) (vip_access ? 1 : 0));
        dest.writeByte((byte) (bronzeAccess ? 1 : 0));
        dest.writeByte((byte) (silverAccess ? 1 : 0));
        dest.writeByte((byte) (goldAccess ? 1 : 0));
        dest.writeByte((byte) (platinumAccess ? 1 : 0));
        dest.writeByte((byte) (coinAccess ? 1 : 0));
        dest.writeByte((byte) (lockedForTrialUser ? 1 : 0));
        dest.writeByte((byte) (isFromAvpPlayer ? 1 : 0));
        dest.writeByte((byte) (isFromAapPlayer ? 1 : 0));
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BillingManager.Sku getProductSku() {
        return productSku;
    }

    public void setProductSku(BillingManager.Sku productSku) {
        this.productSku = productSku;
    }

    public String getAndroidProductId() {
        return androidProductId;
    }

    public void setAndroidProductId(String androidProductId) {
        this.androidProductId = androidProductId;
    }

    /**
     * Replaces a null list with a new empty one and stores it, so callers can iterate or add
     * without a null check, and additions show up in this bean. getVipLevels has no such guard and
     * can return null.
     */
    public ArrayList<LockedContentCard> getLockedPackagePlan() {
        if (lockedPackagePlan == null)
            lockedPackagePlan = new ArrayList<>();
        return lockedPackagePlan;
    }

    public void setLockedPackagePlan(ArrayList<LockedContentCard> lockedPackagePlan) {
        this.lockedPackagePlan = lockedPackagePlan;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public double getCoinCost() {
        return coinCost;
    }

    public void setCoinCost(double coinCost) {
        this.coinCost = coinCost;
    }

    public boolean isVip_access() {
        return vip_access;
    }

    public void setVip_access(boolean vip_access) {
        this.vip_access = vip_access;
    }

    public boolean isPlatinumAccess() {
        return platinumAccess;
    }

    public void setPlatinumAccess(boolean platinumAccess) {
        this.platinumAccess = platinumAccess;
    }

    public boolean isGoldAccess() {
        return goldAccess;
    }

    public void setGoldAccess(boolean goldAccess) {
        this.goldAccess = goldAccess;
    }

    public boolean isSilverAccess() {
        return silverAccess;
    }

    public void setSilverAccess(boolean silverAccess) {
        this.silverAccess = silverAccess;
    }

    public boolean isCoinAccess() {
        return coinAccess;
    }

    public void setCoinAccess(boolean coinAccess) {
        this.coinAccess = coinAccess;
    }

    public boolean isBronzeAccess() {
        return bronzeAccess;
    }

    public void setBronzeAccess(boolean bronzeAccess) {
        this.bronzeAccess = bronzeAccess;
    }

    public boolean isLockedForTrialUser() {
        return lockedForTrialUser;
    }

    public void setLockedForTrialUser(boolean lockedForTrialUser) {
        this.lockedForTrialUser = lockedForTrialUser;
    }

    /**
     * Fields whose source is null keep their defaults: null strings and lists, 0 cost, false
     * flags. When getAccess() is null, none of the plan, level, cost or tier values are copied.
     */
    public static AccessControlBean from(NewsFeedItem feedItem) {
        AccessControlBean controlBean = new AccessControlBean();
        controlBean.setItemId(feedItem.getId());
        if (feedItem.getSku() != null)
            controlBean.setProductSku(feedItem.getSku());
        controlBean.setUnlockType(feedItem.getUnlockType());

        // Without content the title stays null.
        if (feedItem.getContent() != null)
            controlBean.setTitle(feedItem.getContent().getTitle());
        // The product id is copied only when present, so an existing null is never passed to the
        // setter.
        if (feedItem.getProductId() != null)
            controlBean.setAndroidProductId(feedItem.getProductId());
        if (feedItem.getAccess() != null) {
            controlBean.setLockedPackagePlan(feedItem.getAccess().getLocked_package_plans());
            controlBean.setVipLevels(feedItem.getAccess().getVip_levels());
            controlBean.setCoinCost(feedItem.getAccess().getCoinAccessCost());
            controlBean.setVip_access(feedItem.getAccess().isVipAccess());
            controlBean.setBronzeAccess(feedItem.getAccess().isBronzeAccess());
            controlBean.setSilverAccess(feedItem.getAccess().isSilverAccess());
            controlBean.setGoldAccess(feedItem.getAccess().isGoldAccess());
            controlBean.setPlatinumAccess(feedItem.getAccess().isPlatinumAccess());
            controlBean.setLockedForTrialUser(feedItem.getAccess().isLockedForTrialUser());
        }
        return controlBean;
    }

    /**
     * Sets no SKU and no product id. The numeric id becomes text, so an id of 42 becomes "42", and
     * the title comes from getIDWithName rather than a content title.
     */
    public static AccessControlBean from(FeaturedFeeds feedItem) {
        AccessControlBean controlBean = new AccessControlBean();
        controlBean.setItemId(String.valueOf(feedItem.get_id()));
        controlBean.setUnlockType(feedItem.getUnlockType());

        controlBean.setTitle(feedItem.getIDWithName());
        if (feedItem.getAccess() != null) {
            controlBean.setCoinCost(feedItem.getAccess().getCoinAccessCost());
            controlBean.setVip_access(feedItem.getAccess().isVipAccess());
            controlBean.setBronzeAccess(feedItem.getAccess().isBronzeAccess());
            controlBean.setSilverAccess(feedItem.getAccess().isSilverAccess());
            controlBean.setGoldAccess(feedItem.getAccess().isGoldAccess());
            controlBean.setPlatinumAccess(feedItem.getAccess().isPlatinumAccess());
            controlBean.setLockedForTrialUser(feedItem.getAccess().isLockedForTrialUser());
            controlBean.setLockedPackagePlan(feedItem.getAccess().getLocked_package_plans());
            controlBean.setVipLevels(feedItem.getAccess().getVip_levels());
        }
        return controlBean;
    }

    /**
     * Like the news feed factory, except the title is the genre name and the id is turned into a
     * string.
     */
    public static AccessControlBean from(GenreItem genreItem) {
        AccessControlBean controlBean = new AccessControlBean();
        controlBean.setItemId(String.valueOf(genreItem.getId()));
        if (genreItem.getSku() != null)
            controlBean.setProductSku(genreItem.getSku());
        controlBean.setUnlockType(genreItem.getUnlockType());
        controlBean.setTitle(genreItem.getName());
        if (genreItem.getProductId() != null)
            controlBean.setAndroidProductId(genreItem.getProductId());
        if (genreItem.getAccess() != null) {
            controlBean.setCoinCost(genreItem.getAccess().getCoinAccessCost());
            controlBean.setVip_access(genreItem.getAccess().isVipAccess());
            controlBean.setBronzeAccess(genreItem.getAccess().isBronzeAccess());
            controlBean.setSilverAccess(genreItem.getAccess().isSilverAccess());
            controlBean.setGoldAccess(genreItem.getAccess().isGoldAccess());
            controlBean.setPlatinumAccess(genreItem.getAccess().isPlatinumAccess());
            controlBean.setLockedForTrialUser(genreItem.getAccess().isLockedForTrialUser());
            controlBean.setLockedPackagePlan(genreItem.getAccess().getLocked_package_plans());
            controlBean.setVipLevels(genreItem.getAccess().getVip_levels());
        }
        return controlBean;
    }

    public ArrayList<VipLevels> getVipLevels() {
        return vipLevels;
    }

    public void setVipLevels(ArrayList<VipLevels> vipLevels) {
        this.vipLevels = vipLevels;
    }
}
