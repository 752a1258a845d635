/*
 * Helpers shared by the screen tests. startBackend ends any purchase held in CountDownSingleton
 * and starts a BackendStub on the port taken from the api_base_url string, so the app's requests
 * reach it. purchaseIntent packs the extras the screen reads, a product and a ticket request of
 * the given quantity at 12.50. waitFor and the dialog lookups let a test poll work on real
 * background threads from the Robolectric main looper.
 */
package com.obvomex.ObvoMex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvomex.ObvoMex.api.model.request.TicketPurchaseRequest;
import com.obvomex.ObvoMex.api.model.response.APIParsingModule;
import com.obvomex.ObvoMex.api.model.response.obvomex.ProductForPurchase;
import com.obvomex.ObvoMex.ui.activity.OrderSummaryBilling;
import com.obvomex.ObvoMex.utils.CountDownSingleton;
import com.obvomex.stub.BackendStub;

import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: the backend stand-in, the purchase extras, waiting and dialogs. */
public final class TestSupport {

    /** A fresh backend on the app's configured address, and no purchase in progress. */
    public static BackendStub startBackend() throws Exception {
        // The purchase is ended before anything starts, so each test begins with no countdown
        // running.
        CountDownSingleton.getInstance().endPurchase();
        BackendStub backend = new BackendStub(port(), "stubs/user.json");
        backend.start();
        return backend;
    }

    public static int port() throws Exception {
        // URL.getPort gives -1 when the URL names no port explicitly, so the configured URL must
        // include one.
        return new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    public static TicketPurchaseRequest request(int quantity) {
        // The JSON uses unquoted keys and single quotes, which the parser has to accept.
        return APIParsingModule.GSON.fromJson("{variant_id: 'tshirt-m', quantity: " + quantity + ", price: '12.50', shipping_address:"
                + " {first_name: 'Jane', last_name: 'Doe', address1: '1 Main St', city: 'Austin', province: 'TX', country: 'US', zip: '73301'}}",
                TicketPurchaseRequest.class);
    }

    /** The extras OrderSummaryBilling is started with, and hands on to card entry. */
    public static Intent purchaseIntent(Class<?> screen, int quantity) {
        Bundle extras = new Bundle();
        extras.putInt(OrderSummaryBilling.NAVIGATION_FROM, 1);
        extras.putParcelable(OrderSummaryBilling.EXTRA_PURCHASE_PRODUCT, APIParsingModule.GSON.fromJson(
                "{product_title: 'Tour T-shirt', quantity: " + quantity + ", concert: {price: '12.50'}}", ProductForPurchase.class));
        extras.putParcelable(OrderSummaryBilling.EXTRA_PURCHASE_TICKET_REQ, request(quantity));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    /** Runs the main looper until the background work has done what is awaited. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds of sleeping, idling the main looper each
        // round so results posted from background threads are run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold once the rounds run out.
        assertTrue(done.getAsBoolean());
    }

    /** The message dialog on top, or null. */
    public static AlertDialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back, so the topmost AlertDialog that is still showing wins
        // and dismissed or other dialogs are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    public static String dialogMessage() {
        AlertDialog dialog = shownDialog();
        // Null when no dialog is showing or the dialog has no message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
