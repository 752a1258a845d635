package com.obvomex.ObvoMex.ui.adapter;

import android.view.View;

import com.obvomex.ObvoMex.BillingManager;

/**
 * Told when the user taps one purchasable item of a list, with its position.
 */
public interface OnSubItemClickListener {
    void onClick(View view, BillingManager.Sku sku, int position);
}
