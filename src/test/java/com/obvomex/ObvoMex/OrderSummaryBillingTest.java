/*
 * Drives the OrderSummaryBilling screen under Robolectric against a local backend stub that is
 * started before each test and stopped after it. Each test opens the screen with the purchase
 * extras from TestSupport, lets waitFor idle the main looper while real background requests finish
 * and post their results, then reads views, dialogs and started activities. Some tests stop the
 * stub partway, either to see the screen with no server or to bind a failing HttpServer to the
 * same port. The expected prices come from the stub's rates and a unit price of 12.50.
 */
package com.obvomex.ObvoMex;

import static android.os.Looper.getMainLooper;
import static com.obvomex.ObvoMex.TestSupport.dialogMessage;
import static com.obvomex.ObvoMex.TestSupport.purchaseIntent;
import static com.obvomex.ObvoMex.TestSupport.shownDialog;
import static com.obvomex.ObvoMex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.api.client.RequestType;
import com.obvomex.ObvoMex.api.exeption.RestError;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.obvomex.ProductForPurchase;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.AddCreditCardActivity;
import com.obvomex.ObvoMex.ui.activity.OrderSummaryBilling;
import com.obvomex.stub.BackendStub;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryBillingTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private OrderSummaryBilling openScreen(int quantity) {
        // setup() takes the activity through create, start and resume, which is when the screen
        // starts its requests.
        return Robolectric.buildActivity(OrderSummaryBilling.class, purchaseIntent(OrderSummaryBilling.class, quantity)).setup().get();
    }

    private OrderSummaryBilling openWithRates() throws Exception {
        OrderSummaryBilling screen = openScreen(3);
        RecyclerView rates = screen.findViewById(R.id.rv_available_shippings);
        // Two bound rows mean both of the stub's shipping rates have arrived.
        waitFor(() -> rates.getChildCount() == 2);
        return screen;
    }

    private static String text(OrderSummaryBilling screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Relies on the rate rows being laid out as direct children of the RecyclerView.
     */
    private static void chooseRate(OrderSummaryBilling screen, int position) {
        ((RecyclerView) screen.findViewById(R.id.rv_available_shippings)).getChildAt(position).performClick();
    }

    @Test
    public void listsTheBackendsRatesAndReusesTheDraftWhenRecreated() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        RecyclerView rates = screen.findViewById(R.id.rv_available_shippings);
        assertEquals("Standard Shipping", ((TextView) rates.getChildAt(0).findViewById(R.id.rbShipping)).getText().toString());
        assertEquals("$18.99", ((TextView) rates.getChildAt(1).findViewById(R.id.tvRatePrice)).getText().toString());
        assertEquals("Items ($12.50 x 3):", text(screen, R.id.tvItems));
        // The total before shipping is 12.50 × 3 = 37.50.
        assertEquals("$37.50", text(screen, R.id.tvTotal));

        backend.stop();
        // With the stub stopped, a second screen must still list both rates after one idle and
        // show no error dialog.
        OrderSummaryBilling recreated = openScreen(3);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) recreated.findViewById(R.id.rv_available_shippings)).getChildCount());
        assertNull(dialogMessage());
    }

    @Test
    public void choosingARateShowsShippingTaxDaysAndTotal() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_shipping_name).getVisibility());
        chooseRate(screen, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_shipping_name).getVisibility());
        assertEquals("Standard Shipping", text(screen, R.id.tvShippingName));
        assertEquals("$6.99", text(screen, R.id.tvShippingPrice));
        assertEquals("$3.00", text(screen, R.id.tvTaxPrice));
        assertEquals("5 to 8 business days", text(screen, R.id.tv_shipping_days));
        // 37.50 items + 6.99 shipping + 3.00 tax = 47.49.
        assertEquals("$47.49", text(screen, R.id.tvSubTotal));
    }

    @Test
    public void buyWithoutARateAsksForOne() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        screen.findViewById(R.id.tvBuy).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please select a shipping rate.", dialogMessage());
        // The missing rate blocks the purchase, so no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void buyAppliesTheRateThenOpensCardEntryAndResult5ClosesTheChain() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        chooseRate(screen, 1);
        screen.findViewById(R.id.tvBuy).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // Card entry is started from a background result, so the test waits until it has been
        // launched for a result.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult cardEntry = shadow.getNextStartedActivityForResult();
        assertEquals(AddCreditCardActivity.class.getName(), cardEntry.intent.getComponent().getClassName());
        assertEquals(5, cardEntry.requestCode);
        ProductForPurchase product = cardEntry.intent.getParcelableExtra(OrderSummaryBilling.EXTRA_PURCHASE_PRODUCT);
        // The price of rate 1 and the tax are copied into the product that goes on to card entry.
        assertEquals(18.99f, product.getShippingPrice(), 0.001f);
        assertEquals(3.00f, product.getTax(), 0.001f);
        // the backend holds the chosen shipping line: only then is the draft payable
        long draftId = ShopifyDraftCreated.getInstance().getShopifyOrdersResponse().getDraft_order().getId();
        assertTrue(RestContext.payDraftOrder(String.valueOf(draftId), "card_1", ShopifyDraftCreated.getInstance()).isSuccess());

        // Sending result code 5 back finishes the screen, and it passes 5 on as its own result.
        shadow.receiveResult(cardEntry.intent, 5, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(5, shadow.getResultCode());
    }

    @Test
    public void aLastingAlignFailureShowsTheErrorAfterTheFourthTry() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        chooseRate(screen, 0);
        backend.stop();
        AtomicInteger tries = new AtomicInteger();
        // Binds to the port the app is set to, so once the stub is stopped the app's requests
        // reach this server.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", TestSupport.port()), 0);
        failing.createContext("/", exchange -> {
            tries.incrementAndGet();
            byte[] body = "{\"message\": [\"Service busy\"]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            screen.findViewById(R.id.tvBuy).performClick();
            waitFor(() -> "Service busy".equals(dialogMessage()));
            // Exactly four requests must have reached the server by the time the message is shown.
            assertEquals(4, tries.get());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void theBackendsRejectionAndARefusedConnectionShowTheirDialogs() throws Exception {
        // Quantity 0 is refused by the stub, and its message is what the dialog shows.
        openScreen(0);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Quantity must be at least 1", dialogMessage());

        backend.stop();
        OrderSummaryBilling offline = openScreen(3);
        waitFor(() -> offline.getString(R.string.warning_msg_no_reception).equals(dialogMessage()));
        // Confirming the no-reception warning closes the screen.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void errorBodiesGiveTheirMessages() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        // Each pair is a raw error body and the dialog text it must give: a nested JSON string
        // whose #### placeholder becomes the reported time formatted as a date and whose support
        // address is replaced, a plain object whose "null" time leaves the text as is, the first
        // entry of a message array, an empty message, and an empty body.
        String[][] cases = {
                {"{\"errors\": \"{\\\"error\\\": \\\"Blocked since ####, write to support@shop.example\\\", \\\"reported_time\\\": \\\"2026-01-05T10:00:00+00:00\\\"}\"}",
                        "Blocked since Jan 5, 2026, write to help@obvomex.example, orders@obvomex.example"},
                {"{\"errors\": {\"error\": \"Out of stock\", \"reported_time\": \"null\"}}", "Out of stock"},
                {"{\"message\": [\"Card declined\", \"Try another\"]}", "Card declined"},
                {"{\"message\": \"\"}", screen.getString(R.string.warning_msg_unidentified_server_error)},
                {"", screen.getString(R.string.warning_msg_undefined_error)},
        };
        for (String[] error : cases) {
            // Calls the error display directly with a failure response, so no request is made.
            screen.showResponseErrorShopify(Response.failure(RequestType.GET_SHIPPING_RATES, new RestError(422, error[0]), false));
            shadowOf(getMainLooper()).idle();
            assertEquals(error[1], dialogMessage());
        }
        // OK on the server's error closes the screen
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCountdownTicksAndTimeUpEndsThePurchaseWithResult5() throws Exception {
        OrderSummaryBilling screen = openWithRates();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTimer).getVisibility());
        // After 90 seconds the display reads 08:30, so the countdown starts at 10:00; the 9
        // further minutes take it past zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("08:30", text(screen, R.id.tvTime));
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(screen.getString(R.string.time_up), dialogMessage());
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode());
        // Ending the purchase on time-up also clears the draft order response.
        assertNull(ShopifyDraftCreated.getInstance().getShopifyOrdersResponse());
    }
}
