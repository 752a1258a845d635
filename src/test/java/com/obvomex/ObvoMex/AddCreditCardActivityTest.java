/*
 * Robolectric tests of the card step of a purchase, run against a local backend stub. Each test
 * gets a fresh stub and a draft order stored in ShopifyDraftCreated, then opens
 * AddCreditCardActivity by intent and waits for its fragment. It drives the screen through clicks
 * and typed text, idling the main looper so posted work runs before each assertion. The tests
 * cover the saved card view, paying, billing address and card checks, card removal from settings,
 * and the country and state pickers.
 */
package com.obvomex.ObvoMex;

import static android.os.Looper.getMainLooper;
import static com.obvomex.ObvoMex.TestSupport.dialogMessage;
import static com.obvomex.ObvoMex.TestSupport.shownDialog;
import static com.obvomex.ObvoMex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvomex.ObvoMex.api.model.response.MainUser;
import com.obvomex.ObvoMex.api.model.response.ShopifyOrdersResponse;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.AddCreditCardActivity;
import com.obvomex.ObvoMex.ui.activity.OrderSummaryBilling;
import com.obvomex.ObvoMex.ui.fragment.activity.AddCreditCardFragment;
import com.obvomex.ObvoMex.ui.fragment.activity.SavedCardFragment;
import com.obvomex.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddCreditCardActivityTest {
    private BackendStub backend;
    /**
     * Id of the draft order made in setUp; the tests ask the backend whether this draft was paid.
     */
    private long draftId;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // the purchase so far: a draft order with its shipping line, as the delivery-method step leaves it
        ShopifyOrdersResponse draft = (ShopifyOrdersResponse) RestContext.getShopifyShippingAddress(TestSupport.request(3));
        draftId = draft.getDraft_order().getId();
        RestContext.alignShippingLine(String.valueOf(draftId), "standard");
        // Stores the draft in the shared ShopifyDraftCreated instance, the same state that
        // CountDownSingleton.endPurchase clears.
        ShopifyDraftCreated.getInstance().setShopifyOrdersResponse(draft);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * setup() drives the activity through create, start and resume. The helper then waits until
     * the container holds a fragment, which every test inspects.
     */
    private AddCreditCardActivity openCardEntry(Intent intent) throws Exception {
        AddCreditCardActivity screen = Robolectric.buildActivity(AddCreditCardActivity.class, intent).setup().get();
        waitFor(() -> shownFragment(screen) != null);
        return screen;
    }

    private AddCreditCardActivity openPurchase() throws Exception {
        return openCardEntry(TestSupport.purchaseIntent(AddCreditCardActivity.class, 3));
    }

    private static Fragment shownFragment(AddCreditCardActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    private static String text(AddCreditCardActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(AddCreditCardActivity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(AddCreditCardActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Running the main looper lets the work a click posted, such as a dialog fragment's add
        // transaction, finish before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheSavedCardAndTheAmountToPay() throws Exception {
        AddCreditCardActivity screen = openPurchase();
        assertTrue(shownFragment(screen) instanceof SavedCardFragment);
        assertEquals("Jane Doe", text(screen, R.id.name_on_card));
        assertEquals("xxxx xxxx xxxx 4242", text(screen, R.id.card_no));
        assertEquals("Expiry 03/2029", text(screen, R.id.card_expiry_dates));
        ImageView logo = screen.findViewById(R.id.img_card);
        assertEquals(R.drawable.visa_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals("Amount to pay: $37.50", text(screen, R.id.tvAmount));
        // The remove button is hidden in the purchase flow; the settings tests below use it.
        assertEquals(View.GONE, screen.findViewById(R.id.remove).getVisibility());
    }

    @Test
    public void removeInSettingsDeletesTheCardAndShowsTheForm() throws Exception {
        Intent settings = new Intent().putExtra(OrderSummaryBilling.IS_FROM_SETTINGS, true);
        AddCreditCardActivity screen = openCardEntry(settings.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AddCreditCardActivity.class));
        // Opened from settings, the screen offers no payment.
        assertEquals(View.GONE, screen.findViewById(R.id.pay_now).getVisibility());
        click(screen, R.id.remove);
        waitFor(() -> shownFragment(screen) instanceof AddCreditCardFragment);
        // The card is gone from the backend profile, not only from the screen.
        assertNull(((MainUser) RestContext.getProfile()).getCard());
    }

    @Test
    public void aRemovalThatEndsAfterTheUserLeftChangesNothingOnScreen() throws Exception {
        Intent settings = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCreditCardActivity.class).putExtra(OrderSummaryBilling.IS_FROM_SETTINGS, true);
        ActivityController<AddCreditCardActivity> controller = Robolectric.buildActivity(AddCreditCardActivity.class, settings).setup();
        waitFor(() -> shownFragment(controller.get()) != null);
        // The removal starts, then the screen is destroyed before its answer comes back.
        controller.get().findViewById(R.id.remove).performClick();
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        // Sleeps in 10 ms steps, at most 500 times or about 5 seconds, while the main looper has
        // nothing queued, so the loop ends once the background answer posts work.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // the result arrives to a detached fragment
        shadowOf(getMainLooper()).idle();
        // Reaching this line means handling the late answer did not throw, and the backend still
        // removed the card.
        assertNull(((MainUser) RestContext.getProfile()).getCard());
    }

    @Test
    public void payNowPaysTheDraftAndClosesWithResult5() throws Exception {
        AddCreditCardActivity screen = openPurchase();
        click(screen, R.id.pay_now);
        waitFor(screen::isFinishing);
        // The test expects result code 5 from a finished payment; the time-up dialog of
        // CountDownSingleton closes with the same code.
        assertEquals(5, shadowOf(screen).getResultCode());
        assertTrue(backend.isPaid(draftId));
        // Paying also clears the stored draft.
        assertNull(ShopifyDraftCreated.getInstance().getShopifyOrdersResponse());
    }

    @Test
    public void aDifferentBillingAddressIsCheckedBeforePaying() throws Exception {
        AddCreditCardActivity screen = openPurchase();
        click(screen, R.id.rb_use_different_billing);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_billing_address).getVisibility());
        type(screen, R.id.user_firstname, "Ann");
        // Only the first name is filled, so the form stops at the last-name warning and nothing is
        // paid.
        click(screen, R.id.pay_now);
        assertEquals(screen.getString(R.string.err_enter_last_name), dialogMessage());
        assertFalse(backend.isPaid(draftId));

        shownDialog().dismiss();
        type(screen, R.id.user_lastname, "Lee");
        type(screen, R.id.etStreetAddress, "2 Side St");
        type(screen, R.id.etCity, "Fresno");
        type(screen, R.id.etZipCode, "93650");
        // the user's country and state come preselected from the profile
        assertEquals("California", text(screen, R.id.btnState));
        // With every billing field set, the payment goes through and the screen closes.
        click(screen, R.id.pay_now);
        waitFor(screen::isFinishing);
        assertTrue(backend.isPaid(draftId));
    }

    @Test
    public void anotherCardIsCheckedByTheBackendThenBecomesTheSavedCard() throws Exception {
        AddCreditCardActivity screen = openPurchase();
        click(screen, R.id.use_another_card);
        assertTrue(shownFragment(screen) instanceof AddCreditCardFragment);
        type(screen, R.id.etNameOnCard, "Ann Lee");
        type(screen, R.id.etCardNumber, "5555555555554440");
        type(screen, R.id.etExpMonth, "11");
        type(screen, R.id.etExpYear, "2031");
        // The form checks its fields in order, so with the first four filled the only warning is
        // for the security code.
        click(screen, R.id.btnAddCard);
        assertEquals(screen.getString(R.string.err_enter_cvc), dialogMessage());

        shownDialog().dismiss();
        type(screen, R.id.etCvc, "123");
        // All fields now pass the form's own check, so this number reaches the backend, which
        // rejects it; the backend's message becomes the dialog text.
        click(screen, R.id.btnAddCard);
        waitFor(() -> "Invalid card number".equals(dialogMessage()));

        shownDialog().dismiss();
        type(screen, R.id.etCardNumber, "5555555555554444");
        click(screen, R.id.btnAddCard);
        waitFor(() -> shownFragment(screen) instanceof SavedCardFragment);
        // The saved card shows only the last four digits of the accepted number, and its logo
        // follows the card.
        assertEquals("xxxx xxxx xxxx 4444", text(screen, R.id.card_no));
        ImageView logo = screen.findViewById(R.id.img_card);
        assertEquals(R.drawable.mastercard_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens a drop-down, finds the entry whose label matches and clicks it. The click runs the
     * dialog's item listener, which sets the field's text, and the looper is idled after it. Fails
     * when no entry matches.
     */
    private static void pick(AddCreditCardActivity screen, int dropDown, String label) {
        click(screen, dropDown);
        ListView list = shownDialog().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    @Test
    public void pickingACountryOffersItsStates() throws Exception {
        AddCreditCardActivity screen = openPurchase();
        click(screen, R.id.rb_use_different_billing);
        pick(screen, R.id.btnCountry, "Singapore");
        // After Singapore the state field reads N/A; after the country labelled CA it is emptied,
        // and Ontario is then among the states offered.
        assertEquals("N/A", text(screen, R.id.btnState));
        pick(screen, R.id.btnCountry, "CA");
        assertEquals("", text(screen, R.id.btnState));
        pick(screen, R.id.btnState, "Ontario");
        assertEquals("Ontario", text(screen, R.id.btnState));
    }
}
