/*
 * Loads the named file from the app's assets/fonts folder on each call and sets it as the view's
 * typeface.
 */
package com.obvomex.ObvoMex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets fonts shipped in assets/fonts.
 */
public class FontManager {
    public static void setFont(Context context, String fontName, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
    }
}
