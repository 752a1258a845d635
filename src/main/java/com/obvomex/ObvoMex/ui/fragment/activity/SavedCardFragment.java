/*
 * Shows one saved payment card (masked number, expiry and brand logo) and lets the user either
 * remove it, when opened from settings, or pay with it or switch to another card, when opened at
 * checkout. In checkout mode it also offers a same-or-different billing choice. A different
 * billing address opens a form whose country and state drop-downs are filled from a bundled JSON
 * resource. On Pay Now that form is validated and copied into the ShopifyDraftCreated singleton.
 * Card removal runs in a background AsyncTask, and each outcome is reported to the host activity
 * through SavedCardCallbacks, so the host must implement that interface for clicks to have any
 * effect.
 */
package com.obvomex.ObvoMex.ui.fragment.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.gson.reflect.TypeToken;
import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.api.model.response.AddCardResponse;
import com.obvomex.ObvoMex.api.model.response.DropDownItem;
import com.obvomex.ObvoMex.api.model.response.MainUser;
import com.obvomex.ObvoMex.api.model.response.Response;
import com.obvomex.ObvoMex.dao.ShopifyDraftCreated;
import com.obvomex.ObvoMex.data.RestContext;
import com.obvomex.ObvoMex.ui.activity.BaseActivity;
import com.obvomex.ObvoMex.ui.activity.PersonalInformationActivity;
import com.obvomex.ObvoMex.ui.custom.MultipleSelectedDropDownListLable;
import com.obvomex.ObvoMex.ui.fragment.BaseFragment;
import com.obvomex.ObvoMex.utils.AppUtils;
import com.obvomex.ObvoMex.utils.ConversionHelper;
import com.obvomex.ObvoMex.utils.CountDownSingleton;
import com.obvomex.ObvoMex.utils.StringUtils;
import com.obvomex.ObvoMex.utils.logs.AndroidLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is the click listener for its own buttons and the selection listener for the
 * country drop-down, so onClick tells the buttons apart by comparing the clicked view against the
 * stored button fields.
 */
public class SavedCardFragment extends BaseFragment implements View.OnClickListener, MultipleSelectedDropDownListLable.SingleObjectSelectionListener {

    /**
     * Argument key under which callers put the AddCardResponse parcelable that initIntentData
     * reads into savedCard.
     */
    public static final String EXTRA_CARD_INFO = "extra_card_info";

    /**
     * Prepended to the card's last four digits, so a card ending in 4242 shows as "xxxx xxxx xxxx
     * 4242".
     */
    private static final String CARD_PREFIX = "xxxx xxxx xxxx ";
    private static final String EXPIRY = "Expiry";
    /**
     * Matched case-insensitively against country labels from the JSON resource to choose the
     * entries listed at the top of the country drop-down.
     */
    private static final String US_COUNTRY_CODE = "US";
    private static final String CANADA_COUNTRY_CODE = "CA";

    private AddCardResponse savedCard;
    private TextView btnRemove;
    private TextView btnPayNow;
    private TextView btnUseAnotherCard;
    /**
     * True in remove-card mode, false in checkout mode. It decides which buttons are shown and
     * whether the address section appears.
     */
    private boolean isFromSettings;
    private boolean isFromProducts;
    /**
     * When true, "use another card" swaps in AddCreditCardFragment inside this screen instead of
     * delegating to the host activity.
     */
    private boolean isFromVariants;
    private boolean isShopifyProduct = false;


    private EditText mFirstNameText;
    private EditText mLastNameText;
    private EditText mStreetAddressText;
    private EditText mCityText;
    private MultipleSelectedDropDownListLable mCountryText;
    private MultipleSelectedDropDownListLable mStateText;
    private EditText mZipCodeText;
    /**
     * Holds only the US and Canada entries at first. loadCountryAndStateList then merges every
     * country into it, so later state lookups work for any country.
     */
    private HashMap<DropDownItem, List<DropDownItem>> hashMapCountryState;
    /**
     * Every country from the JSON resource mapped to its state list. It is filled alongside
     * hashMapCountryState in initCountryStateData.
     */
    HashMap<DropDownItem, List<DropDownItem>> tempHashMapCountryState = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_card, container, false);

        if (getArguments() != null) {
            // Missing argument leaves this false, because getBoolean defaults to false.
            isShopifyProduct = getArguments().getBoolean("isShopifyProduct");
        }
        // loadCountryStateList reads the user's country and state to preselect them, so the user
        // must be fetched before initViews runs.
        user = AppSession.getInstance().getMainUser();
        // The order matters here. initIntentData sets savedCard and isFromSettings, which
        // initViews and initAddressViews read. The maps from initCountryStateData must exist
        // before initViews loads the drop-downs.
        initIntentData();
        initCountryStateData();
        initViews(view);
        initAddressViews(view);
        // The timer views are looked up in the host activity rather than in this fragment's
        // layout, so the host layout must contain tvTime and llTimer.
        CountDownSingleton.getInstance().setView(((TextView) getActivity().findViewById(R.id.tvTime)), ((LinearLayout) getActivity().findViewById(R.id.llTimer)));
        return view;
    }

    /**
     * Assigned only in checkout mode. In settings mode both stay null.
     */
    private AppCompatRadioButton rbSameAsBillingAdd,rbBillingAdd;
    /**
     * Set only by the radio listeners. onClick uses it to decide whether Pay Now must first pass
     * isFormDataValid.
     */
    private boolean isUseDifferentAsBilling = false;

    /**
     * The shipping section and the same-or-different billing choice appear only outside settings.
     */
    private void initAddressViews(View view) {
        if (!isFromSettings) {
            view.findViewById(R.id.layout_shipping_address).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_billing_address).setVisibility(View.GONE);
            rbSameAsBillingAdd = view.findViewById(R.id.rb_same_as_shipping_address);
            rbBillingAdd = view.findViewById(R.id.rb_use_different_billing);
            // ColorStateList uses the first state set that matches. The {-state_enabled} entry
            // matches disabled buttons and gets the highlight color, and enabled buttons fall
            // through to the second entry.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}
                    },
                    new int[]{
                            ContextCompat.getColor(getActivity(), R.color.highlight),
                            AppUtils.getObvomexPrimaryColorCms(getActivity())//This is the color for the enabled state
                    }
            );

            CompoundButtonCompat.setButtonTintList(rbSameAsBillingAdd, colorStateList);
            CompoundButtonCompat.setButtonTintList(rbBillingAdd, colorStateList);
            // Checked before the listeners are attached, so this initial selection does not run
            // the listener and does not clear the draft record.
            rbSameAsBillingAdd.setChecked(true);
            rbSameAsBillingAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listeners uncheck each other by hand so only one option stays selected.
                    // Unchecking the other button fires its listener with isChecked false, which
                    // does nothing, so the two do not loop.
                    if (isChecked) {
                        view.findViewById(R.id.ll_billing_address).setVisibility(View.GONE);
                        rbSameAsBillingAdd.setChecked(true);
                        rbBillingAdd.setChecked(false);
                        isUseDifferentAsBilling = false;
                        // Returning to same-as-shipping drops any billing details that
                        // isFormDataValid had already copied into the draft singleton.
                        ShopifyDraftCreated.getInstance().clearRecord();
                    }

                }
            });

            rbBillingAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        view.findViewById(R.id.ll_billing_address).setVisibility(View.VISIBLE);
                        rbSameAsBillingAdd.setChecked(false);
                        rbBillingAdd.setChecked(true);
                        isUseDifferentAsBilling = true;
                    }
                }
            });
        } else {
            view.findViewById(R.id.layout_shipping_address).setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        // With no saved card, the name, number and expiry keep whatever the layout defines.
        if (savedCard != null) {
            ((TextView) view.findViewById(R.id.name_on_card)).setText(savedCard.getNameOnCard());
            ((TextView) view.findViewById(R.id.card_no)).setText(CARD_PREFIX + savedCard.getCardLast4());

            TextView textExpiry = view.findViewById(R.id.card_expiry_dates);
            String strExpiry = "";
            // Expiry is shown only when month and year are both positive. The month is zero-padded
            // to two digits, so a month of 3 prints as "03", followed by a slash and the year as
            // stored.
            if (savedCard.getExpMonth() > 0 && savedCard.getExpYear() > 0) {
                strExpiry = EXPIRY + " " + String.format(Locale.getDefault(), "%02d", savedCard.getExpMonth()) + "/" + savedCard.getExpYear();
                textExpiry.setText(strExpiry);
            }
        }
        btnRemove = view.findViewById(R.id.remove);
        btnPayNow = view.findViewById(R.id.pay_now);

        mFirstNameText = view.findViewById(R.id.user_firstname);
        mLastNameText = view.findViewById(R.id.user_lastname);
        mStreetAddressText = view.findViewById(R.id.etStreetAddress);
        mCityText = view.findViewById(R.id.etCity);
        mCountryText = view.findViewById(R.id.btnCountry);
        mStateText = view.findViewById(R.id.btnState);
        mZipCodeText = view.findViewById(R.id.etZipCode);

        // Tints each field's background drawable with the theme color.
        mFirstNameText.getBackground().setColorFilter(AppUtils.getObvomexPrimaryColorCms(getActivity()), PorterDuff.Mode.SRC_ATOP);
        mLastNameText.getBackground().setColorFilter(AppUtils.getObvomexPrimaryColorCms(getActivity()), PorterDuff.Mode.SRC_ATOP);
        mStreetAddressText.getBackground().setColorFilter(AppUtils.getObvomexPrimaryColorCms(getActivity()), PorterDuff.Mode.SRC_ATOP);
        mCityText.getBackground().setColorFilter(AppUtils.getObvomexPrimaryColorCms(getActivity()), PorterDuff.Mode.SRC_ATOP);
        mZipCodeText.getBackground().setColorFilter(AppUtils.getObvomexPrimaryColorCms(getActivity()), PorterDuff.Mode.SRC_ATOP);

        mStreetAddressText.setHint(AppUtils.appendSuperScript(getString(R.string.hint_street_address)).toString());
        mCityText.setHint(AppUtils.appendSuperScript(getString(R.string.hint_city)).toString());
        mCountryText.setHintText(AppUtils.appendSuperScript(getString(R.string.hint_country)).toString());
        mStateText.setHintText(AppUtils.appendSuperScript(getString(R.string.hint_state)).toString());
        mZipCodeText.setHint(AppUtils.appendSuperScript(getString(R.string.hint_zip_code)).toString());
        // Must run after the findViewById calls above, because it fills mCountryText and
        // mStateText and needs the user loaded in onCreateView.
        loadCountryAndStateList();

        btnUseAnotherCard = view.findViewById(R.id.use_another_card);
        // Color.parseColor throws on a malformed color string. Catching it keeps the layout's own
        // text color instead of failing the screen.
        try {
            if (AppSession.getInstance().getObvoMexClient() != null && !TextUtils.isEmpty(AppSession.getInstance().getObvoMexClient().getAppThemeColor())) {
                btnUseAnotherCard.setTextColor(Color.parseColor(AppSession.getInstance().getObvoMexClient().getAppThemeColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView cardImage = view.findViewById(R.id.img_card);
        // Settings mode wires only Remove. Checkout mode wires Pay Now and Use Another Card, and
        // hidden buttons get no listener.
        if (isFromSettings) {
            btnRemove.setVisibility(View.VISIBLE);
            btnRemove.setOnClickListener(this);
            btnUseAnotherCard.setVisibility(View.GONE);
            btnPayNow.setVisibility(View.GONE);
        } else {
            btnPayNow.setVisibility(View.VISIBLE);
            btnPayNow.setOnClickListener(this);
            btnUseAnotherCard.setOnClickListener(this);
            btnRemove.setVisibility(View.GONE);
        }

        setCardImage(cardImage);

        btnPayNow.setBackgroundColor(AppUtils.getObvomexPrimaryColorCms(getApplicationContext()));
    }

    /**
     * The card type is compared case-insensitively. Any type not listed leaves the image the
     * layout already shows.
     */
    private void setCardImage(ImageView cardImage) {
        if (savedCard.getCardType().equalsIgnoreCase("visa")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.visa_logo));
        } else if (savedCard.getCardType().equalsIgnoreCase("amex")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.amex_logo));
        } else if (savedCard.getCardType().equalsIgnoreCase("dinersclub")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.dinersclub_logo));
        } else if (savedCard.getCardType().equalsIgnoreCase("discover")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.discover_logo));
        } else if (savedCard.getCardType().equalsIgnoreCase("jcb")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.jcb_logo));
        } else if (savedCard.getCardType().equalsIgnoreCase("mastercard")) {
            cardImage.setImageDrawable(getResources().getDrawable(R.drawable.mastercard_logo));
        }
    }

    private void initIntentData() {
        savedCard = getArguments().getParcelable(EXTRA_CARD_INFO);
        isFromSettings = getArguments().getBoolean("is_from_settings");
        // Only a navigation value of 1 marks the flow as coming from products. A missing argument
        // reads as 0 and gives false.
        int action = getArguments().getInt("navigation", 0);
        if (action == 1) {
            isFromProducts = true;
        } else {
            isFromProducts = false;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnRemove) {
            onRemoveCardClicked();
        } else if (view == btnPayNow) {
            // With a separate billing address, payment proceeds only if the form is valid. That
            // check also stores the address in the draft singleton before the host is notified.
            if (isUseDifferentAsBilling) {
                if (isFormDataValid()) {
                    onPayNowClicked();
                }
            } else {
                onPayNowClicked();
            }
        } else if (view == btnUseAnotherCard) {
            onUseAnotherCardClicked();
        }
    }

    private void onUseAnotherCardClicked() {
        // Otherwise the host activity decides what happens. A host that does not implement
        // SavedCardCallbacks makes the click do nothing.
        if (isFromVariants) {
            addCardFragmentView();
        } else {
            if (getActivity() instanceof SavedCardCallbacks) {
                ((SavedCardCallbacks) getActivity()).onUseAnotherCardClicked();
            }
        }
    }

    /**
     * Replaces the host's fragmentContainerLayout with the add-card form, opened in non-settings
     * mode and without the save-card option. commitAllowingStateLoss lets the swap go through even
     * after the activity has saved its state, at the cost of losing it on restore.
     */
    private void addCardFragmentView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_settings", false);
        bundle.putBoolean("is_to_show_save_card", false);
        AddCreditCardFragment addCreditCardFragment = new AddCreditCardFragment();
        addCreditCardFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerLayout, addCreditCardFragment).commitAllowingStateLoss();
    }

    private void onPayNowClicked() {
        if (getActivity() instanceof SavedCardCallbacks) {
            ((SavedCardCallbacks) getActivity()).onPayNowClicked();
        }
    }

    private void onRemoveCardClicked() {
        // The progress dialog stays up until onPostExecute dismisses it, and only if the fragment
        // is still attached.
        showProgressDialog(R.string.dialog_msg_wait);
        new DeleteCreditCardAsyncTask(savedCard.getId()).execute();
    }

    /**
     * Implemented by the host activity, which receives every user-facing outcome of this screen.
     */
    public interface SavedCardCallbacks {
        void onUseAnotherCardClicked();

        void onCardRemoved();

        void onPayNowClicked();


    }

    /**
     * An inner, non-static class, so it can reach the fragment's isAdded, dialogs and activity
     * when the request finishes.
     */
    public class DeleteCreditCardAsyncTask extends AsyncTask<Void, Void, Response> {

        private final String cardId;

        public DeleteCreditCardAsyncTask(String cardId) {
            this.cardId = cardId;
        }

        @Override
        protected Response doInBackground(Void... params) {
            // Stays null when the request throws. The exception is only logged, and onPostExecute
            // turns null into a generic server-error message.
            Response response = null;
            try {
                response = RestContext.deleteCreditCard(cardId);
            } catch (Exception e) {
                AndroidLogger.logException(e.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            super.onPostExecute(response);
            // A screen the user has left or rotated away has nothing left to update.
            if (!isAdded()) {
                return;
            }
            dismissProgressDialog();

            // Three outcomes. A non-null failed response shows its own error. A null response
            // shows the generic server error. Any successful response tells the host the card was
            // removed.
            if (response != null && !response.isSuccess()) {
                showResponseError(response);
                return;
            }

            if (response == null) {
                ((BaseActivity) getActivity()).showMsgServerError(getString(R.string.warning_msg_unidentified_server_error));
            } else {
                if (getActivity() instanceof SavedCardCallbacks) {
                    ((SavedCardCallbacks) getActivity()).onCardRemoved();
                }
            }
        }
    }

    private MainUser user;

    /**
     * Example: hashMapCountryState holds CA and US, and the temporary map holds every country. The
     * list becomes the sorted CA and US entries followed by all countries sorted, so those two
     * appear both at the top and in their alphabetical place. putAll then gives
     * hashMapCountryState every country for later state lookups.
     */
    private void loadCountryAndStateList() {
        // Canada and US come first, followed by the full sorted country list
        ArrayList<DropDownItem> allCountries = new ArrayList<>(tempHashMapCountryState.keySet());
        Collections.sort(allCountries);
        List<DropDownItem> countryStates = new ArrayList<DropDownItem>(hashMapCountryState.keySet());
        Collections.sort(countryStates);
        countryStates.addAll(allCountries);
        hashMapCountryState.putAll(tempHashMapCountryState);
        mCountryText.setAllTags(countryStates, false);
        mCountryText.setSingleObjectSelectionListener(this);
        loadCountryStateList();
    }

    /**
     * Parses the JSON resource into country objects. US and Canada go into both maps, and every
     * country goes into tempHashMapCountryState.
     */
    private void initCountryStateData() {
        hashMapCountryState = new HashMap<DropDownItem, List<DropDownItem>>();
        List<PersonalInformationActivity.CountryObject> countryStates = (List<PersonalInformationActivity.CountryObject>) ConversionHelper.objectFromJson(getCountryStateJson(),
                new TypeToken<List<PersonalInformationActivity.CountryObject>>() {
                }.getType());

        for (int i = 0; i < countryStates.size(); i++) {
            if (countryStates.get(i).getCountry().getLabel().equalsIgnoreCase(CANADA_COUNTRY_CODE) || countryStates.get(i).getCountry().getLabel().equalsIgnoreCase(US_COUNTRY_CODE))
                hashMapCountryState.put(countryStates.get(i).getCountry(), countryStates.get(i).getStates());
            tempHashMapCountryState.put(countryStates.get(i).getCountry(), countryStates.get(i).getStates());
        }
    }

    /**
     * Reads the raw resource as UTF-8 in 1024-character chunks into a StringWriter. If reading
     * fails, the error is logged and whatever was read so far, possibly an empty string, is
     * returned.
     */
    public String getCountryStateJson() {
        Writer writer = new StringWriter();
        InputStream is = getResources().openRawResource(R.raw.country_state2);
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (Exception e) {
            AndroidLogger.logException(e.getMessage());
        }
        return writer.toString();
    }

    private void loadCountryStateList() {
        List<DropDownItem> states = new ArrayList<>();
        // Finds the user's country by case-insensitive label among all merged countries. If no
        // country matches, no country is preselected and the state drop-down is left unfilled.
        DropDownItem country = getSelectedCountryObject(new ArrayList<>(hashMapCountryState.keySet()), user.getCountry());
        if (country != null) {
            country.setSelected(true);
            mCountryText.setSigleSelectionValue(country);
            // Collections.sort sorts the list stored in the map in place, so later lookups of the
            // same country get it already sorted.
            states = hashMapCountryState.get(country);
            if (states != null)
                Collections.sort(states);
            mStateText.setAllTags(states, false);
            // A country without states gets an "N/A" placeholder selection, so the state field is
            // not empty when isFormDataValid checks it.
            if (states == null || states.size() == 0) {
                DropDownItem obj = new DropDownItem("N/A", "N/A");
                mStateText.setSigleSelectionValue(obj);
            } else {
                if (!StringUtils.isBlank(user.getState())) {
                    DropDownItem state = getSelectedCountryObject(states, user.getState());
                    if (state != null) {
                        state.setSelected(true);
                        mStateText.setSigleSelectionValue(state);
                    }
                }
            }
        }
    }

    /**
     * Linear search by case-insensitive label that returns the first match, or null when nothing
     * matches. It is used for states as well as countries.
     */
    private DropDownItem getSelectedCountryObject(List<DropDownItem> items, String country) {
        for (DropDownItem item : items) {
            if (item.getLabel().equalsIgnoreCase(country)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onDropDownObjectSelected(DropDownItem selectedObject) {
        // The state drop-down offers the picked country's states, as loadCountryStateList does.
        List<DropDownItem> states = hashMapCountryState.get(selectedObject);
        if (states != null)
            Collections.sort(states);
        mStateText.setAllTags(states, false);
        // A country change clears the previous state selection. The "N/A" placeholder is used only
        // when the new country has no states.
        mStateText.setSigleSelectionValue(states == null || states.size() == 0 ? new DropDownItem("N/A", "N/A") : null);
    }

    /**
     * Checks the fields in on-screen order, shows the first failing field's warning and stops.
     * Every value is trimmed first, so whitespace-only input counts as empty. The zip code needs
     * at least 3 characters after trimming: "12" fails and "123" passes.
     */
    public boolean isFormDataValid() {
        if (TextUtils.isEmpty(mFirstNameText.getText().toString().trim())) {
            showWarningDialog(R.string.err_enter_first_name);
            return false;
        }
        if (TextUtils.isEmpty(mLastNameText.getText().toString().trim())) {
            showWarningDialog(R.string.err_enter_last_name);
            return false;
        }
        if (TextUtils.isEmpty(mStreetAddressText.getText().toString().trim())) {
            showWarningDialog(R.string.err_enter_valid_street_address);
            return false;
        }
        if (TextUtils.isEmpty(mCityText.getText().toString().trim())) {
            showWarningDialog(R.string.err_enter_valid_city);
            return false;
        }
        if (TextUtils.isEmpty(mCountryText.getText().toString().trim())) {
            showWarningDialog(R.string.err_select_country);
            return false;
        }
        if (TextUtils.isEmpty(mStateText.getText().toString().trim())) {
            showWarningDialog(R.string.err_select_state);
            return false;
        }
        if (TextUtils.isEmpty(mZipCodeText.getText().toString().trim()) || mZipCodeText.getText().toString().trim().length() < 3) {
            showWarningDialog(R.string.err_enter_valid_zip_code);
            return false;
        }

        // Reached only when every check passes. The trimmed values and the drop-down selections
        // are written into the draft singleton, so a successful validation also records the
        // billing address used by the payment step.
        ShopifyDraftCreated.getInstance().first_name = mFirstNameText.getText().toString().trim();
        ShopifyDraftCreated.getInstance().last_name = mLastNameText.getText().toString().trim();
        ShopifyDraftCreated.getInstance().shipping_address = mStreetAddressText.getText().toString().trim();
        ShopifyDraftCreated.getInstance().city = mCityText.getText().toString().trim();
        ShopifyDraftCreated.getInstance().zip_code = mZipCodeText.getText().toString().trim();
        ShopifyDraftCreated.getInstance().country = mCountryText.getSingleSelectionValue();
        ShopifyDraftCreated.getInstance().state = mStateText.getSingleSelectionValue();

        return true;
    }


}
