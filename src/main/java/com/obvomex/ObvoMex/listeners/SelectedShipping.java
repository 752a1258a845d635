package com.obvomex.ObvoMex.listeners;

import com.obvomex.ObvoMex.api.model.response.obvomex.ShippingRates;

/**
 * Told when the user picks one of the offered shipping rates.
 */
public interface SelectedShipping {
    void onShippingSelected(int position, ShippingRates shippings);
}
