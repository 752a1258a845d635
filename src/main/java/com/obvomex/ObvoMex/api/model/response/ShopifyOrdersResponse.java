/*
 * Gson builds one from the draft-order creation call and one from the shipping-line update.
 * ShopifyDraftCreated can hold one, and the payment step reads its draft order id from there.
 */
package com.obvomex.ObvoMex.api.model.response;

import com.obvomex.ObvoMex.api.model.response.obvomex.ShippingRates;

import java.util.List;

/**
 * A draft order with the shipping rates offered for it and the server's time of answering.
 */
public class ShopifyOrdersResponse extends Response {
    private DraftOrder draft_order;
    private ShippingLines shipping_lines;
    private String current_time;

    public DraftOrder getDraft_order() {
        return draft_order;
    }

    public ShippingLines getShipping_lines() {
        return shipping_lines;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public static class DraftOrder {
        /**
         * The id is a number here, and String.valueOf turns it into text to build the draft_orders
         * paths.
         */
        private long id;
        private String tax;

        public long getId() {
            return id;
        }

        public String getTax() {
            return tax;
        }
    }

    public static class ShippingLines {
        private List<ShippingRates> shipping_rates;

        public List<ShippingRates> getShipping_rates() {
            return shipping_rates;
        }
    }
}
