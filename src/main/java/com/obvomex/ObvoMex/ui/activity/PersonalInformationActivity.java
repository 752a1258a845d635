package com.obvomex.ObvoMex.ui.activity;

import com.obvomex.ObvoMex.api.model.response.DropDownItem;

import java.util.List;

/**
 * The profile screen; this app slice holds only its country list entry.
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * A country of res/raw/country_state2 with its states, each a label and a value.
     */
    public static class CountryObject {
        private DropDownItem country;
        private List<DropDownItem> states;

        public DropDownItem getCountry() {
            return country;
        }

        public List<DropDownItem> getStates() {
            return states;
        }
    }
}
