/*
 * Lets the user pick a shipping rate for a draft order, shows the item, shipping and tax totals,
 * and then hands the purchase on to card entry. onCreate reuses a draft order cached in the
 * ShopifyDraftCreated singleton. If none is cached, it starts the shared countdown and fetches one
 * with GetShopifyShippingAddress. Either path ends in setData and setProductSummery. The adapter's
 * callback onShippingSelected stores the rate handle and enables Buy, and Buy runs
 * AlignShippingLine, retrying on failure, before opening AddCreditCardActivity. Whenever
 * CountDownSingleton reports that its timer stopped itself, a time-up dialog replaces the normal
 * error handling.
 */
package com.obvomex.ObvoMex.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.request.TicketPurchaseRequest;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.ShopifyOrdersResponse;
import com.obvomex.ObvoMex.api.model.response.obvomex.Concert;
import com.obvomex.ObvoMex.api.model.response.obvomex.ProductForPurchase;
import com.obvomex.ObvoMex.api.model.response.obvomex.ShippingRates;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.data.SocketIOService;
import com.obvomex.ObvoMex.listeners.SelectedShipping;
import com.obvomex.ObvoMex.ui.adapter.ShopifyShippingsAdapter;
import com.obvomex.ObvoMex.ui.fragment.dialog.ButtonDialogFragment;
import com.obvomex.ObvoMex.ui.fragment.dialog.IDialogListener;
import com.obvomex.ObvoMex.utils.ActionBarUtils;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ConversionHelper;
import com.obvomex.ObvoMex.utils.CountDownSingleton;
import com.obvomex.ObvoMex.utils.FontManager;
import com.obvomex.ObvoMex.utils.SharedPref;
import com.obvomex.ObvoMex.utils.SpacesItemDecoration;
import com.obvomex.ObvoMex.utils.StringUtils;
import com.obvomex.ObvoMex.utils.logs.AndroidLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back icon and the Buy button, and as the
 * SelectedShipping callback that ShopifyShippingsAdapter receives in setData.
 */
public class OrderSummaryBilling extends BaseActivity implements View.OnClickListener, SelectedShipping {
    /**
     * Intent keys shared with callers and with AddCreditCardActivity, which receives the concert,
     * product and ticket request under these same keys.
     */
    public static final String IS_FROM_SETTINGS = "is_from_settings";
    public static final String EXTRA_CONCERT_INFO = "concert_info";
    public static final String EXTRA_PURCHASE_TICKET_REQ = "purchase_ticket_req";
    public static final String EXTRA_BLOCK_SEAT_INFO = "block_seat_info";
    public static final String EXTRA_PURCHASE_PRODUCT = "product";
    public static final String EXTRA_MERCHANDISE_INFO = "merchandise_info";
    /**
     * initIntentData checks only whether this extra is present, not its value;
     * openCreditCardActivity puts the int 1 under it for the next screen.
     */
    public static final String NAVIGATION_FROM = "navigation";
    private boolean isFromSettings = false;
    private Concert concert = null;
    /**
     * Unit price times quantity, set by setProductSummery; onShippingSelected adds shipping and
     * tax to it to get totalAmtAfterTax.
     */
    private float totalAmt;
    private float totalAmtAfterTax;
    private TicketPurchaseRequest ticketPurchaseRequest = null;
    private Boolean isFromProductDetails = false;
    /**
     * Read only when NAVIGATION_FROM is present, yet setProductSummery and onShippingSelected use
     * it without a null check, so that extra is a precondition of this screen.
     */
    private ProductForPurchase productForPurchase = null;
    /**
     * The fetched draft order, also cached in ShopifyDraftCreated so that reopening the screen
     * reuses it instead of fetching again.
     */
    private ShopifyOrdersResponse shopifyOrdersResponse = null;
    /**
     * Shipping rate handle from the last priced rate the user chose; processPayment passes it to
     * AlignShippingLine.
     */
    private String handle = null;
    /**
     * Gate for Buy; it only becomes true once a rate with a nonzero price string has been chosen.
     */
    private boolean isShippingSelected = false;
    private TextView tvTime;
    private LinearLayout llTimer;
    /**
     * Keeps repeated no-connection errors from stacking dialogs; the dialog's button clears it
     * again.
     */
    private boolean isAlreadyShowingConnectivityPopup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summery_billing);
        // Intent data is read first because the fetch below needs ticketPurchaseRequest, and
        // onInitView binds the timer views that onResume later hands to the countdown.
        initIntentData();
        setCustomActionBar();
        initViews();
        onInitView();

        // The countdown is started only when a fresh draft is fetched, so coming back to a cached
        // draft keeps the timer that is already running.
        if (ShopifyDraftCreated.getInstance().getShopifyOrdersResponse() == null) {
            CountDownSingleton.getInstance().start();
            GetShopifyShippingAddress getShopifyShippingAddress = new GetShopifyShippingAddress(ticketPurchaseRequest);
            getShopifyShippingAddress.execute();
        } else {
            // An expired timer shows the time-up dialog, but the cached data below is still
            // rendered behind it.
            if (CountDownSingleton.getInstance().timerSelfStop) {
                CountDownSingleton.getInstance().showTimeUpDialog();
            }
            shopifyOrdersResponse = ShopifyDraftCreated.getInstance().getShopifyOrdersResponse();

            if (shopifyOrdersResponse != null) {
                setData(shopifyOrdersResponse);
                setProductSummery();
            }
        }
    }

    /**
     * Inflates the header, routes the back icon to onClick, and applies the server-driven colours
     * and background.
     */
    private void setCustomActionBar() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customLayout = layoutInflater.inflate(R.layout.custom_action_bar_shopify_billing, null);
        final ImageView home_button_ic = customLayout.findViewById(R.id.home_button_ic);
        TextView tvTitle = customLayout.findViewById(R.id.custom_header_title);
        tvTitle.setText(getString(R.string.delivery_method));
        FontManager.setFont(this, "Roboto-Medium.ttf", tvTitle);
        home_button_ic.setImageResource(R.drawable.ic_action_back);
        home_button_ic.setOnClickListener(this);

        ActionBarUtils.setCustomView(this, customLayout);
        ActionBarUtils.setDisplayShowCustomEnabled(this, true);
        // The Toolbar parent exists only after ActionBarUtils.setCustomView has attached the
        // layout, so these padding and inset calls must follow it.
        Toolbar parent = (Toolbar) customLayout.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);
        ActionBarUtils.setTitle(this, "");
        AppUtils.changeHeaderImageViewTintColor(this, home_button_ic);
        AppUtils.setTextColorOnToggle(this, tvTitle);

        AppUtils.changeHeaderBackgroundFromApi(this, customLayout);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        isFromSettings = intent.getBooleanExtra(IS_FROM_SETTINGS, false);
        concert = intent.getParcelableExtra(EXTRA_CONCERT_INFO);
        ticketPurchaseRequest = intent.getParcelableExtra(EXTRA_PURCHASE_TICKET_REQ);
        if (intent.hasExtra(OrderSummaryBilling.NAVIGATION_FROM)) {
            isFromProductDetails = true;
            productForPurchase = intent.getParcelableExtra(EXTRA_PURCHASE_PRODUCT);
        }
    }

    /**
     * Shipping name, tax and delivery-days rows stay hidden until onShippingSelected reveals them
     * for a priced rate.
     */
    private void initViews() {
        findViewById(R.id.layout_shipping_name).setVisibility(View.GONE);
        findViewById(R.id.layout_tax).setVisibility(View.GONE);
        findViewById(R.id.layout_number_of_days).setVisibility(View.GONE);
        findViewById(R.id.tvBuy).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 comes back from the card screen. It is passed up with the same code and
        // this screen closes, whatever the request code.
        if (resultCode == 5) {
            comeToFeedMerchandiseActivity();

        }
    }

    private void comeToFeedMerchandiseActivity() {
        Intent returnIntent = new Intent();
        setResult(5, returnIntent);
        finish();
    }

    @Override
    protected void onResume() {
        // The timer views are handed to the shared countdown on every resume, so the singleton
        // updates the views of whichever screen is showing.
        CountDownSingleton.getInstance().setView(tvTime, llTimer);
        super.onResume();
    }

    private void onInitView() {
        tvTime = findViewById(R.id.tvTime);
        llTimer = findViewById(R.id.llTimer);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_button_ic) { // ic_action_back
            onBackPressed();
        } else if (view.getId() == R.id.tvBuy) {
            if (isShippingSelected) {
                // Each Buy press starts a fresh retry budget; AlignShippingLine increments the
                // count on every attempt, retries included.
                retryCount = 0;
                processPayment();
            } else {
                // The dialog only informs the user; its listener does nothing beyond the
                // dismissal.
                showDialogWithOneButton(getString(R.string.please_select_shipping), getString(R.string.button_ok), new IDialogListener() {
                    @Override
                    public void onDialogAction(String action, String dialogTag) {

                    }
                }, true);
            }
        }
    }

    private void processPayment() {
        // Without a draft order there is no id to align, so Buy silently does nothing.
        if (shopifyOrdersResponse != null) {
            AlignShippingLine alignShippingLine = new AlignShippingLine(String.valueOf(shopifyOrdersResponse.getDraft_order().getId()), handle);
            alignShippingLine.execute();
        }
    }

    private void retryUpdateShippingLine() {
        // Each retry builds a new task, which reads the current draft id and handle again.
        processPayment();
    }

    private void setData(final ShopifyOrdersResponse shopifyOrdersResponse) {

        RecyclerView rvShippings = findViewById(R.id.rv_available_shippings);
        rvShippings.setLayoutManager(new LinearLayoutManager(this));
        rvShippings.addItemDecoration(new SpacesItemDecoration(7));
        rvShippings.setNestedScrollingEnabled(false);

        // The rate list is shown with the server's current time, or an empty string when the
        // response lacks one.
        ShopifyShippingsAdapter shopifyShippingsAdapter = new ShopifyShippingsAdapter(this, this, shopifyOrdersResponse.getShipping_lines().getShipping_rates(), shopifyOrdersResponse.getCurrent_time() == null ? "" : shopifyOrdersResponse.getCurrent_time());
        rvShippings.setAdapter(shopifyShippingsAdapter);
    }

    /**
     * Fills the item line and totals from the product's unit price string and quantity; this runs
     * only after a draft order is available.
     */
    private void setProductSummery() {

        TextView tvItems = findViewById(R.id.tvItems);
        TextView tvSubTotal = findViewById(R.id.tvSubTotal);
        TextView tvTotal = findViewById(R.id.tvTotal);
        TextView tvTotalTxt = findViewById(R.id.tvTotalTxt);
        tvTotalTxt.setTextColor(AppUtils.getObvomexPrimaryColorCms(this));
        tvSubTotal.setTextColor(AppUtils.getObvomexPrimaryColorCms(this));

        float itemAmt = Float.parseFloat(productForPurchase.getConcert().getPrice());
        String items = getString(R.string.items) + " (" + AppUtils.formatPrice(itemAmt) + " x " + productForPurchase.getQuantity() + "):";
        // Shrinks the first "x" in the text to 70 percent. With a price of "12.50" and quantity 3
        // the line reads "Items (12.50 x 3):", formatted by AppUtils.formatPrice, and totalAmt
        // becomes 37.5.
        int indexStart = items.indexOf("x");
        SpannableString spannableString = new SpannableString(items);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), indexStart, indexStart + 1, 0);
        tvItems.setText(spannableString);

        totalAmt = itemAmt * productForPurchase.getQuantity();

        // Subtotal and total both start at the item amount; onShippingSelected later overwrites
        // the subtotal with the amount including shipping and tax.
        tvSubTotal.setText(AppUtils.formatPrice(totalAmt));
        tvTotal.setText(AppUtils.formatPrice(totalAmt));


    }

    @Override
    public void onShippingSelected(int position, ShippingRates shippings) {
        // Rates whose price is empty, "0" or "0.0" are ignored completely, leaving
        // isShippingSelected and handle as they were.
        if (!TextUtils.isEmpty(shippings.getPrice()) && !"0".equals(shippings.getPrice()) && !"0.0".equals(shippings.getPrice())) {

            isShippingSelected = true;
            findViewById(R.id.layout_shipping_name).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_tax).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_number_of_days).setVisibility(View.VISIBLE);
            findViewById(R.id.tvBuy).setBackgroundColor(AppUtils.getObvomexPrimaryColorCms(this));

            TextView tvShippingName = findViewById(R.id.tvShippingName);
            TextView tvShippingPrice = findViewById(R.id.tvShippingPrice);
            TextView tvShippingDays = findViewById(R.id.tv_shipping_days);
            TextView tvTax = findViewById(R.id.tvTax);
            TextView tvTaxPrice = findViewById(R.id.tvTaxPrice);

            tvShippingName.setText(shippings.getTitle());
            tvShippingPrice.setText(AppUtils.formatPrice(Float.parseFloat(shippings.getPrice())));
            if (shopifyOrdersResponse != null) {
                tvTaxPrice.setText(AppUtils.formatPrice(Float.parseFloat(shopifyOrdersResponse.getDraft_order().getTax())));
            }


            if (shopifyOrdersResponse != null) {
                // With totalAmt 37.5, shipping "5.00" and draft tax "3.25" this gives 45.75, which
                // goes into tvSubTotal. Without a draft order the previous value is kept.
                totalAmtAfterTax = totalAmt + Float.parseFloat(shippings.getPrice()) + Float.parseFloat(shopifyOrdersResponse.getDraft_order().getTax());
            }
            if (shopifyOrdersResponse != null) {
                // Tax and shipping are stored on the product so that they reach
                // AddCreditCardActivity with it.
                productForPurchase.setTax(Float.parseFloat(shopifyOrdersResponse.getDraft_order().getTax()));
            }
            productForPurchase.setShippingPrice(Float.parseFloat(shippings.getPrice()));
            ((TextView) findViewById(R.id.tvSubTotal)).setText(AppUtils.formatPrice(totalAmtAfterTax));

            // show days
            if (shippings.getDelivery_range() != null && shippings.getDelivery_range().size() > 1) {
                // Only the first two dates are used, as the start and end of the delivery range.
                Date startdate = shippings.getDelivery_range().get(0);
                Date enddate = shippings.getDelivery_range().get(1);
                StringBuilder stringBuilder = new StringBuilder();

                long currentTime = System.currentTimeMillis();

                // Server time is preferred over the device clock when the response has it, so the
                // day counts match the server.
                if (shopifyOrdersResponse.getCurrent_time() != null) {
                    currentTime = ConversionHelper.parseObvomexDate(shopifyOrdersResponse.getCurrent_time()).getTime();
                }

                Calendar currCalendar = Calendar.getInstance();
                currCalendar.setTimeInMillis(currentTime);

                double startDateDiff = startdate.getTime() - currCalendar.getTimeInMillis();
                double endDateDiff = enddate.getTime() - currCalendar.getTimeInMillis();
                // Fractions of a day round up. A start 2.3 days ahead and an end 4.9 days ahead
                // give "3 to 5 business days", and equal counts print a single number.
                int startDays = (int) Math.ceil(startDateDiff / DateUtils.DAY_IN_MILLIS);
                int endDays = (int) Math.ceil(endDateDiff / DateUtils.DAY_IN_MILLIS);
                if (startDays == endDays) {
                    stringBuilder.append(startDays);
                    stringBuilder.append(" business days");
                } else {
                    stringBuilder.append(startDays);
                    stringBuilder.append(" to ");
                    stringBuilder.append(endDays);
                    stringBuilder.append(" business days");
                }
                tvShippingDays.setText(stringBuilder);
            }

            // The handle is stored last, after the labels and totals for this rate have been
            // filled in.
            handle = shippings.getHandle();

        }

    }


    /**
     * Fetches the draft order with its shipping rates for the ticket purchase request while a
     * progress dialog is shown.
     */
    public class GetShopifyShippingAddress extends AsyncTask<Void, Void, Response> {

        private final TicketPurchaseRequest ticketPurchaseRequest;


        public GetShopifyShippingAddress(TicketPurchaseRequest ticketPurchaseRequest) {
            this.ticketPurchaseRequest = ticketPurchaseRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(R.string.dialog_msg_wait);
        }

        @Override
        protected Response doInBackground(Void... params) {
            // Any exception becomes null, which onPostExecute treats as an unidentified server
            // error.
            try {
                return RestContext.getShopifyShippingAddress(ticketPurchaseRequest);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            // An expired timer takes precedence, so the user sees the time-up dialog instead of a
            // server error.
            if (response != null && !response.isSuccess()) {
                if (CountDownSingleton.getInstance().timerSelfStop) {
                    CountDownSingleton.getInstance().showTimeUpDialog();
                } else {
                    showResponseErrorShopify(response);
                }
                return;
            }
            if (response == null) {
                if (CountDownSingleton.getInstance().timerSelfStop) {
                    CountDownSingleton.getInstance().showTimeUpDialog();
                } else {
                    showMsgServerError(getString(R.string.warning_msg_unidentified_server_error));
                }
                return;
            }

            // A successful response is cast to ShopifyOrdersResponse and cached, so a later
            // onCreate takes the reuse path.
            shopifyOrdersResponse = (ShopifyOrdersResponse) response;
            ShopifyDraftCreated.getInstance().setShopifyOrdersResponse(shopifyOrdersResponse);

            if (shopifyOrdersResponse != null) {
                setData(shopifyOrdersResponse);
                setProductSummery();
            }

        }

    }

    /**
     * Runs on the UI thread. A missing connection shows one warning dialog whose button closes the
     * screen. Any other failure pulls a readable message out of the HTTP status text, which may
     * hold JSON, and shows it.
     */
    public final void showResponseErrorShopify(final Response response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (response != null) {
                        if (response.hasNoConnection()) {  // No internet connection
                            if (!isAlreadyShowingConnectivityPopup) {
                                ButtonDialogFragment.Builder builder = new ButtonDialogFragment.Builder(
                                        "Warning", getString(R.string.warning_msg_no_reception), "ButtonDialogFragment");

                                if (response != null) {
                                    // Logs a custom analytics event named after the failed request
                                    // type.
                                    Answers.getInstance().logCustom(new CustomEvent("" + response.getRequestType()));
                                }

                                builder.addButton("ok", getString(R.string.button_ok)).setListener(new IDialogListener() {
                                    @Override
                                    public void onDialogAction(String action, String dialogTag) {
                                        isAlreadyShowingConnectivityPopup = false;
                                        View loaderview = findViewById(R.id.loaderview);
                                        View tvNoContent = findViewById(R.id.tvNoContent);
                                        if (loaderview != null) {
                                            loaderview.setVisibility(View.GONE);
                                        }
                                        if (tvNoContent != null) {
                                            tvNoContent.setVisibility(View.VISIBLE);
                                        }
                                        dismissProgressDialog();
                                        try {
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }).showDialog(OrderSummaryBilling.this);

                                // Set after the dialog is shown, so later no-connection errors are
                                // skipped until the button resets it.
                                isAlreadyShowingConnectivityPopup = true;
                            }

                        } else {

                            String msg = response.getHttpStatusMsg();
                            // A blank status message falls back to the generic undefined-error
                            // string.
                            if (StringUtils.isBlank(msg))
                                msg = getString(R.string.warning_msg_undefined_error);
                            // Expects a nested body such as {"errors":"{\"error\":\"text\"}"},
                            // where the errors value is itself a JSON string. If that inner parse
                            // fails, msg keeps the raw errors string.
                            if (msg.contains("errors")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    if (jsonObject.has("errors")) {
                                        msg = jsonObject.getString("errors");
                                        jsonObject = new JSONObject(msg);
                                        if (jsonObject.has("error")) {
                                            msg = jsonObject.getString("error");
                                        }
                                        if (msg.contains("support@shop.example")) {
                                            // A fixed support address inside the message is
                                            // replaced with the app's display supporter emails,
                                            // joined by commas.
                                            msg = msg.replace("support@shop.example", AppUtils.getSupporterEmailsSeperatedbyComma(AppUtils.getDisplaySupporterEmails()));
                                        }

                                        if (jsonObject.has(SocketIOService.KEY_IS_BLOCKED)) {
                                            boolean isBlocked = jsonObject.getBoolean(SocketIOService.KEY_IS_BLOCKED);

                                        }
                                        if (jsonObject.has("reported_time")) {
                                            String date = jsonObject.getString("reported_time");
                                            // The literal text "null" is treated as no date.
                                            if (!StringUtils.isBlank(date) && date.equalsIgnoreCase("null")) {
                                                date = null;
                                            }
                                            if (!StringUtils.isBlank(date)) {
                                                // The reported time is formatted as "MMM d, yyyy" in
                                                // the default locale and put in place of the ####
                                                // token.
                                                Date utcDate = ConversionHelper.parseAffinityDate(date);
                                                String formattedDate = new SimpleDateFormat("MMM d, yyyy").format(utcDate);
                                                msg = msg.replace("####", formattedDate);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    AndroidLogger.logException(e.getMessage());
                                }
                            } else if (msg.contains("message")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    if (jsonObject.has("message")) {
                                        JSONArray array = jsonObject.optJSONArray("message");
                                        if (array == null) {
                                            try {
                                                msg = jsonObject.optString("message");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (array != null && array.length() > 0) {
                                            msg = array.getString(0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    AndroidLogger.logException(e.getMessage());
                                }

                            }

                            // An empty result, for example an empty "message" string, falls back
                            // to the generic dialog, which also closes the screen.
                            if (TextUtils.isEmpty(msg)) {
                                showUnidentifiedServerError();
                            } else {
                                showMsgError(msg);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure while building the dialog is only logged, so the user may see
                    // nothing.
                    AndroidLogger.logException(e.getMessage());
                }
            }
        });
    }

    private void showUnidentifiedServerError() {
        // The dialog cannot be cancelled, so its button, which finishes the screen, is the only
        // way out.
        new ButtonDialogFragment.Builder(getString(R.string.client_name), getString(R.string.warning_msg_unidentified_server_error), "ButtonDialogFragment")
                .addButton("ok", getString(R.string.button_ok)).setCancelable(false).setListener(new IDialogListener() {
            @Override
            public void onDialogAction(String action, String dialogTag) {
                finish();
            }
        }).showDialog(this);
    }

    /**
     * Show error msg through dialog box
     *
     * @param msg server error msg to be show
     */
    private void showMsgError(String msg) {
        ButtonDialogFragment.Builder builder = new ButtonDialogFragment.Builder(getString(R.string.client_name), msg, "ButtonDialogFragment");
        try {

            // Messages holding an HTML paragraph tag get the "close" action instead of "ok".
            if (msg.contains("<p>") || msg.contains("<P>")) {
                builder.addButton("close", getString(R.string.button_ok));
            } else {
                builder.addButton("ok", getString(R.string.button_ok));
            }
            builder.setListener(new IDialogListener() {
                @Override
                public void onDialogAction(String action, String dialogTag) {
                    switch (action) {
                        case "ok":
                            finish();
                            break;
                        case "close":
                            // The "close" path marks the cookie dialog as seen, and shows the
                            // launch popup at most once, guarded by the one-time-alert preference,
                            // before closing.
                            SharedPref.getInstance(getBaseContext()).setCookieDialogAlter(true);
                            if (AppSession.getInstance().getObvoMexClient().isEnable_launch_popup() && !SharedPref.getInstance(getBaseContext()).getOneTimeAlert()) {
                                showMsgServerError(AppSession.getInstance().getObvoMexClient().getLaunch_popup_text());
                                SharedPref.getInstance(getBaseContext()).setOneTimeAlert(true);
                            }

                            finish();
                            break;
                    }
                }
            });
            builder.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counts the tries of one Buy across the AlignShippingLine tasks that retry it.
    private int retryCount = 0;

    /**
     * Sends the draft order id and chosen rate handle to the server to set the order's shipping
     * line; on success it moves on to card entry.
     */
    public class AlignShippingLine extends AsyncTask<Void, Void, Response> {
        /**
         * Values captured when the task is built; this handle field shadows the activity's field
         * of the same name.
         */
        private String draftOrderId;
        private String handle;

        public AlignShippingLine(String id, String handle) {
            this.draftOrderId = id;
            this.handle = handle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(R.string.dialog_msg_wait);
            // Counting in onPreExecute means every attempt counts, retries included.
            retryCount += 1;
        }

        @Override
        protected Response doInBackground(Void... params) {
            try {
                return RestContext.alignShippingLine(draftOrderId, handle);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            dismissProgressDialog();
            // Failures are retried until the count exceeds 3. Attempts 1 to 3 each trigger a
            // retry, and the failure of attempt 4 shows the error, so four tries are made in all.
            if (response != null && !response.isSuccess()) {
                if (CountDownSingleton.getInstance().timerSelfStop) {
                    CountDownSingleton.getInstance().showTimeUpDialog();
                } else if (retryCount > 3) {
                    showResponseError(response);
                } else {
                    retryUpdateShippingLine();
                }
                return;
            }

            // A null result, from an exception or no response, follows the same retry budget but
            // ends in the generic server error.
            if (response == null) {
                if (CountDownSingleton.getInstance().timerSelfStop) {
                    CountDownSingleton.getInstance().showTimeUpDialog();
                } else if (retryCount > 3) {
                    showMsgServerError(getString(R.string.warning_msg_unidentified_server_error));
                } else {
                    retryUpdateShippingLine();
                }
                return;
            }
            // Card entry opens only after the shipping line has been set on the server.
            openCreditCardActivity();

        }
    }

    /**
     * Carries the concert, product (with its stored tax and shipping), ticket request and the
     * navigation flag to the card screen. Its result code 5 is handled in onActivityResult.
     */
    private void openCreditCardActivity() {
        Intent creditCardActivity = new Intent(OrderSummaryBilling.this, AddCreditCardActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_CONCERT_INFO, concert);
        extras.putInt(NAVIGATION_FROM, 1);
        extras.putParcelable(EXTRA_PURCHASE_PRODUCT, productForPurchase);
        extras.putParcelable(EXTRA_PURCHASE_TICKET_REQ, ticketPurchaseRequest);
        creditCardActivity.putExtras(extras);
        startActivityForResult(creditCardActivity, 5);
    }
}
