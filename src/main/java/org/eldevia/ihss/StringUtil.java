package org.eldevia.ihss;

import java.util.Locale;

/**
 * String formatting helpers.
 */
public class StringUtil {

    /**
     * Renders minutes as hours and minutes, e.g. 390 as "6:30" and 45 as "0:45".
     */
    public static String renderAsHoursMins(int minutes) {
        String sign = minutes < 0 ? "-" : "";
        int absminutes = Math.abs(minutes);
        return String.format(Locale.US, "%s%d:%02d", sign, absminutes / 60, absminutes % 60);
    }

    /**
     * Renders a 10-digit phone number as "866-376-7066" (with a leading "1-" for 11 digits starting with 1).
     * Any other number is returned as it is.
     */
    public static String renderAsPhoneNumber(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            return "1-" + renderAsPhoneNumber(digits.substring(1));
        }
        if (digits.length() == 10) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        return phone;
    }

    /**
     * Upper-cases the first letter, e.g. "monday" becomes "Monday".
     */
    public static String capitalize(String string) {
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }
}
