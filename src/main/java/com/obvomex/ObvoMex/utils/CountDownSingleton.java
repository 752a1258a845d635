package com.obvomex.ObvoMex.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.ui.fragment.dialog.ButtonDialogFragment;

import java.util.Locale;

/**
 * The time left to finish a purchase, shown as mm:ss on whichever purchase screen is bound last.
 * When it runs out, timerSelfStop is set and the bound screen shows the time-up dialog, whose OK
 * ends the purchase and closes that screen with result code 5.
 */
public class CountDownSingleton {
    private static final long PURCHASE_TIME_MILLIS = 10 * 60 * 1000;
    private static final CountDownSingleton INSTANCE = new CountDownSingleton();

    public boolean timerSelfStop = false;
    private CountDownTimer timer;
    private long millisLeft;
    private TextView tvTime;
    private LinearLayout llTimer;

    public static CountDownSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the countdown of a new purchase, unless one is running.
     */
    public void start() {
        if (timer != null) {
            return;
        }
        timerSelfStop = false;
        millisLeft = PURCHASE_TIME_MILLIS;
        timer = new CountDownTimer(PURCHASE_TIME_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                showTime();
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                timer = null;
                timerSelfStop = true;
                showTime();
                showTimeUpDialog();
            }
        }.start();
        showTime();
    }

    /**
     * Ends the purchase: the countdown, the draft order and the billing address.
     */
    public void endPurchase() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerSelfStop = false;
        ShopifyDraftCreated.getInstance().setShopifyOrdersResponse(null);
        ShopifyDraftCreated.getInstance().clearRecord();
        showTime();
    }

    public void setView(TextView tvTime, LinearLayout llTimer) {
        this.tvTime = tvTime;
        this.llTimer = llTimer;
        showTime();
    }

    private void showTime() {
        if (tvTime == null || llTimer == null) {
            return;
        }
        llTimer.setVisibility(timer != null || timerSelfStop ? View.VISIBLE : View.GONE);
        long seconds = (millisLeft + 999) / 1000;
        tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void showTimeUpDialog() {
        if (tvTime == null) {
            return;
        }
        final FragmentActivity screen = (FragmentActivity) tvTime.getContext();
        new ButtonDialogFragment.Builder(screen.getString(R.string.client_name), screen.getString(R.string.time_up), "TimeUpDialog")
                .addButton("ok", screen.getString(R.string.button_ok)).setCancelable(false)
                .setListener((action, dialogTag) -> {
                    endPurchase();
                    screen.setResult(5);
                    screen.finish();
                }).showDialog(screen);
    }
}
