/*
 * Gson fills a feed post from a backend body: its purchasable sku, its unlock type, its access
 * rules and a nested content object of which only the title is read.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import com.obvomex.ObvoMex.BillingManager;

/**
 * One post of the news feed, with the rules for opening it.
 */
public class NewsFeedItem {
    private String id;
    private BillingManager.Sku sku;
    private int unlock_type;
    private Content content;
    private String product_id;
    private ContentAccess access;

    public String getId() {
        return id;
    }

    public BillingManager.Sku getSku() {
        return sku;
    }

    public int getUnlockType() {
        return unlock_type;
    }

    public Content getContent() {
        return content;
    }

    public String getProductId() {
        return product_id;
    }

    public ContentAccess getAccess() {
        return access;
    }

    /**
     * Holds the post's content key; the title is null when the body has none.
     */
    public static class Content {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
