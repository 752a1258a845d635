/*
 * Keeps two boolean flags in the private preferences file named obvomex, behind one lazily made
 * instance. Taking the application context means no activity is held. getInstance is synchronized
 * so concurrent first calls make one instance, and apply saves in the background. An unset
 * one-time alert reads as false.
 */
package com.obvomex.ObvoMex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences.
 */
public class SharedPref {
    private static final String KEY_COOKIE_DIALOG_ALERT = "cookie_dialog_alert";
    private static final String KEY_ONE_TIME_ALERT = "one_time_alert";
    private static SharedPref instance;

    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("obvomex", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPref(context);
        }
        return instance;
    }

    public void setCookieDialogAlter(boolean shown) {
        preferences.edit().putBoolean(KEY_COOKIE_DIALOG_ALERT, shown).apply();
    }

    public boolean getOneTimeAlert() {
        return preferences.getBoolean(KEY_ONE_TIME_ALERT, false);
    }

    public void setOneTimeAlert(boolean shown) {
        preferences.edit().putBoolean(KEY_ONE_TIME_ALERT, shown).apply();
    }
}
