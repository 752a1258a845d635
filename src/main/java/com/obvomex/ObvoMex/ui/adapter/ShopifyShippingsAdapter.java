/*
 * Shows one row per shipping rate and remembers the chosen row in chosenPosition. The server time
 * string is parsed once in the constructor. Each bind fills a row from its rate. A tap on the row
 * or its radio button stores that row's position, rebinds every row so only that one stays
 * checked, then hands the position and rate to SelectedShipping.
 */
package com.obvomex.ObvoMex.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.obvomex.ShippingRates;
import com.obvomex.ObvoMex.listeners.SelectedShipping;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ConversionHelper;

import java.util.Date;
import java.util.List;

/**
 * Lists the shipping rates of a draft order: title, price and delivery estimate in days from the
 * server's current time. A tap marks the row chosen and tells the listener.
 */
public class ShopifyShippingsAdapter extends RecyclerView.Adapter<ShopifyShippingsAdapter.ViewHolder> {
    /**
     * A double, so the millisecond difference below is divided in floating point and Math.ceil
     * sees the fraction; long division would drop it before rounding.
     */
    private static final double DAY_MILLIS = DateUtils.DAY_IN_MILLIS;

    private final Context context;
    private final SelectedShipping selectedShipping;
    private final List<ShippingRates> rates;
    private final Date currentTime;
    private int chosenPosition = RecyclerView.NO_POSITION;

    public ShopifyShippingsAdapter(Context context, SelectedShipping selectedShipping, List<ShippingRates> rates, String currentTime) {
        this.context = context;
        this.selectedShipping = selectedShipping;
        this.rates = rates;
        this.currentTime = ConversionHelper.parseObvomexDate(currentTime);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shopify_shipping, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShippingRates rate = rates.get(position);
        holder.rbShipping.setText(rate.getTitle());
        holder.rbShipping.setChecked(position == chosenPosition);
        holder.tvRatePrice.setText(AppUtils.formatPrice(Float.parseFloat(rate.getPrice())));
        holder.tvRateDays.setText(deliveryEstimate(rate));
        // The row and its radio button both get this listener because a clickable RadioButton
        // takes its own taps. The position is read from the holder at tap time, not captured from
        // this bind.
        View.OnClickListener choose = view -> {
            int chosen = holder.getAdapterPosition();
            chosenPosition = chosen;
            // Rebinding every row is what unchecks the row chosen before, since each bind sets its
            // check from chosenPosition.
            notifyDataSetChanged();
            selectedShipping.onShippingSelected(chosen, rates.get(chosen));
        };
        holder.itemView.setOnClickListener(choose);
        holder.rbShipping.setOnClickListener(choose);
    }

    private String deliveryEstimate(ShippingRates rate) {
        List<Date> range = rate.getDelivery_range();
        // With no parsed server time, or a range of fewer than two dates, the estimate is empty
        // text.
        if (currentTime == null || range == null || range.size() < 2) {
            return "";
        }
        // Days round up: a start 36 hours after the server time gives 1.5, shown as 2; a start 12
        // hours before gives -0.5, which ceil and the int cast turn into 0.
        int startDays = (int) Math.ceil((range.get(0).getTime() - currentTime.getTime()) / DAY_MILLIS);
        int endDays = (int) Math.ceil((range.get(1).getTime() - currentTime.getTime()) / DAY_MILLIS);
        return context.getString(R.string.delivery_estimate, startDays, endDays);
    }

    @Override
    public int getItemCount() {
        return rates == null ? 0 : rates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton rbShipping;
        final TextView tvRatePrice;
        final TextView tvRateDays;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbShipping = itemView.findViewById(R.id.rbShipping);
            tvRatePrice = itemView.findViewById(R.id.tvRatePrice);
            tvRateDays = itemView.findViewById(R.id.tvRateDays);
        }
    }
}
