package com.obvomex.ObvoMex.api.model.response.obvomex;

import java.util.Date;
import java.util.List;

/**
 * One shipping rate offered for a draft order: its price as text and its delivery range, the
 * earliest and latest delivery dates.
 */
public class ShippingRates {
    private String title;
    private String handle;
    private String price;
    private List<Date> delivery_range;

    public String getTitle() {
        return title;
    }

    public String getHandle() {
        return handle;
    }

    public String getPrice() {
        return price;
    }

    public List<Date> getDelivery_range() {
        return delivery_range;
    }
}
