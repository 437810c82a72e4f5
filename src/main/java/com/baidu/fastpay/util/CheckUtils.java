package com.baidu.fastpay.util;

import java.util.regex.Pattern;

/**
 * Format checks of the payment form's fields.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    private static boolean matches(String regex, String value) {
        return value != null && Pattern.matches(regex, value);
    }

    // Bank card number without spaces: 13 to 19 digits.
    public static boolean isBandCardAvailable(String cardNo) {
        return matches("\\d{13,19}", cardNo);
    }

    // CVV2, the 3 digits at the end of the signature strip.
    public static boolean isBandCardEndAvailable(String cvv2) {
        return matches("\\d{3}", cvv2);
    }

    public static boolean isMobileAvailable(String mobile) {
        return matches("1\\d{10}", mobile);
    }

    public static boolean isUserNameAvailable(String name) {
        return name != null && name.trim().length() > 0 && name.trim().length() <= 20;
    }

    // Identity card: 15 digits, or 17 digits and a digit or X.
    public static boolean isIDcardAvailable(String idCard) {
        return matches("\\d{15}|\\d{17}[\\dXx]", idCard);
    }

    // SMS verification code: 4 to 6 digits.
    public static boolean isVodeAvailable(String vcode) {
        return matches("\\d{4,6}", vcode);
    }
}
