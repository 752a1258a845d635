package com.obvomex.ObvoMex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvomex.ObvoMex.AppSession;
import com.obvomex.ObvoMex.api.model.response.obvomex.ObvoMexClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    /** The colour of text and icons on the themed header. */
    private static final int HEADER_FOREGROUND = Color.WHITE;
    /** Used while the client's settings hold no valid theme colour. */
    private static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#1565C0");

    /**
     * The client's theme colour from its settings.
     */
    public static int getObvomexPrimaryColorCms(Context context) {
        ObvoMexClient client = AppSession.getInstance().getObvoMexClient();
        try {
            return Color.parseColor(client.getAppThemeColor());
        } catch (Exception e) {
            return DEFAULT_PRIMARY_COLOR;
        }
    }

    public static void changeHeaderBackgroundFromApi(Activity activity, View header) {
        header.setBackgroundColor(getObvomexPrimaryColorCms(activity));
    }

    public static void changeHeaderImageViewTintColor(Activity activity, ImageView imageView) {
        imageView.setColorFilter(HEADER_FOREGROUND);
    }

    public static void setTextColorOnToggle(Activity activity, TextView textView) {
        textView.setTextColor(HEADER_FOREGROUND);
    }

    /**
     * A price as shown to the user: 37.5 gives "$37.50".
     */
    public static String formatPrice(float amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    /**
     * Marks a form field as required with a raised asterisk.
     */
    public static CharSequence appendSuperScript(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append("*");
        builder.setSpan(new SuperscriptSpan(), text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The supporters' addresses from the client's settings, none when it has none.
     */
    public static List<String> getDisplaySupporterEmails() {
        ObvoMexClient client = AppSession.getInstance().getObvoMexClient();
        if (client == null || client.getSupporter_emails() == null) {
            return new ArrayList<>();
        }
        return client.getSupporter_emails();
    }

    public static String getSupporterEmailsSeperatedbyComma(List<String> emails) {
        return TextUtils.join(", ", emails);
    }
}
