package com.obvomex.ObvoMex.dao;

import com.obvomex.ObvoMex.api.model.response.ShopifyOrdersResponse;

/**
 * The purchase in progress: its draft order and, when the user enters one, a billing address
 * other than the shipping address.
 */
public class ShopifyDraftCreated {
    private static final ShopifyDraftCreated INSTANCE = new ShopifyDraftCreated();

    private ShopifyOrdersResponse shopifyOrdersResponse;
    public String first_name;
    public String last_name;
    public String shipping_address;
    public String city;
    public String zip_code;
    public String country;
    public String state;

    public static ShopifyDraftCreated getInstance() {
        return INSTANCE;
    }

    public ShopifyOrdersResponse getShopifyOrdersResponse() {
        return shopifyOrdersResponse;
    }

    public void setShopifyOrdersResponse(ShopifyOrdersResponse shopifyOrdersResponse) {
        this.shopifyOrdersResponse = shopifyOrdersResponse;
    }

    /**
     * Forgets the billing address; the draft order stays.
     */
    public void clearRecord() {
        first_name = null;
        last_name = null;
        shipping_address = null;
        city = null;
        zip_code = null;
        country = null;
        state = null;
    }
}
