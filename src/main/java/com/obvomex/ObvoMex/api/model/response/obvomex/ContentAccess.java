/*
 * Gson fills these flags and costs from a backend body. Each getter returns its field as read,
 * which is false, zero or null for a key the body leaves out.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import com.obvomex.ObvoMex.data.LockedContentCard;

import java.util.ArrayList;

/**
 * Who may open an item: the membership tiers, a coin price, package plans and VIP levels.
 */
public class ContentAccess {
    /**
     * Both lists are null, not empty, when the body lacks the key, so code that iterates them must
     * check for null first.
     */
    private ArrayList<LockedContentCard> locked_package_plans;
    private ArrayList<VipLevels> vip_levels;
    /**
     * A double, so a fractional coin cost such as 2.5 survives parsing.
     */
    private double coin_access_cost;
    private boolean vip_access;
    private boolean bronze_access;
    private boolean silver_access;
    private boolean gold_access;
    private boolean platinum_access;
    private boolean locked_for_trial_user;

    public ArrayList<LockedContentCard> getLocked_package_plans() {
        return locked_package_plans;
    }

    public ArrayList<VipLevels> getVip_levels() {
        return vip_levels;
    }

    public double getCoinAccessCost() {
        return coin_access_cost;
    }

    public boolean isVipAccess() {
        return vip_access;
    }

    public boolean isBronzeAccess() {
        return bronze_access;
    }

    public boolean isSilverAccess() {
        return silver_access;
    }

    public boolean isGoldAccess() {
        return gold_access;
    }

    public boolean isPlatinumAccess() {
        return platinum_access;
    }

    public boolean isLockedForTrialUser() {
        return locked_for_trial_user;
    }
}
