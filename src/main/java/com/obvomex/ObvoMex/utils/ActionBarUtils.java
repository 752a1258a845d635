/*
 * Each method casts the activity to AppCompatActivity and calls straight into its support action
 * bar. The activity must be an AppCompatActivity whose theme gives it one: otherwise the cast
 * fails, or the bar is null here.
 */
package com.obvomex.ObvoMex.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Works on the support action bar of a screen that has one.
 */
public class ActionBarUtils {

    private static ActionBar actionBar(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }

    public static void setCustomView(Activity activity, View view) {
        actionBar(activity).setCustomView(view);
    }

    public static void setDisplayShowCustomEnabled(Activity activity, boolean enabled) {
        actionBar(activity).setDisplayShowCustomEnabled(enabled);
    }

    public static void setTitle(Activity activity, String title) {
        actionBar(activity).setTitle(title);
    }
}
