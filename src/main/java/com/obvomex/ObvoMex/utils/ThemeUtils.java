package com.obvomex.ObvoMex.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ThemeUtils {

    /**
     * Gives the view a rounded, outlined background in the colour: corner radius, stroke width,
     * dash width and dash gap in pixels (no dash when the width is 0).
     */
    public static void setviewBackgroundTheme(Context context, View view, int cornerRadius, int strokeWidth, int dashWidth, int dashGap, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setStroke(strokeWidth, color, dashWidth, dashGap);
        view.setBackground(background);
    }
}
