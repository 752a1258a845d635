/*
 * Runs the card step of a purchase. On create it shows the total, then loads the profile and shows
 * the saved card or the add-card form from the result. Each backend call goes through RequestTask,
 * which shows the progress dialog, calls RestContext in the background and hands only a successful
 * Response to its subclass. savedCard holds the card shown last, and paying reads its id together
 * with the draft order held by ShopifyDraftCreated.
 */
package com.obvomex.ObvoMex.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.AddCardResponse;
import com.obvomex.ObvoMex.api.model.response.MainUser;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.api.model.response.obvomex.ProductForPurchase;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.fragment.activity.AddCreditCardFragment;
import com.obvomex.ObvoMex.ui.fragment.activity.SavedCardFragment;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.CountDownSingleton;

/**
 * Card entry: shows the user's saved card, or the add-card form when there is none, and pays the
 * draft order of the purchase with the card. A paid purchase closes with result code 5.
 */
public class AddCreditCardActivity extends BaseActivity implements SavedCardFragment.SavedCardCallbacks {
    private TextView tvTime;
    private LinearLayout llTimer;
    /**
     * Set only by showSavedCard; the payment request takes the card id from here.
     */
    private AddCardResponse savedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        tvTime = findViewById(R.id.tvTime);
        llTimer = findViewById(R.id.llTimer);
        ProductForPurchase product = getIntent().getParcelableExtra(OrderSummaryBilling.EXTRA_PURCHASE_PRODUCT);
        if (product != null) {
            // The total is unit price × quantity + shipping + tax. For example, price "10.00",
            // quantity 3, shipping 5 and tax 1.5 give 36.5 before formatting.
            float amount = Float.parseFloat(product.getConcert().getPrice()) * product.getQuantity()
                    + product.getShippingPrice() + product.getTax();
            ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.amount_to_pay, AppUtils.formatPrice(amount)));
        }
        new LoadProfileTask().execute();
    }

    @Override
    protected void onResume() {
        // Points the shared countdown at this screen's timer views each time the screen comes
        // back.
        CountDownSingleton.getInstance().setView(tvTime, llTimer);
        super.onResume();
    }

    /**
     * Shows the card as the saved one; its arguments are this screen's extras with the card.
     */
    public void showSavedCard(AddCardResponse card) {
        savedCard = card;
        // Copies the extras into a new Bundle so that adding the card leaves the intent's own
        // extras unchanged. With no extras, the fragment gets only the card.
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        arguments.putParcelable(SavedCardFragment.EXTRA_CARD_INFO, card);
        Fragment fragment = new SavedCardFragment();
        fragment.setArguments(arguments);
        showFragment(fragment);
    }

    private void showAddCardForm() {
        showFragment(new AddCreditCardFragment());
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the fragment swap run from a task callback even after the
        // activity's state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
    }

    /**
     * Adds the card (name, number, expiry month and year, security code) on the backend; it then
     * shows as the saved card.
     */
    public void addCard(final String[] card) {
        new RequestTask() {
            @Override
            Response request() throws Exception {
                // Runs on the background thread, and reads indexes 0 to 4, so the array needs at
                // least five entries.
                return RestContext.addCreditCard(card[0], card[1], card[2], card[3], card[4]);
            }

            @Override
            void onSuccess(Response response) {
                showSavedCard((AddCardResponse) response);
            }
        }.execute();
    }

    @Override
    public void onUseAnotherCardClicked() {
        showAddCardForm();
    }

    @Override
    public void onCardRemoved() {
        showAddCardForm();
    }

    @Override
    public void onPayNowClicked() {
        new PayDraftOrderTask().execute();
    }

    /**
     * A backend request under the progress dialog; a failure shows its error.
     */
    private abstract class RequestTask extends AsyncTask<Void, Void, Response> {
        abstract Response request() throws Exception;

        abstract void onSuccess(Response response);

        @Override
        protected void onPreExecute() {
            showProgressDialog(R.string.dialog_msg_wait);
        }

        @Override
        protected Response doInBackground(Void... params) {
            try {
                return request();
            } catch (Exception e) {
                // Any exception becomes null, which onPostExecute shows as an unidentified server
                // error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Response response) {
            // Dismisses before choosing an outcome, so the dialog closes on success and failure
            // alike.
            dismissProgressDialog();
            // There are three outcomes: null after an exception, a failed Response carrying its
            // error or its lack of connection, and a success that goes to the subclass.
            if (response == null) {
                showMsgServerError(getString(R.string.warning_msg_unidentified_server_error));
            } else if (!response.isSuccess()) {
                showResponseError(response);
            } else {
                onSuccess(response);
            }
        }
    }

    private class LoadProfileTask extends RequestTask {
        @Override
        Response request() throws Exception {
            return RestContext.getProfile();
        }

        @Override
        void onSuccess(Response response) {
            // Stores the user in the session before choosing the fragment; a profile without a
            // card leads to the add-card form.
            MainUser user = (MainUser) response;
            AppSession.getInstance().setMainUser(user);
            if (user.getCard() != null) {
                showSavedCard(user.getCard());
            } else {
                showAddCardForm();
            }
        }
    }

    private class PayDraftOrderTask extends RequestTask {
        @Override
        Response request() throws Exception {
            ShopifyDraftCreated draft = ShopifyDraftCreated.getInstance();
            // Pays with the draft order held by ShopifyDraftCreated and the saved card. The
            // numeric draft id becomes text for the request path.
            return RestContext.payDraftOrder(String.valueOf(draft.getShopifyOrdersResponse().getDraft_order().getId()), savedCard.getId(), draft);
        }

        @Override
        void onSuccess(Response response) {
            // Stops the shared purchase countdown before the screen closes.
            CountDownSingleton.getInstance().endPurchase();
            setResult(5);
            finish();
        }
    }
}
