package com.obvomex.ObvoMex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvomex.ObvoMex.api.model.request.TicketPurchaseRequest;
import com.obvomex.ObvoMex.api.model.response.APIParsingModule;
import com.obvomex.ObvoMex.api.model.response.obvomex.ProductForPurchase;
import com.obvomex.ObvoMex.ui.activity.OrderSummaryBilling;
import com.obvomex.stub.BackendStub;

import java.io.FileReader;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the host's part of a start. It runs the backend stand-in on the address the app is
 * set to, builds the purchase Intent from a JSON file, starts the screen under Robolectric, waits
 * for its background work and prints what a person would see. `mvn test` skips it (see README):
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.input=launch/order.json
 *   [-Dlaunch.activity=AddCreditCardActivity] [-Dlaunch.waitMillis=3000]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        BackendStub backend = new BackendStub(port, "stubs/user.json");
        backend.start();
        try {
            JsonObject input = JsonParser.parseReader(new FileReader(System.getProperty("launch.input", "launch/order.json"))).getAsJsonObject();
            String name = "com.obvomex.ObvoMex.ui.activity." + System.getProperty("launch.activity", "OrderSummaryBilling");
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            intent.putExtra(OrderSummaryBilling.NAVIGATION_FROM, 1);
            intent.putExtra(OrderSummaryBilling.EXTRA_PURCHASE_PRODUCT, APIParsingModule.GSON.fromJson(input.get("product"), ProductForPurchase.class));
            intent.putExtra(OrderSummaryBilling.EXTRA_PURCHASE_TICKET_REQ, APIParsingModule.GSON.fromJson(input.get("request"), TicketPurchaseRequest.class));
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (long waited = 0; waited < Long.getLong("launch.waitMillis", 3000); waited += 50) {
                Thread.sleep(50);   // background requests run on real threads; their results post to the main looper
                shadowOf(getMainLooper()).idle();
            }

            System.out.println("=== " + type.getSimpleName() + " ===");
            printTexts(activity.getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("=== dialog ===");
                    printTexts(dialog.getWindow().getDecorView(), "  ");
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
