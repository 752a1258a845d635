/*
 * Shows a list of billing Sku entries as RecyclerView rows, using one of three layouts chosen from
 * each entry's type string. getItemViewType maps the type text to a view-type constant.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills a coin, purchase or
 * user-level row, and for coin and purchase rows it routes clicks to the OnSubItemClickListener.
 * The adapter keeps the caller's list by reference, and clear and addItems change that same list.
 */
package com.obvomex.ObvoMex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.BillingManager;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ImageHelper;
import com.obvomex.ObvoMex.utils.StringUtils;
import com.obvomex.ObvoMex.utils.ThemeUtils;
import com.obvomex.ObvoMex.utils.logs.AndroidLogger;

import java.util.List;

public class InAppCoinAndLevelButtonAdapter extends RecyclerView.Adapter<InAppCoinAndLevelButtonAdapter.ViewHolder>{

    Context mContext;
    private OnSubItemClickListener subItemClickListener;

    /**
     * Holds the list passed to the constructor, not a copy. getItemCount treats null as zero rows.
     */
    private List<BillingManager.Sku> skus=null;

    /**
     * getItemViewType returns 0 for any type string that matches none of these, and 0 is not one
     * of the constants.
     */
    private static final int ITEM_TYPE_COIN = 1;
    private static final int ITEM_TYPE_IN_APP_PURCHASE = 2;
    private static final int ITEM_TYPE_USER_LEVEL = 3;

    public InAppCoinAndLevelButtonAdapter(Context mContext, OnSubItemClickListener subItemClickListener, List<BillingManager.Sku> skus) {
        this.mContext=mContext;
        this.skus=skus;
        this.subItemClickListener=subItemClickListener;
    }

    @Override
    public InAppCoinAndLevelButtonAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type of 0 matches no case, so it reaches the fallback below and gets the purchase
        // button layout.
        switch (viewType) {
            case ITEM_TYPE_COIN:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_coin_lock_in_popup, viewGroup, false));
            case ITEM_TYPE_IN_APP_PURCHASE:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_vip_popup_button, viewGroup, false));
            case ITEM_TYPE_USER_LEVEL:
                return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_single_line, viewGroup, false));
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_new_vip_popup_button, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InAppCoinAndLevelButtonAdapter.ViewHolder holder, int position) {

        BillingManager.Sku sku = skus.get(position);

        // Rows of type 0 match no case here, so their inflated view is left unbound and has no
        // click listener.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_COIN:
                ThemeUtils.setviewBackgroundTheme(mContext, holder.ll_button_layout, 0, 2, 0, 0, AppUtils.getObvomexPrimaryColorCms(mContext));
                // The coin icon is only loaded when the session client gives a non-empty URL;
                // otherwise the image view is not touched.
                String logo = AppSession.getInstance().getObvoMexClient().getCoins_icon();
                if (!TextUtils.isEmpty(logo)) {
                    ImageHelper.displayDefaultImage(logo, holder.coinImg);
                }
                String coinCount = StringUtils.formatRelativeNumber(sku.getCoinAmmount());
                holder.tvCoinPrice.setText(coinCount);
                // The title is replaced only when the client has a non-blank coin name; otherwise
                // the layout's own title text stays.
                if(AppSession.getInstance().getObvoMexClient() != null && !StringUtils.isBlank(AppSession.getInstance().getObvoMexClient().getCoins_name())){
                    holder.tvTitle.setText(AppSession.getInstance().getObvoMexClient().getCoins_name());
                }
                setOnClickOnLayout(holder.ll_button_layout, sku, position);
                break;

            case ITEM_TYPE_IN_APP_PURCHASE:
                ThemeUtils.setviewBackgroundTheme(mContext, holder.ll_button_layout, 0, 2, 0, 0, AppUtils.getObvomexPrimaryColorCms(mContext));
                try{
                    holder.tvTitle.setText(sku.getTitle());
                }catch (Exception e){
                    e.printStackTrace();
                }
                setOnClickOnLayout(holder.ll_button_layout, sku, position);
                break;

            case ITEM_TYPE_USER_LEVEL:
                // User-level rows are plain text in black and get no click listener, so tapping
                // them does nothing.
                holder.tvTitle.setTextColor(Color.BLACK);
                holder.tvTitle.setText(sku.getTitle());
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matching ignores case, so a type of "IAP_Purchase" still gives
        // ITEM_TYPE_IN_APP_PURCHASE.
        if(skus.get(position).getType().equalsIgnoreCase("iap_purchase")){
            return ITEM_TYPE_IN_APP_PURCHASE;
        }else if(skus.get(position).getType().equalsIgnoreCase("coin_purchase")){
            return ITEM_TYPE_COIN;
        }else if(skus.get(position).getType().equalsIgnoreCase("user_level_status")){
            return ITEM_TYPE_USER_LEVEL;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return skus==null?0:skus.size();
    }


    /**
     * One holder class serves all three layouts. findViewById returns null for ids a layout lacks,
     * so coinImg and tvCoinPrice are set only where the layout contains those ids, such as the
     * coin layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_button_layout;
        AppCompatImageView coinImg;
        TextView tvCoinPrice;
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_button_layout=itemView.findViewById(R.id.ll_button_layout);

            try{
                coinImg = itemView.findViewById(R.id.coinImg);
                tvCoinPrice = itemView.findViewById(R.id.tvCoinPrice);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener keeps the sku and position from bind time and passes them with the clicked
     * view. Any exception thrown by the listener is logged instead of reaching the click dispatch.
     */
    private void setOnClickOnLayout(final View view, final BillingManager.Sku sku, final int position) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (subItemClickListener != null)
                            subItemClickListener.onClick(v, sku, position);
                    } catch (Exception e) {
                        AndroidLogger.logException(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Empties the shared list without calling notifyDataSetChanged, so the rows on screen change
     * only after a later refresh, such as the one in addItems.
     */
    public void clear() {
        if (skus != null)
            skus.clear();
    }

    /**
     * Add items in datasource
     *
     * @param items list of elements
     */
    public void addItems(List<BillingManager.Sku> items) {
        // Appends to the same list the constructor received, so the caller's list grows too, then
        // rebinds every row.
        skus.addAll(items);
        notifyDataSetChanged();
    }
}
