package com.obvomex.ObvoMex.ui.fragment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvomex.ObvoMex.R;
import com.obvomex.ObvoMex.ui.activity.AddCreditCardActivity;
import com.obvomex.ObvoMex.ui.fragment.BaseFragment;

/**
 * The add-card form: name on card, number, expiry month and year, security code. The host has
 * the backend check the card and keep it as the user's, then shows it as the saved card.
 */
public class AddCreditCardFragment extends BaseFragment {
    private static final int[] FIELDS = {R.id.etNameOnCard, R.id.etCardNumber, R.id.etExpMonth, R.id.etExpYear, R.id.etCvc};
    private static final int[] EMPTY_FIELD_WARNINGS = {R.string.err_enter_name_on_card, R.string.err_enter_card_number,
            R.string.err_enter_exp_month, R.string.err_enter_exp_year, R.string.err_enter_cvc};

    private final String[] values = new String[FIELDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_credit_card, container, false);
        view.findViewById(R.id.btnAddCard).setOnClickListener(button -> {
            if (isFormDataValid(view)) {
                ((AddCreditCardActivity) requireActivity()).addCard(values.clone());
            }
        });
        return view;
    }

    /**
     * An empty field gives its warning; else the trimmed values are kept for the request.
     */
    private boolean isFormDataValid(View view) {
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = ((EditText) view.findViewById(FIELDS[i])).getText().toString().trim();
            if (TextUtils.isEmpty(values[i])) {
                showWarningDialog(EMPTY_FIELD_WARNINGS[i]);
                return false;
            }
        }
        return true;
    }
}
