/*
 * Small text helpers; isBlank treats null and whitespace-only text alike.
 */
package com.obvomex.ObvoMex.utils;

import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * A count as people read it: 950 stays "950", 1500 gives "1.5K", 2000000 gives "2M".
     */
    public static String formatRelativeNumber(long number) {
        // Keeps one decimal, rounded half-even, with the locale's decimal mark: 1250 gives "1.2K",
        // and 999999 gives "1000K" because it stays below the M threshold.
        DecimalFormat format = new DecimalFormat("0.#");
        if (number >= 1_000_000L) {
            return format.format(number / 1_000_000d) + "M";
        } else if (number >= 1_000L) {
            return format.format(number / 1_000d) + "K";
        }
        return String.valueOf(number);
    }
}
