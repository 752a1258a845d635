/*
 * Gson fills a genre from a backend body, including a nested BillingManager.Sku from the sku key
 * and the ContentAccess rules from access. Keys the body leaves out give null or zero.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import com.obvomex.ObvoMex.BillingManager;

/**
 * A genre of content, with the rules for opening it.
 */
public class GenreItem {
    private long id;
    private String name;
    private BillingManager.Sku sku;
    private int unlock_type;
    private String product_id;
    private ContentAccess access;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BillingManager.Sku getSku() {
        return sku;
    }

    public int getUnlockType() {
        return unlock_type;
    }

    public String getProductId() {
        return product_id;
    }

    public ContentAccess getAccess() {
        return access;
    }
}
